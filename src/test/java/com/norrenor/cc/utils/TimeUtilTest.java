/*
 * Pins the date and time formats that TimeUtil and TextManager.setDateTime produce for screens:
 * epoch seconds shown as a date range and a clock time, a picked date round-tripped through
 * seconds, and a countdown.
 */
package com.norrenor.cc.utils;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The time formats the screens show, as TextManager and JobActivity use them. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void jobDatesShowUnlimitedForZeroAndDaysOtherwise() {
        // TimeZone.setDefault changes the whole JVM, so the old zone is restored in finally, even
        // when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            showDates();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void showDates() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // 1766160000 is 2025-12-20 00:00 in Beijing
        TextManager.setDateTime(tv, TimeUtil.getTimeStamptoStringNT("0"), TimeUtil.getTimeStamptoStringNT("1766160000"), "工作日期：");
        // The zero timestamp ends up as 不限 in the text instead of a date.
        assertEquals("工作日期：不限-2025-12-20", tv.getText().toString());
        assertEquals("00:00", TimeUtil.getTimeStamptoStringTime("1766160000"));
    }

    @Test
    public void pickedDateSavedAsSecondsReadsBackAsTheSameDay() {
        // JobActivity shows the picker's "2026-3-5", saves it as seconds and shows the saved value again
        String saved = String.valueOf(TimeUtil.getDateToLongTime("2026-3-5"));
        // This test leaves the default zone as it is, so it relies on parsing and formatting using
        // the same zone. The unpadded month and day come back padded.
        assertEquals("2026-03-05", TimeUtil.getTimeStamptoStringNT(saved));
    }

    @Test
    public void taskCountdownShowsMinutesAndSeconds() {
        // The long overload treats its value as milliseconds: 119999 ms is 1 minute 59.999
        // seconds, and the fraction is dropped.
        assertEquals("01:59", TimeUtil.getTimeStamptoStringTime(119999L));
    }
}
