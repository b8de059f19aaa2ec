package melnomex.client.zbuf;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Arrays;

import melnomex.client.movie.Pixels;

import org.junit.jupiter.api.Test;

/** Job 15: tree parts drawn into a z-buffer, as each lot's tree is rendered into its billboard. */
class ZbufTest {

    /**
     * Opaque ARGB colours, compared with the pixels written into the buffer.
     */
    static final int GREEN = 0xFF00FF00, RED = 0xFFFF0000;

    /** A single-frame texture of w x h texels, all of one opaque colour. */
    static Texture oneColourTexture(int w, int h) {
        return shapeTexture(new int[] {GREEN}, 0, w, h);
    }

    static ZBuffer clearedZBuffer(int w, int h) {
        ZBuffer zb = new ZBuffer(w, h);
        // After clear every depth is Short.MIN_VALUE and every pixel 0xFF000000, the values the
        // checks below compare against.
        zb.clear();
        return zb;
    }

    static boolean anyDrawn(ZBuffer zb) {
        for (int i = 0; i < zb.zbuf().length; i++) {
            // Any depth other than the cleared value means a part wrote there.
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
        // 63 is (7, 7), the last pixel of the 8 x 8 buffer; 56 is (0, 7), where a run past the
        // right edge of row 6 would wrap.
        assertEquals(GREEN, zb.pixels()[63]);
        assertEquals(0xFF000000, zb.pixels()[56], "nothing spills onto the next row");
    }

    @Test
    void chainStartsAtItsFirstEnd() {
        Chain chain = new Chain(0, 0, 0, 20, 0, 0, 255, 0, 0);
        ZBuffer zb = clearedZBuffer(64, 64);
        chain.resolvePixels(0, 0, 10, 40, 1.0, null, zb, null, null, null);
        // 40 * 64 + 10 is pixel (10, 40), the point the chain is drawn at.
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
        // The bowl draws into the shared transparent buffers of Pixels, so they are reset here to
        // drop what earlier tests left.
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
        // 36 is (4, 4), the leaf's pixel; depth 100 there is nearer than the leaf's 0, so (4, 5)
        // at index 44 must stay untouched.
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
        // The leaf writes bound 3 at its own pixel, while 44 keeps 7 because its depth 100 is
        // nearer.
        oneTexelLeaf().resolvePixels(0, 0, 4, 4, 1.0, null, zb, new BoundsInfo((short)3, 0), bounds, null);
        assertEquals(3, bounds[36]);
        assertEquals(7, bounds[44]);
    }

    @Test
    void thickSnailIsDrawn() {
        Snail snail = new Snail(0, 0, 0, 0, 0, 0, 100, 200, 100, 1, 0, 100, 128, 128, 128);
        snail.setTexture(oneColourTexture(4, 4));
        ZBuffer zb = clearedZBuffer(64, 64);
        // Runs the drawing on another thread and aborts it after 10 s, so a loop that never ends
        // fails the test.
        assertTimeoutPreemptively(Duration.ofSeconds(10),
            () -> snail.resolvePixels(0, 0, 32, 60, 1.0, null, zb, null, null, null));
        assertTrue(anyDrawn(zb));
    }

    /** a one-frame w x h texture whose every pixel is palette entry index */
    static Texture shapeTexture(int[] palette, int index, int w, int h) {
        byte[] pixels = new byte[w * h];
        Arrays.fill(pixels, (byte) index);
        // The last argument is the frame count, 1 here.
        return new Texture(palette, pixels, w, h, 1);
    }

    static int shapePixelsDrawn(ZBuffer zb) {
        int n = 0;
        for (int i = 0; i < zb.pixels().length; i++) {
            // shapeBuffer is never cleared, so any non-zero pixel was drawn by the part.
            if (zb.pixels()[i] != 0) n++;
        }
        return n;
    }

    static ZBuffer shapeBuffer() {
        // Starts from a zero-filled array with no clear, unlike clearedZBuffer.
        return new ZBuffer(new int[100 * 100], 100, 100);
    }

    @Test
    void stumpOfWideRingIsDrawnAtHighZoom() {
        Stump stump = new Stump(0, 0, 0, 10, 150, 150, 0, 0);
        stump.setTexture(shapeTexture(new int[] { GREEN }, 0, 8, 8));
        ZBuffer zb = shapeBuffer();
        stump.resolvePixels(0, 0, 50, 90, 2.3, null, zb, null, null, null);
        assertTrue(shapePixelsDrawn(zb) > 0);
    }

    @Test
    void asunoBranchOfWideRingIsDrawnAtHighZoom() {
        AsunoBranch branch = new AsunoBranch(0, 0, 0, 20, 100, 0, 0);
        branch.setTexture(shapeTexture(new int[] { GREEN }, 0, 8, 8));
        ZBuffer zb = shapeBuffer();
        branch.resolvePixels(0, 0, 50, 90, 2.3, null, zb, null, null, null);
        assertTrue(shapePixelsDrawn(zb) > 0);
    }

    @Test
    void hornIsDrawnInAdaptiveModeOne() {
        // Circular.adaptive is static, so it is restored in finally to keep other tests
        // unaffected.
        int adaptive = Circular.adaptive;
        Circular.adaptive = 1;
        try {
            Horn horn = new Horn(0, 0, 0, 20, 5, 100, 0, 0);
            horn.setTexture(shapeTexture(new int[] { GREEN }, 0, 32, 32));
            ZBuffer zb = shapeBuffer();
            horn.resolvePixels(0, 0, 50, 90, 1, null, zb, null, null, null);
            assertTrue(shapePixelsDrawn(zb) > 0);
        } finally {
            Circular.adaptive = adaptive;
        }
    }

    @Test
    void ovalCylinderOfWideRingEndsAtHighZoom() {
        OvalCylinder oval = new OvalCylinder(0, 0, 0, 20, 0, Math.PI / 2, 100, 100, 0, 255, 0);
        oval.setTexture(shapeTexture(new int[] { GREEN }, 0, 8, 8));
        ZBuffer zb = shapeBuffer();
        assertTimeoutPreemptively(Duration.ofSeconds(10),
            () -> oval.resolvePixels(0, 0, 50, 90, 2.3, null, zb, null, null, null));
    }

    @Test
    void ovalCylinderMixesHuesAcrossRed() {
        // base hue 0.97 (red toward magenta), texture hue 0.03 (red toward orange)
        OvalCylinder oval = new OvalCylinder(0, 0, 0, 20, 0, Math.PI / 2, 5, 5, 255, 0, 40);
        oval.setTexture(shapeTexture(new int[] { 0xFFFF2800 }, 0, 8, 8));
        ZBuffer zb = shapeBuffer();
        oval.resolvePixels(0, 0, 50, 80, 1, null, zb, null, null, null);
        assertTrue(shapePixelsDrawn(zb) > 0);
        for (int i = 0; i < zb.pixels().length; i++) {
            int c = zb.pixels()[i];
            // Every pixel, drawn or not, must keep red as its largest channel: a mix of hues 0.97
            // and 0.03 lies near red, not near 0.5.
            assertTrue(((c >> 16) & 0xff) >= ((c >> 8) & 0xff) && ((c >> 16) & 0xff) >= (c & 0xff),
                Integer.toHexString(c));
        }
    }

    @Test
    void stickerMadeForATargetDrawsOverItsTaggedPart() {
        ZBuffer zb = shapeBuffer();
        // Fills the shared pixel store with the same tag the sticker is given, Integer.MIN_VALUE |
        // 7.
        Arrays.fill(zb.zbuf(), (short) 100); // the part, nearer than the sticker
        Arrays.fill(Pixels.instance().pixels(), 0, 100 * 100, Integer.MIN_VALUE | 7);
        Sticker sticker = new Sticker(0, 0, 0, 0, 0, Integer.MIN_VALUE, 7);
        sticker.setTexture(shapeTexture(new int[] { GREEN }, 0, 8, 8));
        sticker.resolvePixels(0, 0, 50, 50, 1, null, zb, false, 0);
        // Pixel (52, 52) must show the sticker although the part is nearer.
        assertEquals(GREEN, zb.pixels()[52 * 100 + 52]);
    }

    @Test
    void wideNeedleOfOneNeedleIsALine() {
        WideNeedle needle = new WideNeedle(0, 0, 0, 30, 0, 0, 1, 0.5, 50, 0x00FF00, 0x008000, 30);
        ZBuffer zb = shapeBuffer();
        needle.resolvePixels(0, 0, 50, 80, 1, null, zb, null, new int[100 * 100], null);
        // More than 10 pixels, so more than a single dot was drawn.
        assertTrue(shapePixelsDrawn(zb) > 10);
    }

    @Test
    void charlieBranchTakesItsColoursFromTheTexture() {
        CharlieBranch branch = new CharlieBranch(0, 0, 0, 20, 5, 100, 0, 0);
        // Every texel is palette entry 1, GREEN; any RED pixel would mean entry 0 was used.
        branch.setTexture(shapeTexture(new int[] { RED, GREEN }, 1, 32, 32));
        ZBuffer zb = shapeBuffer();
        branch.resolvePixels(0, 0, 50, 80, 1, null, zb, null, null, null);
        assertTrue(shapePixelsDrawn(zb) > 0);
        for (int i = 0; i < zb.pixels().length; i++) {
            assertTrue(zb.pixels()[i] == 0 || zb.pixels()[i] == GREEN);
        }
    }

    @Test
    void maimaiLeafAcrossTheTopEdgeDrawsItsLowerRows() {
        MaimaiLeaf leaf = new MaimaiLeaf(0, 0, 0, 100);
        leaf.setTexture(shapeTexture(new int[] { GREEN }, 0, 10, 10));
        ZBuffer zb = shapeBuffer();
        leaf.resolvePixels(0, 0, 50, 0, 1, null, zb, null, null, null);
        // Pixel (50, 5): rows of the leaf below the top edge are drawn.
        assertEquals(GREEN, zb.pixels()[5 * 100 + 50]);
    }

    @Test
    void maimaiLeafAcrossTheLeftEdgeDrawsItsRightColumns() {
        MaimaiLeaf leaf = new MaimaiLeaf(0, 0, 0, 100);
        leaf.setTexture(shapeTexture(new int[] { GREEN }, 0, 10, 10));
        ZBuffer zb = shapeBuffer();
        leaf.resolvePixels(0, 0, 0, 50, 1, null, zb, null, null, null);
        assertEquals(GREEN, zb.pixels()[50 * 100 + 4]);
        // 50 * 100 - 1 is (99, 49), where a column left of the edge would wrap onto the row above.
        assertEquals(0, zb.pixels()[50 * 100 - 1]); // nothing at the right end of the row above
    }

    @Test
    void lidFacingTheViewerIsCentredOnItsPosition() {
        Lid lid = new Lid(0, 20, 0, 10, 0, 0);
        lid.setColor(GREEN);
        ZBuffer zb = shapeBuffer();
        lid.resolvePixels(0, 0, 50, 50, 1, null, zb, null, null, null);
        int top = -1, bottom = -1;
        for (int i = 0; i < zb.pixels().length; i++) {
            if (zb.pixels()[i] != 0) {
                if (top < 0) top = i / 100;
                bottom = i / 100;
            }
        }
        // The middle of the drawn rows must lie within 1 of row 30, that is 20 rows above the
        // point passed in.
        assertEquals(50 - 20, (top + bottom) / 2, 1);
    }

    @Test
    void komochiLeavesFollowTheirPatternInAStripOfTwoFrames() {
        // All bytes are 0, so each texture shows only its palette's first colour: RED for g, GREEN
        // for p.
        byte[] pixels = new byte[16 * 8];
        Texture g = new Texture(new int[] { RED }, pixels, 16, 8, 2, 2, 1);
        Texture p = new Texture(new int[] { GREEN }, pixels, 16, 8, 2, 2, 1);
        KomochiLeaf leaf = new KomochiLeaf(0, 0, 0, 10, 10, 12, 0, 0, "GP");
        leaf.setTexture(g, p, g, p);
        ZBuffer zb = shapeBuffer();
        leaf.resolvePixels(0, 0.3, 50, 80, 1, null, zb, null, null, null);
        assertTrue(Arrays.stream(zb.pixels()).anyMatch(c -> c == RED));
        // Both textures must appear, one per letter of the pattern "GP".
        assertTrue(Arrays.stream(zb.pixels()).anyMatch(c -> c == GREEN));
    }
}
