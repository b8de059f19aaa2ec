/*
 * Marks events registered through addGuardianEvent, looked up second in action.
 */
package melnomex.v4.event;

public interface GuardianEvent extends MelnoMexEvent{
}
