package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here. Every load answers "no fill",
 * posted to the main looper so that it never arrives before the load call returns.
 */
public class LoadAdError extends AdError {
    /** Runs the failure callback on the main looper after the current call returns. */
    public static void postNoFill(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    public static void postNoFill(final AdLoadCallback<?> callback) {
        postNoFill(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public static void postNoFill(final AdListener listener) {
        postNoFill(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError());
            }
        });
    }
}
