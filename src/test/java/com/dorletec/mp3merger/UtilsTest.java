/*
 * Checks two helpers: the duration text, and deleting audio by media store id with its success
 * result.
 */
package com.dorletec.mp3merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void durationShowsHoursOnlyFromOneHour() {
        Context context = RuntimeEnvironment.getApplication();
        // Below one hour the format is minutes:seconds with two digits each. From 3600 an hours
        // field is added, so 3725 s, which is 1 h 2 min 5 s, gives 1:02:05.
        assertEquals("00:00", Utils.formatDuration(context, 0));
        assertEquals("59:59", Utils.formatDuration(context, 3599));
        assertEquals("1:00:00", Utils.formatDuration(context, 3600));
        assertEquals("1:02:05", Utils.formatDuration(context, 3725));
    }

    @Test
    public void deleteRemovesEveryFileAndReportsOneThatIsNotThere() throws Exception {
        Start.installDevice();
        Context context = RuntimeEnvironment.getApplication();
        File one = TestSupport.mp3(TestSupport.music("one.mp3"), 1, 0);
        File two = TestSupport.mp3(TestSupport.music("two.mp3"), 1, 0);
        assertTrue(Utils.deleteAudioFiles(context, new long[]{scannedId(one), scannedId(two)}));
        assertFalse(one.exists());
        assertFalse(two.exists());
        assertNull(TestSupport.row(two, MediaStore.Audio.Media._ID));

        File gone = TestSupport.mp3(TestSupport.music("gone.mp3"), 1, 0);
        long goneId = scannedId(gone);
        // The row stays while the file is removed behind the store's back, so the helper meets an
        // id whose file is missing and must return false.
        gone.delete();
        assertFalse(Utils.deleteAudioFiles(context, new long[]{goneId}));
    }

    private static long scannedId(File file) {
        // Scanning adds the file to the media store, and its id is read back as text and parsed.
        Start.scan(file);
        return Long.parseLong(TestSupport.row(file, MediaStore.Audio.Media._ID));
    }
}
