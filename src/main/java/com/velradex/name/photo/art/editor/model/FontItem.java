package com.velradex.name.photo.art.editor.model;

/** One image-font tile of the photo-text entry: the font's preview drawable. */
public class FontItem {
    private final int imageResId;

    public FontItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
