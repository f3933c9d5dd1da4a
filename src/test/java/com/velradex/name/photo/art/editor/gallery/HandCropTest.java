/*
 * Tests the hand-crop screen on a 300x300 red image taken from the shared editor state. Finger
 * strokes are fed to some_view as offsets from its centre, and the undo and ok buttons are tapped.
 * The result is read from the static croppedBitmap. tracedSize measures the opaque span along the
 * central row and column, so tracing a 100 by 80 rectangle must give {100, 80}.
 */
package com.velradex.name.photo.art.editor.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.activities.HandCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandCropTest {
    private HandCropActivity activity;
    private View someView;

    @Before
    public void start() {
        // AsyncTask work runs inline, so cropping finishes within the ok tap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditorState.selectedImage = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        EditorState.selectedImage.eraseColor(Color.RED);
        activity = Robolectric.buildActivity(HandCropActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        someView = activity.findViewById(R.id.some_view);
    }

    /** One finger stroke through the points, given as offsets from the view's centre. */
    private void stroke(int... xy) {
        // n counts numbers, not points: two numbers per point.
        int cx = someView.getWidth() / 2, cy = someView.getHeight() / 2, n = xy.length;
        touch(MotionEvent.ACTION_DOWN, cx + xy[0], cy + xy[1]);
        // The moves include the first point again, and the stroke ends with an up at the last
        // point.
        for (int i = 0; i < n; i += 2) touch(MotionEvent.ACTION_MOVE, cx + xy[i], cy + xy[i + 1]);
        touch(MotionEvent.ACTION_UP, cx + xy[n - 2], cy + xy[n - 1]);
    }

    private void touch(int action, float x, float y) {
        someView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Width and height of the cut-out's half-opaque span through its centre: the traced outline's size. */
    private static int[] tracedSize(Bitmap cut) {
        int w = 0, h = 0;
        for (int x = 0; x < cut.getWidth(); x++) if (Color.alpha(cut.getPixel(x, cut.getHeight() / 2)) >= 128) w++;
        // Alpha 128 or more counts as inside, so soft edges are counted only where they are at
        // least half opaque.
        for (int y = 0; y < cut.getHeight(); y++) if (Color.alpha(cut.getPixel(cut.getWidth() / 2, y)) >= 128) h++;
        return new int[]{w, h};
    }

    @Test
    public void tracedOutlineIsCutOut() {
        // The corners of a rectangle with sides 100 and 80; the stroke stops at the fourth corner,
        // and the expected size shows that the outline is closed back to the start.
        stroke(-50, -40, 50, -40, 50, 40, -50, 40);
        tap(R.id.crop_ok);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap cut = HandCropActivity.croppedBitmap;
        assertArrayEquals(new int[]{100, 80}, tracedSize(cut));
        // Inside the outline the source red is kept; outside, the corner pixel is fully
        // transparent.
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(0, cut.getPixel(0, 0));
    }

    @Test
    public void undoneStrokeIsLeftOutOfTheCut() {
        stroke(-50, -40, 50, -40, 50, 40, -50, 40);
        // A second stroke far outside the rectangle, which undo must remove so that only the first
        // outline is cut.
        stroke(-120, 40, -120, 100, 120, 100);
        tap(R.id.crop_undo);
        tap(R.id.crop_ok);

        assertArrayEquals(new int[]{100, 80}, tracedSize(HandCropActivity.croppedBitmap));
    }
}
