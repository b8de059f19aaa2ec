/*
 * Stand-in for the JOGL 1.1 interface javax.media.opengl.GL: only the members that
 * the client and its toolkit call, each handing on to JOGL 2.6 (com.jogamp.opengl.GL2).
 */
package javax.media.opengl;


import java.nio.Buffer;

import com.jogamp.opengl.GL2;

public class GL {
    public static final int GL_TRIANGLES = 0x0004;
    public static final int GL_QUADS = 0x0007;
    public static final int GL_DEPTH_BUFFER_BIT = 0x00000100;
    public static final int GL_STENCIL_BUFFER_BIT = 0x00000400;
    public static final int GL_EQUAL = 0x0202;
    public static final int GL_LEQUAL = 0x0203;
    public static final int GL_GREATER = 0x0204;
    public static final int GL_GEQUAL = 0x0206;
    public static final int GL_ALWAYS = 0x0207;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int GL_DST_ALPHA = 0x0304;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_STENCIL_TEST = 0x0B90;
    public static final int GL_ALPHA_TEST = 0x0BC0;
    public static final int GL_DITHER = 0x0BD0;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_UNPACK_ALIGNMENT = 0x0CF5;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_COMPILE = 0x1300;
    public static final int GL_MODELVIEW = 0x1700;
    public static final int GL_PROJECTION = 0x1701;
    public static final int GL_KEEP = 0x1E00;
    public static final int GL_REPLACE = 0x1E01;
    public static final int GL_RENDERER = 0x1F01;
    public static final int GL_VERSION = 0x1F02;
    public static final int GL_MODULATE = 0x2100;
    public static final int GL_DECAL = 0x2101;
    public static final int GL_TEXTURE_ENV_MODE = 0x2200;
    public static final int GL_TEXTURE_ENV = 0x2300;
    public static final int GL_POLYGON_OFFSET_FILL = 0x8037;
    public static final int GL_POLYGON_OFFSET_FACTOR = 0x8038;
    // used by the toolkit
    public static final int GL_LINES = 0x0001;
    public static final int GL_TRIANGLE_FAN = 0x0006;
    public static final int GL_POLYGON = 0x0009;
    public static final int GL_COLOR_BUFFER_BIT = 0x00004000;
    public static final int GL_VIEWPORT = 0x0BA2;
    public static final int GL_MODELVIEW_MATRIX = 0x0BA6;
    public static final int GL_PROJECTION_MATRIX = 0x0BA7;
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_UNSIGNED_BYTE = 0x1401;
    public static final int GL_FLOAT = 0x1406;
    public static final int GL_DEPTH_COMPONENT = 0x1902;
    public static final int GL_RGB = 0x1907;
    public static final int GL_RGBA = 0x1908;
    public static final int GL_LINEAR = 0x2601;
    public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
    public static final int GL_TEXTURE_MIN_FILTER = 0x2801;
    public static final int GL_TEXTURE_WRAP_S = 0x2802;
    public static final int GL_TEXTURE_WRAP_T = 0x2803;
    public static final int GL_REPEAT = 0x2901;
    public static final int GL_CLAMP_TO_EDGE = 0x812F;

    private final GL2 gl;

    GL(GL2 gl) {
        this.gl = gl;
    }

    public void glAlphaFunc(int func, float ref) { gl.glAlphaFunc(func, ref); }
    public void glBegin(int mode) { gl.glBegin(mode); }
    public void glBlendFunc(int sfactor, int dfactor) { gl.glBlendFunc(sfactor, dfactor); }
    public void glCallList(int list) { gl.glCallList(list); }
    public void glClear(int mask) { gl.glClear(mask); }
    public void glClearStencil(int s) { gl.glClearStencil(s); }
    public void glColor3f(float r, float g, float b) { gl.glColor3f(r, g, b); }
    public void glColor4f(float r, float g, float b, float a) { gl.glColor4f(r, g, b, a); }
    public void glColorMask(boolean r, boolean g, boolean b, boolean a) { gl.glColorMask(r, g, b, a); }
    public void glDepthFunc(int func) { gl.glDepthFunc(func); }
    public void glDepthMask(boolean flag) { gl.glDepthMask(flag); }
    public void glDisable(int cap) { gl.glDisable(cap); }
    public void glEnable(int cap) { gl.glEnable(cap); }
    public void glEnd() { gl.glEnd(); }
    public void glEndList() { gl.glEndList(); }
    public int glGenLists(int range) { return gl.glGenLists(range); }
    public String glGetString(int name) { return gl.glGetString(name); }
    public void glLoadIdentity() { gl.glLoadIdentity(); }
    public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
    public void glNewList(int list, int mode) { gl.glNewList(list, mode); }
    public void glOrtho(double l, double r, double b, double t, double n, double f) { gl.glOrtho(l, r, b, t, n, f); }
    public void glPixelStorei(int pname, int param) { gl.glPixelStorei(pname, param); }
    public void glPolygonOffset(float factor, float units) { gl.glPolygonOffset(factor, units); }
    public void glPopMatrix() { gl.glPopMatrix(); }
    public void glPushMatrix() { gl.glPushMatrix(); }
    public void glStencilFunc(int func, int ref, int mask) { gl.glStencilFunc(func, ref, mask); }
    public void glStencilOp(int fail, int zfail, int zpass) { gl.glStencilOp(fail, zfail, zpass); }
    public void glTexCoord2d(double s, double t) { gl.glTexCoord2d(s, t); }
    public void glTexCoord2f(float s, float t) { gl.glTexCoord2f(s, t); }
    public void glTexEnvf(int target, int pname, float param) { gl.glTexEnvf(target, pname, param); }
    public void glTranslated(double x, double y, double z) { gl.glTranslated(x, y, z); }
    public void glVertex3d(double x, double y, double z) { gl.glVertex3d(x, y, z); }
    public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
    // used by the toolkit
    public void glBindTexture(int target, int texture) { gl.glBindTexture(target, texture); }
    public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
    public void glDeleteLists(int list, int range) { gl.glDeleteLists(list, range); }
    public void glDeleteTextures(int n, int[] textures, int offset) { gl.glDeleteTextures(n, textures, offset); }
    public void glDrawPixels(int w, int h, int format, int type, Buffer pixels) { gl.glDrawPixels(w, h, format, type, pixels); }
    public void glGenTextures(int n, int[] textures, int offset) { gl.glGenTextures(n, textures, offset); }
    public void glGetDoublev(int pname, double[] params, int offset) { gl.glGetDoublev(pname, params, offset); }
    public void glGetFloatv(int pname, float[] params, int offset) { gl.glGetFloatv(pname, params, offset); }
    public void glGetIntegerv(int pname, int[] params, int offset) { gl.glGetIntegerv(pname, params, offset); }
    public void glLoadMatrixf(float[] m, int offset) { gl.glLoadMatrixf(m, offset); }
    public void glRasterPos3d(double x, double y, double z) { gl.glRasterPos3d(x, y, z); }
    public void glReadPixels(int x, int y, int w, int h, int format, int type, Buffer pixels) { gl.glReadPixels(x, y, w, h, format, type, pixels); }
    public void glScissor(int x, int y, int w, int h) { gl.glScissor(x, y, w, h); }
    public void glTexImage2D(int target, int level, int internalFormat, int w, int h, int border, int format, int type, Buffer pixels) { gl.glTexImage2D(target, level, internalFormat, w, h, border, format, type, pixels); }
    public void glTexParameteri(int target, int pname, int param) { gl.glTexParameteri(target, pname, param); }
    public void glViewport(int x, int y, int w, int h) { gl.glViewport(x, y, w, h); }
}
