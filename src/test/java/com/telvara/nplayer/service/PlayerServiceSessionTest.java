/*
 * Checks how the player service answers outside controls. These are media buttons and seeks
 * through its media session callback, headphone unplugging, phone calls and audio focus changes,
 * the rows and buttons of its notification, and the floating widget's buttons. The session
 * callback and the session's stored metadata are reached by reflection, through named private
 * fields of PlayerService and of the support library's MediaSessionCompat classes. A renamed field
 * there makes these tests fail with a reflection error. Each outside event is followed by settle()
 * before its result is asserted.
 */
package com.telvara.nplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The media session (headset and lock-screen buttons, metadata), the notification, the floating widget. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceSessionTest extends PlayerServiceTestBase {

    @Test
    public void headsetButtonsSkipPauseAndPlay() throws Exception {
        playAll(alpha);
        // Next skips from Alpha to Beta. The main looper is then advanced 500 ms so that delayed
        // work posted by the pause has run before the check. Play resumes Beta rather than
        // changing song.
        pressKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Beta", current());
        pressKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(playing());
        pressKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(playing());
        assertEquals("Beta", current());
    }

    @Test
    public void lockScreenSeeksWithinTheSongAndShowsIt() throws Exception {
        playAll(beta);
        // Seeking to 700 ms keeps the same song. The session metadata may be updated later, so its
        // title is polled with waitFor before the check.
        sessionCallback().onSeekTo(700);
        settle();
        assertEquals("Beta", current());
        assertEquals(700, queue().getPlayer().getCurrentPosition());
        waitFor(() -> "Beta".equals(metadataTitle()));
        assertEquals("Beta", metadataTitle());
    }

    @Test
    public void unpluggingHeadphonesPauses() {
        playAll(alpha);
        // The noisy broadcast, which the system sends when audio leaves the headphones, must pause
        // play.
        send(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(playing());
    }

    @Test
    public void aCallPausesUntilItEndsAndLosingFocusPausesUntilItComesBack() {
        playAll(alpha);
        ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Ringing pauses play and the return to idle resumes it.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        settle();
        assertFalse(playing());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        settle();
        assertTrue(playing());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener is the one the service last handed to the audio manager with its focus
        // request.
        AudioManager.OnAudioFocusChangeListener focus = Shadows.shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses and a later gain resumes, while a full loss pauses with no
        // resume expected.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        settle();
        assertFalse(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        settle();
        assertTrue(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        settle();
        assertFalse(playing());
    }

    @Test
    public void notificationShowsTheUpNextRowsAndItsButtonsSendCommands() throws Exception {
        // The up-next preference is written with commit before playback so the notification built
        // for Alpha carries the up-next rows.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_notifi_up_next), true).commit();
        playAll(alpha);
        // The big content view is inflated from its RemoteViews to read the current title and the
        // next two titles.
        View big = notification().bigContentView.apply(app, null);
        assertEquals("Alpha", text(big, R.id.noti_name));
        assertEquals("Beta", text(big, R.id.song_name_1));
        assertEquals("Gamma", text(big, R.id.song_name_2));
        // Clicking the second up-next row jumps to Gamma. The view is then inflated again from the
        // current notification before its play button is clicked, which pauses.
        big.findViewById(R.id.container_2).performClick();
        settle();
        assertEquals("Gamma", current());
        notification().bigContentView.apply(app, null).findViewById(R.id.noti_play_button).performClick();
        settle();
        assertFalse(playing());
    }

    @Test
    public void notificationTapOpensThePanelAndCloseStopsTheService() {
        playAll(alpha);
        // Tapping the notification starts NHomeActivity with openPanel true. Closing it removes
        // notification 272448 and makes the service stop itself.
        send(new Intent("N_ACTION_NOTI_CLICK"));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NHomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("openPanel", false));
        send(new Intent("N_ACTION_NOTI_CLOSE"));
        assertNull(Shadows.shadowOf(notificationManager()).getNotification(272448));
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void swipingThePausedNotificationAwayStopsTheServiceInTheBackground() {
        playAll(alpha);
        send(new Intent("N_ACTION_PAUSE_SONG"));
        // The app is marked as in the background after the pause, the case in which clearing the
        // notification hides it and stops the service.
        AppController.setInForeground(false);
        send(new Intent("N_ACTION_NOTI_CLEAR"));
        assertFalse(service.notificationHandler.isShown());
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void floatingWidgetShowsAndItsButtonsWork() {
        playAll(alpha);
        // The widget's Next button is found by its text among the views the window manager holds.
        // Exactly one must exist, and clicking it moves from Alpha to Beta.
        send(new Intent("N_ACTION_SHOW_WIDGET"));
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        ArrayList<View> next = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadows.shadowOf(windows)).getViews()) {
            view.findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, next.size());
        next.get(0).performClick();
        settle();
        assertEquals("Beta", current());
    }

    private void pressKey(int keyCode) throws Exception {
        // The support callback keeps a framework MediaSession.Callback in mCallbackObj. The media
        // button intent is handed to that object, the point where the framework hands over a
        // button press.
        Field field = MediaSessionCompat.Callback.class.getDeclaredField("mCallbackObj");
        field.setAccessible(true);
        ((MediaSession.Callback) field.get(sessionCallback())).onMediaButtonEvent(
                new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        settle();
    }

    /** The callback that the session hands the lock screen's and headset's commands to. */
    private MediaSessionCompat.Callback sessionCallback() throws Exception {
        // The session callback is a private field of PlayerService, so it is read by reflection.
        Field field = PlayerService.class.getDeclaredField("mMediaSessionCallback");
        field.setAccessible(true);
        return (MediaSessionCompat.Callback) field.get(service);
    }

    private static String metadataTitle() {
        try {
            // The metadata is stored on the session implementation held in mImpl, and mMetadata is
            // declared on that object's superclass, so the lookup goes through getSuperclass.
            Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
            impl.setAccessible(true);
            Object session = impl.get(PlayerService.mMediaSessionCompat);
            Field metadata = session.getClass().getSuperclass().getDeclaredField("mMetadata");
            metadata.setAccessible(true);
            MediaMetadataCompat data = (MediaMetadataCompat) metadata.get(session);
            // Null until metadata has been set, which lets waitFor keep polling.
            return data == null ? null : data.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so a missing field fails the test
            // instead of reading as a null title.
            throw new AssertionError(e);
        }
    }
}
