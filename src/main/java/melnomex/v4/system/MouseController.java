/*
 * Turns mouse input on a GLComponent into walking and turning of the viewpoint. Pressing the left
 * button starts walking toward the pressed point, and dragging keeps updating that target. The
 * right button turns the view by the horizontal drag distance. A press records the start and
 * previous x, which dragging and controll share, and a release stops both modes. Listeners are
 * attached only by setTarget, so no event arrives before a target exists.
 */
package melnomex.v4.system;

import melnomex.v4.animal.Avatar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import sora.gl.GLComponent;

/**
 * Default mouse controller.
 */
public class MouseController {
    private int startX;
    private int startY;
    private int prevX;

    private GLComponent target;
    private ViewPointManager viewPointManager;

    private MouseListener mouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            startX = e.getX();
            startY = e.getY();
            prevX = startX;

            int button = e.getButton();

            if (button == MouseEvent.BUTTON1) { // button: left
                viewPointManager.setIsSpinning(false);
                // Pressing left of the target's centre makes the avatar face -1; pressing at or
                // right of the centre makes it face 1. For example, on a 640-wide target x=319
                // gives -1 and x=320 gives 1.
                Avatar.DIRECTION =
                    e.getX() < target.getWidth() / 2 ? -1 : 1;
                viewPointManager.setNextPositionHint(e.getX(), e.getY());
                viewPointManager.setIsWalking(true);
            } else if (button == MouseEvent.BUTTON3) { // button: right
                // Walking is stopped first. Because prevX still equals the press x, this call
                // turns by 0 and only sets DIRECTION to 1 before spinning starts.
                viewPointManager.setIsWalking(false);
                controll(e.getX(), e.getY());
                viewPointManager.setIsSpinning(true);
            } else {
                viewPointManager.setIsWalking(false);
                viewPointManager.setIsSpinning(false);
            }
        }
        public void mouseReleased(MouseEvent e) {
            viewPointManager.setIsSpinning(false);
            viewPointManager.setIsWalking(false);
        }
    };

    private MouseMotionListener mouseMotionListener = new MouseMotionAdapter() {
        public void mouseDragged(MouseEvent e) {
            if (viewPointManager.isWalking()) {
                Avatar.DIRECTION =
                    e.getX() < target.getWidth() / 2 ? -1 : 1;
                viewPointManager.setNextPositionHint(e.getX(), e.getY());
            } else if (viewPointManager.isSpinning()) {
                controll(e.getX(), e.getY());
            }
        }
    };

    public MouseController(ViewPointManager viewPointManager) {
        this.viewPointManager = viewPointManager;
    }

    /**
     * The listeners leave the old target before joining the new one, so events from the old target
     * stop. Passing null only detaches them.
     */
    public synchronized void setTarget(GLComponent target) {
        if (this.target != null) {
            this.target.removeMouseListener(mouseListener);
            this.target.removeMouseMotionListener(mouseMotionListener);
        }

        this.target = target;

        if (target != null) {
            this.target.addMouseListener(mouseListener);
            this.target.addMouseMotionListener(mouseMotionListener);
        }
    }

    private void controll(int newX, int newY) {
        int width2 = target.getWidth() / 2;
        int height2 = target.getHeight() / 2;
        double dx = newX - startX;
        double dy = newY - startY;

        if (dx > width2) {
            dx = width2;
        } else if (dx < -width2) {
            dx = -width2;
        }

        if (dy > height2) {
            dy = height2;
        } else if (dy < -height2) {
            dy = -height2;
        }

        // rotate by the horizontal mouse movement since the last event
        double rotationAngle = (prevX - newX) / 5.0;
        // For example, moving from x=100 to x=90 gives an angle of 2.0, which makes the avatar
        // face -1; a zero or negative angle makes it face 1.
        Avatar.DIRECTION =
            rotationAngle > 0.0 ? -1 : 1;
        viewPointManager.addAngle(rotationAngle);
        // Updating prevX means each event turns only by its own step, so a whole drag turns by its
        // total x distance divided by 5.
        prevX = newX;
    }
}
