/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls. It never fills: no ad loads and no callback runs. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
