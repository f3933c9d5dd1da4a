/*
 * Loads two Google Mobile Ads native ads, one for a list and one for a share screen, and keeps
 * each loaded ad for later display. The constructor stores the context and itself in static
 * fields, then starts both loads only when a connected network is found. getInstance builds an
 * instance from the stored context if none exists yet. Each load runs asynchronously: the success
 * listener wraps the ad in a fresh NativeAdHolder, and the failure listener starts the same load
 * again until that load's retry counter is used up. Callers read the holders through the getters,
 * which return null until the matching load has succeeded.
 */
package com.velradex.name.photo.art.editor.h;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.g.NativeAdHolder;

public class AdManager {
    /**
     * Cap on reloads after a failure; the recycler and share loads each count their own.
     */
    private static final int MAX_LOAD_RETRIES = 3;
    private static AdManager instance;
    private static Context appContext;
    private NativeAdHolder recyclerNativeAd;
    private NativeAdHolder shareNativeAd;
    /**
     * Failure counters are never reset, so the cap covers the whole lifetime of this instance.
     */
    private int recyclerRetries;
    private int shareRetries;

    public AdManager(Context context) {
        appContext = context;
        // Setting the static before loading makes getInstance return this object instead of
        // building another.
        instance = this;
        // With no connection neither load starts and no retry follows, so both getters stay null.
        if (isNetworkAvailable(appContext)) {
            loadRecyclerNativeAd();
            loadShareNativeAd();
        }
    }

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager(appContext);
        return instance;
    }

    /**
     * Any exception while querying connectivity is treated as no network.
     */
    private boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetwork;
        try {
            activeNetwork = ((ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            activeNetwork = null;
        }

        return activeNetwork != null && activeNetwork.isConnected();
    }

    //region Loading of native ads
    private void loadRecyclerNativeAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(appContext, appContext.getString(R.string.recycler_view_native));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // A new holder is made for each loaded ad and replaces the field's previous
                    // reference.
                    recyclerNativeAd = new NativeAdHolder();
                    recyclerNativeAd.setNativeAd(unifiedNativeAd);
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                // The counter is compared before it is incremented, so values 0, 1 and 2 pass: at
                // most three retries, four attempts in all.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Retry loading on failure, a few times at most.
                    if (recyclerRetries++ < MAX_LOAD_RETRIES)
                        loadRecyclerNativeAd();
                }
            }).build();

            // Each request marks the device named by the test_device string resource as a test
            // device.
            AdRequest request = new AdRequest.Builder().addTestDevice(appContext.getString(R.string.test_device)).build();
            adLoader.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadRecyclerNativeAd, but with the share_native ad unit, its own holder field
     * and its own retry counter.
     */
    private void loadShareNativeAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(appContext, appContext.getString(R.string.share_native));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    shareNativeAd = new NativeAdHolder();
                    shareNativeAd.setNativeAd(unifiedNativeAd);
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Retry loading on failure, a few times at most.
                    if (shareRetries++ < MAX_LOAD_RETRIES)
                        loadShareNativeAd();
                }
            }).build();

            AdRequest request = new AdRequest.Builder().addTestDevice(appContext.getString(R.string.test_device)).build();
            adLoader.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    public NativeAdHolder getRecyclerNativeAd() {
        // Null until the recycler load has succeeded.
        return recyclerNativeAd;
    }

    public NativeAdHolder getShareNativeAd() {
        return shareNativeAd;
    }
}
