/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

/** A button with a text, drawn centred by its renderer through textUtil. */
public class GenericButton extends GLButton {
    protected TextUtil textUtil = new TextUtil();

    public GenericButton(String text) {
        textUtil.setText(text);
    }

    /** font and foreground may be set after construction, so they are handed over at paint time */
    public void paint(GLGraphics g) {
        textUtil.setFont(getFont());
        textUtil.setColor(getForeground());
        super.paint(g);
    }
}
