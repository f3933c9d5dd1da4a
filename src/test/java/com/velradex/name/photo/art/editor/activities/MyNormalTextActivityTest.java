/*
 * Checks the plain text editor: typing text, picking its colour on a seek bar, and pressing done.
 * The done test reads the cropped image from a static bitmap the activity fills before it
 * finishes. The colour tests read the static preview TextView after each progress change. The last
 * test renders the bar into a bitmap and compares the pixel under the thumb with the colour the
 * activity reports, so the drawn gradient and the colour mapping must agree.
 */
package com.velradex.name.photo.art.editor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import com.velradex.name.photo.art.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyNormalTextActivityTest {

    // Started as MyFavouriteTextActivity.openNormalText does (request 90, no extras).
    private MyNormalTextActivity start() {
        // setup brings the activity to resumed and visible, so its views are laid out with real
        // sizes.
        MyNormalTextActivity a = Robolectric.buildActivity(MyNormalTextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyNormalTextActivity.class)).setup().get();
        return a;
    }

    @Test
    public void doneReturnsTypedTextCroppedInItsColour() {
        MyNormalTextActivity a = start();
        ((EditText) a.findViewById(R.id.text_enter)).setText("Hi");
        SeekBar colour = a.findViewById(R.id.text_color_seekbar);
        colour.setProgress(255); // the red stop of the spectrum
        // Runs posted work so the colour change reaches the preview before done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The image comes back in a static field, not in the result intent.
        Bitmap b = MyNormalTextActivity.capturedBitmap;
        assertNotNull(b);
        // It is narrower than the preview view, so the empty margins around "Hi" were cut away.
        assertTrue(b.getWidth() < a.findViewById(R.id.preview_text).getWidth());
        // Looks for at least one pixel that is exactly Color.RED. Antialiased edges differ, so one
        // exact match is enough to show the chosen colour was drawn.
        boolean red = false;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                red |= b.getPixel(x, y) == Color.RED;
        assertTrue(red);
    }

    @Test
    public void emptyTextIsRefused() {
        MyNormalTextActivity a = start();
        a.findViewById(R.id.done).performClick();
        assertEquals("Please enter some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No result was set, so the default RESULT_CANCELED stays.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void colourBarRunsBlackThroughTheSpectrumToWhite() {
        MyNormalTextActivity a = start();
        SeekBar colour = a.findViewById(R.id.text_color_seekbar);
        // Samples both ends and the middle. With an odd max, the integer division rounds down.
        int[] at = {0, colour.getMax() / 2, colour.getMax()};
        // Black at the start, white at the end, and full green with blue at 127 in the middle.
        int[] expected = {Color.BLACK, Color.rgb(0, 255, 127), Color.WHITE};
        for (int i = 0; i < at.length; i++) {
            colour.setProgress(at[i]);
            assertEquals(expected[i], MyNormalTextActivity.previewText.getCurrentTextColor());
        }
    }

    @Test
    public void colourBarReportsTheColourDrawnUnderTheThumb() {
        MyNormalTextActivity a = start();
        SeekBar colour = a.findViewById(R.id.text_color_seekbar);
        assertTrue(colour.getPaddingLeft() > 0); // the default seek bar style pads the track
        // Quarter, half and three-quarter points, away from the black and white ends.
        for (int at : new int[]{colour.getMax() / 4, colour.getMax() / 2, colour.getMax() * 3 / 4}) {
            colour.setProgress(at);
            int reported = MyNormalTextActivity.previewText.getCurrentTextColor();
            // The thumb bounds are measured from the track start, which sits past the left padding
            // and is shifted by the thumb offset. The sum gives the thumb centre in view
            // coordinates.
            int x = colour.getPaddingLeft() - colour.getThumbOffset() + colour.getThumb().getBounds().centerX();
            colour.setProgress(0); // move the thumb off that point to see the track there
            // Draws the whole bar into an offscreen bitmap the size of the view.
            Bitmap b = Bitmap.createBitmap(colour.getWidth(), colour.getHeight(), Bitmap.Config.ARGB_8888);
            colour.draw(new Canvas(b));
            // Samples the vertical middle, where the track runs.
            int drawn = b.getPixel(x, colour.getHeight() / 2);
            // Allows a difference under 8 per channel, since the drawn gradient is interpolated.
            assertTrue("at " + at + ": drawn " + Integer.toHexString(drawn) + ", reported " + Integer.toHexString(reported),
                    Math.abs(Color.red(drawn) - Color.red(reported)) < 8
                    && Math.abs(Color.green(drawn) - Color.green(reported)) < 8
                    && Math.abs(Color.blue(drawn) - Color.blue(reported)) < 8);
        }
    }
}
