/*
 * Puts the gallery photo inside one chosen frame and returns the composed picture to the caller.
 * onCreate takes the photo from EditorState.selectedImage, adds one tappable icon per frame-crop
 * icon id and composes frame 0 at once. Each tap composes again and replaces framedBitmap and the
 * preview. The done button writes framedBitmap into the cache directory; a failed write leaves the
 * screen open with a toast. photo must exist before any frame is composed, so onCreate finishes
 * early when the picker stored none.
 */
package com.velradex.name.photo.art.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shows the picked photo through one of the frames; done writes it as a PNG and returns its path in "final_result". */
public class FrameCropActivity extends AppCompatActivity {

    /**
     * Taken from the shared EditorState field, not decoded again; framedBitmap below always holds
     * the last composition, which is what done saves.
     */
    private Bitmap photo;
    private Bitmap framedBitmap;
    private ImageView previewView;

    // The photo scaled to cover the frame, cut by the frame's mask, with the frame drawn over it
    private Bitmap frameThePhoto(int position) {
        // position comes from the icon loop over frameCropIconIds and indexes both frameMaskIds
        // and frameIds, so each of those arrays needs at least as many entries as the icon array.
        Bitmap mask = BitmapFactory.decodeResource(getResources(), ArtResourceIds.frameMaskIds[position]);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), ArtResourceIds.frameIds[position]);
        // The result takes the frame's size; the mask is stretched to that size and the photo is
        // scaled to cover it.
        int width = frame.getWidth(), height = frame.getHeight();

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Cover scaling with a centred overflow: for a 600x800 frame and a 1200x1200 photo, scale
        // = max(0.5, 0.667) = 0.667, giving an 800x800 photo shifted by (-100, 0), so equal strips
        // are cut from the left and right.
        float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - photo.getWidth() * scale) / 2, (height - photo.getHeight() * scale) / 2);
        canvas.drawBitmap(photo, matrix, paint);

        // DST_IN keeps the photo already drawn only where the mask is opaque, scaling its alpha by
        // the mask's alpha; the photo must therefore be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), paint);
        // Cleared before the frame is drawn, otherwise the frame would be cut by the mask too.
        paint.setXfermode(null);

        canvas.drawBitmap(frame, 0, 0, paint);
        return result;
    }

    /**
     * Each tap decodes and composes again, and the previous framedBitmap is replaced.
     */
    private void showFrame(int position) {
        framedBitmap = frameThePhoto(position);
        previewView.setImageBitmap(framedBitmap);
    }

    /**
     * The fixed name means every save overwrites the last one. Returns the absolute path, or null
     * when writing fails.
     */
    private String saveFramedBitmap() {
        File file = new File(getCacheDir(), ".frame_crop.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG keeps the transparent area outside the mask; the quality value has no effect on
            // lossless PNG.
            framedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_crop);

        // Without a picked photo there is nothing to frame, so the screen closes straight away.
        photo = EditorState.selectedImage;
        if (photo == null) {
            finish();
            return;
        }

        previewView = (ImageView) findViewById(R.id.frame_crop_preview);
        LinearLayout framesLayout = (LinearLayout) findViewById(R.id.frame_crop_icons_lin);
        // Each icon is a fifth of the screen width.
        int iconSize = getResources().getDisplayMetrics().widthPixels / 5;

        for (int i = 0; i < ArtResourceIds.frameCropIconIds.length; i++) {
            // A final copy is needed so the anonymous listener can capture this loop's index.
            final int position = i;
            ImageView icon = new ImageView(this);
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            icon.setImageResource(ArtResourceIds.frameCropIconIds[i]);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFrame(position);
                }
            });
            framesLayout.addView(icon);
        }
        // Composing frame 0 here guarantees that framedBitmap is set before done can be pressed.
        showFrame(0);

        ((ImageButton) findViewById(R.id.frame_crop_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = saveFramedBitmap();
                if (path == null) {
                    Toast.makeText(FrameCropActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("final_result", path));
                finish();
            }
        });
    }
}
