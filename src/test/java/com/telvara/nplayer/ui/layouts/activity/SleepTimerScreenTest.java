/*
 * Tests the sleep timer as the home screen's timer button opens it. open() clicks the button and
 * builds SleepTimePickerActivity from the intent home started for a result. back() passes the
 * timer's result code and intent back to home under the same request, so home can show its toast.
 * Tests check the dial and countdown views, the alarm left in AlarmManager through its Robolectric
 * shadow, and, by firing that alarm directly, that playback stops. EqHome.launch() supplies the
 * home screen, and EqHome.service is the player service the alarm state is read from.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.service.SleepTimerReceiver;
import com.telvara.nplayer.stubs.TestMedia;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The sleep timer as the player panel's timer button opens it, and the alarm it leaves with the service. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerScreenTest {
    private Application app;
    private NHomeActivity home;
    private AppPreferences prefs;
    /**
     * Filled by open() and used by back(), so the result goes back under the request home made.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        home = EqHome.launch();
        prefs = new AppPreferences(app);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Taps the player panel's timer button. */
    private SleepTimePickerActivity open() {
        home.findViewById(R.id.player_timer_button).performClick();
        request = shadowOf(home).getNextStartedActivityForResult();
        // Home asks for the timer screen with request code 960.
        assertEquals(960, request.requestCode);
        SleepTimePickerActivity timer = Robolectric.buildActivity(SleepTimePickerActivity.class, request.intent).setup().get();
        TestMedia.settle();
        return timer;
    }

    /** Hands the timer's result back to the home screen, as Android does when it closes. */
    private void back(SleepTimePickerActivity timer) {
        // back() only makes sense once the timer has finished itself with a result.
        assertTrue(timer.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
    }

    @Test
    public void timerButtonOpensDialAtLastTime() {
        // With 1 h 20 min stored and no alarm running, the dial starts at that time and the
        // countdown view stays hidden.
        prefs.lastSelectedTimerHour(1);
        prefs.lastSelectedTimerMinute(20);
        SleepTimePickerActivity timer = open();
        assertEquals(View.VISIBLE, timer.holderPicker.getVisibility());
        assertEquals(View.GONE, timer.holderCountDown.getVisibility());
        assertEquals(1, timer.timePicker.getCurrentHour());
        assertEquals(20, timer.timePicker.getCurrentMin());
    }

    @Test
    public void setStartsAlarmAndHomeSaysSo() {
        SleepTimePickerActivity timer = open();
        // The dial's handle put at three o'clock.
        EqHome.touch(timer.timePicker, timer.timePicker.getWidth(), timer.timePicker.getHeight() / 2f);
        // Captured before Set, so the alarm should fire near now + 3 h (10,800,000 ms); 5000 ms of
        // slack covers the time the click takes.
        long now = System.currentTimeMillis();
        timer.findViewById(R.id.btnSet).performClick();
        assertEquals(3, prefs.lastSelectedTimerHour());
        assertEquals(0, prefs.lastSelectedTimerMinute());
        assertTrue(EqHome.service.isAlarmActive());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(now + TimeUnit.HOURS.toMillis(3), alarm.triggerAtTime, 5000);
        assertEquals(SleepTimerReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        back(timer);
        // The toast fills in the hour and minute as the strings "3" and "0".
        assertEquals(home.getString(R.string.count_down_timer_set, "3", "0"), ShadowToast.getTextOfLatestToast());
    }

    /** Zero hours and zero minutes is no timer; any hour or minute is one. */
    @Test
    public void zeroTimeRefused() {
        SleepTimePickerActivity timer = open();
        // Set is pressed with the dial untouched, so the screen stays open and no alarm is
        // scheduled.
        timer.findViewById(R.id.btnSet).performClick();
        assertEquals(timer.getString(R.string.set_count_down_time_err), ShadowToast.getTextOfLatestToast());
        assertFalse(timer.isFinishing());
        assertFalse(EqHome.service.isAlarmActive());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void runningTimerCountsDownAndClosesAtEnd() {
        // With the last-track option off, a two-minute alarm's countdown closes the screen when it
        // reaches zero.
        prefs.playLastTrackToLast(false);
        EqHome.service.setAlarm(0, 2, false);
        SleepTimePickerActivity timer = open();
        assertEquals(View.VISIBLE, timer.holderCountDown.getVisibility());
        assertEquals(View.GONE, timer.holderPicker.getVisibility());
        // A little of the two minutes went while the screen opened.
        assertTrue(timer.tvTimeLeft.getText().toString().matches("00:01:5\\d"));
        // Each minute of looper time moves the HH:MM:SS display down a minute; after the second
        // minute the screen finishes.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(timer.tvTimeLeft.getText().toString().matches("00:00:5\\d"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(timer.isFinishing());
    }

    /** With "play last track to the end" on, the count ends at zero and waits for the track. */
    @Test
    public void countdownEndWaitsForLastTrackWhenSet() {
        EqHome.service.setAlarm(0, 1, false);
        SleepTimePickerActivity timer = open();
        // 61 s is past the one-minute mark, yet the screen stays open at 00:00:00 with extra text
        // shown and the cancel button hidden.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(timer.isFinishing());
        assertEquals("00:00:00", timer.tvTimeLeft.getText().toString());
        assertEquals(View.VISIBLE, timer.tvExceptionTimeLeft.getVisibility());
        assertEquals(View.GONE, timer.cancelButton.getVisibility());
    }

    @Test
    public void stopAlarmCancelsIt() {
        // Stopping a one-hour alarm clears both the service's flag and every alarm in
        // AlarmManager.
        EqHome.service.setAlarm(1, 0, false);
        SleepTimePickerActivity timer = open();
        timer.findViewById(R.id.btnStopAparm).performClick();
        assertFalse(EqHome.service.isAlarmActive());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        back(timer);
        assertEquals(home.getString(R.string.count_down_timer_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editTimeDialogSetsDial() {
        SleepTimePickerActivity timer = open();
        timer.findViewById(R.id.editTime).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup content = (ViewGroup) shadowOf(dialog).getView();
        // The first time, the dialog explains its two bars: hours, then minutes.
        assertTrue(prefs.firstTymLinearTimerShow());
        // On the first showing the dialog has four children, with the hour bar at index 2 and the
        // minute bar at index 3.
        assertEquals(4, content.getChildCount());
        ((SeekBar) content.getChildAt(2)).setProgress(2);
        ((SeekBar) content.getChildAt(3)).setProgress(45);
        // Confirming with 2 and 45 moves the dial to 2 h 45 min.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        assertEquals(2, timer.timePicker.getCurrentHour());
        assertEquals(45, timer.timePicker.getCurrentMin());
    }

    @Test
    public void playLastTrackChoiceStored() {
        SleepTimePickerActivity timer = open();
        // On until the user takes it off.
        timer.findViewById(R.id.chkBoxPlayLastTrack).performClick();
        // A single click stores the option as off.
        assertFalse(prefs.playLastTrackToLast());
    }

    @Test
    public void cancelClosesWithoutTimer() {
        SleepTimePickerActivity timer = open();
        timer.findViewById(R.id.btnCancel).performClick();
        // Cancel closes the screen with RESULT_CANCELED and leaves no alarm.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(timer).getResultCode());
        assertFalse(EqHome.service.isAlarmActive());
        back(timer);
    }

    @Test
    public void alarmStopsPlayback() throws Exception {
        File song = new File(app.getFilesDir(), "a.mp3");
        // A 600-long song is played alone so that it is still playing when the alarm fires.
        long id = TestMedia.addSong(song, 600, FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann");
        app.sendBroadcast(new Intent("N_ACTION_PLAY_SINGLE").putExtra("songId", id));
        TestMedia.settle();
        assertTrue(EqHome.service.getPlayerHandler(app).getPlayer().isPlaying());
        prefs.playLastTrackToLast(false);
        EqHome.service.setAlarm(0, 5, false);
        // The alarm is fired straight away, without waiting five minutes, so the test covers only
        // what the firing does.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        TestMedia.settle();
        assertFalse(EqHome.service.getPlayerHandler(app).getPlayer().isPlaying());
        assertFalse(EqHome.service.isAlarmActive());
    }

    /** With "play last track to the end" on, the alarm lets the playing track end, then playback stops. */
    @Test
    public void alarmWaitsForTrackEndWhenSet() throws Exception {
        // Two 10-long songs are queued with the last-track option on, as it starts.
        long first = TestMedia.addSong(new File(app.getFilesDir(), "a.mp3"), 10, FieldKey.TITLE, "Alpha");
        TestMedia.addSong(new File(app.getFilesDir(), "b.mp3"), 10, FieldKey.TITLE, "Beta");
        app.sendBroadcast(new Intent("N_ACTION_PLAY_ALL_SONGS").putExtra("songId", first).putExtra("songListUpdated", true));
        TestMedia.settle();
        EqHome.service.setAlarm(0, 5, false);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        TestMedia.settle();
        // Right after the alarm fires, the current track keeps playing.
        assertTrue(EqHome.service.getPlayerHandler(app).getPlayer().isPlaying());
        // Ten seconds of looper time let Alpha end; playback then stops, and the alarm is no
        // longer active.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        TestMedia.settle();
        assertFalse(EqHome.service.getPlayerHandler(app).getPlayer().isPlaying());
        assertFalse(EqHome.service.isAlarmActive());
    }
}
