/*
 * Callback that receives only the long-clicked view, with no index attached.
 */
package com.velradex.name.photo.art.editor.bgAnimation.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onLongClick(View v);
}
