/*
 * Maps the bar's integer progress onto a colour by linear interpolation between eight fixed stops.
 * It forwards the SeekBar callbacks to one ColorChangeListener, with that colour in place of the
 * progress. The bar registers itself as its own change listener, so callers must use
 * setOnColorSeekbarChangeListener; setting a plain SeekBar listener would replace it and stop the
 * colour reports. The track is redrawn as a matching gradient whenever the size changes.
 */
package com.velradex.name.photo.art.editor.seekBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

// A SeekBar over a colour spectrum: it reports the colour under the thumb, not the raw position.
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private static final int[] SPECTRUM = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private static final int STEPS = 255;
    private ColorChangeListener listener;

    public interface ColorChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);
        void onProgressChanged(SeekBar seekBar, int color, boolean fromUser);
        void onStopTrackingTouch(SeekBar seekBar);
    }

    public ColorPickerSeekBar(Context context) {
        this(context, null);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 255 steps between each of the 7 neighbouring stop pairs, so max is 1785.
        setMax(STEPS * (SPECTRUM.length - 1));
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    private static int colorAt(int progress) {
        // Clamping to the last pair makes the top value 1785 land in segment 6 with t = 1, which
        // is WHITE, instead of reading past the array.
        int segment = Math.min(progress / STEPS, SPECTRUM.length - 2);
        float t = (progress - segment * STEPS) / (float) STEPS;
        int from = SPECTRUM[segment], to = SPECTRUM[segment + 1];
        // Example: progress 382 is segment 1 (RED to YELLOW) with t = 127/255, giving rgb(255,
        // 127, 0). The result is always opaque.
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ShapeDrawable track = new ShapeDrawable(new RectShape());
        // Null positions space the stops evenly across the padded track width. That matches the
        // equal STEPS per segment, so the drawn colour lines up with colorAt.
        track.getPaint().setShader(new LinearGradient(0, 0, w - getPaddingLeft() - getPaddingRight(), 0,
                SPECTRUM, null, Shader.TileMode.CLAMP));
        setProgressDrawable(track);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, colorAt(progress), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
