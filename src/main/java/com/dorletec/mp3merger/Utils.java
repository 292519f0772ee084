/*
 * Static helpers shared across the app: reading a video track's frame rate, deleting image, video
 * or audio files together with their media-store rows, formatting durations and file sizes,
 * showing a custom toast, sharing a file through FileProvider, and setting an audio file as
 * ringtone, notification or alarm sound. The image and video removal and ringtone helpers find
 * media-store rows by matching the DATA column against a file path. Removal of a found image or
 * video row is followed by a media scan of that path.
 */
package com.dorletec.mp3merger;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class Utils {

    /**
     * Starts at 24, and the last video track that declares KEY_FRAME_RATE overrides it. The result
     * is 24 when no track declares a rate and 0 when the extractor throws; the extractor is
     * released in every case.
     */
    public static int getVideoFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        int frameRate = 24;
        try {
            extractor.setDataSource(path);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        } finally {
            extractor.release();
        }
        return frameRate;
    }

    /**
     * The media-store row is removed before the file is deleted, and only the file deletion
     * decides the returned value.
     */
    public static boolean deleteImageFile(Context context, String str) {
        File file = new File(str);
        removeImageFromMediaStore(str,context);
        return file.delete();
    }

    private static void removeImageFromMediaStore(String path, Context context)
    {
        String[] projection = {MediaStore.Images.Media._ID};
        String[] selectionArgs = new String[] {path};

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver =  context.getContentResolver();
        // Looks up the row whose DATA equals the path; if one exists, the first match is deleted
        // and a rescan of that path is requested.
        Cursor c = resolver.query(images, projection, MediaStore.Images.Media.DATA + " = ?", selectionArgs,null);

        if(c.moveToFirst())
        {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,id);
            resolver.delete(deleteUri,null,null);
            scanImageFile(path,context);
        }
        c.close();
    }

    public static void scanImageFile(String path,Context context)
    {
        MediaScannerConnection.scanFile(context,new String[]{path},null,new EmptyScanListener());
    }

    /**
     * Returns the text after the last dot: "song.mp3" gives "mp3". With no dot, lastIndexOf
     * returns -1, so the whole string comes back; null gives "".
     */
    public static String getFileExtension(String value) {
        if (value != null) {
            return value.substring(value.lastIndexOf(".") + 1, value.length());
        }

        return "";
    }

    /**
     * value is in seconds: 3,725 gives 1 hour, 2 minutes and 5 seconds with the long format. Under
     * one hour the short resource is chosen, but the hours value is still passed as the first
     * argument.
     */
    public static final String formatDuration(Context context,long value) {
        long remainder = value % 3600;
        long minutes = remainder / 60;
        long seconds = remainder % 60;
        return String.format(context.getResources().getString(value / 3600 == 0 ? R.string.durationformatshort : R.string.durationformatlong), value / 3600, minutes, seconds);
    }

    /**
     * value is in milliseconds and any partial second is dropped: 3,725,999 gives "01:02:05".
     */
    public static final String formatMillis(int value) {
        int period = value / 1000;
        int hours = period / 3600;
        int mins = (period / 60) % 60;
        int secs = period % 60;
        return String.format("%02d:%02d:%02d", hours, mins, secs);
    }

    /**
     * Size of the file at path, rounded: KB below 1 MiB and MB from there on. 2,560 bytes gives
     * "3 KB" and 5,767,168 bytes gives "6 MB".
     */
    public static String formatFileSize(String path) {
        float fileSizeInBytes = new File(path).length();
        if (fileSizeInBytes < 1024 * 1024) {
            return Math.round(fileSizeInBytes / 1024) + " KB";
        } else {
            return Math.round(fileSizeInBytes / (1024 * 1024)) + " MB";
        }
    }

    /**
     * Same result as getFileExtension for the same input.
     */
    public static String getExtensionName(String value) {
        if (value != null) {
            return value.substring(value.lastIndexOf(".") + 1, value.length());
        }

        return "";
    }

    public static void showToast(Activity activity, String value) {
        View lay = activity.getLayoutInflater().inflate(R.layout.toast_custom, null);

        TextView text = lay.findViewById(R.id.text);
        text.setText(value);

        Toast toast = new Toast(activity);
        // The toast sits at the bottom, raised by 230 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 230);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(lay);
        toast.show();
    }

    /**
     * Shares the file as a FileProvider content URI under the given authority, with the app name
     * as subject and the share text plus Helper.package_name as body. Any exception is printed,
     * for example FileProvider rejecting a path outside its configured roots.
     */
    public static void shareVideo(Context context, String value) {
        try {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            String geturi = "com.dorletec.mp3merger.provider";

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            sharingIntent.setType("video/*");

            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, geturi, new File(value)));

            sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_string) + " " + Helper.package_name);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the media-store rows for the given ids, then tries to delete the files at their DATA
     * paths. Returns true only when rows matched and every one of their files was deleted.
     */
    public static boolean deleteAudioFiles(Context context, long[] ids) {

        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };

        // ids {5, 9} produce the condition "_id IN (5,9)", which is used for both the query and
        // the delete.
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media._ID + " IN (");
        for (int i = 0; i < ids.length; i++) {
            where.append(ids[i]);
            if (i < ids.length - 1) {
                where.append(",");
            }
        }
        where.append(")");

        // The query runs before the rows are deleted, so each row's DATA path can still be read
        // for the file deletion.
        Cursor mCursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                where.toString(),
                null, null);

        boolean deleted = false;
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {

                mCursor.moveToNext();
            }

            //Delete the rows from the media store
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);

            //Delete the files from the sd card.
            deleted = mCursor.moveToFirst();
            // The cursor advances in every branch, including on exceptions, so one bad row does
            // not stop the remaining files from being processed.
            while (!mCursor.isAfterLast()) {
                try {
                    String mFilePath = mCursor.getString(1);
                    File fileToDelete = new File(mFilePath);
                    if (fileToDelete.delete()) {
                        mCursor.moveToNext();

                    } else {
                        deleted = false;
                        mCursor.moveToNext();
                    }
                } catch (Exception e) {
                    mCursor.moveToNext();

                }

            }

            mCursor.close();
        }

        // Observers of the media provider are notified whether or not anything was deleted.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        return deleted;
    }

    /**
     * type is a RingtoneManager TYPE_ constant. When a media-store row matches the path, the flag
     * for that type is set, the row is updated, and its URI is built from column 0 and made the
     * default for that type. The success toast appears whenever file_path is non-null, and context
     * must be an Activity because of the cast.
     */
    public static void setAsRingtone(Context context, String file_path, int type) {

        if (file_path != null) {

            File sampleFile = new File(file_path);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, sampleFile.getAbsolutePath());
            v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            v.put(MediaStore.MediaColumns.SIZE, sampleFile.length());

            Uri ringtonesUri = MediaStore.Audio.Media.getContentUriForPath(file_path);

            Cursor cursor = context.getContentResolver().query(ringtonesUri,
                    null,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file_path},
                    null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                String id = cursor.getString(0);

                // Only the flag matching type is added, so the row's other sound flags are left as
                // they are.
                if (type == RingtoneManager.TYPE_RINGTONE)
                    v.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                if (type == RingtoneManager.TYPE_NOTIFICATION)
                    v.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

                if (type == RingtoneManager.TYPE_ALARM)
                    v.put(MediaStore.Audio.Media.IS_ALARM, true);

                context.getContentResolver().update(ringtonesUri, v, MediaStore.MediaColumns.DATA + "=?", new String[]{file_path});
                try {
                    final Uri newUri = ContentUris.withAppendedId(ringtonesUri, Long.valueOf(id));
                    RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cursor != null)
                cursor.close();

            Utils.showToast((Activity) context, context.getResources().getString(R.string.set_success));
        }
    }

    /**
     * The file is deleted first, then the video row for its absolute path is removed; the result
     * reflects only the file deletion.
     */
    public static Boolean deleteFile(String str, Context context) {

        File file = new File(str);
        Boolean deleted = file.delete();

        removeVideoFromMediaStore(file.getAbsolutePath(),context);

        return deleted;
    }

    private static void removeVideoFromMediaStore(String path, Context context)
    {
        String[] projection = {MediaStore.Video.Media._ID};
        String[] selectionArgs = new String[] {path};

        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver =  context.getContentResolver();
        Cursor c = resolver.query(videos, projection, MediaStore.Video.Media.DATA + " = ?", selectionArgs,null);

        // Same lookup-delete-rescan sequence as the image version, applied to the video table.
        if(c.moveToFirst())
        {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,id);
            resolver.delete(deleteUri,null,null);
            scanVideoFile(path,context);
        }
        c.close();
    }

    public static void scanVideoFile(String path,Context context)
    {
        MediaScannerConnection.scanFile(context,new String[]{path},null,new EmptyScanListener());

    }


    /**
     * The listener does nothing, so scans are requested without waiting for their results.
     */
    static class EmptyScanListener implements  MediaScannerConnection.OnScanCompletedListener
    {
        @Override
        public void onScanCompleted(String s, Uri uri) {

        }
    };
}
