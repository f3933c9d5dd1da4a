/*
 * Wraps an Android Dialog that shows the loading layout full-screen and cannot be dismissed by
 * back press or an outside touch. Callers drive it with show and dismiss, and both check the
 * current state first, so repeated calls do nothing.
 */
package com.velradex.name.photo.art.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velradex.name.photo.art.editor.R;

public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context,R.style.NewDialog);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.metaball);
        dialog.setCancelable(false);
        // Copies the window's current attributes so only width, height and gravity change, making
        // the dialog fill the screen.
        WindowManager.LayoutParams wind = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        wind.copyFrom(window.getAttributes());
        wind.width = WindowManager.LayoutParams.MATCH_PARENT;
        wind.height = WindowManager.LayoutParams.MATCH_PARENT;
        wind.gravity = Gravity.CENTER;
        window.setAttributes(wind);
    }

    /**
     * Returns this so showing can be chained onto construction.
     */
    public LoadingDialog show() {
        if (!isShowing()) {
            dialog.show();
        }

        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
