/*
 * Lets the user build an ordered list of audio tracks to merge. Tapping the add card shows an
 * interstitial, then opens ListMusicActivity for a result. onActivityResult takes the returned
 * "musicpath", queries MediaStore for a matching row, turns it into a MusicData and appends it to
 * the static joinlist unless a track with the same title is already there. Rows can be reordered
 * by dragging a handle. The merge button shows an interstitial and then opens
 * ShowAudioProgressActivity, but only once at least two tracks are listed. The list and several
 * views are static fields, assigned again on every onCreate.
 */
package com.dorletec.mp3merger;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.mp3merger.musicalbum.ListMusicActivity;
import com.dorletec.mp3merger.musicalbum.MusicData;

import java.util.ArrayList;

public class AudioJoinActivity extends AppCompatActivity {
    private Toolbar toolbar;
    public Uri mCollection;
    public RecyclerView song_recycler;
    public static RelativeLayout merge_audio;
    public CardView add_audio;
    /**
     * Tags the picker launch so that onActivityResult handles only that result, and only with
     * RESULT_OK.
     */
    public int addAudioRequestCode = 4512;
    /**
     * Shared with isAlreadyAdded, which reads the title from the cursor's current row, so the
     * cursor must sit on a row before that check runs.
     */
    Cursor cursor;
    Bundle bundl;
    String musicpath;
    /**
     * Columns fetched by each query. onActivityResult reads most of them with
     * getColumnIndexOrThrow, which throws IllegalArgumentException for any column not listed here.
     */
    private String[] projection = new String[]{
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
            MediaStore.Audio.Media.SIZE
    };

    /**
     * Tracks chosen so far, in merge order. onCreate recreates it empty, so earlier picks are
     * dropped whenever the activity is rebuilt.
     */
    public static ArrayList<MusicData> joinlist;
    public static RelativeLayout no_data_relative;
    public AdapterForSelectMusic adapter;
    public static RelativeLayout cancel_layout;
    public static TextView join_audio_text, added_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_audio);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        song_recycler = findViewById(R.id.song_recycler);
        merge_audio = findViewById(R.id.merge_audio);
        add_audio = findViewById(R.id.add_audio);
        cancel_layout = findViewById(R.id.cancel_layout);
        added_text = findViewById(R.id.added_text);

        join_audio_text = findViewById(R.id.join_audio_text);
        join_audio_text.setText(getResources().getString(R.string.add_audio));

        joinlist = new ArrayList<>();
        no_data_relative = findViewById(R.id.no_data_relative);

        song_recycler.setLayoutManager(new LinearLayoutManager(this));
        song_recycler.setHasFixedSize(true);

        DragSortRecycler dragSortRecycler = new DragSortRecycler();
        dragSortRecycler.setViewHandleId(R.id.reorder);
        dragSortRecycler.setOnItemMovedListener(new DragSortRecycler.OnItemMovedListener() {
            @Override
            public void onItemMoved(int from, int to) {
                // Moves one entry by removing it and reinserting it at the target. For example,
                // [A, B, C] moved from 0 to 2 becomes [B, C] and then [B, C, A]. The full refresh
                // then redraws every row.
                MusicData mItem = adapter.getItem(from);
                adapter.removeItem(from);
                adapter.addItem(to, mItem);
                adapter.notifyDataSetChanged();
            }
        });
        // The same DragSortRecycler is registered in three roles: it decorates rows, receives
        // touches and follows scrolling.
        song_recycler.addItemDecoration(dragSortRecycler);
        song_recycler.addOnItemTouchListener(dragSortRecycler);
        song_recycler.addOnScrollListener(dragSortRecycler.getScrollListener());

        adapter = new AdapterForSelectMusic(AudioJoinActivity.this, joinlist);
        song_recycler.setAdapter(adapter);

        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        add_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only from the ad's close callback, so navigation waits until
                // the interstitial is dismissed.
                InterstitialAds.getInstance().show(AudioJoinActivity.this, new InterstitialAds.AdsCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(AudioJoinActivity.this, ListMusicActivity.class);
                        startActivityForResult(intent, addAudioRequestCode);
                    }
                }, true);

            }
        });
        merge_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merging needs two or more tracks. With zero or one track, only a toast is shown.
                // The progress screen is started without extras.
                if (joinlist.size() < 2) {
                    Utils.showToast(AudioJoinActivity.this, getResources().getString(R.string.min_song_alert));
                } else {
                    InterstitialAds.getInstance().show(AudioJoinActivity.this, new InterstitialAds.AdsCallback() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(AudioJoinActivity.this, ShowAudioProgressActivity.class));
                        }
                    }, true);

                }
            }
        });

        LinearLayout ll = this.findViewById(R.id.ll_banner_adview);
        BannerAds.getInstance().show(this, ll);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled picks and a null intent are ignored.
        if (requestCode == addAudioRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                bundl = data.getExtras();
                if (bundl != null) {
                    // If the extras bundle is missing, musicpath keeps whatever value an earlier
                    // result left in the field.
                    musicpath = bundl.getString("musicpath");
                }
                // Android 10 (Q) and later address the external volume by name. Earlier releases
                // use the fixed external content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mCollection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    mCollection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String selection = MediaStore.Audio.Media.DATA + " like?";
                // Substring match on the file path. A path "/Music/a.mp3" becomes
                // "%/Music/a.mp3%", so any DATA value containing it matches. The DATE_MODIFIED
                // DESC order makes the first row the most recently modified match.
                String[] selectionArgs = new String[]{"%" + musicpath + "%"};

                cursor = getContentResolver().query(mCollection, projection, selection, selectionArgs, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
                int count = cursor.getCount();

                // With no match, the list stays unchanged and no message is shown.
                if (count <= 0) {
                    cursor.close();
                    return;
                } else {
                    cursor.moveToFirst();

                    // Runs after moveToFirst because the check compares against the title in the
                    // cursor's current row. Duplicates are judged by title alone, so two different
                    // files with the same title count as one.
                    if (isAlreadyAdded(joinlist)) {
                        Utils.showToast(this, getResources().getString(R.string.already_added_message));
                    } else {
                        MusicData model = new MusicData();
                        model.Id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        model.Title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        model.Artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        model.Album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                        model.Duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        model.Track = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK));
                        model.Artist_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                        model.Album_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        model._Data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        model.Year = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
                        model.Composer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER));
                        model.Display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        model.Duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        // Tracks whose duration is zero or less are dropped without a message, but
                        // the adapter and views below are still refreshed.
                        if (duration > 0) {
                            joinlist.add(model);
                        }
                        adapter.updateList(joinlist);

                        // Shows the added label when at least one track is listed, and the
                        // empty-state layout otherwise.
                        if (joinlist.size() != 0) {
                            added_text.setVisibility(View.VISIBLE);
                            no_data_relative.setVisibility(View.GONE);
                        } else {
                            added_text.setVisibility(View.GONE);
                            no_data_relative.setVisibility(View.VISIBLE);
                        }
                    }
                    cursor.close();
                }
            }

        }
    }

    /**
     * Linear scan that compares each entry's Title with the cursor's current title and returns
     * true on the first equal one. An exception on any entry ends the scan with false, even if a
     * later entry would match.
     */
    private boolean isAlreadyAdded(ArrayList<MusicData> audioList) {
        try {
            for (int i = 0; i < audioList.size(); i++) {
                if (audioList.get(i).Title.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // a missing title is treated as not added
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The home arrow triggers back navigation, and the item is still passed on to the
        // superclass.
        if (id == android.R.id.home)
            this.onBackPressed();
        return super.onOptionsItemSelected(menuItem);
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

    }
}
