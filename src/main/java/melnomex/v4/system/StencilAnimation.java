/*
 * Base for animations drawn through a stencil mask. A caller runs setStenci0, then drawStencil,
 * then setStenci1, and then draws the content, which shows only where the mask was drawn. Each of
 * the two setups is recorded once into a display list and rebuilt whenever that list is no longer
 * alive.
 */
package melnomex.v4.system;

import javax.media.opengl.GL;

import sora.gl.GLDisplayList;
import sora.gl.GLGraphics;

public abstract class StencilAnimation {
    private GLDisplayList maskList;
    private GLDisplayList renderList;

    /**
     * reset and step do nothing by default.
     */
    public void reset() {}
    public void step() {}

    public void setStenci0(GLGraphics g) {
        if (maskList == null || !maskList.isAlive()) {
            maskList = g.generateDisplayList();
            g.newDisplayList(maskList);
            {
                GL gl = g.getGL();

                // The stencil is cleared to 0, colour and depth writes are turned off, and every
                // fragment drawn writes 1. drawStencil therefore marks its shape without changing
                // the picture or the depth buffer.
                gl.glClearStencil(0x00);

                // clear the stencil buffer
                gl.glClear(GL.GL_STENCIL_BUFFER_BIT);

                gl.glColorMask(false, false, false, false);

                gl.glDepthMask(false);

                gl.glEnable(GL.GL_STENCIL_TEST);

                gl.glStencilFunc(GL.GL_ALWAYS, 0x1, 0xffffffff);

                gl.glStencilOp(GL.GL_REPLACE, GL.GL_REPLACE, GL.GL_REPLACE);

                gl.glDisable(GL.GL_DEPTH_TEST);
            }
            g.endDisplayList();
        }

        g.callDisplayList(maskList);
    }

    public abstract void drawStencil(GLGraphics g);

    public void setStenci1(GLGraphics g) {
        if (renderList == null || !renderList.isAlive()) {
            renderList = g.generateDisplayList();
            g.newDisplayList(renderList);
            {
                GL gl = g.getGL();

                // Colour and depth writes are turned back on, and drawing is limited to pixels
                // whose stencil value is 1, with the mask left unchanged. Stencil testing is still
                // enabled after this call.
                gl.glEnable(GL.GL_DEPTH_TEST);

                gl.glColorMask(true, true, true, true);

                gl.glDepthMask(true);

                gl.glStencilFunc(GL.GL_EQUAL, 0x1, 0xffffffff);

                gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_KEEP);
            }
            g.endDisplayList();
        }

        g.callDisplayList(renderList);
    }

    public abstract boolean isAlive();
}
