/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl;

import java.applet.AudioClip;
import java.awt.event.MouseEvent;
import sora.gl.event.GLMouseEvent;

/**
 * A push button: fires its action when the left button is released inside it. The base panel
 * repaints after every mouse event.
 */
public class GLButton extends GLComponent {
    private AudioClip enteredSound, pressedSound, releasedSound;
    private boolean armed;

    public GLButton() {
        setMouseEventEnabled(true);
    }

    public void setEnteredSound(AudioClip c) { enteredSound = c; }
    public void setPressedSound(AudioClip c) { pressedSound = c; }
    public void setReleasedSound(AudioClip c) { releasedSound = c; }

    private void play(AudioClip c) {
        if (c != null && isEnabled()) c.play();
    }

    protected void mouseEnteredInternal(GLMouseEvent e) {
        super.mouseEnteredInternal(e);
        play(enteredSound);
    }

    protected void mousePressedInternal(GLMouseEvent e) {
        super.mousePressedInternal(e);
        armed = isEnabled() && e.getButton() == MouseEvent.BUTTON1;
        if (armed) play(pressedSound);
    }

    protected void mouseReleasedInternal(GLMouseEvent e) {
        super.mouseReleasedInternal(e);
        boolean inside = e.getX() >= 0 && e.getY() >= 0 && e.getX() < width && e.getY() < height;
        if (armed && inside && isEnabled()) {
            play(releasedSound);
            fireActionEvent();
        }
        armed = false;
    }
}
