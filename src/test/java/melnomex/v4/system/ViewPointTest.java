package melnomex.v4.system;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.event.EventManager;
import melnomex.v4.response.ResponseHandler;
import melnomex.v4.weather.Weather;

import org.junit.jupiter.api.Test;

import sora.gl.GLComponent;

/** Jobs 6, 7, 8, 9, 14 and 18: moving the view of the logged-in member taro. */
class ViewPointTest extends RunningClient {

    @Test
    void walksIntoTheNextLotAndTurns() throws Exception {
        goTo("Payang", 29, 19);
        goTo("Akinnen", 26, 19);
        // With the events cleared no hidden treasure can stop the walk.
        EventManager.clearEvents(); // no hidden treasure stops the walk
        LotInformation farLot = ZoneManager.getLotInformation(LotAddress.create("Akinnen", 29, 19));
        // The lot two further east is loaded only after the walk, when the view has moved on.
        assertFalse(farLot.isUpdated);
        // the avatar stands 94 px below the centre; to its right the ground runs east
        mouse(MouseEvent.MOUSE_PRESSED, 560, 334, MouseEvent.BUTTON1, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 600, 334, MouseEvent.BUTTON1, 1);
        // Release only once the view has reached x 27, or the walk stops early.
        until(() -> view.getLocation()[0] == 27);
        mouse(MouseEvent.MOUSE_RELEASED, 600, 334, MouseEvent.BUTTON1, 1);
        until(() -> farLot.isUpdated);
        assertEquals(LotAddress.create("Akinnen", 27, 19), SessionManager.getUser().getLotAddress());

        double angle = view.getAngle();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, 0);
        until(() -> view.getAngle() > angle);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT, 0);
        double left = view.getAngle();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, 0);
        until(() -> view.getAngle() < left);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, 0);

        double right = view.getAngle();
        // With the right button, a 50 px drag to the left turns the view by exactly 10 degrees.
        mouse(MouseEvent.MOUSE_PRESSED, 400, 334, MouseEvent.BUTTON3, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 350, 334, MouseEvent.BUTTON3, 1);
        mouse(MouseEvent.MOUSE_RELEASED, 350, 334, MouseEvent.BUTTON3, 1);
        assertEquals(right + 10, view.getAngle(), 1e-9);
    }

    @Test
    void worldMapJumpsToAZone() throws Exception {
        goTo("Payang", 29, 19);
        Object map = get(get(SYSTEM, "mainPanel"), "mapPanel");
        GLComponent mapWindow = (GLComponent)map, worldMap = (GLComponent)get(map, "worldMap");
        // Shut the map first if it is open, so the next click surely opens it.
        if (mapWindow.isVisible()) {
            click(sideButton(0));
            assertFalse(mapWindow.isVisible());
        }
        click(sideButton(0));
        assertTrue(mapWindow.isVisible());
        click(child(get(map, "titleBar"), 1));
        assertTrue(worldMap.isVisible());
        // Akinnen is at (174,22) of the 360x240 world map
        click(worldMap, 174 * worldMap.getWidth() / 360, 22 * worldMap.getHeight() / 240, 2);
        until(() -> "Akinnen".equals(view.getZone()) && settled());
        assertTrue(ZoneManager.getLotInformation(LotAddress.create("Akinnen", 29, 19)).isUpdated);
        click(child(get(map, "titleBar"), 3));
        assertFalse(mapWindow.isVisible());
    }

    @Test
    void addressBookListsSortsAndVisits() throws Exception {
        goTo("Payang", 29, 19);
        GLComponent window = (GLComponent)get(get(SYSTEM, "mainPanel"), "addressBookWindow");
        // Closed and reopened so the list is built anew, sorted by owner.
        if (window.isVisible())
            click(sideButton(1));
        click(sideButton(1));
        assertTrue(window.isVisible());
        Object rows = get(window, "panel");
        assertEquals("じろう パーヤン 29-20 お墓のある土地", row(child(rows, 0)));
        click(child(get(window, "titleBar"), 2)); // 住所
        assertEquals("はなこ アキネン 30-20 アキンネンの別荘", row(child(rows, 0)));
        assertEquals("はなこ パーヤン 31-20 おとなりさん", row(child(rows, 2)));
        // A double-click on the row visits its lot, 31-20 in the book being lot 30@19 in the
        // client.
        click(child(rows, 2), 20, 7, 2);
        until(() -> settled() && LotAddress.create("Payang", 30, 19).equals(view.getLotAddress()));
    }

    private static String row(Object button) {
        return text(get(button, "ownerLabel")) + " " + text(get(button, "addressLabel")) + " "
            + text(get(button, "memoLabel"));
    }

    @Test
    void sidePanelGoesHomeSwitchesEyeshotAndResetsTheView() throws Exception {
        goTo("Payang", 30, 19);
        click(sideButton(2));
        until(() -> settled() && LotAddress.create("Payang", 29, 19).equals(view.getLotAddress()));

        int eyeshot = ViewPointManager.EYESHOT;
        click(sideButton(3));
        // Eyeshot cycles upward and wraps from 2 to -1.
        assertEquals(eyeshot == 2 ? -1 : eyeshot + 1, ViewPointManager.EYESHOT);

        view.addAngle(45);
        view.setScale(2);
        // Reset must undo both the extra angle and the scale, back to 30 degrees, scale 1 and the
        // avatar at (-144, 0, -144).
        click(sideButton(4));
        assertEquals(30, view.getAngle());
        assertEquals(1, view.getScale());
        assertArrayEquals(new double[] {-144, 0, -144}, view.getAvatar());
    }

    @Test
    void weatherOfTheZoneSetsBackgroundAndRainOrSnow() throws Exception {
        AnimationManager animation = SYSTEM.getAnimationManager();
        goTo("Payang", 29, 19); // time 52/96: daytime, fine
        assertEquals(1, Environment.BACKGROUND_INDEX);
        assertNull(animation.getWeather());
        goTo("Akinnen", 29, 19); // rain
        assertEquals(5, Environment.BACKGROUND_INDEX);
        assertSame(Weather.RAIN_ANIMATION, animation.getWeather());

        // The response is parsed and invoked directly, as if the server had sent it.
        ResponseHandler handler = new ResponseHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(
            ("<response><SetWeather time='10/96' weather='4' temperature='-3' directionofwind='0'"
             + " forceofwind='1'/></response>").getBytes()), handler);
        handler.getResponse().invoke();
        assertEquals(7, Environment.BACKGROUND_INDEX); // night, snow
        assertSame(Weather.SNOW_ANIMATION, animation.getWeather());
    }

    @Test
    void droppedLinkMovesTheView() throws Exception {
        goTo("Payang", 29, 19);
        final DropTarget target = SYSTEM.getGLCanvas().getDropTarget();
        final Transferable text = new StringSelection("http://melnomex.example/visit#Akinnen:3-4");
        // Drops run on the event thread. The event is overridden to hand over the text, as no real
        // drag is behind it.
        EventQueue.invokeAndWait(() -> target.drop(new DropTargetDropEvent(
            target.getDropTargetContext(), new Point(100, 100), DnDConstants.ACTION_COPY,
            DnDConstants.ACTION_COPY_OR_MOVE) {
                public Transferable getTransferable() {
                    return text;
                }
            }));
        // The 3-4 in the link lands on lot 2@3, one lower on each axis.
        until(() -> settled() && LotAddress.create("Akinnen", 2, 3).equals(view.getLotAddress()));
    }
}
