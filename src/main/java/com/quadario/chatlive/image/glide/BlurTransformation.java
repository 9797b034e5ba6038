/*
 * Glide transformation that blurs a bitmap. Each pixel becomes the mean of the pixels within the
 * radius, first along its row and then along its column; three such passes come close to a
 * Gaussian blur. The result has the source's size.
 */
package com.quadario.chatlive.image.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.quadario.chatlive.image.glide.BlurTransformation";
    private static final int PASSES = 3;

    /**
     * In pixels of the source bitmap.
     */
    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = Math.max(0, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rowsBlurred = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            blurLines(pixels, rowsBlurred, width, 1, height, width);
            blurLines(rowsBlurred, pixels, height, width, width, 1);
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Blurs `lines` lines of `length` pixels each: pixel i of a line sits at
    // lineStart + i * step, and line starts are lineGap apart. Reads src, writes dst. The mean
    // window slides along the line; pixels past either end count as the end pixel.
    private void blurLines(int[] src, int[] dst, int length, int step, int lines, int lineGap) {
        int window = 2 * radius + 1;
        int half = window / 2;
        for (int line = 0; line < lines; line++) {
            int lineStart = line * lineGap;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[lineStart + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Adding half the window first rounds the mean instead of cutting it off, so
                // repeated passes do not darken the image.
                dst[lineStart + i * step] = (a + half) / window << 24 | (r + half) / window << 16
                        | (g + half) / window << 8 | (b + half) / window;
                int entering = src[lineStart + clamp(i + radius + 1, length) * step];
                int leaving = src[lineStart + clamp(i - radius, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
