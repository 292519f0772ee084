package com.dorletec.mp3merger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Real MP3 files made with ffmpeg, and waits and looks that the tests share. */
final class TestSupport {
    private TestSupport() {
    }

    /** A sine tone of the given length, dated minutesAgo before now. */
    static File mp3(File file, int seconds, int minutesAgo) throws Exception {
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, "-ac", "1", "-ar", "8000", "-b:a", "16k", file.getPath())
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return file;
    }

    /** Duration in seconds that ffprobe reads. */
    static double seconds(File file) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).start();
        String out = new String(ffprobe.getInputStream().readAllBytes()).trim();
        ffprobe.waitFor();
        return Double.parseDouble(out);
    }

    /** Waits in real time for background work (ffmpeg, a list load), running the main looper. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Start.idle();
        }
    }

    /** The join screen, opened from the app's start through the Joiner tab's button. */
    static AudioJoinActivity joinScreen() {
        Activity home = Start.launch();
        click(home.findViewById(R.id.viewpager).findViewById(R.id.add_btn));
        return (AudioJoinActivity) Start.next(home);
    }

    static void click(View view) {
        view.performClick();
        Start.idle();
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The audio row of a path in the media store, with the given column, or null. */
    static String row(File file, String column) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{column},
                MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    static File music(String name) {
        return new File(MyApplication.mAudioSdcardPath, name);
    }

    static void idleMain() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
