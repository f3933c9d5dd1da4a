/*
 * Robolectric tests, with native graphics so bitmaps and drawing are real, for small shared
 * pieces: AdHelper's fallback callback, BorderAdapter's per-type selection, StickerView's touch
 * handles and ColorPickerDialog's result. A TestHost activity implements the three BorderAdapter
 * listener interfaces and records each call as a string. Tests then compare the exact sequence of
 * calls.
 */
package com.velradex.name.photo.art.editor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.velradex.name.photo.art.editor.adapter.BorderAdapter;
import com.velradex.name.photo.art.editor.colorPicker.ColorPickerDialog;
import com.velradex.name.photo.art.editor.helper.AdHelper;
import com.velradex.name.photo.art.editor.views.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedPiecesTest {
    public static class TestHost extends Activity implements BorderAdapter.FontSelectListener,
            BorderAdapter.BorderSelectListener, BorderAdapter.DotShapeListener {
        final List<String> calls = new ArrayList<>();

        public void applyFont(int position) { calls.add("font " + position); }

        public void setShadowImage(int position) { calls.add("border " + position); }

        public void setDotShape(int index) { calls.add("dot " + index); }
    }

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh host and call list.
     */
    private final TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();

    @Test
    public void adHelperRunsCallbackOnceWhenNoAdIsLoaded() {
        final int[] runs = {0};
        AdHelper.AdCallback callback = () -> runs[0]++;
        // Before init, or after a release, there is no ad, so the callback runs at once.
        AdHelper.showAd(host, callback, 0);
        AdHelper.init(host);
        // The test expects the just-requested ad not to be loaded yet, so the callback runs a
        // second time. Idling the looper means any late extra call would be counted too.
        AdHelper.showAd(host, callback, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(2, runs[0]);
        // Clears the static ad so later tests again start with none.
        AdHelper.release();
    }

    private RecyclerView strip(BorderAdapter adapter) {
        RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        host.setContentView(recycler);
        // Idling lets the RecyclerView lay out; without it, findViewHolderForAdapterPosition
        // returns null.
        ShadowLooper.idleMainLooper();
        return recycler;
    }

    private boolean marked(RecyclerView recycler, int position) {
        ShadowLooper.idleMainLooper();
        // A tile counts as marked when its background is a ColorDrawable of any non-transparent
        // colour. Idling first applies rebinds posted by the click.
        ColorDrawable bg = (ColorDrawable) recycler.findViewHolderForAdapterPosition(position).itemView.getBackground();
        return bg.getColor() != Color.TRANSPARENT;
    }

    @Test
    public void borderAdapterTellsTheListenerOfItsTypeAndMarksTheTile() {
        BorderTypes[] types = {BorderTypes.CHANGE_FONT, BorderTypes.BORDERS, BorderTypes.DOT_SHAPES};
        String[] expected = {"font 2", "border 2", "dot 2"};
        for (int i = 0; i < types.length; i++) {
            host.calls.clear();
            RecyclerView recycler = strip(new BorderAdapter(host, ArtResourceIds.fontIconIds, types[i]));
            // Position 0 is marked before any tap. A tap on 2 must produce exactly one call of the
            // adapter's kind and move the mark.
            assertTrue(marked(recycler, 0));
            recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
            assertEquals(List.of(expected[i]), host.calls);
            assertTrue(marked(recycler, 2));
            assertFalse(marked(recycler, 0));
        }
    }

    @Test
    public void fontTapsAreIgnoredWhileFontsAreNotSelectable() {
        // The fourth argument is the position marked at start, as the assertion on tile 1 shows.
        BorderAdapter adapter = new BorderAdapter(host, ArtResourceIds.fontIconIds, BorderTypes.CHANGE_FONT, 1);
        adapter.fontSelectable = false;
        RecyclerView recycler = strip(adapter);
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(host.calls.isEmpty());
        assertTrue(marked(recycler, 1));
        assertFalse(marked(recycler, 3));
    }

    private static boolean touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only the result of ACTION_DOWN is returned: it tells whether the view took the gesture
        // at all.
        boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        return handled;
    }

    @Test
    public void stickerHandlesAndTapsReachTheListener() {
        final List<Object> calls = new ArrayList<>();
        StickerView sticker = new StickerView(host, 400, 400);
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        sticker.setBitmap(picture);
        sticker.setOperationListener(new StickerView.OperationListener() {
            public void onRemove() { calls.add("remove"); }

            public void onFlip(Bitmap bitmap) { calls.add(bitmap); }

            public void onSelect(StickerView v) { calls.add("select"); }

            public void onDeselect(StickerView v) { calls.add("deselect"); }
        });
        sticker.layout(0, 0, 400, 400);
        // fitted to 60% of 400: 240 x 120 centred, so the corners are (80,140) (320,140) (320,260)
        assertTrue(touch(sticker, 100, 160));
        assertEquals(List.of("select"), calls);
        sticker.setInEdit(true);
        // With edit handles shown, the top-left corner removes and the top-right corner flips, the
        // flip handing back the bitmap that was set. A tap well outside deselects and is not
        // handled.
        assertTrue(touch(sticker, 80, 140));
        assertTrue(touch(sticker, 320, 140));
        assertFalse(touch(sticker, 20, 20));
        assertEquals(List.of("select", "remove", picture, "deselect"), calls);
    }

    @Test
    public void colorPickerHandsTheChosenOpaqueColourToTheListener() {
        final int[] picked = {0};
        // Starts from half-transparent blue with the last flag false; the listener must get the
        // colour fully opaque.
        ColorPickerDialog dialog = new ColorPickerDialog(host, 0x800000FF, false, (d, color) -> picked[0] = color);
        dialog.show();
        assertEquals(0xFF0000FF, pickWith(dialog, picked));
        ((SeekBar) find(dialog.getWindow().getDecorView(), "Hue")).setProgress(120);
        // The positive button dismissed the dialog, so it is shown again; hue 120 is pure green.
        dialog.show();
        assertEquals(0xFF00FF00, pickWith(dialog, picked));
    }

    private static int pickWith(ColorPickerDialog dialog, int[] picked) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return picked[0];
    }

    private static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // get(0) throws if no view has that content description.
        return found.get(0);
    }
}
