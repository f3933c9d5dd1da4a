/*
 * Holds one dot's position, size, alpha and bitmap as public mutable fields. The setters only
 * assign, so the fields can also be written directly.
 */
package com.velradex.name.photo.art.editor.models;

import android.graphics.Bitmap;

/** One dot stamped by the dots tool. */
public class DrawPoint {
    public float x;
    public float y;
    public int size;
    public int alpha;
    public Bitmap bitmap;

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
