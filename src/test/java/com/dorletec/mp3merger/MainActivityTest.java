/*
 * Drives the splash screen through its permission paths under Robolectric. With the audio
 * permission granted, the tests move the main looper's clock forward to pin the moment the next
 * screen opens, and check that leaving early cancels that launch. Without the permission, a helper
 * plays the permission library's own activity, answers no, and returns the dialog the splash then
 * shows, so the settings and close buttons can be pressed. The last test goes through Start.run
 * and checks what the media store and the home screen hold afterward.
 */
package com.dorletec.mp3merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void grantedLaunchWaitsThreeSecondsThenOpensStartActivity() {
        // The permission is granted before setup, so the permission check passes at once and only
        // the timed hand-off remains.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 2900 ms is just short of three seconds, so nothing may have started yet and the splash
        // must still be alive. The next 100 ms brings the clock to exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The splash is destroyed one second in, with two seconds of the delay left. The next
        // three seconds pass the point where the launch was due, so a null result shows the
        // pending launch was dropped.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void deniedLaunchOffersSettingsUntilCancelClosesTheApp() {
        // No permission is granted here, so setup leads to the permission library's request
        // instead of the timer.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = denyInDexter(splash);
        assertTrue(dialog.isShowing());
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dorletec.mp3merger", settings.getDataString());

        // Back from settings still without the permission: Dexter asks again.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The second denial brings a fresh dialog. This time the negative button must close the
        // splash without opening any screen.
        dialog = denyInDexter(splash);
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Dexter's request, answered no; returns the dialog that MainActivity shows then. */
    private AlertDialog denyInDexter(MainActivity splash) {
        // Lets the request posted by the splash start the library's activity, which is then built
        // from the very intent the splash fired.
        Start.idle();
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);
        shadowOf(dexter).getNextStartedActivity(); // the system's permission prompt
        // Gives the library a denied answer for the one requested permission, as a press on deny
        // in the system prompt would. Idling afterward lets the splash react and show its dialog.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Start.idle();
        AlertDialog dialog = (AlertDialog) TestSupport.dialog();
        // The dialog is identified by its title text, read from the AppCompat title view.
        assertEquals(splash.getString(R.string.msg_need_permission), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void startCommandWithTwoMp3FilesEndsOnStartActivity() throws Exception {
        // Two one-second tones plus a text file. The copy step takes only names ending in .mp3, so
        // the media store should end with two rows, not three.
        TestSupport.mp3(folder.newFile("one.mp3"), 1, 0);
        TestSupport.mp3(folder.newFile("two.mp3"), 1, 0);
        folder.newFile("notes.txt");

        Activity front = Start.run(folder.getRoot());

        assertTrue(front instanceof StartActivity);
        try (Cursor cursor = front.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
        // Start.screen lists visible texts in view-tree order, so the two tab labels appear side
        // by side and in this order.
        assertTrue(Start.screen(front).contains("[Joiner] [My Album]"));
    }
}
