package com.norrobex.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class ImageUtil {

    /**
     * Turns an NV21 frame of width x height clockwise by 0, 90, 180 or 270 degrees; a front camera
     * frame is mirrored too, so the picture shows the user as he sees himself.
     */
    public static byte[] rotateNV21(byte[] input, int width, int height, int rotation, boolean isFront) {
        // Turning moves bytes but never changes their count, so the output is as long as the
        // input.
        byte[] output = new byte[input.length];
        boolean swap = rotation == 90 || rotation == 270;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Mirroring flips the source column before turning; with width 4, column 3 lands
                // where column 0 would.
                int sx = isFront ? width - 1 - x : x;
                // A 90 or 270 turn swaps the sides, so output rows are height long: 640x480
                // becomes rows of 480.
                output[index(sx, y, width, height, swap ? height : width, rotation)] = input[y * width + x];
            }
        }
        // The chroma plane is a half-size grid of interleaved V/U pairs, turned the same way.
        int frameSize = width * height, chromaWidth = width / 2, chromaHeight = height / 2;
        for (int y = 0; y < chromaHeight; y++) {
            for (int x = 0; x < chromaWidth; x++) {
                int sx = isFront ? chromaWidth - 1 - x : x;
                // Each V/U pair moves as a unit, two bytes from frameSize on, so V stays ahead of
                // U.
                int out = frameSize + 2 * index(sx, y, chromaWidth, chromaHeight, swap ? chromaHeight : chromaWidth, rotation);
                int in = frameSize + 2 * (y * chromaWidth + x);
                output[out] = input[in];
                output[out + 1] = input[in + 1];
            }
        }
        return output;
    }

    /**
     * Offset of pixel (x, y) of a width x height grid once turned, with outWidth per output row;
     * any rotation but 90, 180 or 270 leaves it in place.
     */
    private static int index(int x, int y, int width, int height, int outWidth, int rotation) {
        switch (rotation) {
            case 90:
                return x * outWidth + (height - 1 - y);
            case 180:
                return (height - 1 - y) * outWidth + (width - 1 - x);
            case 270:
                return (width - 1 - x) * outWidth + y;
            default:
                return y * outWidth + x;
        }
    }

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
