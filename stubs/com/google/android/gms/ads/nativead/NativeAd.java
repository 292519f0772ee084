package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the stand-in never fills, so
 * no native ad is ever made.
 */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
