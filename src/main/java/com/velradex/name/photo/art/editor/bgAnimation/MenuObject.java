/*
 * Holds the title, icon sources and styling values of one menu entry. Only the title and the three
 * icon sources can be set; the other fields keep their initial values and are read through
 * getters. The three icon setters are independent, so more than one source can be set at the same
 * time.
 */
package com.velradex.name.photo.art.editor.bgAnimation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** One entry of the FloatingMenu: an icon (resource, bitmap or drawable) and a title. */
public class MenuObject {
    private String title;
    private int resource;
    private Bitmap bitmap;
    private Drawable drawable;
    private int color;
    /**
     * The only non-trivial defaults are this scale type, -1 for bgColorSetting and
     * Integer.MAX_VALUE for dividerColor; the other fields start at 0 or null.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int bgColorSetting = -1;
    private int bgColor;
    private Drawable bgDrawable;
    private int bgResource;
    private int textColor;
    private int textAppearanceStyle;
    private int dividerColor = Integer.MAX_VALUE;

    /**
     * Gives an empty title rather than null.
     */
    public MenuObject() {
        this.title = "";
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public void setIconResource(int resource) {
        this.resource = resource;
    }

    public void setIconBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIconDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getResource() {
        return resource;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getColor() {
        return color;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public int getBgColorSetting() {
        return bgColorSetting;
    }

    public int getBgColor() {
        return bgColor;
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public int getBgResource() {
        return bgResource;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAppearanceStyle() {
        return textAppearanceStyle;
    }

    public int getDividerColor() {
        return dividerColor;
    }
}
