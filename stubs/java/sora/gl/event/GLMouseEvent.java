/*
 * Stand-in for the sora.gl widget toolkit, written from the client's calls.
 */
package sora.gl.event;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import sora.gl.GLComponent;

/** A canvas mouse event as delivered to one component, in that component's coordinates. */
public class GLMouseEvent {
    private final GLComponent component;
    private final int x, y;
    private final MouseEvent event;

    public GLMouseEvent(GLComponent component, int x, int y, MouseEvent event) {
        this.component = component;
        this.x = x;
        this.y = y;
        this.event = event;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getClickCount() { return event.getClickCount(); }
    public int getButton() { return event.getButton(); }

    public int getWheelRotation() {
        return event instanceof MouseWheelEvent ? ((MouseWheelEvent)event).getWheelRotation() : 0;
    }

    /** the component the event is delivered to; x and y are local to it */
    public GLComponent getComponent() { return component; }
    /** the canvas event, with canvas coordinates */
    public MouseEvent getMouseEvent() { return event; }
}
