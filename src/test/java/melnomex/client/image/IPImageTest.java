package melnomex.client.image;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job 15: palette images made from ARGB pixels. */
class IPImageTest {

    @Test
    void refusesMoreColoursThanAPaletteHolds() {
        // 256 distinct opaque colours (alpha 0xFF, low byte 0 to 255), which the constructor must
        // reject.
        int[] argb = new int[16 * 16];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = 0xFF000000 | i;
        }
        assertThrows(IllegalArgumentException.class, () -> new IPImage(argb, 16, 16));
    }
}
