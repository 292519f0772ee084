package com.dorletec.mp3merger;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Single shared instance that holds at most one preloaded interstitial. show() displays it when
 * asked and always ends in onAdClosed, so the user goes on with or without an ad.
 */
public final class InterstitialAds {
    public static InterstitialAds mInstance;
    public InterstitialAd mInterstitialAd;
    /**
     * Allows one retry per InterstitialAdsLoad call, with the same key.
     */
    public boolean mAdFailedToLoad = false;
    private String mKey;

    public static InterstitialAds getInstance() {
        if (mInstance == null) {
            mInstance = new InterstitialAds();
        }
        return mInstance;
    }

    public void InterstitialAdsLoad(final Activity context, String key) {
        mKey = key;
        mAdFailedToLoad = false;
        load(context);
    }

    private void load(final Activity context) {
        InterstitialAd.load(context, mKey, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
                if (!mAdFailedToLoad) {
                    mAdFailedToLoad = true;
                    load(context);
                }
            }
        });
    }

    /**
     * With no ad loaded, or isShowAd false, onAdClosed runs at once. A shown ad calls it when it is
     * dismissed or fails to show, and the next ad starts loading.
     */
    public void show(final Activity context, final AdsCallback adsCallback, boolean isShowAd) {
        if (isShowAd && mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    adsCallback.onAdClosed();
                    InterstitialAdsLoad(context, mKey);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    mInterstitialAd = null;
                    adsCallback.onAdClosed();
                    InterstitialAdsLoad(context, mKey);
                }
            });
            mInterstitialAd.show(context);
        } else {
            adsCallback.onAdClosed();
        }
    }

    public interface AdsCallback {
        void onAdClosed();
    }
}
