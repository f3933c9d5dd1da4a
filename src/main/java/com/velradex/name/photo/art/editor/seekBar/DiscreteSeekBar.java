/*
 * Shifts a SeekBar so it reports values from min to max rather than from 0. The base bar runs over
 * 0 to max-min, and each change it reports to itself is offset by min before it reaches the
 * ProgressChangeListener. setProgress takes a value on the shifted scale, while getProgress is not
 * overridden and still gives the raw position.
 */
package com.velradex.name.photo.art.editor.seekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private int min;
    private int max;
    private ProgressChangeListener listener;

    public interface ProgressChangeListener {
        void onStartTrackingTouch(DiscreteSeekBar seekBar);
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);
        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar listens to itself so it can add min before passing each event on, and callers
        // register through setOnProgressChangeListener.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    // The bar runs over 0..max-min; the value it reports is min + position.
    @Override
    public void setMin(int min) {
        // The current value is read before min changes and set again afterwards, so it stays put.
        // With min 0, max 100 and position 30, setMin(10) makes the range 0 to 90 and the position
        // 20, which still reports 30.
        int value = this.min + getProgress();
        this.min = min;
        super.setMax(Math.max(0, max - min));
        setProgress(value);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
        super.setMax(Math.max(0, max - min));
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress - min);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, min + progress, fromUser);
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
