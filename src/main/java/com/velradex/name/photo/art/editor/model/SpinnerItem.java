/*
 * Holds one spinner choice's label and icon drawable id, both fixed at construction, for
 * SpinnerAdapter to show.
 */
package com.velradex.name.photo.art.editor.model;

/** One spinner choice: its label and icon drawable. */
public class SpinnerItem {
    private final String label;
    private final int iconResId;

    public SpinnerItem(String label, int iconResId) {
        this.label = label;
        this.iconResId = iconResId;
    }

    public String getLabel() {
        return label;
    }

    public int getIconResId() {
        return iconResId;
    }
}
