/*
 * Contract EventManager drives: invoke on click, isAliveEvent, then invokeLater.
 */
package melnomex.v4.event;

import melnomex.client.ext.sys.LotAddress;

public interface MelnoMexEvent{
  public LotAddress getLotAddress();
  public boolean invoke();
  public void invokeLater();
  public boolean isAliveEvent();
}
