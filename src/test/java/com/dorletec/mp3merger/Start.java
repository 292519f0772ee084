package com.dorletec.mp3merger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import device.media.MediaScannerReceiver;
import device.media.MediaStoreProvider;

/**
 * The app's start on its host here, Robolectric, doing the host's part only: it registers the
 * device's media store (stubs/), grants the audio permission, copies the .mp3 files of the folder
 * given as -Dmusic into the device's Music folder and has the media store scan them, launches
 * MainActivity, lets the 3-second splash pass and prints the screen then in front.
 * Run: mvn -q test -Dtest=Start -Dmusic=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println(screen(run(new File(System.getProperty("music", ".")))));
    }

    public static Activity run(File folder) throws IOException {
        installDevice();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".mp3")) {
                File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), file.getName());
                copy.getParentFile().mkdirs();
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                scan(copy);
            }
        }
        return launch();
    }

    /**
     * The device's media provider and scanner, as the device has them, and its storage layout:
     * the public Music folder lies in the external storage directory.
     */
    public static void installDevice() {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile().toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new MediaScannerReceiver(), filter, Context.RECEIVER_EXPORTED);
    }

    public static void scan(File file) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        idle();
    }

    /** Launches the app with the audio permission granted; returns the screen after the splash. */
    public static Activity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    /** Starts the activity that the given one asked for, as the device would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the main looper has due, with time for a frame. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The activity in front and the texts that it shows. */
    public static String screen(Activity activity) {
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), screen);
        return screen.toString();
    }

    private static void texts(View view, StringBuilder screen) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
