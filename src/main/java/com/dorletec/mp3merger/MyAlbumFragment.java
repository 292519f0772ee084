/*
 * Lists the audio files found in this app's output folder, newest first, and adds a button that
 * opens AudioJoinActivity after an interstitial closes, plus a banner ad. onCreateView inflates
 * the layout and starts LoadMusicTask. That task queries MediaStore on a background thread into
 * mMusiclist, skips rows whose file is empty or whose duration is zero, and then, on the main
 * thread, shows the rows through AdapterAudioList or shows the empty-state view. The columns in
 * mProjection, the reads in getMusicData and the path filter in the query must agree.
 */
package com.dorletec.mp3merger;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.mp3merger.musicalbum.MusicData;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumFragment extends Fragment {
    public ProgressBar progressbar;
    RecyclerView join_audio_list;
    /**
     * A new list is made in onPreExecute on each run, filled on the background thread, and read in
     * onPostExecute after the background work has finished.
     */
    ArrayList<MusicData> mMusiclist;
    AdapterAudioList adapter;
    View views;
    public RelativeLayout no_data_relative;
    /**
     * Every column getMusicData reads must stay here, because getColumnIndexOrThrow throws
     * IllegalArgumentException on a missing column. DATE_MODIFIED is also needed for the sort
     * order.
     */
    private String[] mProjection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.COMPOSER, MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE
    };

    /**
     * Copies one cursor row into a MusicData, so the cursor must be positioned on a row. SIZE and
     * DATE_MODIFIED are in the projection but are not copied.
     */
    public MusicData getMusicData(Cursor c) {
        MusicData sc = new MusicData();

        sc.Id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
        sc.Title = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
        sc.Artist = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
        sc.Album = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
        sc.Duration = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
        sc.Track = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK));
        sc.Artist_id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
        sc.Album_id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
        sc._Data = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        sc.Year = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
        sc.Composer = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER));
        sc.Display_name = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));

        return sc;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment manager adds the returned view
        // to the container itself.
        views = inflater.inflate(R.layout.fragment_my_audio, container, false);
        join_audio_list = views.findViewById(R.id.join_audio_list);
        progressbar = views.findViewById(R.id.progressbar);
        no_data_relative = views.findViewById(R.id.no_data_relative);
        // A new task starts each time the view is created, so a recreated view reloads the list;
        // the string argument is not read.
        new LoadMusicTask().execute("");


        //Ads Codes
        ImageButton mBtnAdd = views.findViewById(R.id.add_btn);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AudioJoinActivity is opened only from onAdClosed; the trailing true is passed
                // through to InterstitialAds.show.
                InterstitialAds.getInstance().show(getActivity(), new InterstitialAds.AdsCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(getActivity(), AudioJoinActivity.class);
                        startActivity(i);
                    }
                }, true);

            }
        });

        LinearLayout ad_banner = views.findViewById(R.id.ll_banner_adview);
        // The banner is placed into the ll_banner_adview container, using the hosting activity.
        BannerAds.getInstance().show(getActivity(), ad_banner);
        return views;
    }

    private class LoadMusicTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the query, so every load starts from an empty list.
            mMusiclist = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            // From API 29 (Q) the external volume URI is built from the volume name; older
            // versions use the fixed EXTERNAL_CONTENT_URI constant.
            Uri mUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // This is a prefix match on the folder and its separator, so a sibling folder whose
            // name starts with the same text does not match; any % or _ in the path act as
            // wildcards. Once the fragment has left its activity, requireActivity throws
            // IllegalStateException, which the catch below takes.
            try (Cursor mCursor = requireActivity().getContentResolver().query(mUri, mProjection, MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{MyApplication.mAudioEditor + File.separator + '%'}, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {
                while (mCursor.moveToNext()) {
                    File file = new File(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    // File.length returns 0 for a missing file as well as an empty one, so both
                    // are skipped. Rows with zero duration are dropped only after the whole row
                    // has been read.
                    if (file.length() > 0) {
                        MusicData mMusicDetails = getMusicData(mCursor);
                        if (mMusicDetails.Duration > 0) {
                            mMusiclist.add(mMusicDetails);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // onPostExecute ignores the returned string.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {
            // A null list and an empty list both hide the list and show no_data_relative; the
            // progress bar is hidden in every branch.
            if (mMusiclist == null) {
                join_audio_list.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                no_data_relative.setVisibility(View.VISIBLE);
            } else {
                if (mMusiclist.size() == 0) {
                    join_audio_list.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                    no_data_relative.setVisibility(View.VISIBLE);
                } else {
                    // The layout manager and adapter are set only when there are rows;
                    // setHasFixedSize tells RecyclerView that adapter changes do not change its
                    // own size.
                    join_audio_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                    join_audio_list.setHasFixedSize(true);
                    adapter = new AdapterAudioList(getActivity(), mMusiclist);
                    join_audio_list.setAdapter(adapter);
                    progressbar.setVisibility(View.GONE);
                    join_audio_list.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
