package com.velradex.name.photo.art.editor.g;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A POJO class that stores a loaded native ad object {@link UnifiedNativeAd}.
 */
public class NativeAdHolder {
    /**
     * Stays null until setNativeAd is called.
     */
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
