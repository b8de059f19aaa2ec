/*
 * Stand-in for the JOGL 1.1 interface javax.media.opengl.GLAutoDrawable; the drawable
 * handed to a GLEventListener by GLCanvas, which hands on to JOGL 2.6.
 */
package javax.media.opengl;

public interface GLAutoDrawable {
    GL getGL();
}
