/*
 * Requests one native ad for a unit id. When the ad arrives it inflates the given layout as the
 * ad's view, fills in the headline and appends the view to a container found in the calling
 * activity. If no ad loads nothing happens, and the container is touched only from the load
 * callback.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/** Loads a native ad and shows it in a container of the calling screen. */
public class NativeBannerIntegrations {

    public static String ad_Banner_unit_2 = "ca-app-pub-3940256099942544/2247696110";

    /** Puts the ad, inflated in layoutId, into containerId, which is shown if show is true. */
    public void nativeAdMobCalled(final Activity activity, String unitId, final int containerId, final int layoutId, final boolean show) {
        new AdLoader.Builder(activity, unitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The layout's root must be a NativeAdView holding a TextView ad_headline, or the
                // cast or the setText fails.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(layoutId, null);
                TextView headline = adView.findViewById(R.id.ad_headline);
                headline.setText(nativeAd.getHeadline());
                // The headline view is registered before setNativeAd binds the ad to the view.
                adView.setHeadlineView(headline);
                adView.setNativeAd(nativeAd);

                ViewGroup container = activity.findViewById(containerId);
                // Each load appends, so two calls with the same container stack two ads in it.
                container.addView(adView);
                container.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
