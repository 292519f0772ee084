/*
 * Checks the My Album page, which lists merged files from the app's own Music subfolder. A shared
 * setup writes two tones of different ages into that folder and a third one beside it. It has the
 * device's media scanner index all three, launches the app and waits in real time until the list
 * has an adapter. Tests reach each row's controls through the recycler's view holders, idling the
 * looper first so fresh rows are bound. They drive the set-as dialog, the overflow menu and the
 * delete dialog, then check the media store, the default tones, the file system and the list.
 */
package com.dorletec.mp3merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumFragmentTest {
    /**
     * Set by startWithAlbum. Tests compare against these files' paths and sizes.
     */
    private File older;
    private File newer;

    /** Two merged files in Music/app_name known to the media store, then the app's start. */
    private Activity startWithAlbum() throws Exception {
        Start.installDevice();
        // The album subfolder, inside the app's audio folder.
        File album = TestSupport.music("MP3 Merger");
        // older is 2 s long and dated 10 minutes back, newer is 3 s long and dated 5 minutes back,
        // so a newest-first list puts newer at position 0.
        older = TestSupport.mp3(new File(album, "older.mp3"), 2, 10);
        newer = TestSupport.mp3(new File(album, "newer.mp3"), 3, 5);
        Start.scan(older);
        Start.scan(newer);
        // This tone sits directly in the Music folder, outside the album, and must not be listed.
        // The count of 2 below depends on that.
        Start.scan(TestSupport.mp3(TestSupport.music("elsewhere.mp3"), 2, 1));
        Activity home = Start.launch();
        // The list loads in the background, so the adapter appears only after real time passes.
        // waitUntil gives up after 600 tries of 50 ms, about 30 seconds, without failing by
        // itself.
        TestSupport.waitUntil(() -> list(home).getAdapter() != null);
        return home;
    }

    private static RecyclerView list(Activity home) {
        return home.findViewById(R.id.join_audio_list);
    }

    private static View row(Activity home, int position) {
        // Idles first so the recycler has laid out and bound the row, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        Start.idle();
        return list(home).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity home, int position) {
        return ((TextView) row(home, position).findViewById(R.id.file_name)).getText().toString();
    }

    @Test
    public void listsMergedFilesNewestFirstOrNoData() throws Exception {
        Start.installDevice();
        Activity empty = Start.launch();
        // With an empty media store the no-data view is the expected end state, so the wait
        // targets it.
        TestSupport.waitUntil(() -> empty.findViewById(R.id.no_data_relative).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_relative).getVisibility());

        Activity home = startWithAlbum();
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals("newer", title(home, 0));
        assertEquals("00:03", ((TextView) row(home, 0).findViewById(R.id.duration)).getText().toString());
        // Size is shown in whole kilobytes, rounded to the nearest. For example, a 6200-byte file
        // gives 6200/1024 ≈ 6.05, shown as 6 KB.
        assertEquals(Math.round(newer.length() / 1024f) + " KB", ((TextView) row(home, 0).findViewById(R.id.size)).getText().toString());
        assertEquals("older", title(home, 1));

        // Looked up from the list's parent so that the button found is the album page's, not
        // another page's with the same id.
        View albumPage = (View) list(home).getParent();
        TestSupport.click(albumPage.findViewById(R.id.add_btn));
        assertTrue(Start.next(home) instanceof AudioJoinActivity);
    }

    @Test
    public void leavingBeforeTheListLoadsKeepsTheAppRunning() {
        Start.installDevice();
        List<Runnable> loads = new ArrayList<>();
        // Holds each background task instead of running it, so the list load can be finished only
        // after the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        home.pause().stop().destroy();
        // Running the held loads after destroy makes them complete on a dead screen. The test
        // passes if nothing throws.
        loads.forEach(Runnable::run);
        Start.idle();
        // Guards against a vacuous pass, since at least one load must have been queued.
        assertFalse(loads.isEmpty());
    }

    @Test
    public void setAsFlagsTheRowAndMakesItTheDefault() throws Exception {
        Activity home = startWithAlbum();
        int[] controls = {R.id.set_as_ringtone, R.id.set_as_notificationtone, R.id.set_as_alarmtone};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        // The media store id of newer. Each default tone URI must end in it.
        String id = TestSupport.row(newer, MediaStore.Audio.Media._ID);
        // For each tone kind, the flag starts at 0 and the row's convert control opens a dialog.
        // That kind's button must then set the flag to 1, make newer the system default of that
        // type and show the success toast.
        for (int i = 0; i < controls.length; i++) {
            assertEquals("0", TestSupport.row(newer, flags[i]));
            TestSupport.click(row(home, 0).findViewById(R.id.convert_layout));
            TestSupport.click(TestSupport.dialog().findViewById(controls[i]));
            assertEquals("1", TestSupport.row(newer, flags[i]));
            Uri tone = RingtoneManager.getActualDefaultRingtoneUri(home, types[i]);
            assertEquals(id, tone.getLastPathSegment());
            assertEquals(home.getString(R.string.set_success), TestSupport.toastText());
        }
        // Only the chosen file is flagged, and older stays unflagged.
        assertEquals("0", TestSupport.row(older, MediaStore.Audio.Media.IS_RINGTONE));
    }

    private static void menu(Activity home, int item) {
        TestSupport.click(row(home, 0).findViewById(R.id.menu_layout));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the chosen item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Start.idle();
    }

    @Test
    public void shareSendsTheFileProviderUri() throws Exception {
        Activity home = startWithAlbum();
        menu(home, R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent. The file travels as a content URI from the
        // app's file provider, not as a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.dorletec.mp3merger.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/MP3 Merger/newer.mp3"));
    }

    @Test
    public void deleteAfterYesRemovesFileRowAndListEntry() throws Exception {
        Activity home = startWithAlbum();
        menu(home, R.id.action_delete);
        AlertDialog ask = (AlertDialog) TestSupport.dialog();
        assertEquals(home.getString(R.string.delete_alert), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining must leave the file and both list entries in place.
        TestSupport.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(newer.exists());
        assertEquals(2, list(home).getAdapter().getItemCount());

        menu(home, R.id.action_delete);
        TestSupport.click(((AlertDialog) TestSupport.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(newer.exists());
        // The media store row goes with the file. The list drops to one entry, and older moves to
        // position 0.
        assertNull(TestSupport.row(newer, MediaStore.Audio.Media._ID));
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("older", title(home, 0));

        // Deleting the last entry must bring back the no-data view.
        menu(home, R.id.action_delete);
        TestSupport.click(((AlertDialog) TestSupport.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(older.exists());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_data_relative).getVisibility());
    }
}
