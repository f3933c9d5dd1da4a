/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls. It never fills: no ad loads and no callback runs. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
