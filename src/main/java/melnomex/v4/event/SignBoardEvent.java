/*
 * Marks events stored through addSignBoardEvent, looked up first in action.
 */
package melnomex.v4.event;

public interface SignBoardEvent extends MelnoMexEvent{
}
