package com.velradex.name.photo.art.editor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Follows two-finger gestures on a view: a gesture is in progress once the fingers have moved apart or together
 * past the touch slop, or turned past the configured angle, and until a finger is lifted.
 */
public class GestureHelper {
    private final TouchConfig config;
    private boolean twoFingers;
    private boolean inProgress;
    private float startSpan;
    private float startAngle;

    public GestureHelper(TouchConfig config) {
        this.config = config;
    }

    /** Feeds one touch event; returns true, as the view must keep receiving the gesture's events. */
    public boolean handleTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    startSpan = span(event);
                    startAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && !inProgress && event.getPointerCount() >= 2) {
                    float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    float turned = Math.abs(((angle(event) - startAngle) % 360 + 540) % 360 - 180);
                    inProgress = (config.scaleEnabled && Math.abs(span(event) - startSpan) > slop)
                            || (config.rotateEnabled && turned > config.rotationSlopDegrees);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                twoFingers = false;
                inProgress = false;
                break;
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
