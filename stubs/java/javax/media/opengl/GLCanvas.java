/*
 * Stand-in for the JOGL 1.1 class javax.media.opengl.GLCanvas: the AWT canvas of
 * JOGL 2.6 (com.jogamp.opengl.awt.GLCanvas), driving a JOGL 1.1 GLEventListener.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLAutoDrawable;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {
    public GLCanvas(GLCapabilities capabilities) {
        super(capabilities.caps);
    }

    public void addGLEventListener(final GLEventListener listener) {
        addGLEventListener(new com.jogamp.opengl.GLEventListener() {
                private javax.media.opengl.GLAutoDrawable wrap(final GLAutoDrawable d) {
                    final GL gl = new GL(d.getGL().getGL2());
                    return new javax.media.opengl.GLAutoDrawable() {
                            public GL getGL() {
                                return gl;
                            }
                        };
                }

                public void init(GLAutoDrawable d) {
                    listener.init(wrap(d));
                }

                public void display(GLAutoDrawable d) {
                    listener.display(wrap(d));
                }

                public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {
                    listener.reshape(wrap(d), x, y, w, h);
                }

                // JOGL 1.1 listeners have no dispose, so JOGL 2.6's dispose is not passed on.
                public void dispose(GLAutoDrawable d) {
                }
            });
    }
}
