/*
 * Builds its layout in code: a preview swatch, then labelled bars for hue (0 to 360), saturation
 * and brightness (0 to 100) and, when alpha is supported, opacity (0 to 255). Any bar change
 * recomputes color from all bars and repaints the swatch; OK passes the current color to the
 * listener, and Cancel only closes the dialog.
 */
package com.velradex.name.photo.art.editor.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** Picks a colour with hue, saturation, value (and alpha) bars over a preview swatch; OK hands it to the listener. */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    private final OnColorPickedListener listener;
    private final boolean supportsAlpha;
    private final SeekBar hueBar, saturationBar, valueBar, alphaBar;
    private final View preview;
    private int color;

    public interface OnColorPickedListener {
        void onColorPicked(ColorPickerDialog dialog, int color);
    }

    public ColorPickerDialog(Context context, int initialColor, boolean supportsAlpha, OnColorPickedListener listener) {
        super(context);
        this.listener = listener;
        this.supportsAlpha = supportsAlpha;
        // Without alpha support the alpha byte is forced to FF, so 0x80FF0000 becomes 0xFFFF0000.
        this.color = supportsAlpha ? initialColor : initialColor | 0xFF000000;
        float[] hsv = new float[3];
        // colorToHSV ignores alpha; the opacity bar reads it separately below.
        Color.colorToHSV(initialColor, hsv);
        // 16dp in pixels, reused as padding and, tripled, as the 48dp swatch height.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        hueBar = addBar(layout, "Hue", 360, Math.round(hsv[0]));
        // Saturation and brightness are rounded to whole percents, so the starting colour is
        // restored only approximately once a bar moves; 0.333 becomes 33.
        saturationBar = addBar(layout, "Saturation", 100, Math.round(hsv[1] * 100));
        valueBar = addBar(layout, "Brightness", 100, Math.round(hsv[2] * 100));
        // alphaBar stays null without alpha support; onProgressChanged checks supportsAlpha before
        // reading it.
        alphaBar = supportsAlpha ? addBar(layout, "Opacity", 255, Color.alpha(initialColor)) : null;
        setView(layout);
        preview.setBackgroundColor(color);
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ColorPickerDialog.this.listener != null) {
                    // color is read when OK is clicked, so the listener gets the last value the
                    // bars produced.
                    ColorPickerDialog.this.listener.onColorPicked(ColorPickerDialog.this, color);
                }
            }
        });
        // A null listener means Cancel only dismisses, and the listener is not called.
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }

    private SeekBar addBar(LinearLayout layout, String label, int max, int progress) {
        TextView title = new TextView(getContext());
        title.setText(label);
        layout.addView(title);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setContentDescription(label);
        // The listener is attached after setProgress, so setting the starting values triggers no
        // recompute while later bars are still unassigned.
        bar.setOnSeekBarChangeListener(this);
        layout.addView(bar);
        return bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int alpha = supportsAlpha ? alphaBar.getProgress() : 255;
        // All three bars are read each time, whichever one moved; hue 0, saturation 100 and
        // brightness 100 with opacity 255 give 0xFFFF0000.
        color = Color.HSVToColor(alpha, new float[]{hueBar.getProgress(), saturationBar.getProgress() / 100f, valueBar.getProgress() / 100f});
        preview.setBackgroundColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
