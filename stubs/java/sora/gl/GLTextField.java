/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

/** A single-line text field; Enter fires its action. inputMethodEnabled is not used. */
public class GLTextField extends GLTextComponent {
    public GLTextField(String text, boolean inputMethodEnabled) {
        super(false);
        setText(text);
    }

    /** shows every character as c, e.g. '*' for a password */
    public void setEchoChar(char c) {
        echoChar = c;
        changed();
    }
}
