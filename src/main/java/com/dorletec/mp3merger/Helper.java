package com.dorletec.mp3merger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Helper {
    /**
     * The app's store link, appended to the share texts.
     */
    public static final String package_name = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;

    /**
     * Asset path of the font that MetaFont loads.
     */
    public static final String FontStyle = "DejaVuSans.ttf";

    /**
     * Whether a network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
