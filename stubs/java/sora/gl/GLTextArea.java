/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

/** A multi-line text area; Enter starts a new line. */
public class GLTextArea extends GLTextComponent {
    public GLTextArea() {
        super(true);
    }
}
