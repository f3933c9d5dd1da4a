/*
 * Checks effect ids 1 through 28: each must keep the 8x6 size of a gradient photo and change its
 * pixels, and no two effects may give the same pixels.
 */
package com.velradex.name.photo.art.editor.filters;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectFiltersTest {
    @Test
    public void eachOfThe28EffectsChangesThePhotoDifferently() {
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 6; y++) photo.setPixel(x, y, Color.rgb(x * 32, y * 50, 200 - x * 20));
        int[] source = pixels(photo);
        List<int[]> results = new ArrayList<>();
        for (int id = 1; id <= 28; id++) {
            Bitmap out = EffectFilters.applyFilter(id, photo);
            assertEquals(8, out.getWidth());
            assertEquals(6, out.getHeight());
            int[] p = pixels(out);
            assertFalse("effect " + id + " left the photo unchanged", Arrays.equals(source, p));
            // Compares each new result with all earlier ones, 378 pairs across the 28 effects.
            for (int i = 0; i < results.size(); i++)
                assertFalse("effects " + (i + 1) + " and " + id + " are the same", Arrays.equals(results.get(i), p));
            results.add(p);
        }
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // A stride equal to the width fills the array row by row, so Arrays.equals compares the
        // two images pixel by pixel.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }
}
