/*
 * Displays the image named by the "share_path" extra and shares it through a chooser, with the
 * MIME type taken from the "isPng" flag. When "isFrom" is true, a delete button appears; deleting
 * records its outcome in the static deleted flag and returns the file's path as "deleted_path".
 * The flag is reset on every create, so a caller reading it sees only this screen's outcome.
 */
package com.velradex.name.photo.art.editor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velradex.name.photo.art.editor.R;

import java.io.File;

/** Shows a saved image and shares it; opened from My Creations it can also delete it. */
public class MyShareActivity extends AppCompatActivity {

    /**
     * Static so the caller can read it after this screen closes; true only after a successful
     * delete here.
     */
    public static boolean deleted;

    private File imageFile;
    private boolean isPng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        deleted = false;

        Intent intent = getIntent();
        String sharePath = intent.getStringExtra("share_path");
        isPng = intent.getBooleanExtra("isPng", false);
        boolean isFromCreations = intent.getBooleanExtra("isFrom", false);

        // A missing extra or a missing file closes the screen before any view is wired.
        if (sharePath == null || !new File(sharePath).exists()) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageFile = new File(sharePath);

        Glide.with(this).load(imageFile).into((ImageView) findViewById(R.id.share_image_view));

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The type comes only from the caller's flag; the file itself is not inspected.
                shareIntent.setType(isPng ? "image/png" : "image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        Button deleteButton = (Button) findViewById(R.id.delete_button);
        deleteButton.setVisibility(isFromCreations ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set whether or not the delete worked, so deleted is what tells the
                // caller that the file is gone.
                deleted = imageFile.delete();
                if (!deleted) {
                    Toast.makeText(MyShareActivity.this, "Could not delete the image", Toast.LENGTH_SHORT).show();
                }
                setResult(RESULT_OK, new Intent().putExtra("deleted_path", imageFile.getAbsolutePath()));
                finish();
            }
        });
    }
}
