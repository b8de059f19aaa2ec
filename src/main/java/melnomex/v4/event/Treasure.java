/*
 * A one-shot goods event that names one of five treasure kinds found at a lot. Invoking it opens a
 * TreasureDialog and marks it dead, so EventManager drops it.
 */
package melnomex.v4.event;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.gui.TreasureDialog;

public final class Treasure implements GoodsEvent{
  private int treasureId;
  private LotAddress address;
  private boolean eventAlive = true;

  public Treasure(int treasureId, LotAddress address){
    this.treasureId = treasureId;
    this.address = address;
  }

  public int getTreasureId(){
    return this.treasureId;
  }

  public LotAddress getLotAddress(){
    return this.address;
  }
  
  /**
   * Ids outside 0 to 4 throw a RuntimeException.
   */
  public String getDisplayName(){
    switch(this.treasureId){
    case 0: return "1フォーリン";
    case 1: return "10フォーリン";
    case 2: return "100フォーリン";
    case 3: return "ラッキーハンド";
    case 4: return "光る小石";
    default: throw new RuntimeException("invalid treasure id");
    }
  }

  public boolean invoke(){
    this.eventAlive = false;
    TreasureDialog.open(this);
    return true;
  }
  /**
   * Nothing to finish here, since invoke already ends the event.
   */
  public void invokeLater(){
  }
  public boolean isAliveEvent(){
    return this.eventAlive;
  }
}
