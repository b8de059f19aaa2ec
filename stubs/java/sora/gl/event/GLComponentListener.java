/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.event;

public interface GLComponentListener extends java.util.EventListener {
    void componentResized(GLComponentEvent e);
    void componentMoved(GLComponentEvent e);
    void componentShown(GLComponentEvent e);
    void componentHidden(GLComponentEvent e);
}
