/*
 * Wraps a non-cancelable Dialog whose content is a vertical, centred panel holding a ProgressBar
 * above a white label. The builder-style setters change those views and return this, so calls
 * chain. Nothing appears until show, and the caller must call dismiss because a back press does
 * not close it.
 */
package com.velradex.name.photo.art.editor.font_loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velradex.name.photo.art.editor.R;

/** A progress dialog: a spinner with a label on a rounded panel, built as create(ctx).setStyle(..)...show(). */
public class LoadingDialog {
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final LinearLayout panel;
    private final ProgressBar spinner;
    private final TextView label;

    private LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.NewDialog);
        dialog.setCancelable(false);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // 24 dp in pixels: at density 2.0 the panel gets 48 px of padding on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        spinner = new ProgressBar(context);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        panel.addView(spinner);
        panel.addView(label);
        dialog.setContentView(panel);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setStyle(Style style) {
        // With a single enum value, every non-null style makes the bar indeterminate; null sets it
        // determinate.
        spinner.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        return this;
    }

    public LoadingDialog setBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // Replaces any previous background with a fresh one whose corners are 10 dp.
        background.setCornerRadius(10 * panel.getResources().getDisplayMetrics().density);
        panel.setBackground(background);
        return this;
    }

    public LoadingDialog setLabel(String text) {
        label.setText(text);
        return this;
    }

    /** One turn of the spinner takes a second divided by the speed. */
    public LoadingDialog setAnimationSpeed(int speed) {
        // The pivot sits at half the view's own width and height, so the spinner turns about its
        // centre.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Speeds below 1 count as 1, so 0 or a negative value gives a one-second turn; speed 4
        // gives 250 ms.
        spin.setDuration(1000L / Math.max(1, speed));
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spinner.setAnimation(spin);
        return this;
    }

    public LoadingDialog show() {
        // Guarded, so repeated show or dismiss calls do nothing.
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
