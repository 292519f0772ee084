/*
 * Shows the device's MP3 files, taken from the external audio media store, so the user can pick
 * one. onCreate chooses the collection Uri by API level, sets up the toolbar and views, then
 * starts LoadMusicTask. The task empties musicList on the main thread and fills it from a cursor
 * on a background thread. Back on the main thread it shows either the empty-state layout or a
 * RecyclerView bound to a MusicAdapter over that list. Picking a row in the adapter sets this
 * activity's result and finishes it, and onDestroy stops any preview still playing.
 */
package com.dorletec.mp3merger.musicalbum;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.mp3merger.BannerAds;
import com.dorletec.mp3merger.R;

import java.io.File;
import java.util.ArrayList;

public class ListMusicActivity extends AppCompatActivity {
    Bundle bundl;
    /**
     * Static, so a value read from an earlier launch stays when a later intent carries no
     * "song_key" extra.
     */
    public static String song_key;
    RecyclerView join_audio_list;
    ArrayList<MusicData> musicList;
    public ProgressBar progressbar;
    MusicAdapter adapter;
    public RelativeLayout no_data_relative;
    Uri mCollection;
    /**
     * Media-store columns requested by the query; every one read in doInBackground must appear
     * here, or getColumnIndexOrThrow throws.
     */
    private String projection[] = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.COMPOSER,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_listaudioactivity);

        bundl = getIntent().getExtras();
        if (bundl != null) {
            song_key = bundl.getString("song_key");
        }
        // MediaStore.VOLUME_EXTERNAL exists only from API 29, so older releases use the fixed
        // external content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mCollection = MediaStore.Audio.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL);
        } else {
            mCollection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionbar = getSupportActionBar();
        // getSupportActionBar is non-null only because the toolbar was installed on the line
        // above.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);

        join_audio_list = findViewById(R.id.join_audio_list);
        progressbar = findViewById(R.id.progressbar);
        no_data_relative = findViewById(R.id.no_data_relative);
        // The string argument is never read by doInBackground.
        new LoadMusicTask().execute("");

        LinearLayout ll_banner_adview = findViewById(R.id.ll_banner_adview);
        BannerAds.getInstance().show(this, ll_banner_adview);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a preview that is still playing and its seek loop.
        MusicAdapter.resetPlayer();
    }

    @Override
    public void onBackPressed() {
            // Fragments on the back stack are popped one at a time; only with an empty stack does
            // back fall through to the default, which finishes the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar's up arrow through onBackPressed, so it pops fragments the same way
        // the back key does.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class LoadMusicTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The list is recreated on the main thread before the background work starts, so every
            // run begins empty and onPostExecute never sees null from this task.
            musicList = new ArrayList<>();
            progressbar.setVisibility(View.VISIBLE);
            join_audio_list.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Newest files come first because rows are sorted by modification time, descending;
            // try-with-resources closes the cursor even when reading throws.
            try (Cursor cursor = getContentResolver().query(mCollection, projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {

                while (cursor.moveToNext()) {
                    // The DATA column holds the file's filesystem path, which is used both for
                    // filtering here and for later playback and sharing.
                    String file_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    File file = new File(file_path);
                    // File.length() returns 0 for a missing file as well as an empty one, so both
                    // are skipped; the suffix test is case-sensitive, so "song.MP3" is left out.
                    if (file.length() > 0 && file.getPath().endsWith(".mp3")) {
                        MusicData data = new MusicData();
                        data.Id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        data.Title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        data.Artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        data.Album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                        data.Duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        data.Track = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK));
                        data.Artist_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                        data.Album_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        data._Data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        data.Year = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
                        data.Composer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER));
                        data.Display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));

                        // Rows whose stored duration is zero or negative are dropped even when the
                        // file itself has data.
                        if (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) > 0) {
                            musicList.add(data);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // The returned text is not read by onPostExecute.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (musicList == null) {
                join_audio_list.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                no_data_relative.setVisibility(View.VISIBLE);
            } else if (musicList.size() == 0) {
                join_audio_list.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                no_data_relative.setVisibility(View.VISIBLE);
            } else {
                // The adapter is only built once data exists; constructing it also replaces the
                // shared static MediaPlayer.
                join_audio_list.setLayoutManager(new LinearLayoutManager(ListMusicActivity.this));
                join_audio_list.setHasFixedSize(true);
                adapter = new MusicAdapter(ListMusicActivity.this, musicList);
                join_audio_list.setAdapter(adapter);
                progressbar.setVisibility(View.GONE);
                join_audio_list.setVisibility(View.VISIBLE);
            }
        }

    }

}
