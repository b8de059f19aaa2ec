/*
 * Maps ground cells to events, so that a click on a cell triggers whichever sign board, guardian
 * or goods event occupies it. Events are registered as squares of cells keyed by a packed
 * coordinate, and action looks them up in that priority order. An event that is still alive is
 * kept in OLD_EVENT, so it is finished with invokeLater when another cell is clicked or the events
 * are cleared. scatterTreasure fills the goods map with randomly placed treasures.
 */
package melnomex.v4.event;

import melnomex.client.ext.sys.LotAddress;

import java.util.HashMap;
import java.util.Map;

public final class EventManager{
  private static Map SIGNBOARD_EVENTS = new HashMap();
  private static Map GUARDIAN_EVENTS = new HashMap();
  private static Map GOODS_EVENTS = new HashMap();
  public static MelnoMexEvent OLD_EVENT;
    
  public static void addSignBoardEvent(SignBoardEvent event,
                                       LotAddress address,
                                       int px, int py,
                                       int pz, int size){
    addEvent(SIGNBOARD_EVENTS, event, address, px, py, pz, size);
  }

  public static void addGuardianEvent(GuardianEvent event,
                                      LotAddress address,
                                      int px, int py,
                                      int pz, int size){
    addEvent(GUARDIAN_EVENTS, event, address, px, py, pz, size);
  }

  public static void addGoodsEvent(GoodsEvent event,
                                   LotAddress address,
                                   int px, int py,
                                   int pz, int size){
    addEvent(GOODS_EVENTS, event, address, px, py, pz, size);
  }

  private static void addEvent(Map map,
                               MelnoMexEvent event,
                               LotAddress address,
                               int px, int py,
                               int pz, int size){
    // Lots are 18 cells wide. For example, lot (2,1) with px 3, pz 4 and py 0 starts at x 39 and z
    // 22, giving the key 39<<20 | 22 = 40894486. Cells at x 1080 or z 720 and beyond are skipped,
    // and an existing key is overwritten.
    int x = px + address.getX() * 18;
    int z = pz + address.getY() * 18;
    for(int iz=0; iz<size; iz++){
      if(z+iz>=720) break;
      for(int ix=0; ix<size; ix++){
        if(x+ix>=1080) break;
        // key packs x, y and z into a single int
        map.put(new Integer((x+ix) << 20 | py << 12 | (z+iz)), event);
      }
    }
  }

  public static void clearEvents(){
    if(OLD_EVENT!=null) {
      OLD_EVENT.invokeLater();
      OLD_EVENT = null;
    }
    SIGNBOARD_EVENTS.clear();
    GUARDIAN_EVENTS.clear();
    GOODS_EVENTS.clear();
  }
  
  public static boolean action(LotAddress address, int px, int py, int pz){
    Integer key = new Integer(px << 20 | py << 12 | pz);

    Map map = null;
    MelnoMexEvent event = (MelnoMexEvent)SIGNBOARD_EVENTS.get(key);
    if(event==null) {
      event = (MelnoMexEvent)GUARDIAN_EVENTS.get(key);
      if(event==null) {
        event = (MelnoMexEvent)GOODS_EVENTS.get(key);
        if(event!=null) map = GOODS_EVENTS;
      }
      else map = GUARDIAN_EVENTS;
    }
    else map = SIGNBOARD_EVENTS;

    // Clicking the still-alive event again does nothing. Any other click first ends the previous
    // event with invokeLater.
    if(OLD_EVENT!=null) {
      if(OLD_EVENT == event) return false;
      OLD_EVENT.invokeLater();
      OLD_EVENT = null;
    }
    
    if(event!=null) {
      boolean result = event.invoke();
      // A spent event loses only the clicked cell's key; the other cells of its square stay
      // mapped.
      if(event.isAliveEvent()) OLD_EVENT = event;
      else map.remove(key);
      return result;
    }
    return false;
  }

  public static void scatterTreasure(String homeAddress){
    // Drops 1120 treasures in total: 500 of kind 0, 400 of kind 1, 100 each of kinds 2 and 3, and
    // 20 of kind 4.
    for(int i=0; i<500; i++) setTreasure(homeAddress, 0);
    for(int i=0; i<400; i++) setTreasure(homeAddress, 1);
    for(int i=0; i<100; i++) setTreasure(homeAddress, 2);
    for(int i=0; i<100; i++) setTreasure(homeAddress, 3);
    for(int i=0; i<20; i++) setTreasure(homeAddress, 4);
  }

  private static void setTreasure(String homeAddress, int kind){
    int x = (int)(Math.random() * LotAddress.COLUMNS);
    int y = (int)(Math.random() * LotAddress.ROWS);
    LotAddress address = LotAddress.create(homeAddress, x, y);
    Treasure treasure = new Treasure(kind, address);

    int px = (int)(Math.random() * 18.0);
    int pz = (int)(Math.random() * 18.0);
    addGoodsEvent(treasure, address, px, 0, pz, 1);
  }
}
