package melnomex.qute.client.tree.part;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import melnomex.client.zbuf.BoundsInfo;
import melnomex.client.zbuf.ZBuffer;
import melnomex.core.xml.XElement;
import melnomex.pub.api.Environment;
import melnomex.qute.client.system.DisplayInfo;
import melnomex.qute.client.tree.Tree;
import melnomex.qute.client.tree.TreeFactory;

import org.junit.jupiter.api.Test;

/** Tree parts of the test tree type "Parts" built from their elements and drawn into a z-buffer. */
class TreePartTest {

    @Test
    void crownTiltsItsShootsByItsAngles() throws Exception {
        // Different angles must change at least one pixel.
        assertFalse(Arrays.equals(drawCrown(0, 0), drawCrown(90, 60)));
    }

    @Test
    void cloudWithoutParentIsDrawn() throws Exception {
        XElement xml = part("AsunoCloud").setAttribute("position", "0@100@0").setAttribute("texture", "cloud")
                .setAttribute("rain", 0).setAttribute("darkness", 0).setAttribute("transparent", 0)
                .setAttribute("rainbow", 0);
        ZBufferResolvablePart cloud = ZBufferResolvablePart.create(xml, tree(), null, null, null);
        // Every call on this environment answers 0.
        Environment sunny = (Environment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Environment.class}, (p, m, a) -> 0);
        // Every call on this display info answers the environment above.
        cloud.preparePaintStuff((DisplayInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DisplayInfo.class}, (p, m, a) -> sunny));
        // The colour 0xFF336699 must be drawn somewhere, though the cloud has no parent part.
        assertTrue(Arrays.stream(draw(cloud)).anyMatch(c -> c == 0xFF336699));
    }

    private static int[] drawCrown(int theta, int phai) throws Exception {
        XElement xml = part("Crown").setAttribute("position", "0@100@0").setAttribute("length", 20)
                .setAttribute("thickness", 5).setAttribute("theta", theta).setAttribute("phai", phai)
                .setAttribute("basethickness", 6);
        xml.addChild(new XElement("unit").setAttribute("image", "KP_S").setAttribute("offset", "0@0@0")
                .setAttribute("length", 24));
        ZBufferResolvablePart crown = ZBufferResolvablePart.create(xml, tree(), null, null,
                new BoundsInfo((short) 0, Integer.MIN_VALUE));
        // The crown is prepared with no display info.
        crown.preparePaintStuff(null);
        return draw(crown);
    }

    private static XElement part(String name) {
        return new XElement("part").setAttribute("class", name).setAttribute("id", 1);
    }

    private static Tree tree() {
        // "Parts" is the tree class these parts are created for.
        Tree tree = new TreeFactory().createTree(new XElement("tree").setAttribute("class", "Parts"), false);
        // Offset (0, 0), so nothing shifts the parts from where they are drawn.
        tree.setOffset(new Point(0, 0));
        return tree;
    }

    private static int[] draw(ZBufferResolvablePart part) {
        // A cleared 256 x 256 buffer; the part is drawn at (128, 200), with a zero-filled bounds
        // array.
        ZBuffer zbuf = new ZBuffer(256, 256);
        zbuf.clear();
        part.resolvePixels(zbuf, 0, 0, 1, 128, 200, null, new int[256 * 256]);
        return zbuf.pixels();
    }
}
