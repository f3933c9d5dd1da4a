/*
 * Opens the frame-crop screen with a 90x60 photo held in the shared editor state. It checks for
 * one icon per frame and picks frame 3. Done must return OK with a path in final_result to a file
 * the size of frame 3's artwork, not the size of the photo.
 */
package com.velradex.name.photo.art.editor.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.activities.FrameCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameCropTest {
    @Test
    public void doneWritesThePhotoInTheFrame() {
        // Set before the screen is built, so it is in place when the screen is created.
        EditorState.selectedImage = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        FrameCropActivity activity = Robolectric.buildActivity(FrameCropActivity.class).setup().get();
        ViewGroup frames = activity.findViewById(R.id.frame_crop_icons_lin);
        // One icon per entry in the frame icon array.
        assertEquals(ArtResourceIds.frameCropIconIds.length, frames.getChildCount());

        frames.getChildAt(3).performClick();
        activity.findViewById(R.id.frame_crop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("final_result");
        assertTrue(new File(path).exists());
        // The written size is compared with frame 3 decoded from the same resources.
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), ArtResourceIds.frameIds[3]);
        Bitmap written = BitmapFactory.decodeFile(path);
        assertEquals(frame.getWidth(), written.getWidth());
        assertEquals(frame.getHeight(), written.getHeight());
    }
}
