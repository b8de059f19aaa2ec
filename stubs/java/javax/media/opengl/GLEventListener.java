/*
 * Stand-in for the JOGL 1.1 interface javax.media.opengl.GLEventListener, driven by
 * GLCanvas from the callbacks of JOGL 2.6.
 */
package javax.media.opengl;

import java.util.EventListener;

public interface GLEventListener extends EventListener {
    void init(GLAutoDrawable drawable);
    void display(GLAutoDrawable drawable);
    void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);
    void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
