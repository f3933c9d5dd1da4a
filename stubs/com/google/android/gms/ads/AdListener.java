/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls. It never fills: no ad loads and no callback runs. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
