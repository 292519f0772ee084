/*
 * Singleton that holds one preloaded native ad and passes it to a caller's callback. show either
 * delivers the cached ad at once and starts loading the next one, or marks the caller as waiting
 * and starts a load whose listener delivers the ad when it arrives. A failed load is retried once
 * with mNativeTestKey. getInstance refreshes both keys from Remote Config on every call.
 */
package com.dorletec.mp3merger;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAds {
    public static String mNativeKey;
    public static String mNativeTestKey;
    public static NativeAds mInstance;
    public NativeAd mNativeAd;
    public AdLoader mAdLoader;
    public AdsCallback mAdsCallback;
    public boolean mAdFailedToLoad = false, mWaitingForAd = false;

    /**
     * Reads Remote Config before the instance exists, so MyApplication.onCreate must already have
     * set firebaseRemoteConfig.
     */
    public static NativeAds getInstance() {
        mNativeKey = MyApplication.MyApp().firebaseRemoteConfig.getString("Native");
        mNativeTestKey = MyApplication.MyApp().firebaseRemoteConfig.getString("Native");
        if (mInstance == null) {
            mInstance = new NativeAds();
        }
        return mInstance;
    }

    /**
     * Each call builds a new AdLoader for the given key, stores it in mAdLoader and starts a load
     * with a default AdRequest.
     */
    public void NativeAdLoad(final Context context, String mNativeKey) {
        AdLoader.Builder builder = new AdLoader.Builder(context, mNativeKey);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // A newly loaded ad always replaces mNativeAd, even when it is also delivered
                // directly.
                mNativeAd = nativeAd;
                // A loaded ad is delivered at once only when a caller is waiting. Otherwise it
                // stays in mNativeAd for the next show call.
                if (mAdsCallback != null && mWaitingForAd == true) {
                    mAdFailedToLoad = false;
                    mWaitingForAd = false;
                    mAdsCallback.onAdShow(nativeAd);
                    // After the waiting caller gets the ad, a load for the next ad starts with the
                    // main key.
                    NativeAdLoad(context, NativeAds.mNativeKey);
                }
            }
        });
        mAdLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // mAdFailedToLoad allows one retry per request. A second failure stops, until
                // a show call resets the flag.
                if (!mAdFailedToLoad) {
                    mAdFailedToLoad = true;
                    NativeAdLoad(context, mNativeTestKey);
                }
            }
        }).build();

        if (mAdLoader != null) {
            if (!mAdLoader.isLoading()) {
                mAdLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * With an ad cached, the callback gets it at once and a replacement load starts; with none
     * cached, mWaitingForAd is set and the load listener calls the callback later. The cached ad
     * stays in mNativeAd after delivery until a newer load replaces it.
     */
    public void show(Context context, AdsCallback adsCallback) {
        mAdsCallback = adsCallback;
        if (mNativeAd != null) {
            mAdFailedToLoad = false;
            mWaitingForAd = false;
            adsCallback.onAdShow(mNativeAd);
            NativeAdLoad(context, NativeAds.mNativeKey);
        } else {
            mAdFailedToLoad = false;
            mWaitingForAd = true;
            NativeAdLoad(context, NativeAds.mNativeKey);
        }
    }

    /**
     * Same as show, except that when isShowAd is false nothing is delivered or loaded and only the
     * callback and flags change. With no cached ad, mWaitingForAd stays true, so a load already in
     * progress delivers to this callback. isShowAd is a boxed Boolean, so null throws
     * NullPointerException when unboxed.
     */
    public void show(Context context, AdsCallback adsCallback, Boolean isShowAd) {
        mAdsCallback = adsCallback;
        if (mNativeAd != null) {
            mAdFailedToLoad = false;
            mWaitingForAd = false;
            if (isShowAd) {
                adsCallback.onAdShow(mNativeAd);
                NativeAdLoad(context, NativeAds.mNativeKey);
            }
        } else {
            mAdFailedToLoad = false;
            mWaitingForAd = true;
            if (isShowAd) {
                NativeAdLoad(context, NativeAds.mNativeKey);
            }
        }
    }

    /**
     * Receives the ad to display; it is called from show or from the load listener.
     */
    public interface AdsCallback {
        void onAdShow(NativeAd mNativeAd);
    }

}
