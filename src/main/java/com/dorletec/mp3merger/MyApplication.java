/*
 * Process-wide setup: stores the instance returned by MyApp(), builds the output folder path
 * inside the public Music directory using the app's name, configures Firebase Remote Config with
 * XML defaults and starts a fetch, then creates AppOpenManager. Other classes read these static
 * fields, so the fields hold values only after onCreate has run.
 */
package com.dorletec.mp3merger;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Read by MainActivity to skip loading interstitials; nothing in this class sets it, so it
     * stays at its default of false unless changed elsewhere.
     */
    public static boolean adsRemoved;
    public static FirebaseRemoteConfig firebaseRemoteConfig;
    public static String mAudioSdcardPath;
    public static String mAudioEditor;
    private static MyApplication myapp;

    public static MyApplication MyApp() {
        return myapp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myapp = this;

        // For a Music directory of /storage/emulated/0/Music, mAudioSdcardPath is that path plus a
        // separator, and mAudioEditor appends the app name to it, giving the folder that
        // MyAlbumFragment queries.
        mAudioSdcardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator;
        mAudioEditor = mAudioSdcardPath + getResources().getString(R.string.app_name);

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings.build());
        // The defaults from remote_config_defaults apply until a fetched set is activated, so
        // getString calls made before the fetch completes return these values.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("params", "Config params updated: " + updated);
                            firebaseRemoteConfig.activate();
                        }
                    }
                });

        // Created for its side effects; no reference to it is kept here.
        new AppOpenManager(this);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
