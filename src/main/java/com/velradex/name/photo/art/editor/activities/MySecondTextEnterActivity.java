package com.velradex.name.photo.art.editor.activities;

import android.content.Intent;

// "Add Text" in the name-art editor: name entry's screen, whose next returns the text and style instead of opening the editor.
public class MySecondTextEnterActivity extends MyFirstTextEnterActivity {

    // Name entry's next hands the editor intent here; it becomes this screen's result.
    @Override
    public void startActivity(Intent editorIntent) {
        Intent result = new Intent();
        result.putExtra("my_second_text", editorIntent.getStringExtra("first_entered_text"));
        result.putExtra("my_second_text_font", editorIntent.getIntExtra("first_entered_text_font", 0));
        setResult(RESULT_OK, result);
        finish();
    }
}
