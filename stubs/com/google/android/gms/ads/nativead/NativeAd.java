// Stand-in for the Google Mobile Ads SDK: the placeholder ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public String getHeadline() {
        // A fixed headline; the SDK returns the ad's own.
        return "Ad";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
