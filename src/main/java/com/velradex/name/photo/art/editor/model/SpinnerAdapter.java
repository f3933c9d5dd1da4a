/*
 * Builds both the closed and the drop-down views of a spinner from SpinnerItems. ArrayAdapter
 * inflates the layout, then bind overwrites the chosen text view with the item's label, a fixed
 * colour and a left icon.
 */
package com.velradex.name.photo.art.editor.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows each SpinnerItem as its icon beside its label, in the given layout's text view and colour. */
public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {
    private final int textViewId;
    private final int textColor;

    public SpinnerAdapter(Context context, int layoutResId, int textViewId, List<SpinnerItem> items, int colorResId) {
        super(context, layoutResId, textViewId, items);
        this.textViewId = textViewId;
        // The colour resource is resolved to a value once here, and every view bound later reuses
        // that value.
        this.textColor = ContextCompat.getColor(context, colorResId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * Runs for both kinds of view so the spinner and its list look alike. It replaces the toString
     * text that ArrayAdapter put in the view, and an icon id of 0 shows no icon.
     */
    private View bind(int position, View view) {
        SpinnerItem item = getItem(position);
        TextView label = (TextView) view.findViewById(textViewId);
        label.setText(item.getLabel());
        label.setTextColor(textColor);
        label.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        return view;
    }
}
