/*
 * Tests the custom gallery, which scans external storage for photos with its AsyncTask work run
 * inline. Only the JPEG under DCIM/Camera should be listed; the PNG in a dot-named folder and the
 * text file are not. Picking it in either the text or blur mode must store its path and its
 * decoded bitmap in static fields for the caller, return OK and finish. With no photos, the
 * gallery shows a toast, returns cancelled and finishes.
 */
package com.velradex.name.photo.art.editor.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.customGalleryFiles.MyPhotoCustomGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPickerTest {
    @Before
    public void runScanAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static File writeImage(File file, int w, int h, Bitmap.CompressFormat format) throws Exception {
        // Creates missing parent folders, then writes a blank bitmap at quality 90; the format,
        // not the file name, decides the bytes, and CreationsTest relies on that.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file;
    }

    private MyPhotoCustomGalleryActivity open(String mode) {
        // The mode string is used as a boolean extra key set to true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoCustomGalleryActivity.class).putExtra(mode, true);
        MyPhotoCustomGalleryActivity activity = Robolectric.buildActivity(MyPhotoCustomGalleryActivity.class, intent).setup().get();
        // Delivers scan results posted to the main thread before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickingAPhotoSetsWhatCallersRead() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File photo = writeImage(new File(root, "DCIM/Camera/photo.jpg"), 40, 30, Bitmap.CompressFormat.JPEG);
        writeImage(new File(root, ".hidden/skipped.png"), 8, 8, Bitmap.CompressFormat.PNG);
        new File(root, "notes.txt").createNewFile();

        for (String mode : new String[]{"text", "blur"}) {
            // Both statics are cleared each round, so the blur pass cannot pass on values left by
            // the text pass.
            MyPhotoCustomGalleryActivity.selectedImagePath = null;
            EditorState.selectedImage = null;
            MyPhotoCustomGalleryActivity activity = open(mode);
            GridView grid = activity.findViewById(R.id.gallery_grid_view);
            assertEquals(1, grid.getAdapter().getCount());
            // Calls the grid's item-click listener for position 0 directly, with no child view.
            grid.performItemClick(null, 0, 0);

            assertEquals(photo.getAbsolutePath(), MyPhotoCustomGalleryActivity.selectedImagePath);
            // The picked photo is decoded at its full 40x30 size.
            assertEquals(40, EditorState.selectedImage.getWidth());
            assertEquals(30, EditorState.selectedImage.getHeight());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void noPhotosSaysSoAndReturnsNothing() {
        MyPhotoCustomGalleryActivity activity = open("text");

        assertEquals("No photos found on this device", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
