/*
 * Maps each collection or item URI to one of three SQLite tables, and an item URI adds its _id to
 * the caller's selection. Observers are notified after each insert, update or delete. Unlike the
 * device's media provider, it serves no collections beyond audio, images and video, and it keeps a
 * single store for every volume name.
 */
package device.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the device's media provider (authority "media"), which Robolectric does not have.
 * It serves the external volume's audio, images and video collections from SQLite, passing the
 * caller's selection, arguments and sort order on as given. The host registers it, never the app.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] TABLES = {"audio", "images", "video"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Any volume name reaches the one store: MediaStore names a volume from a path under /storage,
     * and the host's storage lies elsewhere, so getContentUriForPath calls its files "internal".
     */
    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI("media", "*/" + TABLES[i] + "/media", 2 * i);
            MATCHER.addURI("media", "*/" + TABLES[i] + "/media/#", 2 * i + 1);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " _data TEXT UNIQUE, _display_name TEXT, title TEXT, artist TEXT, album TEXT,"
                            + " artist_id INTEGER DEFAULT 0, album_id INTEGER DEFAULT 0, track INTEGER DEFAULT 0,"
                            + " year INTEGER DEFAULT 0, composer TEXT, duration INTEGER DEFAULT 0,"
                            + " _size INTEGER DEFAULT 0, mime_type TEXT, date_added INTEGER, date_modified INTEGER,"
                            + " datetaken INTEGER, is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                            + " is_alarm INTEGER DEFAULT 0)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown media URI " + uri);
        }
        return code;
    }

    /** An item URI narrows the caller's selection to its _id. */
    private static String selection(Uri uri, String selection) {
        if (match(uri) % 2 == 0) {
            return selection;
        }
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] arguments(Uri uri, String[] selectionArgs) {
        if (match(uri) % 2 == 0) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] arguments = new String[count + 1];
        arguments[0] = uri.getLastPathSegment();
        for (int i = 0; i < count; i++) {
            arguments[i + 1] = selectionArgs[i];
        }
        return arguments;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLES[match(uri) / 2], projection,
                selection(uri, selection), arguments(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLES[match(uri) / 2], null, values);
        if (id == -1) {
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLES[match(uri) / 2], values,
                selection(uri, selection), arguments(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLES[match(uri) / 2],
                selection(uri, selection), arguments(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) % 2 == 0 ? "vnd.android.cursor.dir/" + TABLES[match(uri) / 2] : "vnd.android.cursor.item/" + TABLES[match(uri) / 2];
    }
}
