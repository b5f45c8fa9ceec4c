package com.norrobex.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ImageUtilTest {

    /** A 4x2 NV21 frame: luma 0..7 row by row, then one V/U pair for each 2x2 block. */
    private static final byte[] FRAME = {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 20, 21};

    /** Turning clockwise moves the luma and the chroma pairs; the front camera's frame is mirrored too. */
    @Test
    public void rotateNV21TurnsAndMirrors() {
        // The output is 2 wide and 4 high. Its first row is column 0 read bottom up (4, 0), and
        // the single chroma column keeps its order.
        assertArrayEquals(new byte[]{4, 0, 5, 1, 6, 2, 7, 3, 10, 11, 20, 21}, ImageUtil.rotateNV21(FRAME, 4, 2, 90, false));
        // Mirroring reverses the rotated rows, including the order of the two V/U pairs.
        assertArrayEquals(new byte[]{7, 3, 6, 2, 5, 1, 4, 0, 20, 21, 10, 11}, ImageUtil.rotateNV21(FRAME, 4, 2, 90, true));
        assertArrayEquals(new byte[]{0, 4, 1, 5, 2, 6, 3, 7, 10, 11, 20, 21}, ImageUtil.rotateNV21(FRAME, 4, 2, 270, true));
        assertArrayEquals(new byte[]{7, 6, 5, 4, 3, 2, 1, 0, 20, 21, 10, 11}, ImageUtil.rotateNV21(FRAME, 4, 2, 180, false));
    }
}
