/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

/**
 * Counts GL contexts: textures and display lists remember the one they were made in, and are
 * made again (textures) or reported dead (display lists) once it has changed.
 */
public class GLDisplayManager {
    private static volatile int generation;

    /** the canvas lost its GL context (its frame was rebuilt) */
    public static void displayModeChanged() {
        generation++;
    }

    static int getGeneration() { return generation; }
}
