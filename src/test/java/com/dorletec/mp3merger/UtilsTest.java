package com.dorletec.mp3merger;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void durationShowsHoursOnlyFromOneHour() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("00:00", Utils.formatDuration(context, 0));
        assertEquals("59:59", Utils.formatDuration(context, 3599));
        assertEquals("1:00:00", Utils.formatDuration(context, 3600));
        assertEquals("1:02:05", Utils.formatDuration(context, 3725));
    }
}
