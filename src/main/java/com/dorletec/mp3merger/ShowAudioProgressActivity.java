/*
 * Concatenates the audio files listed in AudioJoinActivity.joinlist into one new MP3 with an
 * asynchronous ffmpeg job, shows live progress, and on success registers the file with the media
 * store before returning to StartActivity after an interstitial. onCreate chooses the output path
 * before joinaudio, because buildFfmpegArgs writes that path into the command and also sums the
 * inputs' durations into song_duration. Log lines reach Progress, which posts them to the main
 * thread, where ProgressTime turns the "time=" value into a percentage of song_duration. ffmpeg_id
 * is shared by the completion callback, the back-press confirmation dialog and showFailure. Any
 * job that does not succeed deletes the partial output and switches to the failure layout.
 */
package com.dorletec.mp3merger;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.dorletec.mp3merger.musicalbum.MusicData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class ShowAudioProgressActivity extends AppCompatActivity {

    /**
     * Absolute output path, chosen once in onCreate. It is used for the ffmpeg output argument,
     * the media-store registration and the deletion of partial output on cancel or failure.
     */
    public String createfilepath;
    Bundle dundl;
    LinearLayout progress_layout, fail_layout;
    CircularSeekBar seekbarMixing;
    TextView ProgressCountTextView, time_text;
    /**
     * Id of the running ffmpeg execution. 0 means no job is running: none has started yet, or the
     * job has succeeded. While a job runs, back press asks before cancelling.
     */
    long ffmpeg_id = 0;
    public Handler handler = new Handler();
    public Runnable runnable = new ProgressRunnable();
    /**
     * Sum of the inputs' Duration values, added up in buildFfmpegArgs and treated as milliseconds
     * when computing progress and formatting the total. It starts at 0 for each new activity
     * instance.
     */
    float song_duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen stays on while ffmpeg runs; onBackPressed clears the flag only when no job is
        // running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_progress);

        progress_layout = findViewById(R.id.progress_layout);
        seekbarMixing = findViewById(R.id.seekbarMixing);
        // The circular bar only displays progress, so touch input is switched off.
        seekbarMixing.setIsTouchEnabled(false);
        ProgressCountTextView = findViewById(R.id.ProgressCountTextView);
        time_text = findViewById(R.id.time_text);
        fail_layout = findViewById(R.id.fail_layout);

        // This must run before joinaudio, which reads createfilepath into the ffmpeg arguments.
        createfilepath = SaveFile();

        joinaudio();
    }

    public String SaveFolder() {
        return Storage.ensureDirectory(Storage.SdcardMusic());
    }

    public String SaveFile() {
        // The name has millisecond resolution, so jobs started at different milliseconds get
        // different file names.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        String date = sfd.format(new Date());
        File file = new File(SaveFolder(), date + ".mp3");
        return file.getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        if (ffmpeg_id == 0) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onBackPressed();
        } else {
            stopprocess( getResources().getString(R.string.cancel_process_alert), new File(createfilepath));

        }

    }


    /**
     * Confirmation dialog for leaving during a job. The close image only dismisses the dialog and
     * leaves the job running; the yes button cancels the job, deletes the partial output and
     * finishes the activity.
     */
    public void stopprocess(String mess, File outFile) {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(R.layout.dialog_permission_alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView message_text = dialog.findViewById(R.id.message_text);
        TextView ok_text = dialog.findViewById(R.id.ok_text);
        ImageView cancel_image = dialog.findViewById(R.id.cancel_image);
        cancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView processname = dialog.findViewById(R.id.processname);
        ImageView convert_image = dialog.findViewById(R.id.convert_image);
        convert_image.setImageResource(R.drawable.ic_join);
        processname.setText(getResources().getString(R.string.join_audio));

        ok_text.setText(getResources().getString(R.string.yes));
        message_text.setText(mess);
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The running job is cancelled before its output file is deleted and the activity
                // closes.
                FFmpeg.cancel(ffmpeg_id);
                if (outFile != null) {
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                }

                finish();
            }
        });
        dialog.show();
    }

    private void joinaudio() {
        // joinlist is a static field on AudioJoinActivity and must be filled before this activity
        // starts.
        String[] param_arr = buildFfmpegArgs(AudioJoinActivity.joinlist, createfilepath);
        processcommand(param_arr);
    }

    // Builds the ffmpeg arguments that concatenate all inputs into one audio output.
    private String[] buildFfmpegArgs(ArrayList<MusicData> joinlist, String outfile) {
        // Filter pieces are joined with commas and split on "," below; each input path stays one
        // argument, commas and all. For inputs a.mp3 and b.mp3 the result is: -i a.mp3 -i b.mp3
        // -filter_complex [0:0][1:0]concat=n=2:v=0:a=1 [a] -map [a] -preset ultrafast <outfile>.
        ArrayList<String> input_files = new ArrayList<>();
        StringBuilder filter_complex = new StringBuilder();
        // The trailing comma makes "-filter_complex" a separate argument when the string is split
        // on commas.
        filter_complex.append("-filter_complex,");
        for (int inputIndex = 0; inputIndex < joinlist.size(); inputIndex++) {
            song_duration += joinlist.get(inputIndex).Duration;

            Collections.addAll(input_files, "-i", joinlist.get(inputIndex)._Data);
            // "[i:0]" selects stream 0 of input i as the i-th segment of the concat filter.
            filter_complex.append("[").append(inputIndex).append(":0]");
        }

        // n is the input count, v=0 requests no video and a=1 requests one audio stream, labelled
        // [a] for the later -map.
        filter_complex.append("concat=n=").append(joinlist.size()).append(":v=0:a=1 [a]");
        String filter_complex_str = filter_complex.toString();

        String[] input_files_arr = input_files.toArray(new String[0]);
        // After the prefix the filter text contains no commas, so the split always yields exactly
        // two pieces: the option name and the whole filter graph.
        String[] filter_complex_arr = filter_complex_str.split(",");
        String[] preset_arr = new String[]{
                "-map",
                "[a]",
                "-preset",
                "ultrafast",
                outfile,
        };

        // For two inputs the array has 4 input arguments, 2 filter arguments and 5 trailing
        // arguments, which makes 11.
        String[] output = new String[input_files_arr.length + filter_complex_arr.length + preset_arr.length];
        System.arraycopy(input_files_arr, 0, output, 0, input_files_arr.length);
        System.arraycopy(filter_complex_arr, 0, output, input_files_arr.length, filter_complex_arr.length);
        System.arraycopy(preset_arr, 0, output, input_files_arr.length + filter_complex_arr.length, preset_arr.length);

        return output;
    }

    /**
     * When posted, this only removes its own pending callbacks from the handler.
     */
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            handler.removeCallbacks(runnable);
        }
    }


    private void processcommand(String[] command) {
        // The log callback is global in the ffmpeg Config; it is replaced for each job and cleared
        // in onDestroy.
        Config.enableLogCallback(new Progress(new int[]{0}));
        // The returned execution id is stored so that back press and showFailure can cancel this
        // job.
        ffmpeg_id = FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(final long id, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // Reset to 0 so that back press leaves without asking once the output is
                    // complete.
                    ffmpeg_id = 0;

                    handler.postDelayed(runnable, 500);

                    try {
                        // On Android 11 and later only a scan broadcast with the file URI is sent.
                        // On earlier versions a row with path, size and times is inserted first,
                        // and the broadcast carries the new content URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(new File(createfilepath))));
                        }else{
                            long size = new File(createfilepath).length();
                            ContentValues values = new ContentValues();

                            values.put(MediaStore.Audio.Media.DATA, createfilepath);
                            values.put(MediaStore.Audio.Media.SIZE, size);
                            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                            // DATE_MODIFIED and DATE_ADDED are stored in seconds, while DATE_TAKEN
                            // below is in milliseconds.
                            values.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis());

                            Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            Uri newUri = getContentResolver().insert(base, values);

                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the interstitial closes, StartActivity is brought forward with
                    // fragment_postion 1, the activities above it are cleared, and this screen
                    // finishes.
                    InterstitialAds.getInstance().show(ShowAudioProgressActivity.this, new InterstitialAds.AdsCallback() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                            intent.putExtra("fragment_postion", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            finish();
                        }
                    },true);


                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // A cancelled job and a failed job lead to the same failure handling.
                    showFailure();
                } else {
                    showFailure();
                }
            }
        });
    }

    class Progress implements LogCallback {

        int[] progressState;

        public Progress(int[] prgstate) {
            this.progressState = prgstate;
        }

        @Override
        public void apply(LogMessage message) {

            // Each log line is posted to the main looper, because ProgressTime updates views,
            // whichever thread delivers the message.
            new Handler(Looper.getMainLooper()).post(new ProgressTime(message.getText()));
        }

        class ProgressTime implements Runnable {

            final String TimeBitrate;

            ProgressTime(String pTime) {
                this.TimeBitrate = pTime;
            }

            public void run() {

                // Stats lines look like "size= 512kB time=00:00:05.00 bitrate= 838.9kbits/s". The
                // text between "time=" and " bitrate" is taken, and lines without both markers are
                // ignored.
                int timeindex = this.TimeBitrate.indexOf("time=");
                int bitrateindex = this.TimeBitrate.indexOf(" bitrate");

                if (timeindex != -1 && bitrateindex != -1) {

                    String getTime = this.TimeBitrate.substring(timeindex + "time=".length(), bitrateindex);
                    if (getTime == "")
                        return;

                    setProgressTime(getTime);
                }
            }

            // Parses the ffmpeg "time=" value and shows it as a percentage of the total duration.
            void setProgressTime(String getTime) {

                try {

                    // Parsing the time on the epoch day in UTC yields milliseconds since midnight,
                    // so "00:01:05.50" gives 65,500.
                    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date getprogresstime = simpleFormat.parse("1970-01-01 " + getTime);

                    int progress_time = (int) getprogresstime.getTime();

                    // This uses integer division: 65,500 × 100 / 131,000 gives 50.
                    int current_location = ((progress_time * 100) / (int) song_duration);

                        // Values above 100 percent are dropped, so the bar never goes past full.
                        if (current_location > 100)
                            return;

                    seekbarMixing.setProgress(current_location);
                    ProgressCountTextView.setText(current_location + "%");

                    // The elapsed hours, minutes and seconds fill the format resource, and the
                    // total comes from formatMillis, for example "… / 00:02:11".
                    time_text.setText(String.format(getResources().getString(R.string.durationformatprogress), progress_time / 1000 / 3600, progress_time / 1000 / 60 % 60, progress_time / 1000 % 60)
                            + " / " + Utils.formatMillis((int)song_duration));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Detaches the global log callback so later ffmpeg log lines no longer post updates for
        // this activity.
        Config.enableLogCallback(null);
    }

    /**
     * Cancels the job by id, deletes any partial output file, and replaces the progress layout
     * with the failure layout.
     */
    private void showFailure() {
        FFmpeg.cancel(ffmpeg_id);

        if (createfilepath != null) {
            File outFile = new File(createfilepath);
            if (outFile.exists()) {
                outFile.delete();
            }
        }

        progress_layout.setVisibility(View.GONE);
        fail_layout.setVisibility(View.VISIBLE);
    }

}
