/*
 * Tests the saved-creations grid and the share screen, using files in the save folder under
 * external storage. Tapping a tile opens the share screen with the file's path. Deleting there
 * removes the file, and handing the share result back to the grid removes the tile. Other tests
 * cover a save folder blocked by a plain file, sharing a PNG through the system chooser, and a
 * path whose file is missing. Images are written with GalleryPickerTest.writeImage.
 */
package com.velradex.name.photo.art.editor.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.activities.MyCreationsActivity;
import com.velradex.name.photo.art.editor.activities.MyShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor");

    @Test
    public void listsSavedImagesAndDeletingRemovesTileAndFile() throws Exception {
        // All four hold JPEG data, but only two are expected in the grid: "other.jpg" lacks the
        // prefix and "N_P_A_E_3.png" lacks the .jpg ending, so the file name decides.
        for (String name : new String[]{"N_P_A_E_1.jpg", "N_P_A_E_2.jpg", "other.jpg", "N_P_A_E_3.png"})
            GalleryPickerTest.writeImage(new File(folder, name), 10, 10, Bitmap.CompressFormat.JPEG);
        MyCreationsActivity creations = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        // Runs work posted during setup before the item count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = creations.findViewById(R.id.creations_recycle);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, creations.findViewById(R.id.no_images).getVisibility());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.square_img_view).performClick();
        // Advances the clock so delayed work after the tap, up to starting the share screen, has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent toShare = shadowOf(creations).getNextStartedActivity();
        assertTrue(toShare.getBooleanExtra("isFrom", false));
        File shown = new File(toShare.getStringExtra("share_path"));

        // The share screen is built from the very intent the grid sent, so it sees isFrom true and
        // shows the delete button.
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, toShare).setup().get();
        share.findViewById(R.id.delete_button).performClick();
        assertFalse(shown.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // Delivers the share screen's result to the grid as if returning from it, which drops the
        // grid to one tile.
        shadowOf(creations).receiveResult(toShare, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void folderThatCannotBeListedShowsNoImages() throws Exception {
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close(); // a file holds the folder's name, so it can be neither made nor listed
        MyCreationsActivity creations = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.no_images).getVisibility());
        // The toast text, including its trailing space, must match exactly.
        assertEquals("You Don't have any Saved Images ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareScreenSharesThroughTheChooser() throws Exception {
        File png = GalleryPickerTest.writeImage(new File(folder, "N_P_A_E_4.png"), 10, 10, Bitmap.CompressFormat.PNG);
        // Without isFrom the delete button is hidden, and isPng makes the shared type image/png.
        Intent intent = new Intent().putExtra("share_path", png.getAbsolutePath()).putExtra("saveType", 0).putExtra("isPng", true);
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, intent).setup().get();
        assertEquals(View.GONE, share.findViewById(R.id.delete_button).getVisibility());

        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
    }

    @Test
    public void missingImageIsReported() {
        // The file is never written, so the screen reports it and finishes at once.
        Intent intent = new Intent().putExtra("share_path", new File(folder, "gone.jpg").getAbsolutePath());
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, intent).setup().get();

        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
