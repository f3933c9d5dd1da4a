/*
 * Robolectric tests, run with native graphics, drive the name screens through their views. They
 * cover the first and second text-entry screens and the editor that draws the entered name as a
 * sticker on a background, then saves the canvas and opens the share screen. Every helper acts on
 * a view and then advances the main looper's clock, so animations and posted work finish before
 * anything is asserted. editor() builds the editor from the same extras that the entry screen is
 * expected to send. save() checks the intent that starts the share screen and returns the saved
 * file, which several tests decode to check pixels.
 */
package com.velradex.name.photo.art.editor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStylesTest {
    @Before
    public void runTasksAtOnce() {
        // Paused AsyncTasks run on the calling thread, so any background task a screen starts
        // finishes within the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() { // bounce 200 ms, then a 300 ms slide
        // One second covers the 500 ms of chained animation with room to spare; idling for a
        // duration runs every task due within it, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Clicks item pos of a strip (its button when id != 0) and lets the bounce and slide animations end. */
    private static void tap(Activity a, int recycler, int pos, int id) {
        RecyclerView r = a.findViewById(recycler);
        // Scrolling and idling first makes the RecyclerView lay out and bind position pos; for a
        // position that is not laid out, findViewHolderForAdapterPosition returns null and the
        // next step would throw.
        r.scrollToPosition(pos);
        idle();
        View item = r.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
        idle();
    }

    /**
     * Reads the resource id that the i-th letter image was created from, so tests compare which
     * letter artwork is shown rather than its pixels; for "anna", child 1 is an 'n', which the
     * tests expect at index 13 of a font's id array.
     */
    private static int letter(ViewGroup preview, int i) {
        return shadowOf(((ImageView) preview.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Extras for a name with font index 2 on concept background 0; the editor tests start from
     * them, and the first test expects the entry screen to send them with only the font changed.
     */
    private static Intent nameEntryIntent() {
        return new Intent().putExtra("first_entered_text", "anna").putExtra("first_entered_text_font", 2)
                .putExtra("coming_from_act", "first_text_act").putExtra("selctd_bg_type", "concept_bg").putExtra("user_bg_position", 0);
    }

    private static MyFavouriteTextActivity editor() {
        // setup() runs create, start, resume and make-visible, so the views are laid out before
        // the idle lets startup work end.
        MyFavouriteTextActivity a = Robolectric.buildActivity(MyFavouriteTextActivity.class, nameEntryIntent()).setup().get();
        idle();
        return a;
    }

    private static File save(MyFavouriteTextActivity a) {
        a.findViewById(R.id.img_btn_save).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each save call checks the share
        // intent started by its own click.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(0, share.getIntExtra("saveType", -1));
        return new File(share.getStringExtra("share_path"));
    }

    private static boolean blue(int pixel) {
        // Uses thresholds rather than Color.BLUE itself, because the saved image is a lossy JPEG
        // whose decoded pixels drift from the exact colour.
        return Color.red(pixel) < 40 && Color.green(pixel) < 40 && Color.blue(pixel) > 200;
    }

    @Test
    public void namePreviewFollowsTextAndStyleAndNextOpensTheEditor() {
        MyFirstTextEnterActivity a = Robolectric.buildActivity(MyFirstTextEnterActivity.class).setup().get();
        ViewGroup preview = a.findViewById(R.id.preview_layout);
        // Before any text is typed, the preview spells a seven-letter placeholder word, one image
        // child per letter.
        assertEquals("PREVIEW".length(), preview.getChildCount());

        ((EditText) a.findViewById(R.id.et_first_text)).setText("anna");
        assertEquals(4, preview.getChildCount());
        assertEquals(ArtResourceIds.pencilLinesFontIds[13], letter(preview, 1));
        // Tapping style 3 switches the letters from the default pencil-lines set to the nature
        // set, and the same position is later sent as the font index.
        tap(a, R.id.first_text_recycle, 3, 0);
        assertEquals(ArtResourceIds.natureFontIds[13], letter(preview, 1));

        a.findViewById(R.id.img_btn_next).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyFavouriteTextActivity.class.getName(), next.getComponent().getClassName());
        // Only keys present in the expected intent are compared, so extra extras on the started
        // intent do not fail the test.
        Intent expected = nameEntryIntent().putExtra("first_entered_text_font", 3);
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, expected.getExtras().get(key), next.getExtras().get(key));
        }
    }

    @Test
    public void secondEntryReturnsTextAndStyle() {
        // The second entry screen sends its text and style back as a result instead of starting
        // the editor: the tapped position 5 returns as the font.
        MySecondTextEnterActivity a = Robolectric.buildActivity(MySecondTextEnterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_first_text)).setText("bob");
        tap(a, R.id.first_text_recycle, 5, 0);
        a.findViewById(R.id.img_btn_next).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("bob", shadowOf(a).getResultIntent().getStringExtra("my_second_text"));
        assertEquals(5, shadowOf(a).getResultIntent().getIntExtra("my_second_text_font", -1));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void editorRendersTheNameOnTheConceptBackgroundAndSavesThenShares() {
        MyFavouriteTextActivity a = editor();
        ImageView bg = a.findViewById(R.id.img_view_bg);
        // user_bg_position 0 together with the concept background type selects the first concept
        // background.
        assertEquals((int) ArtResourceIds.nameConceptBackgroundIds[0], shadowOf(bg.getDrawable()).getCreatedFromResId());
        ViewGroup canvas = a.findViewById(R.id.capture_rel_layout);
        assertEquals(5, canvas.getChildCount());
        // The name sticker is the fifth and topmost child of the capture layout, and it keeps the
        // text and font index from the extras.
        StickerView name = (StickerView) canvas.getChildAt(4);
        assertEquals("anna", name.getFinal_text());
        assertEquals(2, name.getChang_font_pos());

        File saved = save(a);
        assertTrue(saved.getName().matches("N_P_A_E_\\d+\\.jpg"));
        // Saved images go to a fixed folder under external storage, with a numeric part in the
        // file name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor"), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // An image the size of the capture layout shows that saving renders that layout at its
        // laid-out size.
        assertEquals(canvas.getWidth(), image.getWidth());
        assertEquals(canvas.getHeight(), image.getHeight());
    }

    @Test
    public void aNameStartingWithoutALetterIsDrawn() {
        // A name whose first character is a digit must still produce the sticker with its text
        // unchanged.
        MyFavouriteTextActivity a = Robolectric.buildActivity(MyFavouriteTextActivity.class, nameEntryIntent().putExtra("first_entered_text", "7even")).setup().get();
        idle();
        assertEquals("7even", ((StickerView) ((ViewGroup) a.findViewById(R.id.capture_rel_layout)).getChildAt(4)).getFinal_text());
    }

    @Test
    public void dotStrokeAndBorderLandOnTheSavedImage() {
        MyFavouriteTextActivity a = editor();
        // a blue background from the backgrounds browser, so the grey stamp and border show against it
        tap(a, R.id.main_bottom_options_recycle, 0, R.id.img_btn_bottom_icon);
        // The browser's result is handed straight back with receiveResult, as it would be after
        // picking a colour, without running the browser.
        a.findViewById(R.id.more_bgs_card).performClick();
        idle();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("selected_bg_type_reverse", "color_selection").putExtra("color_value_reverse", Color.BLUE));

        tap(a, R.id.main_bottom_options_recycle, 5, R.id.img_btn_bottom_icon);
        ViewGroup dots = a.findViewById(R.id.dots_draw_rel);
        // The drawing pad is taken as the last, topmost child of the dots layout.
        View pad = dots.getChildAt(dots.getChildCount() - 1);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 0; i < 6; i++) pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 20, 0));
        a.findViewById(R.id.img_btn_save).performClick(); // done with dots
        idle();
        Bitmap image = BitmapFactory.decodeFile(save(a).getPath());
        // (35, 35) lies close to the touch point, while (5, 300) lies far from it near the left
        // edge; after the dots, only the first should be covered.
        assertFalse(blue(image.getPixel(35, 35)));
        assertTrue(blue(image.getPixel(5, 300)));

        tap(a, R.id.main_bottom_options_recycle, 6, R.id.img_btn_bottom_icon);
        // After border 1 is applied, the same edge pixel is no longer background blue.
        tap(a, R.id.border_recycle, 1, 0);
        image = BitmapFactory.decodeFile(save(a).getPath());
        assertFalse(blue(image.getPixel(5, 300)));
    }

    @Test
    public void flippingAnOlderStickerFlipsThatSticker() {
        MyFavouriteTextActivity a = editor();
        Bitmap redBlue = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap strip = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        strip.eraseColor(Color.GREEN);
        for (Bitmap text : new Bitmap[]{redBlue, strip}) { // two plain-text stickers, as that screen returns them
            tap(a, R.id.main_bottom_options_recycle, 8, R.id.img_btn_bottom_icon);
            // The sticker image travels through this static field rather than the result intent,
            // which is null, so it is set before each result arrives.
            MyNormalTextActivity.capturedBitmap = text;
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
            idle();
        }
        // on the 320 x 320 canvas both are 192 wide, centred: red|blue spans y 112..208, the green strip y 150..170
        ViewGroup canvas = a.findViewById(R.id.capture_rel_layout);
        // (100, 125) lies inside the red|blue sticker (y 112..208) but above the green strip (y
        // 150..170), so the older sticker is selected.
        touch(canvas, 100, 125); // selects the red|blue sticker
        // The sticker spans x 64..256, because (320 - 192) / 2 = 64, so (256, 112) is its
        // top-right corner.
        touch(canvas, 256, 112); // its flip handle
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        // After the flip, blue fills the left half (x 64..160) and red the right half (x
        // 160..256), while the newer green strip stays unchanged.
        assertEquals(Color.BLUE, shown.getPixel(90, 125));
        assertEquals(Color.RED, shown.getPixel(230, 125));
        assertEquals(Color.GREEN, shown.getPixel(160, 160));
    }

    private static void touch(View v, float x, float y) {
        // Down, then up 10 ms later at the same point: a tap with no movement.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
