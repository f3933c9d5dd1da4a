package com.velradex.name.photo.art.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The photo-text entry opened from the composer: the same letter entry, but the letter filler runs for a result
 * and its joined letters are handed back in photoTextBitmap.
 */
public class MySecondPhotoTextActivity extends MyFirstPhotoTextActivity {
    public static Bitmap photoTextBitmap;
    private final int letterFillerRequest = 1;

    // The entry starts the letter filler with startActivity; here it returns to this screen instead of the composer
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("from_activity", "second_text_act");
        startActivityForResult(intent, letterFillerRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == letterFillerRequest && resultCode == RESULT_OK) {
            photoTextBitmap = MySinglePhotoTextActivity.combinedBitmap;
            setResult(RESULT_OK);
            finish();
        }
    }
}
