/*
 * Global flags recording whether each arrow key or space is held, set and cleared by the canvas
 * key listener in MelnoMexSystem.
 */
package melnomex.v4.system;

public final class KeyState {
    public static boolean ON_UP;
    public static boolean ON_DOWN;
    public static boolean ON_LEFT;
    public static boolean ON_RIGHT;
    public static boolean ON_SPACE;
}
