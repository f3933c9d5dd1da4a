/*
 * Callback that receives a long-clicked view together with its integer index.
 */
package com.velradex.name.photo.art.editor.bgAnimation.listener;

import android.view.View;

public interface OnIndexedLongClickListener {
    void onIndexedLongClick(View v, int index);
}
