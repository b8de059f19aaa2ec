package melnomex.client.zbuf;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Arrays;

import melnomex.client.movie.Pixels;

import org.junit.jupiter.api.Test;

/** Job 15: tree parts drawn into a z-buffer, as each lot's tree is rendered into its billboard. */
class ZbufTest {

    static final int GREEN = 0xFF00FF00, RED = 0xFFFF0000;

    /** A single-frame texture of w x h texels, all of one opaque colour. */
    static Texture oneColourTexture(int w, int h) {
        return new Texture(new int[] {GREEN}, new byte[w * h], w, h, 1);
    }

    static ZBuffer clearedZBuffer(int w, int h) {
        ZBuffer zb = new ZBuffer(w, h);
        zb.clear();
        return zb;
    }

    static boolean anyDrawn(ZBuffer zb) {
        for (int i = 0; i < zb.zbuf().length; i++) {
            if (zb.zbuf()[i] != Short.MIN_VALUE) return true;
        }
        return false;
    }

    @Test
    void trunkWithWideFlaredBaseIsDrawn() {
        AsunoTrunk trunk = new AsunoTrunk(0, 0, 50, 100, 200);
        trunk.setTexture(oneColourTexture(8, 8));
        ZBuffer zb = clearedZBuffer(64, 64);
        trunk.resolvePixels(0, 0, 32, 60, 1.0, null, zb, null, null, null);
        assertTrue(anyDrawn(zb));
    }

    @Test
    void budReachingBottomRightCornerIsDrawn() {
        Bud bud = new Bud(0, 0, 0, 0, 10, 0, 0, 0);
        bud.setTexture(oneColourTexture(2, 2));
        ZBuffer zb = clearedZBuffer(8, 8);
        bud.resolvePixels(0, 0, 6, 6, 1.0, null, zb, null, null, null);
        assertEquals(GREEN, zb.pixels()[63]);
        assertEquals(0xFF000000, zb.pixels()[56], "nothing spills onto the next row");
    }

    @Test
    void chainStartsAtItsFirstEnd() {
        Chain chain = new Chain(0, 0, 0, 20, 0, 0, 255, 0, 0);
        ZBuffer zb = clearedZBuffer(64, 64);
        chain.resolvePixels(0, 0, 10, 40, 1.0, null, zb, null, null, null);
        assertNotEquals(Short.MIN_VALUE, zb.zbuf()[40 * 64 + 10]);
    }

    @Test
    void curvedStumpWiderThanRingIsDrawn() {
        CurvedStump stump = new CurvedStump(0, 0, 50, 20, 400, 400, 0, 0, 0);
        stump.setTexture(oneColourTexture(8, 8));
        ZBuffer zb = clearedZBuffer(64, 64);
        stump.resolvePixels(0, 0, 32, 60, 1.0, null, zb, null, null, null);
        assertTrue(anyDrawn(zb));
    }

    @Test
    void fishbowlWithoutBoundsInfoIsDrawn() {
        Fishbowl bowl = new Fishbowl(0, 0, 50, 40, 20, 10, 0.5, false, 1.0);
        bowl.setTexture(oneColourTexture(8, 8));
        int[] trans = Pixels.instance().transPixels();
        Arrays.fill(trans, 0);
        Arrays.fill(Pixels.instance().transZBuffer(), Short.MIN_VALUE);
        bowl.resolvePixels(0, 0, 128, 200, 1.0, null, clearedZBuffer(256, 256), null, new int[256 * 256], null);
        assertTrue(Arrays.stream(trans).anyMatch(c -> c != 0));
    }

    @Test
    void jointWiderThanRingIsDrawn() {
        Joint joint = new Joint(0, 0, 0, 400, 0, 0);
        joint.setTexture(oneColourTexture(1, 1024));
        ZBuffer zb = clearedZBuffer(64, 64);
        joint.resolvePixels(0, 0, 32, 32, 1.0, null, zb, null, null, null);
        assertTrue(anyDrawn(zb));
    }

    @Test
    void jointTallerThanItsTextureIsDrawn() {
        Joint joint = new Joint(0, 20, 50, 10, 0, 0);
        joint.setTexture(oneColourTexture(4, 4));
        ZBuffer zb = clearedZBuffer(64, 64);
        joint.resolvePixels(0, 0, 32, 50, 1.0, null, zb, null, null, null);
        assertTrue(anyDrawn(zb));
    }

    /** A one-texel leaf drawn at pixel (4, 4) of an 8 x 8 buffer, depth 0. */
    static Leaf oneTexelLeaf() {
        Leaf leaf = new Leaf(0, 0, 0, 1, 1, 1, 0, 0);
        leaf.setTexture(oneColourTexture(1, 1));
        return leaf;
    }

    @Test
    void hiddenLeafPixelIsNotCopiedDown() {
        ZBuffer zb = clearedZBuffer(8, 8);
        zb.zbuf()[36] = 100;
        zb.pixels()[36] = RED;
        oneTexelLeaf().resolvePixels(0, 0, 4, 4, 1.0, null, zb, null, null, null);
        assertEquals(0xFF000000, zb.pixels()[44]);
    }

    @Test
    void leafKeepsBoundsOfNearerPixelBelow() {
        ZBuffer zb = clearedZBuffer(8, 8);
        int[] bounds = new int[64];
        zb.zbuf()[44] = 100;
        bounds[44] = 7;
        oneTexelLeaf().resolvePixels(0, 0, 4, 4, 1.0, null, zb, new BoundsInfo((short)3, 0), bounds, null);
        assertEquals(3, bounds[36]);
        assertEquals(7, bounds[44]);
    }

    @Test
    void thickSnailIsDrawn() {
        Snail snail = new Snail(0, 0, 0, 0, 0, 0, 100, 200, 100, 1, 0, 100, 128, 128, 128);
        snail.setTexture(oneColourTexture(4, 4));
        ZBuffer zb = clearedZBuffer(64, 64);
        assertTimeoutPreemptively(Duration.ofSeconds(10),
            () -> snail.resolvePixels(0, 0, 32, 60, 1.0, null, zb, null, null, null));
        assertTrue(anyDrawn(zb));
    }
}
