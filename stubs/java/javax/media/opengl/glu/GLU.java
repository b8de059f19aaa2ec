/*
 * Stand-in for the JOGL 1.1 class javax.media.opengl.glu.GLU; hands on to the GLU of
 * JOGL 2.6, which works on the GL context current on the calling thread.
 */
package javax.media.opengl.glu;

public class GLU {
    private final com.jogamp.opengl.glu.GLU glu = new com.jogamp.opengl.glu.GLU();

    public void gluOrtho2D(double left, double right, double bottom, double top) {
        glu.gluOrtho2D(left, right, bottom, top);
    }

    public void gluLookAt(double eyeX, double eyeY, double eyeZ,
                          double centerX, double centerY, double centerZ,
                          double upX, double upY, double upZ) {
        glu.gluLookAt(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public boolean gluUnProject(double winX, double winY, double winZ, double[] model, int modelOffset,
                                double[] proj, int projOffset, int[] view, int viewOffset,
                                double[] objPos, int objPosOffset) {
        return glu.gluUnProject(winX, winY, winZ, model, modelOffset, proj, projOffset, view, viewOffset,
                                objPos, objPosOffset);
    }
}
