package melnomex.client.zbuf;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Arrays;

import melnomex.client.movie.Pixels;

import org.junit.jupiter.api.Test;

/** Job 15: the tree shapes drawn into a 100x100 depth buffer, seen from the front. */
class ZbufTest {
    static final int GREEN = 0xFF00FF00;

    /** a one-frame w x h texture whose every pixel is palette entry index */
    static Texture shapeTexture(int[] palette, int index, int w, int h) {
        byte[] pixels = new byte[w * h];
        Arrays.fill(pixels, (byte) index);
        return new Texture(palette, pixels, w, h, 1);
    }

    static int shapePixelsDrawn(ZBuffer zb) {
        int n = 0;
        for (int i = 0; i < zb.pixels().length; i++) {
            if (zb.pixels()[i] != 0) n++;
        }
        return n;
    }

    static ZBuffer shapeBuffer() {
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
    void stickerMadeForATargetDrawsOverItsTaggedPart() {
        ZBuffer zb = shapeBuffer();
        Arrays.fill(zb.zbuf(), (short) 100); // the part, nearer than the sticker
        Arrays.fill(Pixels.instance().pixels(), 0, 100 * 100, Integer.MIN_VALUE | 7);
        Sticker sticker = new Sticker(0, 0, 0, 0, 0, Integer.MIN_VALUE, 7);
        sticker.setTexture(shapeTexture(new int[] { GREEN }, 0, 8, 8));
        sticker.resolvePixels(0, 0, 50, 50, 1, null, zb, false, 0);
        assertEquals(GREEN, zb.pixels()[52 * 100 + 52]);
    }
}
