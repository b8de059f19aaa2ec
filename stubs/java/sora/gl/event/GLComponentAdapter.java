/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.event;

public abstract class GLComponentAdapter implements GLComponentListener {
    public void componentResized(GLComponentEvent e) {}
    public void componentMoved(GLComponentEvent e) {}
    public void componentShown(GLComponentEvent e) {}
    public void componentHidden(GLComponentEvent e) {}
}
