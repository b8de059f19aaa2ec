/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.nio.FloatBuffer;
import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class GLUtil {
    /**
     * The point already drawn under canvas pixel (x,y) (top-left origin), from the depth buffer
     * and the current matrices and viewport, into result[0..2].
     */
    public static void pick(GL gl, GLU glu, int x, int y, double[] result) {
        int[] viewport = new int[4];
        double[] model = new double[16], projection = new double[16];
        gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
        gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, model, 0);
        gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projection, 0);
        int wy = viewport[3] - 1 - y;
        FloatBuffer z = FloatBuffer.allocate(1);
        gl.glReadPixels(x, wy, 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, z);
        glu.gluUnProject(x, wy, z.get(0), model, 0, projection, 0, viewport, 0, result, 0);
    }

    /** turns what follows to face the camera: the rotation of MODELVIEW becomes the identity */
    public static void toBillboard(GL gl, float[] modelViewWork) {
        float[] m = modelViewWork;
        gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, m, 0);
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                m[i * 4 + j] = i == j ? 1 : 0;
        gl.glLoadMatrixf(m, 0);
    }
}
