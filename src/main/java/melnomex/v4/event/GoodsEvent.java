/*
 * Marks events stored in EventManager's goods map, such as Treasure.
 */
package melnomex.v4.event;

public interface GoodsEvent extends MelnoMexEvent{
}
