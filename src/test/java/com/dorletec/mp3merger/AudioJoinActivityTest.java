/*
 * Robolectric tests that drive the join flow through the real screens. They add tracks through the
 * picker activity and feed its result back, reorder by dragging the handle, remove rows, merge
 * into the My Album folder, and check failed and cancelled merges. Each test starts from
 * Start.installDevice and a new join screen. Tone mp3 files are written to the Music folder and
 * scanned so the picker can find them. Helpers idle the main looper before reading rows, so
 * assertions see the lists as laid out.
 */
package com.dorletec.mp3merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorletec.mp3merger.musicalbum.ListMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioJoinActivityTest {
    private AudioJoinActivity join;
    /**
     * Kept so a test can pause, stop and destroy the picker it opened.
     */
    private ActivityController<ListMusicActivity> pickerScreen;

    @Before
    public void openJoinScreen() {
        Start.installDevice();
        join = TestSupport.joinScreen();
    }

    /**
     * Returns the file after Start.scan, so a test can create, scan and keep a file in one
     * expression.
     */
    private static File scanned(File file) {
        Start.scan(file);
        return file;
    }

    /** Opens the picker from the join screen's add button, once its list has loaded. */
    private ListMusicActivity openPicker() throws InterruptedException {
        TestSupport.click(join.findViewById(R.id.add_audio));
        // The add button only records the start; Robolectric does not launch it, so the picker is
        // built from that recorded intent.
        Intent request = shadowOf(join).getNextStartedActivity();
        pickerScreen = Robolectric.buildActivity(ListMusicActivity.class, request).setup();
        final ListMusicActivity picker = pickerScreen.get();
        // The picker hides progressbar once its list has loaded; rows read before that may be
        // missing.
        TestSupport.waitUntil(() -> picker.progressbar.getVisibility() == View.GONE);
        return picker;
    }

    private void pick(String title) throws InterruptedException {
        ListMusicActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.join_audio_list);
        // Clicks every row whose title matches, so duplicate titles would each be clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.file_name)).getText().toString().equals(title)) {
                TestSupport.click(row.findViewById(R.id.cell_layout));
            }
        }
        // Picking a row is expected to finish the picker with a result.
        assertTrue(picker.isFinishing());
        ShadowActivity picked = shadowOf(picker);
        // Delivers the picker's result code and intent to the join screen as an activity result
        // would, then idles so the join list updates.
        shadowOf(join).receiveResult(new Intent(join, ListMusicActivity.class), picked.getResultCode(), picked.getResultIntent());
        Start.idle();
    }

    /** Two tone files in the Music folder, the second the newer, both picked in that order. */
    private File[] pickTwo(String first, String second, int seconds) throws Exception {
        File[] files = {scanned(TestSupport.mp3(TestSupport.music(first + ".mp3"), seconds, 10)),
                scanned(TestSupport.mp3(TestSupport.music(second + ".mp3"), seconds, 5))};
        pick(first);
        pick(second);
        return files;
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lets pending layout bind the holder; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        Start.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> joinTitles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = join.findViewById(R.id.song_recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.song_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void pickListsMp3FilesNewestFirstPreviewsAndAddsEachOnce() throws Exception {
        // Opened before any file is scanned, so the picker has to show its no-data view.
        ListMusicActivity empty = openPicker();
        assertEquals(View.VISIBLE, empty.no_data_relative.getVisibility());

        scanned(TestSupport.mp3(TestSupport.music("older.mp3"), 2, 10));
        File newer = scanned(TestSupport.mp3(TestSupport.music("newer.mp3"), 3, 5));
        // Named .mp3 but holding plain text; the picker is expected to leave it out and list two
        // rows.
        File noAudio = TestSupport.music("noaudio.mp3");
        try (FileOutputStream out = new FileOutputStream(noAudio)) {
            out.write("not audio".getBytes());
        }
        scanned(noAudio);

        ListMusicActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.join_audio_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The file written last comes first, newest first.
        assertEquals("newer", ((TextView) row(list, 0).findViewById(R.id.file_name)).getText().toString());
        assertEquals("00:03", ((TextView) row(list, 0).findViewById(R.id.duration)).getText().toString());
        assertEquals("older", ((TextView) row(list, 1).findViewById(R.id.file_name)).getText().toString());

        // Robolectric's media player needs registered info for a path; 3000 ms makes the preview's
        // end time read 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestSupport.click(row(list, 0).findViewById(R.id.image_preview));
        Dialog preview = TestSupport.dialog();
        assertTrue(preview.isShowing());
        assertEquals("00:03", ((TextView) preview.findViewById(R.id.end_time)).getText().toString());
        preview.cancel();

        // Leaving the picker while the preview plays stops it: the time shown stands still.
        TestSupport.click(row(list, 0).findViewById(R.id.image_preview));
        TextView played = TestSupport.dialog().findViewById(R.id.start_time);
        pickerScreen.pause().stop().destroy();
        String shown = played.getText().toString();
        // Two seconds of main-looper time pass; a running player would have moved start_time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, played.getText().toString());

        pick("newer");
        assertEquals(List.of("newer"), joinTitles());
        assertEquals(View.VISIBLE, AudioJoinActivity.added_text.getVisibility());
        assertEquals(View.GONE, AudioJoinActivity.no_data_relative.getVisibility());

        // A second pick of the same file toasts already_added_message and leaves one row.
        pick("newer");
        assertEquals(join.getString(R.string.already_added_message), TestSupport.toastText());
        assertEquals(List.of("newer"), joinTitles());
    }

    @Test
    public void dragByHandleReordersTheJoin() throws Exception {
        pickTwo("first", "second", 1);
        assertEquals(List.of("first", "second"), joinTitles());

        RecyclerView list = join.findViewById(R.id.song_recycler);
        View second = row(list, 1);
        View handle = second.findViewById(R.id.reorder);
        // The handle's centre in list coordinates, with the handle sitting directly in the row,
        // the same sum DragSortRecycler makes.
        float x = second.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = second.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Two pixels below the first row's top lands inside row 0, so the drag reports a move from
        // 1 to 0.
        float target = row(list, 0).getTop() + 2;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, target);
        touch(list, MotionEvent.ACTION_UP, x, target);

        assertEquals(List.of("second", "first"), joinTitles());
        // The static joinlist is reordered too, not only the rows.
        assertEquals("second", AudioJoinActivity.joinlist.get(0).Title);

        // A press beside the handle starts no drag.
        View first = row(list, 1);
        touch(list, MotionEvent.ACTION_DOWN, first.getRight() / 2f, first.getTop() + 2);
        // Released over row 0 like the real drag, so only the press position decides.
        touch(list, MotionEvent.ACTION_UP, first.getRight() / 2f, row(list, 0).getTop() + 2);
        assertEquals(List.of("second", "first"), joinTitles());
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and no meta keys; idling after each event runs the resulting
        // layout.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Start.idle();
    }

    @Test
    public void removeDropsTracksAndShowsEmptyView() throws Exception {
        pickTwo("one", "two", 1);
        RecyclerView list = join.findViewById(R.id.song_recycler);

        // Removing one of two rows keeps the no-data view hidden.
        TestSupport.click(row(list, 0).findViewById(R.id.cancel_image));
        assertEquals(List.of("two"), joinTitles());
        assertEquals(View.GONE, AudioJoinActivity.no_data_relative.getVisibility());

        TestSupport.click(row(list, 0).findViewById(R.id.cancel_image));
        assertTrue(AudioJoinActivity.joinlist.isEmpty());
        assertEquals(View.VISIBLE, AudioJoinActivity.no_data_relative.getVisibility());
        assertEquals(View.GONE, AudioJoinActivity.added_text.getVisibility());
    }

    @Test
    public void mergeJoinsInOrderIntoMyAlbum() throws Exception {
        File a = scanned(TestSupport.mp3(TestSupport.music("a.mp3"), 2, 10));
        // A comma in a path is part of that one ffmpeg argument.
        File b = scanned(TestSupport.mp3(TestSupport.music("b,c.mp3"), 3, 5));
        pick("a");
        TestSupport.click(join.findViewById(R.id.merge_audio));
        // A single track is refused with min_song_alert and no merge screen is started.
        assertEquals(join.getString(R.string.min_song_alert), TestSupport.toastText());
        assertEquals(null, shadowOf(join).peekNextStartedActivity());

        pick("b,c");
        TestSupport.click(join.findViewById(R.id.merge_audio));
        final ShowAudioProgressActivity merge = (ShowAudioProgressActivity) Start.next(join);
        TestSupport.waitUntil(merge::isFinishing);

        File out = new File(merge.createfilepath);
        assertEquals(new File(TestSupport.music(join.getString(R.string.app_name)), out.getName()), out);
        // Two seconds plus three seconds, allowing 0.3 s either way.
        assertEquals(TestSupport.seconds(a) + TestSupport.seconds(b), TestSupport.seconds(out), 0.3);
        // Final progress reads between 90% and 100%.
        assertTrue(((TextView) merge.findViewById(R.id.ProgressCountTextView)).getText().toString().matches("(9\\d|100)%"));
        // The total time of the five-second result.
        assertTrue(((TextView) merge.findViewById(R.id.time_text)).getText().toString().endsWith(" / 00:00:05"));
        // The output has been registered, since a row with its _id is found.
        assertNotNull(TestSupport.row(out, "_id"));

        Intent back = shadowOf(merge).getNextStartedActivity();
        // The merge screen returns home on page 1, My Album, clearing the screens above it.
        assertEquals(1, back.getIntExtra("fragment_postion", 0));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        final StartActivity home = Robolectric.buildActivity(StartActivity.class, back).setup().get();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        final RecyclerView album = home.findViewById(R.id.join_audio_list);
        // My Album fills its list later, so the test waits for the adapter before reading rows.
        TestSupport.waitUntil(() -> album.getAdapter() != null);
        // The new output is the first album row, titled by its name without .mp3.
        assertEquals(out.getName().replace(".mp3", ""), ((TextView) row(album, 0).findViewById(R.id.file_name)).getText().toString());
    }

    @Test
    public void failedMergeShowsFailureAndLeavesNoFile() throws Exception {
        File broken = pickTwo("good", "broken", 2)[1];
        // Overwritten after picking, so the track stays in the join list while its content is 4096
        // zero bytes instead of audio.
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[4096]);
        }

        TestSupport.click(join.findViewById(R.id.merge_audio));
        final ShowAudioProgressActivity merge = (ShowAudioProgressActivity) Start.next(join);
        TestSupport.waitUntil(() -> merge.findViewById(R.id.fail_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, merge.findViewById(R.id.progress_layout).getVisibility());
        // No partial output is left behind.
        assertFalse(new File(merge.createfilepath).exists());
    }

    @Test
    public void backDuringMergeAsksAndYesStopsFfmpeg() throws Exception {
        // 900-second tracks keep the merge running long enough to press back mid-merge.
        pickTwo("long1", "long2", 900);
        TestSupport.click(join.findViewById(R.id.merge_audio));
        final ShowAudioProgressActivity merge = (ShowAudioProgressActivity) Start.next(join);

        merge.onBackPressed();
        Dialog ask = TestSupport.dialog();
        assertEquals(merge.getString(R.string.cancel_process_alert), ((TextView) ask.findViewById(R.id.message_text)).getText().toString());
        // cancel_image only closes the dialog; the merge carries on.
        TestSupport.click(ask.findViewById(R.id.cancel_image));
        assertFalse(ask.isShowing());
        assertFalse(merge.isFinishing());

        merge.onBackPressed();
        // ok_text finishes the screen and is expected to stop ffmpeg; the merge then shows as
        // failed and its output is gone.
        TestSupport.click(TestSupport.dialog().findViewById(R.id.ok_text));
        assertTrue(merge.isFinishing());
        TestSupport.waitUntil(() -> merge.findViewById(R.id.fail_layout).getVisibility() == View.VISIBLE);
        assertFalse(new File(merge.createfilepath).exists());
        // Unlike a finished merge, a cancelled one does not go back home.
        assertEquals(null, shadowOf(merge).peekNextStartedActivity());
    }
}
