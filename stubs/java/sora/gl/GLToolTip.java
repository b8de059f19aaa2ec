/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

/** A tool tip strategy: GLComponent drives it on enter, move, press and exit. */
public interface GLToolTip {
    void setToolTipText(String text);
    String getToolTipText();
    void setToolTipLocationHint(int x, int y);
    void showToolTip();
    void hideToolTip();
}
