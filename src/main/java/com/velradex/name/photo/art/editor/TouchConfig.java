package com.velradex.name.photo.art.editor;

/** Which two-finger gestures GestureHelper reports, and how far the fingers must turn before a rotation counts. */
public class TouchConfig {
    public boolean scaleEnabled = true;
    public boolean rotateEnabled = true;
    public float rotationSlopDegrees = 5.0f;
}
