/*
 * Keeps one shared banner loader that fills a given container with an anchored adaptive banner
 * sized to the screen width. Each show call clears the retry flag and calls BannerAdLoad, which
 * sets the container height, adds a fresh AdView and starts the request. On the first failure, the
 * listener calls BannerAdLoad again with the "Banner" remote config unit ID. The flag belongs to
 * the single shared object, so overlapping loads in different containers share one retry.
 */
package com.dorletec.mp3merger;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAds {

    /**
     * Allows one retry per show call. The first load failure reloads with the "Banner"
     * config value, and a second failure stops.
     */
    public boolean mAdFailedToLoad = false;
    public static BannerAds mInstance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BannerAds getInstance() {
        if (mInstance == null) {
            mInstance = new BannerAds();

        }
        return mInstance;
    }

    public void BannerAdLoad(final Activity context, final LinearLayout adContainer, String keyValue) {
        // Clears any earlier banner, including the one from a failed attempt before a retry.
        adContainer.removeAllViews();

        final AdView mAdView = new AdView(context);
        mAdView.setAdUnitId(keyValue);

        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        // Converts the screen width to dp for the adaptive size. For example, 1080 px at density
        // 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);

        if (Helper.isOnline(context)) {
            MyApplication.MyApp().adsRemoved = false;
        } else {
            MyApplication.MyApp().adsRemoved = true;
        }

        ViewGroup.LayoutParams adsparam = adContainer.getLayoutParams();
        // When offline, the container collapses to height 0, though the AdView is still added and
        // a load is still requested. When online, the banner's dp height is converted to pixels.
        adsparam.height = MyApplication.MyApp().adsRemoved ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(), context.getResources().getDisplayMetrics());
        adContainer.requestLayout();
        adContainer.addView(mAdView);

        mAdView.setAdSize(adSize);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (!mAdFailedToLoad) {
                    mAdFailedToLoad = true;
                    BannerAdLoad(context, adContainer, MyApplication.MyApp().firebaseRemoteConfig.getString("Banner"));
                }
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Does nothing when remoteConfig is false. Otherwise it loads the given unit ID with a fresh
     * retry.
     */
    public void show(Activity context, LinearLayout adContainer, String id, Boolean remoteConfig) {
        if (remoteConfig) {
            mAdFailedToLoad = false;
            BannerAdLoad(context, adContainer, id);
        }
    }

    public void show(Activity context, LinearLayout adContainer) {
        mAdFailedToLoad = false;
        BannerAdLoad(context, adContainer, MyApplication.MyApp().firebaseRemoteConfig.getString("Banner"));
    }
}
