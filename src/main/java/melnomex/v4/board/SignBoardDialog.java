/*
 * Implements a single shared message dialog that fades its background in from transparent to
 * translucent blue before it counts as opened. open reuses that one instance, replacing its text
 * and listener before handing it to MelnoMexSystem. While the animation thread is alive, prePaint
 * draws only the fading color, and after it ends the superclass painting takes over. closed resets
 * the color so the next opening fades from clear again.
 */
package melnomex.v4.board;

import melnomex.v4.gui.InfoDialog;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;

import java.awt.Color;

import javax.media.opengl.GLCanvas;

import sora.gl.GLGraphics;

/**
 * A dialog which simply displays a message and accepts button input.
 *
 */
public class SignBoardDialog extends InfoDialog {
    private static final SignBoardDialog INSTANCE = new SignBoardDialog();

    public static void open(String info, Listener listener) {
        INSTANCE.setText(info);
        INSTANCE.setInfoDialogListener(listener);
        MelnoMexSystem.INSTANCE.showDialog(INSTANCE);
    }

    SignBoardDialog() {
        setBackground(0f, 0f, 0f, 0f);
    }

    protected Thread createAnimation() {
        final GLCanvas canvas = getGLCanvas();
        return new Thread("IP-SignBoardDialog") {
            public void run() {
                setSize(300, 200);
                try {
                    int i = 1;
                    // Eight 50 ms steps raise alpha by 0.6/8: step 1 gives 0.075 and step 8 gives
                    // 0.6, for about 400 ms in all.
                    while (i <= 8) {
                        // Waiting on the thread's own monitor lets an interrupt end the fade early
                        // through the catch.
                        synchronized (this) {
                            wait(50);
                        }
                        setBackground(new Color(0f, 0f, 1f, 0.6f*((float)i++/8f)));
                        canvas.repaint();
                    }
                } catch (Exception e) {
                    return;
                } finally {
                    // Runs even after an interrupt, so thread is always cleared and opened is
                    // called, which switches prePaint to the superclass drawing.
                    thread = null;
                    opened();
                }
            }
        };
    }

    protected void playOpeningSound() {
        MelnoMexSound.HOWA.play();
    }

    protected void closed() {
        super.closed();
        setBackground(0f, 0f, 0f, 0f);
    }

    protected void prePaint(GLGraphics g) {
        if (thread != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        } else {
            super.prePaint(g);
        }
    }
}
