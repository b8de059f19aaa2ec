package melnomex.v4.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The updater opens its window from its own resources and, with no server to reach, ends in the
 * failed state with a close button.
 */
public class UpdaterTest {

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    public void opensWindowAndReportsUnreachableServer() throws Exception {
        ResourceBundle res = ResourceBundle.getBundle("res.updater.updater");
        new Updater().launch();
        Frame frame = Frame.getFrames()[0];
        assertEquals(res.getString("title"), frame.getTitle());
        waitForCloseButton(frame);
        frame.dispose();
    }

    /** waits up to 10 s for the updater window's button to offer closing, as after a failure */
    static void waitForCloseButton(Frame frame) throws Exception {
        ResourceBundle res = ResourceBundle.getBundle("res.updater.updater");
        Button button = null;
        // Expects the frame's first component to be a container holding the button. The last
        // Button in it is used, and there must be one.
        Component[] c = ((Container) frame.getComponent(0)).getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof Button) button = (Button) c[i];
        }
        // Polls 100 times at 100 ms, about 10 s, until the label reads the close text.
        for (int i = 0; i < 100 && !res.getString("close").equals(button.getLabel()); i++) {
            Thread.sleep(100);
        }
        assertEquals(res.getString("close"), button.getLabel());
    }
}
