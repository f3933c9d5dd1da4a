/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls. It never fills: no ad loads and no callback runs. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
