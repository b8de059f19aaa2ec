/*
 * Stand-in for the JOGL 1.1 class javax.media.opengl.GLCapabilities; hands on to the
 * capabilities of JOGL 2.6 (com.jogamp.opengl.GLCapabilities on the GL2 profile).
 */
package javax.media.opengl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities {
    final com.jogamp.opengl.GLCapabilities caps =
        new com.jogamp.opengl.GLCapabilities(GLProfile.get(GLProfile.GL2));

    public GLCapabilities() {
        caps.setDoubleBuffered(true);
        caps.setDepthBits(24);
        // This stub asks for 8 alpha bits; JOGL 1.1 starts with 0.
        caps.setAlphaBits(8);
    }

    public void setStencilBits(int stencilBits) {
        caps.setStencilBits(stencilBits);
    }
}
