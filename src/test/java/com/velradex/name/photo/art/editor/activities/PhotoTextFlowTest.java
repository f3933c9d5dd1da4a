/*
 * Walks the photo-text flow: text entry, then the letter filler, which puts a photo picked in the
 * app's own gallery into each letter, then the composer, which saves a JPEG. Before each test a 40
 * by 30 PNG is written to external storage so the gallery has one photo, and AsyncTask work runs
 * inline. enter types text and presses next, and fill starts the filler with the intent it was
 * sent and fills two letters. Each result is fed back by hand with receiveResult. Screens pass
 * state both in intent extras and in static fields such as combinedBitmap and EditorState.
 */
package com.velradex.name.photo.art.editor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.customGalleryFiles.MyPhotoCustomGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTextFlowTest {
    @Before
    public void photoOnTheDevice() throws Exception {
        // Runs every AsyncTask inline on the calling thread, so background work is done by the
        // time a click returns. One test swaps in a real worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Placed under DCIM on external storage, where the gallery picker lists it as its first
        // photo.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A gradient makes an effect change visible pixels. Red tops out at 39 * 6 = 234 and green
        // at 29 * 8 = 232, both within 0..255.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) b.setPixel(x, y, Color.rgb(x * 6, y * 8, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Half a second of looper time lets the posted and delayed work from the click run.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // The entry as MainActivity opens it: type the text, pick the orientation, press next
    private static MyFirstPhotoTextActivity enter(Class<? extends MyFirstPhotoTextActivity> c, String text, int orientation) {
        MyFirstPhotoTextActivity entry = start(c, new Intent(RuntimeEnvironment.getApplication(), c));
        ((EditText) entry.findViewById(R.id.et_first_photo_text)).setText(text);
        ((Spinner) entry.findViewById(R.id.text_style_spinner)).setSelection(orientation);
        shadowOf(Looper.getMainLooper()).idle();
        click(entry, R.id.img_btn_next_photo_txt);
        return entry;
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity a) {
        shadowOf(a).getNextStartedActivity(); // the same start, also kept in the plain list
        // The for-result record carries the request code and the intent that was sent.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    // Picks the photo in the real gallery picker the letter filler opens, and hands its result back
    private static void pickPhoto(MySinglePhotoTextActivity filler) {
        click(filler, R.id.changeImage);
        ShadowActivity.IntentForResult asked = startedForResult(filler);
        // The filler asks the gallery with request code 1 and flags the pick as being for text.
        assertEquals(1, asked.requestCode);
        assertTrue(asked.intent.getBooleanExtra("text", false));
        MyPhotoCustomGalleryActivity gallery = start(MyPhotoCustomGalleryActivity.class, asked.intent);
        ((GridView) gallery.findViewById(R.id.gallery_grid_view)).performItemClick(null, 0, 0);
        // Delivers the gallery's result to the filler as onActivityResult would.
        shadowOf(filler).receiveResult(asked.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // each new photo covers the whole letter (the placeholder masks are opaque squares)
        Bitmap letter = ((BitmapDrawable) filler.firstFrameImage.getDrawable()).getBitmap();
        // The bottom-right corner is opaque only if the photo fills the letter to its edge.
        assertEquals(255, Color.alpha(letter.getPixel(letter.getWidth() - 1, letter.getHeight() - 1)));
    }

    // Starts the letter filler with the intent it was sent and fills its two letters
    private static MySinglePhotoTextActivity fill(Intent sent) {
        // Exactly two rounds, so this fills text of two letters completely.
        MySinglePhotoTextActivity filler = start(MySinglePhotoTextActivity.class, sent);
        for (int i = 0; i < 2; i++) {
            pickPhoto(filler);
            // Next captures the current letter and moves on. After the last letter, the letters
            // are joined.
            click(filler, R.id.next);
        }
        return filler;
    }

    @Test
    public void twoLettersAreFilledAndJoinedAcrossOrDown() {
        for (int orientation = 0; orientation < 2; orientation++) {
            Intent sent = shadowOf(enter(MyFirstPhotoTextActivity.class, "ab", orientation)).getNextStartedActivity();
            // The text reaches the filler in upper case.
            assertEquals("AB", sent.getStringExtra(EditorState.KEY_TEXT));
            assertEquals("first_text_act", sent.getStringExtra("from_activity"));
            MySinglePhotoTextActivity filler = fill(sent);

            Bitmap letter = filler.collectedBitmaps.get(0), joined = MySinglePhotoTextActivity.combinedBitmap;
            assertEquals(2, filler.collectedBitmaps.size());
            // Across, the width doubles and the height stays: two letters 100 wide make 200. Down
            // is the reverse.
            assertEquals(letter.getWidth() * (orientation == 0 ? 2 : 1), joined.getWidth());
            assertEquals(letter.getHeight() * (orientation == 0 ? 1 : 2), joined.getHeight());
            Intent composer = shadowOf(filler).getNextStartedActivity();
            assertEquals(MyFinalPhotoTextActivity.class.getName(), composer.getComponent().getClassName());
            // The composer is told to use the concept background.
            assertEquals("concept_bg", composer.getStringExtra("photo_selected_bg_type"));
            assertTrue(filler.isFinishing());
        }
    }

    @Test
    public void lettersOfDifferentSizesAreJoinedWhole() {
        for (int orientation = 0; orientation < 2; orientation++) {
            MySinglePhotoTextActivity filler = start(MySinglePhotoTextActivity.class, shadowOf(enter(MyFirstPhotoTextActivity.class, "ab", orientation)).getNextStartedActivity());
            // the placeholder letters are all squares: the first gets the narrow art of a letter such as I
            Bitmap narrow = Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888);
            narrow.eraseColor(Color.BLACK);
            // Replaces both the field and the view, so the first letter is 8 by 16 before any
            // photo is picked.
            filler.currentBitmap = narrow;
            filler.frontImage.setImageBitmap(narrow);
            for (int i = 0; i < 2; i++) {
                pickPhoto(filler);
                click(filler, R.id.next);
            }

            Bitmap first = filler.collectedBitmaps.get(0), second = filler.collectedBitmaps.get(1), joined = MySinglePhotoTextActivity.combinedBitmap;
            assertTrue(first.getWidth() < second.getWidth());
            // Across, the widths add and the taller second letter sets the height. Down, the
            // heights add and the wider second letter sets the width, so neither letter is cut
            // off.
            assertEquals(orientation == 0 ? first.getWidth() + second.getWidth() : second.getWidth(), joined.getWidth());
            assertEquals(orientation == 0 ? second.getHeight() : first.getHeight() + second.getHeight(), joined.getHeight());
            // The corner lies in the second letter, so an opaque pixel there shows it was joined
            // whole.
            assertEquals(255, Color.alpha(joined.getPixel(joined.getWidth() - 1, joined.getHeight() - 1)));
        }
    }

    @Test
    public void theLetterIsCapturedOnTheMainThread() throws Exception {
        MySinglePhotoTextActivity filler = start(MySinglePhotoTextActivity.class, shadowOf(enter(MyFirstPhotoTextActivity.class, "ab", 0)).getNextStartedActivity());
        pickPhoto(filler);
        // A thread-safe list, since onDraw may run on a thread other than the test's.
        List<Thread> drawnOn = new CopyOnWriteArrayList<>();
        // A probe view the full size of the letter layout records the thread of each of its draws.
        filler.mainLayout.addView(new View(filler) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        }, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Forgets the draws from the first layout, so only draws during the capture count.
        drawnOn.clear();

        ExecutorService worker = Executors.newSingleThreadExecutor();
        // From here on, AsyncTask work runs on a real worker thread, so a capture done in the
        // background would draw off the main thread.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        click(filler, R.id.next);
        worker.shutdown();
        // Waits for the worker to run the task, then idles so the results it posted to the main
        // looper run.
        assertTrue(worker.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, filler.collectedBitmaps.size());
        assertFalse(drawnOn.isEmpty());
        // Every draw during the capture must happen on the main looper's thread.
        for (Thread t : drawnOn) assertSame(Looper.getMainLooper().getThread(), t);
    }

    @Test
    public void aSpaceIsKeptOutOfTheLettersToFill() {
        Intent sent = shadowOf(enter(MyFirstPhotoTextActivity.class, "a b", 0)).getNextStartedActivity();
        // The space is dropped and the text is upper-cased, leaving two letters.
        assertEquals("AB", sent.getStringExtra(EditorState.KEY_TEXT));
        assertEquals(2, fill(sent).collectedBitmaps.size());
    }

    @Test
    public void anEffectRecoloursThePhotoInTheLetter() {
        MySinglePhotoTextActivity filler = start(MySinglePhotoTextActivity.class, shadowOf(enter(MyFirstPhotoTextActivity.class, "a", 0)).getNextStartedActivity());
        pickPhoto(filler);
        // Kept to compare pixels after the effect is applied.
        Bitmap before = ((BitmapDrawable) filler.firstFrameImage.getDrawable()).getBitmap();
        click(filler, R.id.color_effects);
        RecyclerView effects = filler.findViewById(R.id.color_effects_view);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // The effects list holds 28 entries, and the fourth one's image is tapped.
        assertEquals(28, effects.getAdapter().getItemCount());
        effects.getChildAt(3).findViewById(R.id.iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The shared editor state records that a filter is in effect.
        assertTrue(EditorState.filterApplied);
        Bitmap after = ((BitmapDrawable) filler.firstFrameImage.getDrawable()).getBitmap();
        assertFalse(before.sameAs(after));
        // The unfiltered selection is kept apart from the filtered copy.
        assertFalse(EditorState.selectedImage.sameAs(EditorState.filteredImage));
    }

    @Test
    public void theComposerSavesAJpegAndOpensTheShareScreen() {
        // The composer gets a joined image set directly, without running the filler.
        MySinglePhotoTextActivity.combinedBitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        MySinglePhotoTextActivity.combinedBitmap.eraseColor(Color.BLUE);
        MyFinalPhotoTextActivity composer = start(MyFinalPhotoTextActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFinalPhotoTextActivity.class)
                .putExtra("photo_selected_bg_type", "concept_bg").putExtra("photo_background_pos", 0));
        click(composer, R.id.img_btn_photo_save);

        Intent share = shadowOf(composer).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("share_path"));
        // The file is saved in a fixed folder at the root of external storage, named with a fixed
        // prefix, a number and .jpg.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor"), saved.getParentFile());
        assertTrue(saved.getName().matches("N_P_A_E_\\d+\\.jpg"));
        // The file decodes as an image, and saveType 0 is the value sent for this save.
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertEquals(0, share.getIntExtra("saveType", -1));
    }

    @Test
    public void aFailedSaveIsToldAndTheShareScreenStaysShut() throws Exception {
        // a file where the app's folder goes: the image can't be written
        File folder = new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor");
        // Creates the storage root, then an empty file with the folder's name, so nothing can be
        // written inside it.
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close();
        MySinglePhotoTextActivity.combinedBitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        MyFinalPhotoTextActivity composer = start(MyFinalPhotoTextActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFinalPhotoTextActivity.class)
                .putExtra("photo_selected_bg_type", "concept_bg").putExtra("photo_background_pos", 0));
        click(composer, R.id.img_btn_photo_save);

        // Nothing is started when the save fails.
        assertNull(shadowOf(composer).getNextStartedActivity());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    // Short window (a phone on its side in split screen): the font grid shows less than a row; picks after scrolling down
    @Test
    @Config(qualifiers = "w640dp-h300dp")
    public void aFontPickedAfterScrollingTheGridIsTheOneSent() {
        MyFirstPhotoTextActivity entry = start(MyFirstPhotoTextActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFirstPhotoTextActivity.class));
        GridView grid = entry.findViewById(R.id.text_photo_grid);
        grid.setSelection(4); // scrolled down to the second row
        shadowOf(Looper.getMainLooper()).idle();
        // The grid now starts at position 4, so child 0 is position 4.
        assertEquals(4, grid.getFirstVisiblePosition());
        for (int position : new int[]{5, 7}) {
            // Children are counted from the first visible position: position 7 is child 7 - 4 = 3.
            View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
            grid.performItemClick(tile, position, position);
        }
        // Only child 3, the last pick, shows the selected mark. Picking 7 cleared the mark on 5.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.INVISIBLE, grid.getChildAt(i).findViewById(R.id.img_view_selected).getVisibility());
        }

        ((EditText) entry.findViewById(R.id.et_first_photo_text)).setText("ab");
        click(entry, R.id.img_btn_next_photo_txt);
        // The style index sent is the adapter position 7, not the child index 3.
        assertEquals(7, shadowOf(entry).getNextStartedActivity().getIntExtra(EditorState.KEY_STYLE_INDEX, -1));
    }

    @Test
    public void nextWithoutTextOrPhotoIsRefused() {
        // Presses next with empty text.
        MyFirstPhotoTextActivity entry = enter(MyFirstPhotoTextActivity.class, "", 0);
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());

        MySinglePhotoTextActivity filler = start(MySinglePhotoTextActivity.class, shadowOf(enter(MyFirstPhotoTextActivity.class, "ab", 0)).getNextStartedActivity());
        // Clears the toast record so the next check sees only the filler's toast.
        ShadowToast.reset();
        click(filler, R.id.next);
        assertEquals("Please Add The Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filler).getNextStartedActivity());
        // No letter was captured.
        assertTrue(filler.collectedBitmaps.isEmpty());
        ShadowToast.reset();
        click(filler, R.id.color_effects);
        assertEquals("Please Add The Image", ShadowToast.getTextOfLatestToast());
        // Without a photo, the effects panel stays hidden.
        assertEquals(View.INVISIBLE, filler.findViewById(R.id.color_effects_view).getVisibility());
    }

    @Test
    public void theSecondEntryHandsTheJoinedLettersBack() {
        // The second entry starts the filler for a result instead of starting it plainly.
        MySecondPhotoTextActivity entry = (MySecondPhotoTextActivity) enter(MySecondPhotoTextActivity.class, "ab", 0);
        ShadowActivity.IntentForResult asked = startedForResult(entry);
        assertEquals(MySinglePhotoTextActivity.class.getName(), asked.intent.getComponent().getClassName());
        MySinglePhotoTextActivity filler = fill(asked.intent);
        // When started for a result, the filler opens no composer and returns OK.
        assertNull(shadowOf(filler).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(filler).getResultCode());
        // The data is null, so the entry takes the joined image from the static field.
        shadowOf(entry).receiveResult(asked.intent, shadowOf(filler).getResultCode(), null);

        // It is the same bitmap object, not a copy.
        assertSame(MySinglePhotoTextActivity.combinedBitmap, MySecondPhotoTextActivity.photoTextBitmap);
        assertEquals(filler.collectedBitmaps.get(0).getWidth() * 2, MySecondPhotoTextActivity.photoTextBitmap.getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // The entry passes OK on to its own caller and finishes.
        assertTrue(entry.isFinishing());
    }
}
