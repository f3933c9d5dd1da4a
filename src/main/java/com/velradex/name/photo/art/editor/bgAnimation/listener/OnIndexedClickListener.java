/*
 * Callback that receives a clicked view together with its integer index.
 */
package com.velradex.name.photo.art.editor.bgAnimation.listener;

import android.view.View;

public interface OnIndexedClickListener {
    void onIndexedClick(View v, int index);
}
