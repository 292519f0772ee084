/*
 * Binds MusicData rows to list cells and lets the user either preview a track or pick it. Tapping
 * a thumbnail stores the path in music_path and opens a dialog whose play/pause button and seek
 * bar drive one shared static MediaPlayer. preparePlayer resets that player, loads music_path and
 * starts seekUpdation, which reposts itself on seekHandler every 10 ms until resetPlayer removes
 * it. Because the player, the dialog views and music_path are all static, they must be assigned
 * before preparePlayer runs. Tapping a row instead sets the hosting activity's result with the
 * path under "musicpath" and finishes it.
 */
package com.dorletec.mp3merger.musicalbum;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dorletec.mp3merger.Helper;
import com.dorletec.mp3merger.R;
import com.dorletec.mp3merger.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MyViewHolder> {
    /**
     * Path of the track being previewed; preparePlayer reads this field, not the argument passed
     * to play_popup.
     */
    public static String music_path;
    /**
     * Static and overwritten by each new adapter, so the most recently constructed adapter decides
     * what every instance's positions refer to.
     */
    public static ArrayList<MusicData> musicList;
    private Activity ctx;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_preview;
        TextView file_name,duration,video_size,formate_text;
        LinearLayout cell_layout;
        public MyViewHolder(View view) {
            super(view);
            image_preview = view.findViewById(R.id.image_preview);
            file_name = view.findViewById(R.id.file_name);
            duration = view.findViewById(R.id.duration);
            video_size = view.findViewById(R.id.video_size);
            formate_text = view.findViewById(R.id.formate_text);
            cell_layout = view.findViewById(R.id.cell_layout);

        }
    }
    Intent ActivityIntent;
    /**
     * Captured in the constructor and used to scale dialog sizes from a 1080x1920 reference
     * layout.
     */
    static int screenWidth;
    static int screenHeight;
    private final static Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    /**
     * The dialog and its views are reassigned by each play_popup call and read from the static
     * seek loop.
     */
    static Dialog dialog;
    static TextView start_time, end_time;
    static MediaPlayer mp;
    static SeekBar player_seek;
    static ImageView play_pause;
    static Handler seekHandler = new Handler();
    /**
     * Calls seekUpdation, which reposts this same Runnable, forming the refresh loop that
     * resetPlayer cancels.
     */
    static Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    private InterstitialAd AdmobInterstitialAd;

    /**
     * With no interstitial held, the result is returned at once instead.
     */
    private void ShowInterstitial() {
        if (AdmobInterstitialAd != null) {
            AdmobInterstitialAd.show(ctx);
        } else {
            PassIntent();
        }
    }

    /**
     * ActivityIntent must be assigned first; the row click builds it right before calling this.
     */
    private void PassIntent() {
        ctx.setResult(Activity.RESULT_OK, ActivityIntent);
        ctx.finish();
    }

    public MusicAdapter(Activity ctx, ArrayList<MusicData> aModels) {
        this.musicList = aModels;
        this.ctx = ctx;
        screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
        // Each new adapter replaces the shared static player, releasing the one before.
        if (mp != null)
            mp.release();
        mp = new MediaPlayer();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_music_itemmusic, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(ctx).load(getAlbumArtUri((musicList.get(position).Id), (musicList.get(position).Album_id)))
                .placeholder(R.drawable.album_music_thumb).centerCrop().into(holder.image_preview);

        // Even rows get the lighter colour and odd rows the darker; both cases set a colour, so a
        // recycled cell never keeps its previous row's background.
        if ((position % 2) == 0){
            holder.cell_layout.setBackgroundColor(Color.parseColor("#2b2b2b"));
        }
        if ((position % 2) != 0){
            holder.cell_layout.setBackgroundColor(Color.parseColor("#171717"));
        }

        holder.file_name.setText("" + musicList.get(position).Title);
        // Duration is stored in milliseconds and passed on in whole seconds, e.g. 215400 becomes
        // 215.
        holder.duration.setText(Utils.formatDuration(ctx, musicList.get(position).Duration / 1000));
        holder.video_size.setText(Utils.formatFileSize(musicList.get(position)._Data));
        holder.formate_text.setText(Utils.getExtensionName(musicList.get(position)._Data));
        holder.image_preview.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Set before play_popup because preparePlayer loads the static path.
                music_path = musicList.get(position)._Data;
                play_popup(musicList.get(position)._Data);
            }
        });

        holder.cell_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityIntent = new Intent();
                ActivityIntent.putExtra("musicpath", musicList.get(position)._Data);
                PassIntent();
            }
        });
    }
    public static Uri getAlbumArtUri(Long songId, Long albumId) {
        Uri uri;
        // A non-negative album id is appended as the last path segment of the album-art Uri, e.g.
        // album 12 gives .../albumart/12.
        if (albumId >= 0) {
            uri = ContentUris.withAppendedId(albumArtUri, albumId);
        } else {
            uri = Uri.parse(albumId.toString());
        }
        return uri;
    }

    /**
     * Shares the file through a FileProvider content Uri plus a text line with the package name;
     * any failure, such as a path outside the provider's configured roots, is printed and nothing
     * is shared.
     */
    public void share(MusicData obj) {
        try {
            Intent t = new Intent(android.content.Intent.ACTION_SEND);
            t.setType("audio/*");
            t.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx,
                    "com.dorletec.mp3merger.provider", new File(obj._Data)));
            String shareBody = ctx.getResources().getString(R.string.share_string);
            t.putExtra(Intent.EXTRA_TEXT, shareBody + " " + Helper.package_name);
            ctx.startActivity(Intent.createChooser(t, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // number of items in the list
    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public void play_popup(String path) {
        try {
            // The dialog's views are assigned into the static fields before preparePlayer, because
            // preparePlayer and seekUpdation write to them.
            dialog = new Dialog(ctx);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_play);
            RelativeLayout mainlay = dialog.findViewById(R.id.mainlay);

            GradientDrawable gdp= (GradientDrawable) mainlay.getBackground().getCurrent();
            // Eight radii cover the x and y of four corners, each 20 px scaled by width with
            // integer division: 1080 px gives 20, 720 px gives 13.
            gdp.setCornerRadii(new float[]{(screenWidth*20)/1080, (screenWidth*20)/1080, (screenWidth*20)/1080, (screenWidth*20)/1080,
                    (screenWidth*20)/1080, (screenWidth*20)/1080, (screenWidth*20)/1080, (screenWidth*20)/1080});

            start_time = dialog.findViewById(R.id.start_time);
            end_time = dialog.findViewById(R.id.end_time);
            play_pause = dialog.findViewById(R.id.play_pause);
            player_seek = dialog.findViewById(R.id.player_seek);
            preparePlayer(play_pause);

            // The button scales against 1080x1920, so a 720x1280 screen gives 53x53 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth * 80) / 1080, (screenHeight * 80) / 1920);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_pause.setLayoutParams(params);

            Bitmap original = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.thumb2);
            // The thumb is made square by scaling its width by screen ratio, e.g. a 60 px bitmap
            // on a 720 px screen becomes 40x40.
            int width = (screenWidth*original.getWidth())/1080;
            Bitmap s = Bitmap.createScaledBitmap(original, width, width, true);
            player_seek.setThumb(new BitmapDrawable(ctx.getResources(), s));

            params = new RelativeLayout.LayoutParams((screenWidth * 282) / 1080, (screenHeight * 85) / 1920);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mp.isPlaying()) {
                        mp.pause();
                        play_pause.setImageResource(R.drawable.play5);
                    } else {
                        mp.start();
                        play_pause.setImageResource(R.drawable.pause5);
                    }
                }
            });

            player_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; seekUpdation's own setProgress calls also land here,
                    // and seeking on them would fight playback.
                    if (fromUser) {
                        mp.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The player is prepared and not yet playing, so this simulated click starts playback
            // and shows the pause icon.
            play_pause.performClick();
            // Cancelling by back key or outside touch stops playback and the seek loop.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resetPlayer();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * The null check covers onDestroy running before any adapter created a player; reset returns
     * the player to idle so setDataSource can be called again.
     */
    static void resetPlayer() {
        if (mp != null) {
            mp.reset();
            seekHandler.removeCallbacks(run);
        }
    }

    /**
     * prepare() is synchronous and blocks the calling thread while the file is opened; on failure
     * the stack trace is printed and no seek loop is started.
     */
    static void preparePlayer(final ImageView PlayPause) {
        resetPlayer();
        try {
            mp.setDataSource(music_path);
            mp.prepare();
            mp.setVolume(1f, 1f);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mp) {
                    PlayPause.setImageResource(R.drawable.play5);
                }
            });
            // The seek bar's maximum is the duration in milliseconds, so a progress value can be
            // passed straight to seekTo.
            player_seek.setMax(mp.getDuration());
            seekUpdation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats as minutes and leftover seconds, e.g. 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, "02:05"; minutes are not wrapped into hours, so 3725000 ms shows "62:05".
     */
    static void seekUpdation() {
        int mDuration = mp.getDuration();
        int mCurrentPosition = mp.getCurrentPosition();

        String duration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mDuration), TimeUnit.MILLISECONDS.toSeconds(mDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mDuration)));
        String position = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition), TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition)));

        start_time.setText(position);
        end_time.setText(duration);
        player_seek.setProgress(mp.getCurrentPosition());
        // Reschedules itself every 10 ms, refreshing the labels and bar until resetPlayer removes
        // the callback.
        seekHandler.postDelayed(run, 10);
    }
}
