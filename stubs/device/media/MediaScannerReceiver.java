package device.media;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Stand-in for the device's media scanner, which Robolectric does not have. For a file URI in an
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast it adds or refreshes that file's audio row from the
 * file itself, its duration read with the machine's ffprobe; the row of a file that is gone is
 * removed. The host registers it, never the app.
 */
public class MediaScannerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null || !"file".equals(data.getScheme())) {
            return;
        }
        scan(context, new File(data.getPath()));
    }

    private static void scan(Context context, File file) {
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String path = file.getAbsolutePath();
        String[] args = {path};
        if (!file.exists()) {
            context.getContentResolver().delete(audio, MediaStore.Audio.Media.DATA + "=?", args);
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.Audio.Media.DURATION, durationMillis(file));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        if (context.getContentResolver().update(audio, values, MediaStore.Audio.Media.DATA + "=?", args) > 0) {
            return;
        }
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        context.getContentResolver().insert(audio, values);
    }

    /** The duration that ffprobe reads from the file, 0 when it reads none. */
    static long durationMillis(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath())
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                process.waitFor();
                return Math.round(Double.parseDouble(line.trim()) * 1000);
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
