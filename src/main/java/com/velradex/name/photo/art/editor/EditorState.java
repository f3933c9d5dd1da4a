package com.velradex.name.photo.art.editor;

import android.graphics.Bitmap;

/** State the editing screens share: intent keys and the photo the gallery picker just returned. */
public class EditorState {
    public static final String KEY_LETTER_COUNT = "letter_count";
    public static final String KEY_STYLE_INDEX = "style_index";
    public static final String KEY_TEXT = "text";
    public static final String KEY_HORIZONTAL = "horizontal";

    /** The photo picked in the gallery, read by the letter filler and the crop tools. */
    public static Bitmap selectedImage;
    /** The picked photo with the chosen colour effect applied. */
    public static Bitmap filteredImage;
    public static boolean filterApplied;
}
