package com.velradex.name.photo.art.editor.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Shows an interstitial between screens; the callback runs when it closes, or at once when none is loaded. */
public class AdHelper {
    private static final String INTERSTITIAL_UNIT = "ca-app-pub-0000000000000000/0000000003";
    private static InterstitialAd interstitialAd;

    public interface AdCallback {
        void onAdClosed();
    }

    public static void init(Activity activity) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(INTERSTITIAL_UNIT);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** @param placement the screen the ad is shown before (0 backgrounds, 1 text, 2 photo text, 3 creations or save) */
    public static void showAd(Activity activity, final AdCallback callback, int placement) {
        final InterstitialAd ad = interstitialAd;
        if (ad == null || !ad.isLoaded()) {
            callback.onAdClosed();
            return;
        }
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ad.loadAd(new AdRequest.Builder().build());
                callback.onAdClosed();
            }
        });
        ad.show();
    }

    public static void release() {
        interstitialAd = null;
    }
}
