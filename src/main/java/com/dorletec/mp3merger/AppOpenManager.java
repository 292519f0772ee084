/*
 * Keeps one app-open ad in static state shared across the process and shows it on each activity
 * start while one is loaded and none is on screen. The constructor registers the lifecycle
 * callbacks and starts the first load. Dismissing an ad clears it and loads the next, and a start
 * with no ad ready also triggers a load. The ad key is read from remote config at every load, so
 * MyApplication.firebaseRemoteConfig must be set before the constructor runs.
 */
package com.dorletec.mp3merger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad with the "AppOpen" config value and shows it when an activity of the app
 * starts. MainActivity's SplashRunnable takes over an ad shown over the splash.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Non-null from a successful load until that ad is dismissed, including while it is on screen.
     */
    public static AppOpenAd appOpenAd = null;
    public static boolean isShowingAd = false;
    private static Application myApplication;

    public AppOpenManager(Application application) {
        myApplication = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public static void fetchAd() {
        // Skips loading while an ad is held, even one currently showing.
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.load(myApplication, MyApplication.firebaseRemoteConfig.getString("AppOpen"), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                appOpenAd = null;
            }
        });
    }

    private void showAdIfAvailable(Activity activity) {
        // isShowingAd stops another activity start from showing the same ad again while it is up.
        if (!isShowingAd && isAdAvailable()) {
            // Set before show so that the dismissal resets both fields and fetches the next ad.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }
            });
            isShowingAd = true;
            appOpenAd.show(activity);
        } else {
            fetchAd();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        showAdIfAvailable(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
