package com.velradex.name.photo.art.editor;

/** What a BorderAdapter strip picks: a letter font, a border over the canvas, or a dot shape. */
public enum BorderTypes {
    CHANGE_FONT, BORDERS, DOT_SHAPES
}
