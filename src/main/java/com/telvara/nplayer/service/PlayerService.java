/*
 * Runs the app's background music playback as an Android Service. Commands arrive through
 * startService intents, an internal broadcast receiver, a media session callback, a floating audio
 * widget and public methods, and are all forwarded to the shared PlayQueueManager returned by
 * getPlayerHandler. After a state change, the updatePlayer family sends the current song to the UI
 * and to other apps as broadcasts, then refreshes the notification, the floating widget and the
 * home-screen widgets. The first onStartCommand posts its intent to a background HandlerThread,
 * whose ServiceHandler registers the command receiver and sets up audio effects, so onCreate must
 * build mServiceHandler first. Phone calls, audio focus and a sleep-timer alarm pause playback,
 * and onDestroy saves the position and queue before releasing everything.
 */
package com.telvara.nplayer.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import app.player.PlayQueueManager;
import app.player.AppPreferences;
import app.player.PlayerNotification;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cleveroad.audiowidget.AudioWidget;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.CropCircleTransformation;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.AboutActivity;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.telvara.nplayer.ui.layouts.activity.EditTagSongActivity;
import com.telvara.nplayer.ui.layouts.activity.EqActivity;
import com.telvara.nplayer.ui.layouts.activity.FolderActivity;
import com.telvara.nplayer.ui.layouts.activity.GenreslistActivity;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.activity.NSettingsActivity;
import com.telvara.nplayer.ui.layouts.activity.NWebViewActivity;
import com.telvara.nplayer.ui.layouts.activity.PlayQueueActivity;
import com.telvara.nplayer.ui.layouts.activity.PlaylistActivity;
import com.telvara.nplayer.ui.layouts.activity.PlaylistSystemActivity;
import com.telvara.nplayer.ui.layouts.activity.SleepTimePickerActivity;
import com.telvara.nplayer.ui.layouts.activity.tageditor.BaseTagEditorActivity;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.widgetproviders.FourOneBWWidgetProvider;
import com.telvara.nplayer.widgetproviders.FourOneTransWidgetProvider;
import com.telvara.nplayer.widgetproviders.ListWidgetProvider;
import com.telvara.nplayer.widgetproviders.RectWidgetProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started and bound service. LocalBinder hands out this same instance, and onStartCommand also
 * registers it with AppController, so in-process callers invoke its public methods directly on
 * whichever thread they run on.
 */
public class PlayerService extends Service {

    /**
     * Action strings serve both as startService actions and as broadcast actions. ServiceHandler
     * adds every one of them to a single IntentFilter. A new action therefore needs an entry in
     * that filter and a case in handleBroadcastReceived, and also a case in onStartCommand if it
     * must work before the receiver is registered.
     */
    public static final String ACTION_PLAY_SINGLE = "N_ACTION_PLAY_SINGLE";
    public static final String ACTION_PLAY_ALL_SONGS = "N_ACTION_PLAY_ALL_SONGS";
    public static final String ACTION_PLAY_SEARCH_SONGS = "N_ACTION_PLAY_SEARCH_SONGS";
    public static final String ACTION_PLAY_GENRES_SONGS = "N_ACTION_PLAY_GENRES_SONGS";
    public static final String ACTION_ADD_NEXT_SONG = "N_ACTION_ADD_NEXT_SONG";
    public static final String ACTION_ADD_NEXT_SONG_FOLDER = "N_ACTION_ADD_NEXT_SONG_FOLDER";
    public static final String ACTION_PLAY_ALL_FOLDER_SONGS = "N_ACTION_PLAY_ALL_FOLDER_SONGS";
    public static final String ACTION_PLAY_ALL_NEW_FOLDER_SONGS = "N_ACTION_PLAY_ALL_NEW_FOLDER_SONGS";
    public static final String ACTION_PLAY_QUEUE_POS = "N_ACTION_PLAY_QUEUE_POS";
    public static final String ACTION_REMOVE_QUEUE_POS = "N_ACTION_REMOVE_QUEUE_POS";
    public static final String ACTION_DELETE_QUEUE_POS = "N_ACTION_DELETE_QUEUE_POS";
    public static final String ACTION_PLAY_ALBUM = "N_ACTION_PLAY_ALBUM";
    public static final String ACTION_GET_SONG = "N_ACTION_GET_SONG";
    public static final String ACTION_NEXT_SONG = "N_ACTION_NEXT_SONG";
    public static final String ACTION_UP_NEXT_SONG = "N_ACTION_UP_NEXT_SONG";
    public static final String ACTION_NEXT_TO_NEXT_SONG = "N_ACTION_NEXT_TO_NEXT_SONG";
    public static final String ACTION_SHUFFLE_TOGGLED = "N_ACTION_SHUFFLE_TOGGLED";
    public static final String ACTION_PREV_SONG = "N_ACTION_PREV_SONG";
    public static final String ACTION_PAUSE_SONG = "N_ACTION_PAUSE_SONG";
    public static final String ACTION_HEAD_PHN_DETACHED = "N_ACTION_HEAD_PHN_DETACHED";
    public static final String ACTION_SEEK_SONG = "N_ACTION_SEEK_SONG";
    public static final String ACTION_CHANGE_SONG = "N_ACTION_CHANGE_SONG";
    public static final String ACTION_PLAY_PLAYLIST = "N_ACTION_PLAY_PLAYLIST";
    public static final String ACTION_PLAY_PLAYLIST_SYSTEM = "N_ACTION_PLAY_PLAYLIST_SYSTEM";
    public static final String ACTION_PLAY_ARTIST = "N_ACTION_PLAY_ARTIST";

    /**
     * Actions raised from the playback notification: a click opens the home screen, a clear marks
     * the notification as gone, and a close tears down the activities and the service.
     */
    public static final String ACTION_NOTI_CLICK = "N_ACTION_NOTI_CLICK";
    public static final String ACTION_NOTI_CLEAR = "N_ACTION_NOTI_CLEAR";
    public static final String ACTION_NOTI_CLOSE = "N_ACTION_NOTI_CLOSE";
    public static final String ACTION_ADD_QUEUE = "N_ACTION_ADD_QUEUE";

    /**
     * Broadcast outward by setActionShouldRefreshLib. It is not in the ServiceHandler filter, so
     * this service never reacts to its own copy.
     */
    public static final String ACTION_SHOULD_REFRESH_LIB = "N_ACTION_SHOULD_REFRESH_LIB";
    /**
     * Period in milliseconds of the Timer that pushes the playback position to the floating
     * widget. The first tick also waits this long, so a widget opened at 0 ms first updates at
     * 1000 ms and then once per second.
     */
    private static final long UPDATE_INTERVAL = 1000;

    private static final String MEDIA_SESSION_TAG = "NPlayerService";
    /**
     * Request code of the PendingIntent that opens NHomeActivity from the media session, so that
     * intent stays separate from other PendingIntents this app creates.
     */
    private static final int PENDING_ACTIVITY_REQUEST_ID = 99;

    /**
     * Sent to show or hide the floating AudioWidget. Both go through the same receiver as the
     * playback commands.
     */
    public static final String ACTION_SHOW_WIDGET = "N_ACTION_SHOW_WIDGET";
    public static final String ACTION_HIDE_WIDGET = "N_ACTION_HIDE_WIDGET";

    /**
     * Returned by onBind for every bind request. A client casts it to LocalBinder and calls
     * getService.
     */
    private final IBinder binder = new LocalBinder();

    private CropCircleTransformation cropCircleTransformation;

    /**
     * Created lazily in onStartCommand or in getPlayerHandler and set to null in onDestroy. Code
     * in this class reads it through getPlayerHandler, which recreates it whenever it is null.
     */
    public PlayQueueManager musicPlayerHandler;
    /**
     * Created lazily from several entry points through PlayerNotification.getInstance. Some paths,
     * such as the pause broadcast and the widget play button, dereference it without a null check,
     * so they rely on ServiceHandler or onStartCommand having created it already.
     */
    public PlayerNotification notificationHandler;

    /**
     * Sleep-timer alarm state. setAlarm fills mPendingIntent and schedules it, and cancelAlarm
     * removes the same PendingIntent from the manager.
     */
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;

    /**
     * Context handed to PlayerNotification, PlayQueueManager and the widget's launch intents.
     * onStartCommand sets it to the service itself, and getPlayerHandler overwrites it with its
     * argument when it creates the manager.
     */
    private Context mContext;

    /**
     * Handler on the audio-priority HandlerThread started in onCreate. It processes the first
     * start intent and the debounced MediaStore refreshes.
     */
    private ServiceHandler mServiceHandler;
    /**
     * Bound to the main looper because onCreate runs on the main thread. runOnUiThread posts to
     * it.
     */
    private Handler uiThreadHandler; // Main UI thread handler.
    /**
     * Looper of the background thread, kept so onDestroy can quit it and end the thread.
     */
    private Looper mServiceLooper;
    private AppPreferences preferenceHandler;
    /**
     * Watches both MediaStore audio tables and, after a short debounce, broadcasts
     * ACTION_MEDIA_STORE_CHANGED.
     */
    private ContentObserver mediaStoreObserver;
    private TelephonyManager mTelephonyManager;

    public AudioManager mAudioManager;
    private AppController mApp;

    /**
     * Default song art decoded once in onCreate. It is cropped to a circle whenever a widget art
     * load fails.
     */
    private Bitmap smallBitmapDefault;
    /**
     * Floating overlay player. initAudioWidget replaces it and resetAudioWidget sets it to null,
     * which is why callers outside the setup path check it for null.
     */
    private AudioWidget audioWidget;

    /**
     * Repeating position updater for the floating widget. It is null whenever tracking is stopped.
     */
    private Timer timer;

    /**
     * Receiver for every action in the ServiceHandler filter. Registered without a Handler, so
     * onReceive runs on the main thread.
     */
    private BroadcastReceiver playerServiceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                handleBroadcastReceived(context, intent);

            } catch (IOException e) {

                e.printStackTrace();
                // An IOException from starting a song is logged and shown to the user as a short
                // toast instead of being propagated out of onReceive.
                Toast.makeText(PlayerService.this, R.string.cant_play_song, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * isServiceInIt makes the setup in onStartCommand run once per service lifetime.
     * isServiceInItRefresh makes the first transport command refresh the home widgets with images.
     * isIncomingOrDialingCall records that music was playing when a call began, so it can resume
     * once the line goes idle.
     */
    private boolean isServiceInIt = false, isServiceInItRefresh = false, isIncomingOrDialingCall = false;

    /**
     * Pauses on a ringing or off-hook call and resumes on idle only if this listener saw music
     * playing when the call began. Example: playing, then RINGING sets the flag and pauses,
     * OFFHOOK pauses again without clearing it, and IDLE resumes and clears the flag. Every branch
     * requires AppController.getServiceBound().
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                if ((state == TelephonyManager.CALL_STATE_OFFHOOK) &&
                        (AppController.getServiceBound())) {

                    // The flag is set only when something was actually playing, so a call during a
                    // paused song does not start playback afterwards.
                    if (getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {
                        isIncomingOrDialingCall = true;
                    }
                    // The UI is told "paused" before the player is paused, using the explicit
                    // false, so every view switches at once even though the player still reports
                    // playing at this moment.
                    updatePlayerPlayPause(false);
                    getPlayerHandler(AppController.getInstance()).pause(notificationHandler);

                } else if ((state == TelephonyManager.CALL_STATE_IDLE) &&
                        (AppController.getServiceBound())) {

                    try {
                        // Resumes only when AppController.getAudioFocus() is true and this
                        // listener saw music playing when the call began. The flag is cleared
                        // before resuming, so a second IDLE event does nothing.
                        if (AppController.getAudioFocus() && isIncomingOrDialingCall) {
                            isIncomingOrDialingCall = false;

                            if (!getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {

                                if (AppController.getServiceBound()) {
                                    getPlayerHandler(AppController.getInstance()).resume();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ((state == TelephonyManager.CALL_STATE_RINGING) &&
                        (AppController.getServiceBound())) {

                    if (getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {
                        isIncomingOrDialingCall = true;
                    }

                    updatePlayerPlayPause(false);
                    getPlayerHandler(AppController.getInstance()).pause(notificationHandler);
                }
            } catch (Exception e) {
                // Any failure, for example when there is no current song, is logged, and the base
                // listener is still called below.
                e.printStackTrace();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Art URI last given to the floating widget. resetAudioWidget sets it back to Uri.EMPTY.
     */
    private Uri albumArtLast = Uri.EMPTY;

    /**
     * Notification art sizes in pixels, computed in onCreate as AppController.toPixels(100) and
     * toPixels(50) and passed to every notification update.
     */
    private int sizeBig, sizeSmall;

    /**
     * isAudioFocusLossTrans records that a transient focus loss paused playback.
     * isAudioFocusLossTransCanDuck records that the volume was ducked. AUDIOFOCUS_GAIN reads both
     * flags to undo only what a focus loss did, then clears them.
     */
    private boolean isAudioFocusLossTrans = false, isAudioFocusLossTransCanDuck = false;

    /**
     * Reacts to system audio focus changes. Ducking lowers the volume, permanent loss pauses for
     * good, transient loss pauses and marks playback for resume, and a gain reverses a duck or
     * resumes the paused playback. Exceptions are ignored so a focus event never crashes the
     * service.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Handled the same way as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK. The duck flag is set
                // even when the audio-focus preference is off, and the gain branch checks the
                // preference again before it un-ducks.
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    try {
                        if (AppController.getAudioFocus()) {
                            getPlayerHandler(AppController.getInstance()).setDucked(true);
                        }
                        isAudioFocusLossTransCanDuck = true;
                    } catch (Exception ignored) {
                    }

                    break;
                // A permanent loss pauses without setting isAudioFocusLossTrans, so a later
                // AUDIOFOCUS_GAIN does not resume playback.
                case AudioManager.AUDIOFOCUS_LOSS:
                    try {
                        if ((AppController.getAudioFocus()) && getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying() &&
                                AppController.getServiceBound()) {

                            getPlayerHandler(AppController.getInstance()).pause(notificationHandler);
                            updatePlayerPlayPause(false);
                        }
                    } catch (Exception ignored) {
                    }

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                    try {
                        if (AppController.getAudioFocus()) {
                            getPlayerHandler(AppController.getInstance()).setDucked(true);
                        }
                        isAudioFocusLossTransCanDuck = true;
                    } catch (Exception ignored) {
                    }

                    break;
                // The resume flag is set only when this branch actually paused playing music, so
                // regaining focus does not start a song the user had paused.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                    try {
                        if ((AppController.getAudioFocus()) && getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying() &&
                                AppController.getServiceBound()) {

                            isAudioFocusLossTrans = true;
                            getPlayerHandler(AppController.getInstance()).pause(notificationHandler);
                            updatePlayerPlayPause(false);
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                // Un-ducks only if a duck happened, and resumes only if a transient loss paused
                // playback and the player is not already playing. Both flags are then cleared, so
                // a repeated gain does nothing.
                case AudioManager.AUDIOFOCUS_GAIN:

                    try {
                        if (isAudioFocusLossTransCanDuck && AppController.getAudioFocus()) {
                            getPlayerHandler(AppController.getInstance()).setDucked(false);
                        }
                        isAudioFocusLossTransCanDuck = false;

                        if (isAudioFocusLossTrans && AppController.getAudioFocus() && AppController.getServiceBound()) {
                            if (!getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {
                                getPlayerHandler(AppController.getInstance()).resume();
                            }
                        }
                        isAudioFocusLossTrans = false;
                    } catch (Exception ignored) {
                    }
                    break;
            }
        }
    };

    /**
     * Static so other code can reach the session. setupMediaSession creates it, and onDestroy
     * releases it and sets it to null, which updateMediaSessionMetaData checks for.
     */
    public static MediaSessionCompat mMediaSessionCompat;

    /**
     * Session callback for headset buttons and system transport controls. Every action goes to the
     * PlayQueueManager, and play and pause toggle the player.
     */
    private final MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {

        // lastPressTime and mHasDoubleClicked persist across onPause calls to tell a single pause
        // press from a double press within DOUBLE_PRESS_INTERVAL milliseconds.
        private long lastPressTime;
        private static final long DOUBLE_PRESS_INTERVAL = 400; // in millis
        private boolean mHasDoubleClicked = false;

        @Override
        public boolean onMediaButtonEvent(final Intent mediaButtonEvent) {

            // An ACTION_AUDIO_BECOMING_NOISY intent delivered as a button event pauses playing
            // music. Every event is then passed on to the default handling.
            final String intentAction = mediaButtonEvent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
                if (getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {
                    getPlayerHandler(AppController.getInstance()).pause(notificationHandler);
                    updatePlayerPlayPause(false);
                }
            }

            // The default implementation turns media key events into onPlay, onPause, onSkipToNext
            // and the other callbacks below.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        // A single press toggles play and pause after DOUBLE_PRESS_INTERVAL milliseconds. A second
        // press within that window skips to the next song instead. Example: a press at t=1000
        // schedules a toggle for t=1400, and a press at t=1300 is 300 ms later, so it skips ahead
        // and sets mHasDoubleClicked, and the toggle at t=1400 does nothing.
        @Override
        public void onPause() {
            super.onPause();


            long pressTime = System.currentTimeMillis();

            if (pressTime - lastPressTime <= DOUBLE_PRESS_INTERVAL) {
                onSkipToNext();

                mHasDoubleClicked = true;

                //Press has happened twice in specified time interval or less

            } else {
                //if first press

                mHasDoubleClicked = false;

                // The no-argument Handler binds to the looper of the thread that delivers this
                // callback. The delayed empty message only serves to run the toggle after the
                // double-press window.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //if double clicked do not run this

                        Runnable pausePlayRunnable = new Runnable() {
                            public void run() {
                                if (!mHasDoubleClicked) {

                                    try {
                                        // The UI is told the opposite of the current playing state
                                        // before the toggle, so views update in the same step.
                                        updatePlayerPlayPause(!getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());
                                        getPlayerHandler(AppController.getInstance()).togglePlayPause(notificationHandler);
                                    } catch (Exception e) {

                                        // If reading or toggling the player fails, the code falls
                                        // back to reporting and forcing a pause.
                                        updatePlayerPlayPause(false);
                                        getPlayerHandler(AppController.getInstance()).pause(notificationHandler);
                                    }
                                }
                            }
                        };
                        pausePlayRunnable.run();
                    }
                };
                handler.sendMessageDelayed(new Message(), DOUBLE_PRESS_INTERVAL);
            }

            // Stored after the comparison, so each press is measured against the press before it.
            lastPressTime = pressTime;
        }

        // Toggles instead of simply starting, so a play command while music is playing pauses it.
        @Override
        public void onPlay() {
            super.onPlay();

            updatePlayerPlayPause(!getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());
            getPlayerHandler(AppController.getInstance()).togglePlayPause(notificationHandler);
        }

        @Override
        public void onSeekTo(long position) {
            super.onSeekTo(position);
            // The session position is a long and is narrowed to int for the player.
            getPlayerHandler(AppController.getInstance()).seekTo((int) position);
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            getPlayerHandler(AppController.getInstance()).playAt(getPlayerHandler(AppController.getInstance()).getCurrentIndex() + 1);
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            // Previous goes through setIndex with the current index minus one, while next uses
            // playAt. Neither does a range check here.
            getPlayerHandler(AppController.getInstance()).setIndex(getPlayerHandler(AppController.getInstance()).getCurrentIndex() - 1);
        }

        @Override
        public void onStop() {
            // A stop from the session only pauses playback; the queue and the service stay alive.
            super.onStop();

            updatePlayerPlayPause(false);
            getPlayerHandler(AppController.getInstance()).pause(notificationHandler);
        }
    };

    /**
     * Reverb preset code read from preferences in applyMediaPlayerEQ. Values 0 to 6 select a
     * PresetReverb preset.
     */
    private int reverbSetting;

    /**
     * Lets bound clients in the same process get the service object itself instead of using IPC.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Expand animation speed for the floating widget. It starts at 35 and initAudioWidget replaces
     * it when the preference is "1" to "4".
     */
    private float expandAnimSpeedFloat = 35;

    /**
     * Builds the long-lived parts in order: the background thread and its handler, preferences,
     * MediaStore observers, media session and audio focus, artwork defaults, the call listener and
     * the floating widget. The command receiver is registered later, by the first message to
     * ServiceHandler.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Commands and media-store refreshes run on this thread at audio priority, away from the
        // main thread.
        HandlerThread handlerThread = new HandlerThread("NMusicServiceHandler",
                Process.THREAD_PRIORITY_AUDIO);
        handlerThread.start();

        uiThreadHandler = new Handler();

        mServiceLooper = handlerThread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        preferenceHandler = new AppPreferences(AppController.getInstance());

        // Passing the background handler makes observer callbacks and the debounced refresh run on
        // the service thread.
        mediaStoreObserver = new MediaStoreObserver(mServiceHandler);

        // Both the internal and external audio tables are observed, with descendants included, so
        // edits to single rows also trigger a refresh.
        getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true,
                mediaStoreObserver);

        getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                mediaStoreObserver);

        // Requests audio focus and activates the media session as soon as the service is created,
        // before any song is played.
        setupMediaSession();

        cropCircleTransformation = new CropCircleTransformation(PlayerService.this);

        // Used as the fallback for the floating widget art. The media session uses a different
        // default drawable.
        smallBitmapDefault = BitmapFactory.decodeResource(AppController.getInstance().getResources(), R.drawable.default_song_art);

        sizeBig = AppController.toPixels(100);
        sizeSmall = AppController.toPixels(50);

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (mTelephonyManager != null) {
            // The listener stays registered until onDestroy unregisters it with LISTEN_NONE.
            // Without a TelephonyManager, calls are not handled at all.
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }//For telephony status listner

        // Builds the floating widget without showing it. showAudioWidget displays it later.
        initAudioWidget();

        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    /**
     * The first call links the service to AppController, creates the queue manager and posts the
     * intent to ServiceHandler. That handler registers the receiver, so later commands can arrive
     * as broadcasts. Every call then handles a few transport actions directly, because the
     * receiver may not be registered yet when they arrive.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // isServiceInIt is cleared in onDestroy, so each new service lifetime runs this setup
        // once.
        if (!isServiceInIt) {

            isServiceInIt = true;
            mContext = this;
            mApp = (AppController) getApplicationContext();
            mApp.setPlayerService(this);
            mApp.setServiceBound(true);

            if (musicPlayerHandler == null) {

                musicPlayerHandler = PlayQueueManager.getInstance(mContext,this);
            }

            // The start intent travels to the background thread as msg.obj, where it is also
            // handed to MediaButtonReceiver.
            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            mServiceHandler.sendMessage(msg);
        }

        try {

            // Only these five actions are handled here. Any other started action runs only the
            // first-call setup above.
            if (intent != null && intent.getAction() != null) {

                switch (intent.getAction()) {
                    case ACTION_GET_SONG: {

                        try {

                            initPlayer();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        break;
                    }

                    // The notification is shown before the toggle, so a service started from a
                    // widget gets a notification as soon as playback begins.
                    case ACTION_PAUSE_SONG: {

                        if (notificationHandler == null) {

                            notificationHandler = PlayerNotification.getInstance(mContext,
                                    this);
                        }

                        if (!notificationHandler.isShown()) {

                            notificationHandler.showNotification(false);
                        }

                        getPlayerHandler(AppController.getInstance()).togglePlayPause(notificationHandler);

                        // Home widgets are redrawn with images only the first time a transport
                        // command arrives through here.
                        if (!isServiceInItRefresh) {

                            isServiceInItRefresh = true;

                            refreshWidgetsAll(true);
                        }

                        break;
                    }

                    case ACTION_NEXT_SONG: {

                        if (notificationHandler == null) {

                            notificationHandler = PlayerNotification.getInstance(mContext,
                                    this);
                        }

                        // Example: at queue index 3 this calls playAt(4). This class does no range
                        // check; the value goes straight to playAt.
                        int newPos = getPlayerHandler(AppController.getInstance()).getCurrentIndex() + 1;
                        getPlayerHandler(AppController.getInstance()).playAt(newPos);

                        if (!isServiceInItRefresh) {

                            isServiceInItRefresh = true;

                            refreshWidgetsAll(true);
                        }

                        break;

                    }

                    case ACTION_PREV_SONG: {

                        if (notificationHandler == null) {

                            notificationHandler = PlayerNotification.getInstance(mContext,
                                    this);
                        }

                        getPlayerHandler(AppController.getInstance()).setIndex(getPlayerHandler(AppController.getInstance()).getCurrentIndex() - 1);

                        if (!isServiceInItRefresh) {

                            isServiceInItRefresh = true;

                            refreshWidgetsAll(true);
                        }

                        break;

                    }

                    case ACTION_PLAY_QUEUE_POS: {

                        if (notificationHandler == null) {

                            notificationHandler = PlayerNotification.getInstance(mContext,
                                    this);
                        }

                        // A missing "pos" extra plays queue index 0.
                        int pos = intent.getIntExtra("pos", 0);
                        getPlayerHandler(AppController.getInstance()).playQueueIndex(pos);

                        if (!isServiceInItRefresh) {

                            isServiceInItRefresh = true;

                            refreshWidgetsAll(true);
                        }

                        break;
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // START_NOT_STICKY keeps the system from recreating the service after it is killed, unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    /**
     * Rebuilds the floating widget for the new configuration. If it was visible, it is shown again
     * with the current play state and art. Example: a widget shown in portrait is hidden, rebuilt,
     * shown again, set to start or pause, and its art and position timer are reloaded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read before the old widget is hidden, because hideAudioWidget would make isShown false.
        boolean widgetShown = audioWidget.isShown();

        if (widgetShown) {
            hideAudioWidget();
        }

        initAudioWidget();

        if (widgetShown) {
            try {

                showAudioWidget();

                if (getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {

                    audioWidget.controller().start();
                } else {

                    audioWidget.controller().pause();
                }

                setAudioWidgetArtConfig();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {

        /**
         * Runs on the looper of the HandlerThread created in onCreate.
         */
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Handles the first start intent of each service lifetime. It registers the command
         * receiver, creates the notification handler if needed, passes the intent to the media
         * session as a possible media-button event, and sets up audio effects. Because
         * isServiceInIt allows one message per lifetime, the receiver is registered once, and
         * onDestroy unregisters it.
         */
        @Override
        public void handleMessage(Message msg) {

            Intent intent = (Intent) msg.obj;

            IntentFilter commandFilter = new IntentFilter();
            commandFilter.addAction(ACTION_PLAY_SINGLE);
            commandFilter.addAction(ACTION_PLAY_ALL_SONGS);
            commandFilter.addAction(ACTION_PLAY_SEARCH_SONGS);
            commandFilter.addAction(ACTION_PLAY_GENRES_SONGS);
            commandFilter.addAction(ACTION_ADD_NEXT_SONG);
            commandFilter.addAction(ACTION_ADD_NEXT_SONG_FOLDER);
            commandFilter.addAction(ACTION_PLAY_ALL_FOLDER_SONGS);
            commandFilter.addAction(ACTION_PLAY_ALL_NEW_FOLDER_SONGS);
            commandFilter.addAction(ACTION_PLAY_QUEUE_POS);
            commandFilter.addAction(ACTION_REMOVE_QUEUE_POS);
            commandFilter.addAction(ACTION_DELETE_QUEUE_POS);
            commandFilter.addAction(ACTION_PLAY_ALBUM);
            commandFilter.addAction(ACTION_GET_SONG);
            commandFilter.addAction(ACTION_NEXT_SONG);
            commandFilter.addAction(ACTION_UP_NEXT_SONG);
            commandFilter.addAction(ACTION_NEXT_TO_NEXT_SONG);
            commandFilter.addAction(ACTION_SHUFFLE_TOGGLED);
            commandFilter.addAction(ACTION_PREV_SONG);
            commandFilter.addAction(ACTION_PAUSE_SONG);
            commandFilter.addAction(ACTION_HEAD_PHN_DETACHED);
            // The system noisy-audio action sits in the same filter, so unplugging headphones
            // arrives in handleBroadcastReceived next to ACTION_HEAD_PHN_DETACHED.
            commandFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            commandFilter.addAction(ACTION_SEEK_SONG);
            commandFilter.addAction(ACTION_CHANGE_SONG);
            commandFilter.addAction(ACTION_PLAY_PLAYLIST);
            commandFilter.addAction(ACTION_PLAY_PLAYLIST_SYSTEM);
            commandFilter.addAction(ACTION_PLAY_ARTIST);
            commandFilter.addAction(ACTION_NOTI_CLICK);
            commandFilter.addAction(ACTION_NOTI_CLEAR);
            commandFilter.addAction(ACTION_NOTI_CLOSE);
            commandFilter.addAction(ACTION_ADD_QUEUE);

            commandFilter.addAction(ACTION_SHOW_WIDGET);
            commandFilter.addAction(ACTION_HIDE_WIDGET);

            // From Android 13 a receiver registered at runtime must state whether it is exported.
            // RECEIVER_NOT_EXPORTED keeps other apps from sending these commands.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(playerServiceBroadcastReceiver, commandFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(playerServiceBroadcastReceiver, commandFilter);
            }

            if (notificationHandler == null) {
                notificationHandler = PlayerNotification.getInstance(mContext,
                        PlayerService.this);
            }

            // For a media-button intent this sends the key event to mMediaSessionCallback; other
            // intents have no effect.
            MediaButtonReceiver.handleIntent(mMediaSessionCompat, intent);

            // Effects need the player's audio session id, so they are set up here, after the queue
            // manager exists.
            initAudioFX();
        }
    }

    /**
     * Tag sent with every play request to PlayQueueManager, naming the kind of list the queue was
     * built from.
     */
    public enum ListType {
        ALL, SEARCH, FOLDER, FOLDERNEW, ALBUM, ARTIST, SINGLE, PLAYLIST, PLAYLISTSYSTEM, GENRES
    }

    /**
     * Source list type of the most recent play request, set just before each play call.
     */
    ListType listType;

    /**
     * Runs on the main thread for every broadcast that matches the ServiceHandler filter. A
     * "shuffle" extra set to true reshuffles through shuffleAfterPlay before any action runs,
     * whatever the action is.
     */
    private void handleBroadcastReceived(Context context, Intent intent) throws IOException {

        if (intent.getBooleanExtra("shuffle", false)) {
            getPlayerHandler(AppController.getInstance()).shuffleAfterPlay();
        }

        // The action is never null here, because the filter only matches the listed actions.
        switch (intent.getAction()) {
            case ACTION_PREV_SONG: {

                getPlayerHandler(AppController.getInstance()).setIndex(getPlayerHandler(AppController.getInstance()).getCurrentIndex() - 1);

                break;
            }
            case ACTION_NEXT_SONG: {

                int newPos = getPlayerHandler(AppController.getInstance()).getCurrentIndex() + 1;
                getPlayerHandler(AppController.getInstance()).playAt(newPos);

                break;
            }
            // Unlike ACTION_NEXT_SONG, this goes through advanceTo with true as the second
            // argument.
            case ACTION_UP_NEXT_SONG: {

                int newPos = getPlayerHandler(AppController.getInstance()).getCurrentIndex() + 1;
                getPlayerHandler(AppController.getInstance()).advanceTo(newPos, true);

                break;
            }
            case ACTION_NEXT_TO_NEXT_SONG: {

                getPlayerHandler(AppController.getInstance()).playSkipAhead();

                break;
            }
            case ACTION_SHUFFLE_TOGGLED: {

                getPlayerHandler(AppController.getInstance()).shuffleQueue();

                break;
            }
            case ACTION_PAUSE_SONG: {

                if (!notificationHandler.isShown()) {

                    notificationHandler.showNotification(false);
                }

                getPlayerHandler(AppController.getInstance()).togglePlayPause(notificationHandler);

                break;
            }
            case ACTION_GET_SONG: {

                try {

                    initPlayer();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;
            }
            // Playing a single song first writes shuffle off to the preferences. A missing
            // "songId" sends 0.
            case ACTION_PLAY_SINGLE: {

                listType = ListType.SINGLE;
                preferenceHandler.shuffle(false);
                getPlayerHandler(AppController.getInstance()).playSong(intent.getLongExtra("songId", 0L), listType);

                break;
            }
            case ACTION_PLAY_ALL_SONGS: {

                playAllSongs(intent);

                break;
            }
            case ACTION_PLAY_SEARCH_SONGS: {

                playSearchSongs(intent);

                break;
            }
            case ACTION_PLAY_GENRES_SONGS: {

                listType = ListType.GENRES;

                long songId = intent.getLongExtra("songId", 0L);
                long genresId = intent.getLongExtra("genresId", 0L);
                // This case defaults "songListUpdated" to true, while the other play actions
                // default it to false.
                boolean songListUpdated = intent.getBooleanExtra("songListUpdated", true);

                getPlayerHandler(AppController.getInstance()).playFromGenre(songId, genresId, songListUpdated, listType);

                break;
            }
            case ACTION_PLAY_ALBUM: {

                playAlbumSongs(intent);

                break;
            }
            case ACTION_PLAY_ALL_FOLDER_SONGS: {

                playAllFolderSongs(intent);

                break;
            }
            case ACTION_PLAY_ALL_NEW_FOLDER_SONGS: {

                playAllNewFolderSongs(intent);

                break;
            }
            case ACTION_PLAY_QUEUE_POS: {

                int newPos = intent.getIntExtra("pos", 0);

                getPlayerHandler(AppController.getInstance()).playQueueIndex(newPos);

                break;
            }
            case ACTION_REMOVE_QUEUE_POS: {

                long songId = intent.getLongExtra("songId", 0);
                int pos = intent.getIntExtra("pos", 0);

                getPlayerHandler(AppController.getInstance()).removeTrack(songId, pos, notificationHandler, true, false);

                break;
            }
            case ACTION_DELETE_QUEUE_POS: {

                long songId = intent.getLongExtra("songId", 0);

                getPlayerHandler(AppController.getInstance()).deleteSong(songId);

                break;
            }
            case ACTION_PLAY_ARTIST: {

                listType = ListType.ARTIST;

                // An artist is played by name through playSearchQuery, together with a start
                // position and the list-updated flag.
                getPlayerHandler(AppController.getInstance()).playSearchQuery(intent.getStringExtra("name"), intent.getIntExtra("pos", 0), listType, intent.getBooleanExtra("songListUpdated", false));

                break;
            }
            // If the intent carries "playListSongs", that parcelable list is played and fromSearch
            // is true. Otherwise an empty list is passed with fromSearch false, together with the
            // playlist "id", "pos" and "type".
            case ACTION_PLAY_PLAYLIST: {

                listType = ListType.PLAYLIST;

                ArrayList playList = new ArrayList<>();

                boolean playListUpdated = intent.getBooleanExtra("playListUpdated", false);

                boolean fromSearch = false;

                if (intent.hasExtra("playListSongs")) {

                    playList = intent.getParcelableArrayListExtra("playListSongs");
                    fromSearch = true;
                }

                getPlayerHandler(AppController.getInstance()).playSongFromSource(intent.getIntExtra("id", 0),
                        intent.getIntExtra("pos", 0), playListUpdated, listType,
                        intent.getIntExtra("type", 0), playList, fromSearch);

                break;
            }
            case ACTION_PLAY_PLAYLIST_SYSTEM: {

                listType = ListType.PLAYLISTSYSTEM;

                getPlayerHandler(AppController.getInstance()).playSearchIndex(intent.getIntExtra("id", 0),
                        intent.getIntExtra("pos", 0), intent.getBooleanExtra("playListUpdated", false), listType);

                break;
            }
            // Jumps to an absolute queue position given in "pos", unlike the next and previous
            // actions, which are relative to the current index.
            case ACTION_CHANGE_SONG: {

                int pos = intent.getIntExtra("pos", 0);

                getPlayerHandler(AppController.getInstance()).playAt(pos);

                break;
            }
            case ACTION_SEEK_SONG: {

                int pos = intent.getIntExtra("seek", 0);
                getPlayerHandler(AppController.getInstance()).seekTo(pos);

                break;
            }
            // System noisy audio and the app's headphone-detached action share one path. The UI is
            // set to paused and the player paused, and failures are only logged.
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
            case ACTION_HEAD_PHN_DETACHED: {

                try {

                    updatePlayerPlayPause(false);
                    getPlayerHandler(AppController.getInstance()).pause(notificationHandler);

                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;
            }
            // When the static NHomeActivity.isResumed flag is true, the home screen is asked
            // through a broadcast to open its panel. Otherwise a new task starts the activity with
            // "openPanel" set.
            case ACTION_NOTI_CLICK: {

                //If the home screen is active, ask it to open the panel; otherwise start it

                Intent i = new Intent();

                if (NHomeActivity.isResumed) {

                    i.setAction("ACTION_OPEN_PANEL");
                    sendBroadcast(i);

                } else {

                    i.setClass(context, NHomeActivity.class);
                    i.putExtra("openPanel", true);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }

                break;
            }
            // The notification was swiped away. It is marked not shown, the floating widget is
            // hidden, and the cached art is reset so the next notification loads its art again.
            // The service stops itself only when the app is not in the foreground.
            case ACTION_NOTI_CLEAR: {

                notificationHandler.setShown(false);

                if (audioWidget != null && audioWidget.isShown()) {

                    hideAudioWidget();
                }

                PlayerNotification.cachedArtUri = Uri.EMPTY;

                if (!AppController.getInForeground()) {
                    stopSelf();
                }

                break;
            }
            // Full shutdown from the notification: cancel it, hide the widget, finish every
            // tracked activity and stop the service. killAllActivity calls stopSelf as well.
            case ACTION_NOTI_CLOSE: {

                try {

                    if (notificationHandler == null) {
                        notificationHandler = PlayerNotification.getInstance(mContext,
                                this);
                    }

                    notificationHandler.cancelNotification();

                    if (audioWidget != null && audioWidget.isShown()) {

                        hideAudioWidget();
                    }

                    killAllActivity();

                    stopSelf();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;
            }
            case ACTION_ADD_QUEUE: {

                long songId = intent.getLongExtra("songId", 0);

                getPlayerHandler(AppController.getInstance()).addSongToQueue(songId);

                break;
            }
            // ADD_NEXT_SONG carries a parcelable Music object, while ADD_NEXT_SONG_FOLDER below
            // carries only a song id.
            case ACTION_ADD_NEXT_SONG: {

                Music songItem = intent.getParcelableExtra("music_item");
                getPlayerHandler(AppController.getInstance()).insertAfterCurrent(songItem);

                break;
            }
            case ACTION_ADD_NEXT_SONG_FOLDER: {

                long songId = intent.getLongExtra("songId", 0);
                getPlayerHandler(AppController.getInstance()).insertSongAfterCurrent(songId);

                break;
            }
            case ACTION_SHOW_WIDGET: {

                showAudioWidget();

                break;
            }
            case ACTION_HIDE_WIDGET: {

                hideAudioWidget();

                break;
            }
        }
    }

    /**
     * Tags the request FOLDERNEW and passes the song id, the "folderListUpdated" flag and the song
     * path to playFromArtist.
     */
    private void playAllNewFolderSongs(Intent intent) {
        listType = ListType.FOLDERNEW;

        getPlayerHandler(AppController.getInstance()).playFromArtist(intent.getLongExtra("songId", 0L), intent.getBooleanExtra("folderListUpdated", false), intent.getStringExtra("songPath"), listType);
    }

    /**
     * Tags the request FOLDER and passes the same three extras to playFromGenreFilter.
     */
    private void playAllFolderSongs(Intent intent) {
        listType = ListType.FOLDER;

        getPlayerHandler(AppController.getInstance()).playFromGenreFilter(intent.getLongExtra("songId", 0L), intent.getBooleanExtra("folderListUpdated", false), intent.getStringExtra("songPath"), listType);
    }

    /**
     * Album playback uses the "albumId" and "songPos" extras instead of a song id.
     */
    private void playAlbumSongs(Intent intent) {
        listType = ListType.ALBUM;

        getPlayerHandler(AppController.getInstance()).playListItem(intent.getLongExtra("albumId", 0L), intent.getIntExtra("songPos", 0), intent.getBooleanExtra("songListUpdated", false), listType);
    }

    /**
     * Exceptions are logged here, so a failed search play never reaches the receiver's IOException
     * handler or its toast.
     */
    private void playSearchSongs(Intent intent) {

        try {

            listType = ListType.SEARCH;

            getPlayerHandler(AppController.getInstance()).playFromSearchTerm(intent.getLongExtra("songId", 0L), intent.getBooleanExtra("songListUpdated", false), intent.getStringExtra("searchQuery"), listType);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void playAllSongs(Intent intent) {
        try {

            listType = ListType.ALL;

            getPlayerHandler(AppController.getInstance()).playFromAllSongs(intent.getLongExtra("songId", 0L), intent.getBooleanExtra("songListUpdated", false), listType);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Sets the duration, restarts position tracking and loads the current album art as a circle
     * into the floating widget. A failed load shows the cropped default art, and the URI is saved
     * in albumArtLast.
     */
    private void setAudioWidgetArt() {

        audioWidget.controller().duration(getPlayerHandler(AppController.getInstance()).getPlayer().getDuration());
        // Stopping first keeps a single Timer alive. startTrackingPosition creates a new one on
        // each call.
        stopTrackingPosition();
        startTrackingPosition();

        getResources().getDimensionPixelSize(R.dimen.cover_size);

        Uri albumArtUri = MusicUtils.getAlbumArtUri(getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId());

        // Set after tracking restarts, so the widget shows 0 until the first timer tick one second
        // later replaces it with the real position.
        audioWidget.controller().position(0);
        // Glide loads the original size, center-crops it and applies the circle transform
        // asynchronously. The callbacks check audioWidget for null because resetAudioWidget can
        // clear it before the load finishes.
        Glide.with(this)
                .load(albumArtUri)
                .asBitmap()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerCrop()
                .transform(cropCircleTransformation)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (audioWidget != null) {
                            audioWidget.controller().albumCoverBitmap(getCroppedBitmap(smallBitmapDefault));
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (audioWidget != null) {
                            audioWidget.controller().albumCoverBitmap(resource);
                        }
                    }
                });

        albumArtLast = albumArtUri;
    }

    /**
     * Same steps as setAudioWidgetArt, used after a configuration change. It leaves albumArtLast
     * unchanged.
     */
    private void setAudioWidgetArtConfig() {

        audioWidget.controller().duration(getPlayerHandler(AppController.getInstance()).getPlayer().getDuration());
        stopTrackingPosition();
        startTrackingPosition();

        Uri albumArtUri = MusicUtils.getAlbumArtUri(getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId());

        audioWidget.controller().position(0);
        Glide.with(this)
                .load(albumArtUri)
                .asBitmap()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerCrop()
                .transform(cropCircleTransformation)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        if (audioWidget != null) {

                            audioWidget.controller().albumCoverBitmap(getCroppedBitmap(smallBitmapDefault));
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (audioWidget != null) {

                            audioWidget.controller().albumCoverBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Requests permanent music-stream audio focus, then creates the session with
     * MediaButtonReceiver as its button component. The session gets button and transport flags, a
     * launch activity, a paused playback state, the callback and active status, and default
     * metadata is published at the end.
     */
    private void setupMediaSession() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mAudioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        ComponentName myEventReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(myEventReceiver);

        // Set up a new active MediaSession.
        mMediaSessionCompat = new MediaSessionCompat(getApplication(), MEDIA_SESSION_TAG,
                myEventReceiver, null);

        // These flags let the session receive headset buttons and transport controls, which reach
        // mMediaSessionCallback.
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        PendingIntent pi = PendingIntent.getActivity(this, PENDING_ACTIVITY_REQUEST_ID,
                new Intent(this, NHomeActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        mMediaSessionCompat.setSessionActivity(pi);

        // Play, pause, stop, seek, next and previous are all advertised, matching the callback
        // methods that are overridden.
        PlaybackStateCompat.Builder stateBuilder =
                new PlaybackStateCompat.Builder()
                        .setActions(
                                PlaybackStateCompat.ACTION_PLAY |
                                        PlaybackStateCompat.ACTION_SEEK_TO |
                                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                        PlaybackStateCompat.ACTION_PAUSE |
                                        PlaybackStateCompat.ACTION_STOP);

        // Starts paused at position 0 at normal speed, because nothing has been played yet.
        stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f);

        PlaybackStateCompat state = stateBuilder.build();

        mMediaSessionCompat.setPlaybackState(state);
        mMediaSessionCompat.setCallback(mMediaSessionCallback);

        mMediaSessionCompat.setActive(true);

        Bitmap bitmap = BitmapFactory.decodeResource(AppController.getInstance().getResources(), R.drawable.default_album_art);

        // If lock-screen art is enabled, this call reaches getPlayerHandler, so the queue manager
        // may already be created here during onCreate.
        updateMediaSessionMetaData(bitmap);
    }

    /**
     * Sets the widget to the current position, then starts a named Timer that repeats this once
     * per UPDATE_INTERVAL. The Timer runs on its own thread, checks audioWidget for null and logs
     * errors, so a failed read does not stop the schedule.
     */
    private void startTrackingPosition() {

        audioWidget.controller().position(getPlayerHandler(AppController.getInstance()).getPlayer().getCurrentPosition());

        timer = new Timer("N_MusicService_Timer");

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (audioWidget != null) {
                    try {

                        audioWidget.controller().position(getPlayerHandler(AppController.getInstance()).getPlayer().getCurrentPosition());

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }, UPDATE_INTERVAL, UPDATE_INTERVAL);
    }

    /**
     * Cancelling and purging stops the Timer thread, and setting the field to null makes later
     * calls return early.
     */
    private void stopTrackingPosition() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer.purge();
        timer = null;
    }

    /**
     * Updates the notification only while it is shown. It uses the given running value instead of
     * asking the player, because callers report the new state before the pause or toggle has
     * happened. With the up-next option on, the next two titles and artists are added, and null is
     * passed when there is no such song.
     */
    private void updateNotificationPlayer(boolean running) {

        if (notificationHandler.isShown()) {

            if (AppController.getNotifiUpNext()) {

                String nextSong = (getPlayerHandler(AppController.getInstance()).getNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextSong().getTitle());
                String nextNextSong = (getPlayerHandler(AppController.getInstance()).getNextNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextNextSong().getTitle());
                String nextArtist = (getPlayerHandler(AppController.getInstance()).getNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextSong().getArtist());
                String nextNextArtist = (getPlayerHandler(AppController.getInstance()).getNextNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextNextSong().getArtist());

                notificationHandler.updateWithNextSong(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                        MusicUtils.getAlbumArtUri(getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId()),
                        running, sizeBig, sizeSmall, nextSong, nextNextSong, nextArtist, nextNextArtist);

            } else {

                notificationHandler.updateSongInfo(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                        MusicUtils.getAlbumArtUri(getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId()),
                        running, sizeBig, sizeSmall);
            }
        }
    }

    /**
     * Adds the given song ids to the queue.
     */
    public void addSongListToPlayqueue(ArrayList<Long> songList) {
        getPlayerHandler(AppController.getInstance()).addSongsToQueue(songList);
    }

    /**
     * Removes the pending sleep alarm from AlarmManager and marks the timer inactive, so the stop
     * methods below do nothing.
     */
    public void cancelAlarm() {
        mAlarmManager.cancel(mPendingIntent);
        isAlarmActive = false;
    }

    /**
     * Clears the active flag without touching AlarmManager, so a pending alarm that fires later
     * finds isAlarmActive false.
     */
    public void cancelPlaybackOnAlarm() {

        if (isAlarmActive) {
            isAlarmActive = false;
        }
    }

    /**
     * Clears the queue through the queue manager, which receives the notification handler.
     */
    public void clearQueueAndStop() {
        getPlayerHandler(AppController.getInstance()).clearQueue(notificationHandler);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with everything outside a circle made
     * transparent. SRC_IN keeps source pixels only where the circle was drawn. Example: for
     * 100x100 the circle has center (50,50) and radius 50, so the four corners become clear. The
     * radius comes from the width, so with a wider bitmap the circle is cut off at the top and
     * bottom.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private EqualizerHelper mEqualizerHelper = null;

    /**
     * Creates the equalizer helper on first use with the player's audio session id. A failure is
     * logged and leaves the field null, so callers can get null back.
     */
    public EqualizerHelper getEqualizerHelper() {

        try {
            if (mEqualizerHelper == null) {
                mEqualizerHelper = new EqualizerHelper(AppController.getInstance(),
                        getPlayerHandler(AppController.getInstance()).getPlayer().getAudioSessionId(), isEqualizerEnabled);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return mEqualizerHelper;
    }

    /**
     * Returns the shared queue manager and creates it on first use. Synchronizing on the service
     * keeps concurrent callers from creating two. The context argument replaces mContext when the
     * manager is created; every caller in this class passes AppController.getInstance().
     */
    public PlayQueueManager getPlayerHandler(Context mContext) {

        synchronized (this) {

            if (musicPlayerHandler == null) {

                this.mContext = mContext;
                musicPlayerHandler = PlayQueueManager.getInstance(this.mContext,this);
            }

            return musicPlayerHandler;
        }
    }

    /**
     * Refreshed from the preferences each time initAudioFX runs, and passed to new EqualizerHelper
     * instances.
     */
    private boolean isEqualizerEnabled = true;

    /**
     * Band slider positions on a scale where 16 is flat. applyMediaPlayerEQ loads them from the
     * preferences and turns them into band levels.
     */
    private int m32HertzLevel = 16;
    private int m64HertzLevel = 16;
    private int m128HertzLevel = 16;
    private int m256HertzLevel = 16;
    private int m512HertzLevel = 16;
    private int m1KilohertzLevel = 16;
    private int m2KilohertzLevel = 16;
    private int m4_1KilohertzLevel = 16;
    private int m8_2KilohertzLevel = 16;
    private int m16_4KilohertzLevel = 16;
    private int loudnessLevel;
    private int virtualizerLevel;
    private int bassBoostLevel;

    /**
     * Alarm time in epoch milliseconds as set by setAlarm, or 0 before any alarm was set.
     */
    public long getmAlarmSetTime() {
        return mAlarmSetTime;
    }

    /**
     * Position tracking stops before hiding, so the Timer does not keep updating a hidden widget.
     */
    public void hideAudioWidget() {

        try {

            if (audioWidget != null && audioWidget.isShown()) {
                stopTrackingPosition();
                audioWidget.hide();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads the equalizer preference, creates the helper once, and applies the stored levels
     * unless the system equalizer is chosen or the app equalizer is off. The preference
     * "eqIsSupported" is then set from success or failure. Later calls keep the existing helper,
     * so resetAudioEngine releases it first to force a rebuild.
     */
    public void initAudioFX() {

        isEqualizerEnabled = preferenceHandler.eqIsActive();

        try {

            if (mEqualizerHelper == null) {
                mEqualizerHelper = new EqualizerHelper(AppController.getInstance(),
                        getPlayerHandler(AppController.getInstance()).getPlayer().getAudioSessionId(), isEqualizerEnabled);

                if (!AppController.getSystemEq() && isEqualizerEnabled) {

                    applyMediaPlayerEQ();
                }
            }

            preferenceHandler.eqIsSupported(true);

        } catch (UnsupportedOperationException ex) {

            ex.printStackTrace();

            preferenceHandler.eqIsSupported(false);

        } catch (Exception e) {

            e.printStackTrace();

            preferenceHandler.eqIsSupported(false);
        }
    }

    public void initAudioWidget() {

        String floatspeed = AppController.getFloatWidgetAnimSpeed();

        // Maps the preference to a speed: "1" gives 20, "2" 30, "3" 40 and "4" 60. Any other value
        // keeps the current speed, 35 on first use.
        if (floatspeed.equals("1")) {
            expandAnimSpeedFloat = 20;
        } else if (floatspeed.equals("2")) {
            expandAnimSpeedFloat = 30;
        } else if (floatspeed.equals("3")) {
            expandAnimSpeedFloat = 40;
        } else if (floatspeed.equals("4")) {
            expandAnimSpeedFloat = 60;
        }

        // Creates a new widget object each time. onConfigurationChanged hides the old one first so
        // it does not stay on screen.
        audioWidget = new AudioWidget.Builder(this, expandAnimSpeedFloat).build();

        audioWidget.controller().onControlsClickListener(new AudioWidget.OnControlsClickListener() {

            @Override
            public void onAlbumClicked() {

                // Waits 300 ms before opening the home screen, or its panel if it is already
                // resumed.
                Handler handler = new Handler();// open the home screen after a short delay

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent i = new Intent();

                        if (NHomeActivity.isResumed) {

                            i.setAction("ACTION_OPEN_PANEL");
                            sendBroadcast(i);

                        } else {

                            i.setClass(mContext, NHomeActivity.class);
                            i.putExtra("openPanel", true);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }
                }, 300);
            }

            @Override
            public void onAlbumLongClicked() {

            }

            @Override
            public void onNextClicked() {
                int newPos = getPlayerHandler(AppController.getInstance()).getCurrentIndex() + 1;
                getPlayerHandler(AppController.getInstance()).playAt(newPos);
            }

            @Override
            public void onNextLongClicked() {

            }

            @Override
            public boolean onPlayPauseClicked() {

                if (!notificationHandler.isShown()) {

                    notificationHandler.showNotification(false);
                }

                // Returns true after toggling; the widget library receives this return value.
                getPlayerHandler(AppController.getInstance()).togglePlayPause(notificationHandler);

                return true;
            }

            @Override
            public void onPlayPauseLongClicked() {

            }

            @Override
            public boolean onPlaylistClicked() {

                // Opens the home screen after 300 ms with "openPanel" set to false, and returns
                // false to the widget library.
                Handler handler = new Handler();// open the home screen after a short delay

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent i = new Intent();
                        i.setClass(mContext, NHomeActivity.class);
                        i.putExtra("openPanel", false);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }, 300);

                return false;
            }

            @Override
            public void onPlaylistLongClicked() {

            }

            @Override
            public void onPreviousClicked() {

                getPlayerHandler(AppController.getInstance()).setIndex(getPlayerHandler(AppController.getInstance()).getCurrentIndex() - 1);
            }

            @Override
            public void onPreviousLongClicked() {

            }
        });

        audioWidget.controller().onWidgetStateChangedListener(new AudioWidget.OnWidgetStateChangedListener() {

            @Override
            public void onWidgetStateChanged(AudioWidget.State state) {

            }

            // The dragged position is saved, so showAudioWidget can restore it when the dark flag
            // is set.
            @Override
            public void onWidgetPositionChanged(int xPos, int yPos) {

                preferenceHandler.positionX(xPos);
                preferenceHandler.positionY(yPos);
            }
        });
    }

    /**
     * Sends ACTION_RECIEVE_SONG with the current song, play state, seek position and queue index,
     * plus the system metadata broadcast, then refreshes the home widgets with images. The two try
     * blocks are separate so a failure, for example with no current song, still refreshes the
     * widgets.
     */
    public void initPlayer() {

        try {

            Intent i = new Intent();

            i.setAction("ACTION_RECIEVE_SONG");

            i.putExtra("running", getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());
            i.putExtra("songId", getPlayerHandler(AppController.getInstance()).getCurrentSongId());
            i.putExtra("songName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle());
            i.putExtra("albumId", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId());
            i.putExtra("albumName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum());
            i.putExtra("seek", getPlayerHandler(AppController.getInstance()).getPlayer().getCurrentPosition());
            i.putExtra("pos", getPlayerHandler(AppController.getInstance()).getCurrentIndex());

            sendBroadcast(i);

            doSystemBroadCast(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(), getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(), getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSongId(), getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            refreshWidgetsAll(true);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * True from setAlarm until the alarm is cancelled or one of the stop methods finishes. Every
     * stop method checks it first.
     */
    private boolean isAlarmActive = false;

    public boolean isAlarmActive() {
        return isAlarmActive;
    }

    private long mAlarmSetTime = 0;

    /**
     * Debounces MediaStore changes. Each change removes the pending run and posts it again 500 ms
     * later. Example: changes at 0, 100 and 200 ms produce one broadcast at 700 ms.
     */
    private class MediaStoreObserver extends ContentObserver implements Runnable {

        private static final long REFRESH_DELAY = 500;
        private Handler mHandler;

        public MediaStoreObserver(Handler handler) {
            super(handler);
            mHandler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            // if a change is detected, remove any scheduled callback
            // then post a new one. This is intended to prevent closely
            // spaced events from generating multiple refresh calls
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, REFRESH_DELAY);
        }

        @Override
        public void run() {
            // actually call refresh when the delayed callback fires
            // do not send a sticky broadcast here
            handleAndSendChangeInternal();
        }
    }

    /**
     * Lets open screens know the media library changed; the data is not reloaded here.
     */
    private void handleAndSendChangeInternal() {

        Intent i = new Intent();
        i.setAction("ACTION_MEDIA_STORE_CHANGED");
        sendBroadcast(i);
    }

    /**
     * Finishes every tracked activity through its static instance field, skipping those that are
     * null, then stops the service.
     */
    public void killAllActivity() {

        if (NHomeActivity.instance != null) {

            NHomeActivity.instance.finish();
        }

        if (AlbumActivity.activeInstance != null) {

            AlbumActivity.activeInstance.finish();
        }

        if (ArtistActivity.instance != null) {

            ArtistActivity.instance.finish();
        }

        if (EditTagSongActivity.instance != null) {

            EditTagSongActivity.instance.finish();
        }

        if (EqActivity.instance != null) {

            EqActivity.instance.finish();
        }

        if (NSettingsActivity.instance != null) {

            NSettingsActivity.instance.finish();
        }

        if (NWebViewActivity.webActivity != null) {

            NWebViewActivity.webActivity.finish();
        }

        if (PlaylistActivity.instance != null) {

            PlaylistActivity.instance.finish();
        }

        if (PlaylistSystemActivity.instance != null) {

            PlaylistSystemActivity.instance.finish();
        }

        if (GenreslistActivity.instance != null) {

            GenreslistActivity.instance.finish();
        }

        if (PlayQueueActivity.instance != null) {

            PlayQueueActivity.instance.finish();
        }

        if (SleepTimePickerActivity.instance != null) {

            SleepTimePickerActivity.instance.finish();
        }

        if (AboutActivity.instance != null) {

            AboutActivity.instance.finish();
        }

        if (BaseTagEditorActivity.instance != null) {

            BaseTagEditorActivity.instance.finish();
        }

        if (FolderActivity.instance != null) {

            FolderActivity.instance.finish();
        }

        stopSelf();
    }

    /**
     * Replaces the queue with the given list in its new order.
     */
    public void moveItem(ArrayList<Music> items) {
        getPlayerHandler(AppController.getInstance()).replaceQueue(items);
    }

    /**
     * Tears down in order: cancel the notification, save the last position, song id and queue,
     * stop and release the player, stop the timer, receiver and call listener, abandon focus,
     * release the session, widget and equalizer, and quit the background looper. Last, it detaches
     * from AppController and releases the singletons. The saves share one try, so a failure skips
     * the rest of the saves.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (notificationHandler == null) {
            notificationHandler = PlayerNotification.getInstance(mContext,
                    this);
        }

        notificationHandler.cancelNotification();

        try {

            // The observer is unregistered before the looper quits, so no more change callbacks
            // are posted to the dead thread.
            getContentResolver().unregisterContentObserver(mediaStoreObserver);
            preferenceHandler.lastPlayedSongSeekPos(getPlayerHandler(AppController.getInstance()).getPlayer().getCurrentPosition());
            preferenceHandler.lastPlayedSongId(getPlayerHandler(AppController.getInstance()).getCurrentSong().getId());
            getPlayerHandler(AppController.getInstance()).saveQueue();

        } catch (Exception e) {

            e.printStackTrace();
        }

        if (getPlayerHandler(AppController.getInstance()) != null) {

            if (getPlayerHandler(AppController.getInstance()).getPlayer() != null) {

                // stop, reset and release run in that order before the player is dropped.
                getPlayerHandler(AppController.getInstance()).getPlayer().stop();
                getPlayerHandler(AppController.getInstance()).getPlayer().reset();
                getPlayerHandler(AppController.getInstance()).getPlayer().release();
            }
        }

        try {

            stopTrackingPosition();
            unregisterReceiver(playerServiceBroadcastReceiver);

            if (mTelephonyManager != null) {
                mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        mAudioManager.abandonAudioFocus(mAudioFocusListener);

        mMediaSessionCompat.setActive(false);

        mMediaSessionCompat.release();
        mAudioManager = null;

        mMediaSessionCompat = null;

        resetAudioWidget();
        getPlayerHandler(AppController.getInstance()).clearSubscriptions();

        try {

            mEqualizerHelper.releaseEQObjects();
            mEqualizerHelper = null;
        } catch (Exception e) {

            e.printStackTrace();
            mEqualizerHelper = null;
        }

        // Ends the HandlerThread; pending debounced MediaStore refreshes are dropped with it.
        mServiceLooper.quit();

        // AppController no longer hands out this instance and reports the service as unbound.
        mApp.setPlayerService(null);
        mApp.setServiceBound(false);

        mApp = null;

        isServiceInIt = false;

        isServiceInItRefresh = false;

        notificationHandler = null;
        musicPlayerHandler = null;

        // The shared notification and queue manager singletons are released after this service has
        // dropped its own references to them.
        PlayerNotification.release();

        PlayQueueManager.release();
    }

    /**
     * Tells open screens that the queue changed.
     */
    public void playQueueChanged() {

        Intent i = new Intent();
        i.setAction("ACTION_PLAY_QUEUE_CHANGED");
        sendBroadcast(i);
    }

    public void playQueuePos(int pos) {
        getPlayerHandler(AppController.getInstance()).playQueueIndex(pos);
    }

    /**
     * Redraws all four home-screen widget types. refreshImages reaches only the list widget, and
     * any failure is logged.
     */
    public void refreshWidgetsAll(boolean refreshImages) {

        try {
            ListWidgetProvider.updateWidgets(refreshImages);
            RectWidgetProvider.updateWidgets();
            FourOneBWWidgetProvider.updateWidgets();
            FourOneTransWidgetProvider.updateWidgets();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Removes a song from the queue; the notification handler is passed along.
     */
    public void removeTrack(long songId, int pos, boolean isCurrent, boolean isQueue) {
        getPlayerHandler(AppController.getInstance()).removeTrack(songId, pos, notificationHandler, isCurrent, isQueue);
    }

    /**
     * Reloads the player, then rebuilds the equalizer helper, since the helper was created from
     * the previous player's audio session id.
     */
    public void resetAudioEngine() {

        if (notificationHandler == null) {
            notificationHandler = PlayerNotification.getInstance(mContext,
                    this);
        }

        getPlayerHandler(AppController.getInstance()).reloadPlayer(notificationHandler);

        if (mEqualizerHelper != null) {
            mEqualizerHelper.releaseEQObjects();
            mEqualizerHelper = null;
        }
        initAudioFX();
    }

    /**
     * Detaches the listeners, hides the widget and sets it to null. showAudioWidget and
     * hideAudioWidget check for null afterwards.
     */
    public void resetAudioWidget() {

        albumArtLast = Uri.EMPTY;
        audioWidget.controller().onControlsClickListener(null);
        audioWidget.controller().onWidgetStateChangedListener(null);
        audioWidget.hide();
        audioWidget = null;
    }

    public void resetHomeWidgets() {

        updateWidgetsList();
    }

    /**
     * Shows the notification with its first argument set to the inverse of the playing state, then
     * refreshes its content, but only if a notification handler already exists.
     */
    public void resetNotification() {

        if (notificationHandler != null) {

            notificationHandler.showNotification(!getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());
            updateNotificationPlayer();
        }
    }

    /**
     * Like updatePlayer, but rewinds the current song to 0, saves position 0 and the song id to
     * the preferences, and broadcasts seek 0.
     */
    public void resetPlayer() {

        try {

            Intent i = new Intent();

            i.setAction("ACTION_RECIEVE_SONG");

            i.putExtra("running", getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());
            i.putExtra("songId", getPlayerHandler(AppController.getInstance()).getCurrentSongId());
            i.putExtra("songName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle());
            i.putExtra("albumId", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId());
            i.putExtra("albumName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum());

            i.putExtra("seek", 0);

            getPlayerHandler(AppController.getInstance()).getPlayer().seekTo(0);
            preferenceHandler.lastPlayedSongSeekPos(0);
            preferenceHandler.lastPlayedSongId(getPlayerHandler(AppController.getInstance()).getCurrentSongId());
            i.putExtra("pos", getPlayerHandler(AppController.getInstance()).getCurrentIndex());

            sendBroadcast(i);

            doSystemBroadCast(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSongId(),
                    getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            try {
                updateNotificationPlayer();
            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                if (audioWidget != null && audioWidget.isShown()) {

                    if (getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {

                        audioWidget.controller().start();
                    } else {

                        audioWidget.controller().pause();
                    }

                    setAudioWidgetArt();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Home widgets are refreshed without images, because the song itself is unchanged.
            refreshWidgetsAll(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts to the main thread. Useful for background-thread callers that must touch views or
     * widgets.
     */
    public void runOnUiThread(Runnable runnable) {
        uiThreadHandler.post(runnable);
    }

    public void setActionShouldRefreshLib() {
        Intent i = new Intent();
        i.setAction(ACTION_SHOULD_REFRESH_LIB);
        sendBroadcast(i);
    }

    /**
     * Schedules the sleep timer relative to now. Example: at 22:30 with hours=1 and mins=45 the
     * alarm is set for 00:15 the next day, in epoch milliseconds. It sends a one-shot broadcast to
     * SleepTimerReceiver, and RTC_WAKEUP fires it even while the device sleeps.
     */
    @SuppressLint("WrongConstant")
    public void setAlarm(int hours, int mins, boolean exitApp) {

        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.add(Calendar.HOUR, hours);
        cal.add(Calendar.MINUTE, mins);

        Intent intent = new Intent(this, SleepTimerReceiver.class);

        // Request code 1 with FLAG_ONE_SHOT; the new PendingIntent is kept for cancelAlarm.
        mPendingIntent = PendingIntent.getBroadcast(this, 1, intent,
                PendingIntent.FLAG_ONE_SHOT);//Pending to boadcast receiver
        mAlarmSetTime = cal.getTimeInMillis();

        if (mAlarmManager == null) {

            mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }

        // Since KitKat plain set is inexact, so setExact is used there to fire at the chosen
        // minute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, mAlarmSetTime, mPendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, mAlarmSetTime, mPendingIntent);
        }

        isAlarmActive = true;
    }

    /**
     * Shows the widget if it exists and is hidden, starting or pausing it to match the player, and
     * loads its art. The saved drag position is used only when getWidgetUseDarkFlag is true;
     * otherwise it shows at x=0 and y equal to the cover_size dimension.
     */
    public void showAudioWidget() {

        if (audioWidget != null && !audioWidget.isShown()) {

            int x = 0;

            if (AppController.getWidgetUseDarkFlag()) {

                x = preferenceHandler.positionX();
                int y = preferenceHandler.positionY();
                audioWidget.show(x, y, expandAnimSpeedFloat);
            } else {

                int y = getResources().getDimensionPixelSize(R.dimen.cover_size);
                audioWidget.show(x, y, expandAnimSpeedFloat);
            }

            if (getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {

                audioWidget.controller().start();

            } else {

                audioWidget.controller().pause();
            }

            setAudioWidgetArt();
        }
    }

    /**
     * Immediate sleep-timer stop: clears delayed stop, shows paused, force-pauses, and, if the
     * exit preference is set, hides the notification and widget and finishes all activities. The
     * flag is cleared only inside this branch, so a second call does nothing.
     */
    public void stopServiceOnAlarm() {

        if (isAlarmActive) {
            getPlayerHandler(AppController.getInstance()).setDelayedStop(false);

            updatePlayerPlayPause(false);

            getPlayerHandler(AppController.getInstance()).forcePause(notificationHandler);

            try {

                if (AppController.getSleepTimerExitApp()) {

                    notificationHandler.setShown(false);
                    hideAudioWidget();
                    PlayerNotification.cachedArtUri = Uri.EMPTY;
                    killAllActivity();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            isAlarmActive = false;
        }
    }

    /**
     * Sets delayed stop on the queue manager instead of pausing now.
     */
    public void stopServiceOnAlarmDelayed() {

        if (isAlarmActive) {
            getPlayerHandler(AppController.getInstance()).setDelayedStop(true);
        }
    }

    /**
     * Completion step of the delayed stop: reports paused to the UI and exits if the preference is
     * set. It does not pause the player itself.
     */
    public void stopServiceOnAlarmDelayedCallBack() {

        if (isAlarmActive) {

            updatePlayerPlayPause(false);

            try {

                if (AppController.getSleepTimerExitApp()) {

                    notificationHandler.setShown(false);
                    hideAudioWidget();
                    PlayerNotification.cachedArtUri = Uri.EMPTY;
                    killAllActivity();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            isAlarmActive = false;
        }
    }

    /**
     * When the lock-screen art option is on, publishes playback state and metadata for the current
     * song with the given art. When it is off, clears the metadata. With no current song, empty
     * metadata is published. Any exception clears the metadata as well.
     */
    public void updateMediaSessionMetaData(Bitmap albumArt) {

        try {

            if (mMediaSessionCompat == null) {
                return;
            }

            if (AppController.getLockScreenArt()) {

                final MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder();

                if (getPlayerHandler(AppController.getInstance()) != null) {

                    if (getPlayerHandler(AppController.getInstance()).getCurrentSong() != null) {

                        // refresh the playback state together with the metadata
                        PlaybackStateCompat.Builder stateBuilder =
                                new PlaybackStateCompat.Builder()
                                        .setActions(
                                                PlaybackStateCompat.ACTION_PLAY |
                                                        PlaybackStateCompat.ACTION_SEEK_TO |
                                                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                                        PlaybackStateCompat.ACTION_PAUSE |
                                                        PlaybackStateCompat.ACTION_STOP);

                        boolean running = false;

                        try {

                            // If the playing state cannot be read, running stays false and the
                            // state is published as paused.
                            running = getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying();
                        } catch (Exception ignored) {
                        }

                        // The position is read from the player at this moment, and speed is 1.
                        stateBuilder.setState(running ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, getPlayerHandler(AppController.getInstance()).getPlayer().getCurrentPosition(), 1f);

                        PlaybackStateCompat state = stateBuilder.build();

                        mMediaSessionCompat.setPlaybackState(state);

                        metaData.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                                getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist())
                                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,
                                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum())
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle())
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getDuration())
                                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
                    }
                }

                mMediaSessionCompat.setMetadata(metaData.build());

            } else {

                mMediaSessionCompat.setMetadata(null);
            }
        } catch (Exception e) {

            e.printStackTrace();
            mMediaSessionCompat.setMetadata(null);
        }
    }

    /**
     * Creates the notification handler if needed and shows the notification when it is hidden and
     * the queue is not empty. Unlike the private overload, it reads the playing state from the
     * player at call time.
     */
    public void updateNotificationPlayer() {

        try {
            if (notificationHandler == null) {
                notificationHandler = PlayerNotification.getInstance(mContext, this);
            }

            if (!notificationHandler.isShown() && getPlayerHandler(AppController.getInstance()).getQueue().size() > 0) {

                notificationHandler.showNotification(!getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());
            }

            if (AppController.getNotifiUpNext()) {

                String nextSong = (getPlayerHandler(AppController.getInstance()).getNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextSong().getTitle());
                String nextNextSong = (getPlayerHandler(AppController.getInstance()).getNextNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextNextSong().getTitle());
                String nextArtist = (getPlayerHandler(AppController.getInstance()).getNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextSong().getArtist());
                String nextNextArtist = (getPlayerHandler(AppController.getInstance()).getNextNextSong() == null ? null : getPlayerHandler(AppController.getInstance()).getNextNextSong().getArtist());

                notificationHandler.updateWithNextSong(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                        MusicUtils.getAlbumArtUri(getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId()),
                        getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying(), sizeBig, sizeSmall, nextSong, nextNextSong, nextArtist, nextNextArtist);

            } else {

                notificationHandler.updateSongInfo(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(),
                        getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                        MusicUtils.getAlbumArtUri(getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId()),
                        getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying(), sizeBig, sizeSmall);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Sends the song to the UI and other apps, updates the notification, syncs the floating
     * widget's play state and art, and redraws home widgets without images. Each stage has its own
     * try so one failure does not skip the rest.
     */
    public void updatePlayer() {

        try {

            Intent i = new Intent();

            i.setAction("ACTION_RECIEVE_SONG");

            i.putExtra("running", getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());
            i.putExtra("songId", getPlayerHandler(AppController.getInstance()).getCurrentSongId());
            i.putExtra("songName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle());
            i.putExtra("albumId", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId());
            i.putExtra("albumName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum());
            i.putExtra("seek", getPlayerHandler(AppController.getInstance()).getPlayer().getCurrentPosition());
            i.putExtra("pos", getPlayerHandler(AppController.getInstance()).getCurrentIndex());

            sendBroadcast(i);

            doSystemBroadCast(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSongId(),
                    getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying());

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            try {
                updateNotificationPlayer();
            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                if (audioWidget != null && audioWidget.isShown()) {

                    if (getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {

                        audioWidget.controller().start();
                    } else {

                        audioWidget.controller().pause();
                    }

                    setAudioWidgetArt();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            refreshWidgetsAll(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same stages as updatePlayer, but the given running value is used everywhere instead of the
     * player's state, so callers can announce a pause or resume before performing it.
     */
    public void updatePlayerPlayPause(boolean running) {

        try {

            Intent i = new Intent();

            i.setAction("ACTION_RECIEVE_SONG");

            i.putExtra("running", running);
            i.putExtra("songId", getPlayerHandler(AppController.getInstance()).getCurrentSongId());
            i.putExtra("songName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle());
            i.putExtra("albumId", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbumId());
            i.putExtra("albumName", getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum());
            i.putExtra("seek", getPlayerHandler(AppController.getInstance()).getPlayer().getCurrentPosition());
            i.putExtra("pos", getPlayerHandler(AppController.getInstance()).getCurrentIndex());

            sendBroadcast(i);

            doSystemBroadCast(getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum(),
                    getPlayerHandler(AppController.getInstance()).getCurrentSongId(), running);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            try {
                updateNotificationPlayer(running);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (audioWidget != null && audioWidget.isShown()) {

                    if (running) {

                        audioWidget.controller().start();
                    } else {

                        audioWidget.controller().pause();
                    }

                    setAudioWidgetArt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            refreshWidgetsAll(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws home widgets with images.
     */
    public void updateWidgetsBkg() {

        refreshWidgetsAll(true);
    }

    /**
     * Redraws home widgets without images; the running argument is not passed on.
     */
    public void updateWidgetsBtns(boolean running) {

        try {

            refreshWidgetsAll(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Redraws home widgets with images, and logs failures.
     */
    public void updateWidgetsList() {

        try {

            refreshWidgetsAll(true);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Widget next: the queue index plus one goes to playAt, the same as ACTION_NEXT_SONG.
     */
    public void widgetPlayNextSong() {

        int newPos = getPlayerHandler(AppController.getInstance()).getCurrentIndex() + 1;
        getPlayerHandler(AppController.getInstance()).playAt(newPos);
    }

    /**
     * Toggles play and pause without updating the UI first; the player's own callbacks are left to
     * report it.
     */
    public void widgetPlayPauseSong() {

        getPlayerHandler(AppController.getInstance()).togglePlayPause(notificationHandler);
    }

    public void widgetPlayPrevSong() {

        getPlayerHandler(AppController.getInstance()).setIndex(getPlayerHandler(AppController.getInstance()).getCurrentIndex() - 1);
    }

    /**
     * Plays the widget's chosen queue position through playQueueIndex.
     */
    public void widgetTrackChange(int pos) {

        getPlayerHandler(AppController.getInstance()).playQueueIndex(pos);
    }

    /**
     * Loads the stored equalizer, virtualizer, bass, loudness and reverb values and applies them.
     * Slider 16 is flat, and each step from 16 is 100 millibels. Example: 20 gives +400, 10 gives
     * -600, and 0 gives -1500 rather than -1600. Each band has its own try, so one failing band
     * does not stop the others.
     */
    private void applyMediaPlayerEQ() {

        if (mEqualizerHelper == null) {
            return;
        }

        m32HertzLevel = preferenceHandler.eq32hzValue();
        m64HertzLevel = preferenceHandler.eq64hzValue();
        m128HertzLevel = preferenceHandler.eq128hzValue();
        m256HertzLevel = preferenceHandler.eq256hzValue();
        m512HertzLevel = preferenceHandler.eq512hzValue();
        m1KilohertzLevel = preferenceHandler.eq1khzValue();
        m2KilohertzLevel = preferenceHandler.eq2khzValue();
        m4_1KilohertzLevel = preferenceHandler.eq4_1khzValue();
        m8_2KilohertzLevel = preferenceHandler.eq8_2khzValue();
        m16_4KilohertzLevel = preferenceHandler.eq16_4khzValue();

        virtualizerLevel = preferenceHandler.eqVertValue();
        bassBoostLevel = preferenceHandler.eqBassBoostValue();
        loudnessLevel = preferenceHandler.eqLoudnessValue();
        reverbSetting = preferenceHandler.eqReverbValue();

        // getBand takes milliHertz, so 32000 asks for the band that most affects 32 Hz.
        short band32hz = getEqualizerHelper().getCurrentEqualizer().getBand(32000);
        try {
            if (m32HertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32hz, (short) 0);
            } else if (m32HertzLevel < 16) {
                if (m32HertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32hz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32hz, (short) -((16 - m32HertzLevel) * 100));
                }
            } else if (m32HertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band32hz, (short) ((m32HertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 64 hz
        short band64hz = getEqualizerHelper().getCurrentEqualizer().getBand(64000);
        try {
            if (m64HertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band64hz, (short) 0);
            } else if (m64HertzLevel < 16) {
                if (m64HertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band64hz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band64hz, (short) -((16 - m64HertzLevel) * 100));
                }
            } else if (m64HertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band64hz, (short) ((m64HertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 128 hz
        short band128hz = getEqualizerHelper().getCurrentEqualizer().getBand(128000);
        try {
            if (m128HertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band128hz, (short) 0);
            } else if (m128HertzLevel < 16) {
                if (m128HertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band128hz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band128hz, (short) -((16 - m128HertzLevel) * 100));
                }
            } else if (m128HertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band128hz, (short) ((m128HertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 256 hz
        short band256hz = getEqualizerHelper().getCurrentEqualizer().getBand(256000);
        try {
            if (m256HertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band256hz, (short) 0);
            } else if (m256HertzLevel < 16) {
                if (m256HertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band256hz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band256hz, (short) -((16 - m256HertzLevel) * 100));
                }
            } else if (m256HertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band256hz, (short) ((m256HertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 512 hz
        short band512hz = getEqualizerHelper().getCurrentEqualizer().getBand(512000);
        try {
            if (m512HertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band512hz, (short) 0);
            } else if (m512HertzLevel < 16) {
                if (m512HertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band512hz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band512hz, (short) -((16 - m512HertzLevel) * 100));
                }
            } else if (m512HertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band512hz, (short) ((m512HertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 1khz
        short band1khz = getEqualizerHelper().getCurrentEqualizer().getBand(1000000);
        try {
            if (m1KilohertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band1khz, (short) 0);
            } else if (m1KilohertzLevel < 16) {
                if (m1KilohertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band1khz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band1khz, (short) -((16 - m1KilohertzLevel) * 100));
                }
            } else if (m1KilohertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band1khz, (short) ((m1KilohertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 2khz
        short band2khz = getEqualizerHelper().getCurrentEqualizer().getBand(2000000);
        try {
            if (m2KilohertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2khz, (short) 0);
            } else if (m2KilohertzLevel < 16) {
                if (m2KilohertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2khz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2khz, (short) -((16 - m2KilohertzLevel) * 100));
                }
            } else if (m2KilohertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band2khz, (short) ((m2KilohertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 4.1khz
        short band4_1khz = getEqualizerHelper().getCurrentEqualizer().getBand(4100000);
        try {
            if (m4_1KilohertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band4_1khz, (short) 0);
            } else if (m4_1KilohertzLevel < 16) {
                if (m4_1KilohertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band4_1khz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band4_1khz, (short) -((16 - m4_1KilohertzLevel) * 100));
                }
            } else if (m4_1KilohertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band4_1khz, (short) ((m4_1KilohertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 8.2khz
        short band8_2khz = getEqualizerHelper().getCurrentEqualizer().getBand(8200000);
        try {
            if (m8_2KilohertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band8_2khz, (short) 0);
            } else if (m8_2KilohertzLevel < 16) {
                if (m8_2KilohertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band8_2khz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band8_2khz, (short) -((16 - m8_2KilohertzLevel) * 100));
                }
            } else if (m8_2KilohertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band8_2khz, (short) ((m8_2KilohertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // 16.4khz
        short band16_4khz = getEqualizerHelper().getCurrentEqualizer().getBand(16400000);
        try {
            if (m16_4KilohertzLevel == 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band16_4khz, (short) 0);
            } else if (m16_4KilohertzLevel < 16) {
                if (m16_4KilohertzLevel == 0) {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band16_4khz, (short) (-1500));
                } else {
                    getEqualizerHelper().getCurrentEqualizer().setBandLevel(band16_4khz, (short) -((16 - m16_4KilohertzLevel) * 100));
                }
            } else if (m16_4KilohertzLevel > 16) {
                getEqualizerHelper().getCurrentEqualizer().setBandLevel(band16_4khz, (short) ((m16_4KilohertzLevel - 16) * 100));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // virtulizer and bass boost
        mEqualizerHelper.getCurrentVirtualizer().setStrength((short) virtualizerLevel);
        // Virtualizer and bass boost strengths are applied unchanged, narrowed to short.
        mEqualizerHelper.getCurrentBassBoost().setStrength((short) bassBoostLevel);

        // loudness enhancer only available on 4.4 KITKAT and newer
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                if (getEqualizerHelper().isLoudnessEnhancerSupported()) {
                    mEqualizerHelper.getLoudnessEnhancer().setTargetGain(loudnessLevel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // reverb settings
        if (reverbSetting == 0) {
            mEqualizerHelper.getCurrentReverb().setPreset(PresetReverb.PRESET_NONE);
        } else if (reverbSetting == 1) {
            mEqualizerHelper.getCurrentReverb().setPreset(PresetReverb.PRESET_LARGEHALL);
        } else if (reverbSetting == 2) {
            mEqualizerHelper.getCurrentReverb().setPreset(PresetReverb.PRESET_LARGEROOM);
        } else if (reverbSetting == 3) {
            mEqualizerHelper.getCurrentReverb().setPreset(PresetReverb.PRESET_MEDIUMHALL);
        } else if (reverbSetting == 4) {
            mEqualizerHelper.getCurrentReverb().setPreset(PresetReverb.PRESET_MEDIUMROOM);
        } else if (reverbSetting == 5) {
            mEqualizerHelper.getCurrentReverb().setPreset(PresetReverb.PRESET_SMALLROOM);
        } else if (reverbSetting == 6) {
            mEqualizerHelper.getCurrentReverb().setPreset(PresetReverb.PRESET_PLATE);
        }
    }

    /**
     * Sends the current track under the stock music player's metachanged action, with playstate,
     * track, artist, album and id extras, for any app listening for it. Failures are logged and
     * ignored.
     */
    private void doSystemBroadCast(String song, String artist, String album, long songId, boolean running) {
        try {

            Intent intent = new Intent();
            intent.setAction("com.android.music.metachanged");
            intent.putExtra("playstate", running);
            intent.putExtra("track", song);
            intent.putExtra("artist", artist);
            intent.putExtra("album", album);
            intent.putExtra("id", songId);

            sendBroadcast(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
