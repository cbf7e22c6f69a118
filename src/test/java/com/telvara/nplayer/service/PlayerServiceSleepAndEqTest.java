/*
 * Checks the sleep timer and the equalizer. setAlarm schedules an alarm, and fireAlarm triggers it
 * at once through Robolectric's alarm manager. The tests then check whether playback stops at once
 * or when the song ends, depending on the play-last-track preference. The equalizer test resets
 * the audio engine and expects a new helper with both effects enabled.
 */
package com.telvara.nplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The sleep timer's alarm and the equalizer on the player's audio session. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceSleepAndEqTest extends PlayerServiceTestBase {

    @Test
    public void sleepTimerStopsPlaybackWhenItRunsOut() {
        // With play-last-track off, the alarm stops playback as soon as it fires and clears the
        // active alarm.
        prefs.playLastTrackToLast(false);
        playAll(beta);
        service.setAlarm(0, 20, false);
        fireAlarm();
        assertFalse(playing());
        assertFalse(service.isAlarmActive());
    }

    @Test
    public void sleepTimerLetsTheSongEndWhenAsked() {
        // With play-last-track on, the song keeps playing after the alarm. Advancing the looper
        // 3.1 s runs past Alpha's end, and play stops on Alpha instead of going on to Beta.
        prefs.playLastTrackToLast(true);
        playAll(alpha);
        service.setAlarm(1, 0, false);
        fireAlarm();
        assertTrue(playing());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        settle();
        assertEquals("Alpha", current());
        assertFalse(playing());
        assertFalse(service.isAlarmActive());
        // The check is repeated with repeat-all off on the last song Gamma, where the end of the
        // queue and the timer meet.
        prefs.repeatAll(false);
        playAll(gamma);
        service.setAlarm(1, 0, false);
        fireAlarm();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        settle();
        assertFalse(playing());
        assertFalse(service.isAlarmActive());
    }

    /**
     * Switching the engine builds a new player with a new audio session, so the effects are built
     * again on it (Robolectric's audio effects keep neither the session nor the band levels).
     */
    @Test
    public void engineSwitchRebuildsTheEqualizerOnTheNewPlayer() {
        // The equalizer is marked active first, so the rebuilt helper must come up with both its
        // effects enabled.
        prefs.eqIsActive(true);
        EqualizerHelper before = service.getEqualizerHelper();
        service.resetAudioEngine();
        settle();
        EqualizerHelper after = service.getEqualizerHelper();
        assertNotSame(before, after);
        assertTrue(after.getCurrentEqualizer().getEnabled());
        assertTrue(after.getCurrentBassBoost().getEnabled());
    }

    private void fireAlarm() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns the alarm that setAlarm scheduled, and fireAlarm delivers
        // it now instead of at its set time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
    }
}
