/*
 * Checks that MusicUtils.formatDuration turns milliseconds into mm:ss, drops any leftover part of
 * a second, and adds an unpadded hours field from one hour up.
 */
package com.telvara.nplayer.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PlayerTimeFormatTest {

    @Test
    public void durationsShowMinutesAndSecondsAndHoursOnlyFromAnHour() {
        assertEquals("00:00", MusicUtils.formatDuration(999));
        assertEquals("01:05", MusicUtils.formatDuration(65_000));
        assertEquals("59:59", MusicUtils.formatDuration(3_599_999));
        // 3,723,000 ms is 3,723 s, which is 1 h, 2 min and 3 s; the hours field is not padded,
        // while minutes and seconds are.
        assertEquals("1:02:03", MusicUtils.formatDuration(3_723_000));
    }
}
