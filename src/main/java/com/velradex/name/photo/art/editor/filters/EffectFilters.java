/*
 * Turns an effect number from 1 to 28 into a colour matrix and paints the source bitmap through it
 * onto a fresh ARGB_8888 bitmap. applyFilter is the entry point, and effectMatrix picks or builds
 * the 4x5 matrix, using three helpers for the families of effects that share a shape. Each output
 * channel is a weighted sum of the input R, G, B and A plus an offset on the 0 to 255 scale, and
 * Android clamps the result into that range.
 */
package com.velradex.name.photo.art.editor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** The 28 colour effects of the letter filler; each returns a new bitmap of the source's size. */
public class EffectFilters {

    public static Bitmap applyFilter(int effectId, Bitmap src) {
        // The source is only drawn from and is never changed, so the caller ends up holding both
        // bitmaps.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(effectMatrix(effectId)));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }

    /**
     * An effect number outside 1 to 28 falls through the switch with the identity matrix from the
     * constructor, so the result is an unchanged copy.
     */
    private static ColorMatrix effectMatrix(int effectId) {
        ColorMatrix matrix = new ColorMatrix();
        switch (effectId) {
            case 1: // grayscale
                matrix.setSaturation(0f);
                break;
            case 2: // sepia
                matrix.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 3: // invert
                // Each colour row is -1 times its own channel plus 255, so red 40 becomes 215,
                // while alpha passes through unchanged.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: // hue rotations of 60, 120, 180, 240 and 300 degrees
                // The effect number picks the angle: 4 gives (4-3)*60 = 60 degrees and 8 gives
                // 300.
                matrix.set(hueRotation((effectId - 3) * 60f));
                break;
            case 9: // vivid
                matrix.setSaturation(2f);
                break;
            case 10: // faded
                matrix.setSaturation(0.4f);
                break;
            case 11: // brighter
                // The offset is added after scaling, so a channel of 220 becomes 270 and is
                // clamped to 255, while 0 becomes 50.
                matrix.set(scaleAndShift(1f, 1f, 1f, 50f));
                break;
            case 12: // darker
                matrix.set(scaleAndShift(1f, 1f, 1f, -50f));
                break;
            case 13: // more contrast
                // Each channel becomes 1.6x - 76.5, which keeps mid-gray 128 near 128.3 while
                // pushing 50 down to 3.5 and 200 up to 243.5.
                matrix.set(scaleAndShift(1.6f, 1.6f, 1.6f, -0.3f * 255));
                break;
            case 14: // less contrast
                // Each channel becomes 0.5x + 63.75, which squeezes the full 0 to 255 range into
                // 63.75 to 191.25.
                matrix.set(scaleAndShift(0.5f, 0.5f, 0.5f, 0.25f * 255));
                break;
            case 15: // red and blue swapped
                matrix.set(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 16: // channels turned r<-g, g<-b, b<-r
                matrix.set(new float[]{0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 17: // channels turned r<-b, g<-r, b<-g
                matrix.set(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 18: // red tint
                matrix.set(tint(1f, 0.4f, 0.4f));
                break;
            case 19: // green tint
                matrix.set(tint(0.4f, 1f, 0.4f));
                break;
            case 20: // blue tint
                matrix.set(tint(0.4f, 0.4f, 1f));
                break;
            case 21: // warm
                matrix.set(scaleAndShift(1.2f, 1.05f, 0.8f, 0f));
                break;
            case 22: // cool
                matrix.set(scaleAndShift(0.8f, 1.05f, 1.2f, 0f));
                break;
            case 23: // polaroid
                matrix.set(new float[]{1.438f, -0.062f, -0.062f, 0, 0, -0.122f, 1.378f, -0.122f, 0, 0, -0.016f, -0.016f, 1.483f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 24: // black and white, hard
                matrix.setSaturation(0f);
                // The saturation step runs first, and postConcat applies the stretch to its gray
                // output. The stretch is 2.5g - 192, which leaves 128 at 128, sends 100 to 58 and
                // 160 to 208, and clamps grays below 76.8 or above 178.8.
                matrix.postConcat(new ColorMatrix(scaleAndShift(2.5f, 2.5f, 2.5f, -1.5f * 128)));
                break;
            case 25: // vintage
                matrix.set(new float[]{0.6279f, 0.3202f, -0.0397f, 0, 9.65f, 0.0258f, 0.6441f, 0.0326f, 0, 7.46f, 0.0466f, -0.0851f, 0.5242f, 0, 30.95f, 0, 0, 0, 1, 0});
                break;
            case 26: // night vision
                matrix.set(new float[]{0.1f, 0.1f, 0.1f, 0, 0, 0.3f, 0.6f, 0.1f, 0, 40, 0.1f, 0.1f, 0.1f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 27: // pink tint
                matrix.set(tint(1f, 0.55f, 0.85f));
                break;
            case 28: // yellow tint
                matrix.set(tint(1f, 0.95f, 0.35f));
                break;
        }
        return matrix;
    }

    // Scales each colour channel and adds the same offset to all three
    private static float[] scaleAndShift(float r, float g, float b, float offset) {
        // For warm, scaleAndShift(1.2f, 1.05f, 0.8f, 0f) turns a gray of 100 into red 120, green
        // 105 and blue 80.
        return new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0};
    }

    // Grayscale luminance coloured with the given channel weights
    private static float[] tint(float r, float g, float b) {
        // The luminance weights 0.3, 0.59 and 0.11 sum to 1, so white keeps a luminance of 255,
        // and the red tint (1, 0.4, 0.4) turns it into 255, 102, 102.
        return new float[]{0.3f * r, 0.59f * r, 0.11f * r, 0, 0, 0.3f * g, 0.59f * g, 0.11f * g, 0, 0, 0.3f * b, 0.59f * b, 0.11f * b, 0, 0, 0, 0, 0, 1, 0};
    }

    // Rotates the hue, keeping the luminance
    private static float[] hueRotation(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // These weights sum to 1, and the cos and sin terms each cancel across a row, so every
        // row's coefficients sum to 1 and any gray comes out as the same gray. At 0 degrees cos is
        // 1 and sin is 0, and the matrix reduces to the identity.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0};
    }
}
