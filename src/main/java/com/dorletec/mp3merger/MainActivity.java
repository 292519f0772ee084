/*
 * Acts as the launch screen: it starts an interstitial ad load unless ads were removed, makes sure
 * the media permissions for the device's API level are granted, and then opens StartActivity after
 * a fixed delay. On API 33 and up it asks for READ_MEDIA_AUDIO, on API 23 to 32 it asks for both
 * external storage permissions, and below 23 it goes straight to the delay. A denial shows a
 * dialog that either finishes the activity or opens the app's settings page, and coming back from
 * that page runs the request again. Before each step it resets the static AppOpenManager fields,
 * setting appOpenAd to null and isShowingAd to false.
 */
package com.dorletec.mp3merger;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the settings screen; onActivityResult matches on it to run the permission
     * request again after the user comes back.
     */
    private static final int REQUEST_CODE_SETTINGS = 123;
    /**
     * Shared by every scheduleSplash call; a second call queues a second runnable rather than
     * replacing the first.
     */
    private final Handler mHandler = new Handler();

    /**
     * Opens StartActivity and finishes this one, so pressing back from StartActivity does not
     * return to the splash. It is called from the splash runnable and from the ad callbacks.
     */
    private void PassIntent() {
        startActivity(new Intent(MainActivity.this, StartActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // MyApp() returns the instance stored in MyApplication.onCreate, which runs before any
        // activity. When ads are removed, the interstitial slot is set to null instead of being
        // loaded.
        if (!MyApplication.MyApp().adsRemoved) {
            InterstitialAds.getInstance().InterstitialAdsLoad(this, MyApplication.MyApp().firebaseRemoteConfig.getString("InterstitialKey"));
        } else {
            InterstitialAds.getInstance().mInterstitialAd = null;
        }

        // Runtime permissions start at API 23 (M); on older devices they are granted at install,
        // so the splash is scheduled at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            scheduleSplash();
        } else {
            // From API 33 (TIRAMISU) audio access is granted through READ_MEDIA_AUDIO, so only
            // that permission is checked there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    scheduleSplash();
                } else {
                    requestAudioPermission();
                }
            } else {
                // Both storage permissions must already be granted; if either one is missing, both
                // are requested together.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    scheduleSplash();
                } else {
                    requestStoragePermissions();
                }
            }
        }
    }

    /**
     * Requests READ_MEDIA_AUDIO through Dexter, whose listener reports the combined result: a
     * grant schedules the splash and a denial shows the settings dialog.
     */
    private void requestAudioPermission() {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_MEDIA_AUDIO)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted()) {
                            AppOpenManager.appOpenAd = null;
                            AppOpenManager.isShowingAd = false;
                            showPermissionDialog();
                        }
                        // This check and the one above are opposites, so exactly one branch runs
                        // for each report.
                        if (report.areAllPermissionsGranted()) {
                            scheduleSplash();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        AppOpenManager.appOpenAd = null;
                        AppOpenManager.isShowingAd = false;
                        // Continues the request without showing a rationale, so the system prompt
                        // appears again; without this call the request would stay pending.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Same flow as requestAudioPermission, used on API 23 to 32, with read and write storage
     * requested together; the report counts as granted only when both are granted.
     */
    private void requestStoragePermissions() {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted()) {
                            AppOpenManager.appOpenAd = null;
                            AppOpenManager.isShowingAd = false;
                            showPermissionDialog();
                        }
                        if (report.areAllPermissionsGranted()) {
                            scheduleSplash();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        AppOpenManager.appOpenAd = null;
                        AppOpenManager.isShowingAd = false;
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Shown after a denial: the positive button leads to the settings screen, and the negative
     * button finishes the activity without opening StartActivity.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(R.string.msg_need_permission));
        alertBuilder.setMessage(getString(R.string.msg_need_write_setting_permission));
        alertBuilder.setPositiveButton(getString(R.string.goto_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        alertBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                AppOpenManager.isShowingAd = false;
                AppOpenManager.appOpenAd = null;
                finish();
            }
        });
        alertBuilder.show();
    }

    /**
     * Opens this app's details page in system settings, using a package: URI built from the app's
     * own package name. It is started for a result so that onActivityResult can check access again
     * when the user returns.
     */
    public void openAppSettings() {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request runs again whatever the user changed: if access is now granted the report
        // schedules the splash, otherwise the dialog shows again.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestAudioPermission();
            } else {
                requestStoragePermissions();
            }
        }
    }

    /**
     * The delay is 3000 ms. The Handler is created on the UI thread, so the runnable runs on the
     * main looper. onDestroy removes it, so a splash that is left opens nothing.
     */
    private void scheduleSplash() {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        mHandler.postDelayed(new SplashRunnable(), 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message on this handler, not only the splash
        // runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled here; it clears the ad fields and schedules the splash
        // in the same way a grant does. Other codes have no effect.
        if (requestCode == 101) {
            AppOpenManager.isShowingAd = false;
            AppOpenManager.appOpenAd = null;
            scheduleSplash();
        }
    }

    /**
     * Runs once after the splash delay and decides whether to move on at once or to leave that
     * step to the app-open ad's callbacks.
     */
    class SplashRunnable implements Runnable {

        @Override
        public void run() {
            // When AppOpenManager reports an ad as showing and available, StartActivity is opened
            // only from the callbacks set below; otherwise it opens at once.
            if (AppOpenManager.isShowingAd && AppOpenManager.isAdAvailable()) {
                AppOpenManager.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // On dismissal the static ad fields are cleared and fetchAd is called
                        // before the activity moves on.
                        AppOpenManager.appOpenAd = null;
                        AppOpenManager.isShowingAd = false;
                        AppOpenManager.fetchAd();
                        PassIntent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show still moves on to StartActivity, so the user is not left
                        // on the splash screen.
                        PassIntent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppOpenManager.isShowingAd = true;
                    }
                });

            } else {
                PassIntent();
            }
        }
    }
}
