/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

/**
 * Input state of one base panel's tree: the component that gets the keys (null: none) and the
 * modal component, which alone gets the mouse while it is set. The toolkit clears both when
 * their component is hidden or taken out of the tree.
 */
public class GLContext {
    private volatile GLComponent modal, focused;

    public GLComponent getModalComponent() { return modal; }
    public void setModalComponent(GLComponent c) { modal = c; }
    public GLComponent getFocusedComponent() { return focused; }
    public void setFocusedComponent(GLComponent c) { focused = c; }
}
