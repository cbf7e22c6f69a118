/*
 * Builds and maintains the single playback notification for PlayerService, drawn with custom
 * RemoteViews for its collapsed and expanded layouts. getInstance hands out one shared object, and
 * showNotification must run before updatePlayState, updateSongInfo and refreshNotification, which
 * use the Notification and NotificationManager it creates. The update methods write titles,
 * transport-button broadcasts, the play or pause icon and optional up-next rows into the stored
 * views. When the artwork Uri changes they post a loader task to the main thread, then move the
 * service in or out of the foreground and repost under the id used by startForeground. Every
 * repost is gated by the suppressed field and a non-empty player queue.
 */
package app.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;

/**
 * Suppresses warnings for the deprecated pre-O Builder constructor, the priority constants and the
 * contentView and bigContentView fields written directly below.
 */
@SuppressWarnings("deprecation")
public class PlayerNotification {
    /**
     * Shared object returned by getInstance; release clears it so the next getInstance builds a
     * new one.
     */
    private static PlayerNotification instance;
    // Last artwork URIs handed to the loaders, so unchanged artwork is not loaded again
    @SuppressWarnings("WeakerAccess") public static Uri artUri;
    /**
     * The chained assignment sets both static Uris to Uri.EMPTY when the class loads. They are
     * compared with != (by reference), so a separate Uri object with the same content still counts
     * as new artwork. artUri serves updateWithNextSong and cachedArtUri serves updateSongInfo, so
     * each path decides on its own whether to load.
     */
    @SuppressWarnings("WeakerAccess") public static Uri cachedArtUri = artUri = Uri.EMPTY;
    /**
     * Set every time createBuilder runs; refreshNotification uses it with no null check, so a
     * builder must have been created before any repost.
     */
    private NotificationManager notificationManager;
    /**
     * Service moved in and out of the foreground, and whose player queue gates every repost.
     */
    PlayerService playerService;

    /**
     * The one Notification built by showNotification; the update methods change its RemoteViews
     * and flags in place and repost it rather than building a new one.
     */
    Notification notification;
    Context context;
    /**
     * Set true by showNotification; only setShown clears it.
     */
    private boolean shown;
    /**
     * Title from the last update call; together with the queue size it decides whether an extra
     * refresh is posted.
     */
    String name = null;

    /**
     * Starts true, and while it is true refreshNotification posts nothing; it has package access,
     * so other code in this package can clear it.
     */
    boolean suppressed = true;

    /**
     * Private so that instances come only from getInstance.
     */
    private PlayerNotification(Context context,
            PlayerService playerService) {
        this.context = context;
        this.playerService = playerService;
    }

    /**
     * The arguments only take effect on the first call after start-up or release; later calls
     * return the existing object even when given a different service. Synchronized so two threads
     * cannot both see null and create two objects.
     */
    public static synchronized PlayerNotification getInstance(Context context, PlayerService playerService) {
        if (instance == null) {
            // Stores the application context rather than the Context passed in, so the caller's
            // Context is not held by the shared object.
            instance = new PlayerNotification(context.getApplicationContext(), playerService);
        }

        return instance;
    }

    /**
     * Drops only the static reference; a notification already posted stays until it is cancelled.
     */
    public static synchronized void release() {
        instance = null;
    }

    /**
     * Returns a builder whose ongoing flag follows isPause: false gives an ongoing notification,
     * true a dismissible one. The content and delete broadcasts are the same in every SDK branch.
     * As a side effect it reassigns notificationManager.
     */
    private Notification.Builder createBuilder(boolean isPause) {
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent onNotifyClick = new Intent();
        onNotifyClick.setAction("N_ACTION_NOTI_CLICK");
        // Click and delete broadcasts both use request code 0; their different actions keep them
        // as separate PendingIntents, and flags 0 reuse a matching one if it already exists.
        PendingIntent onNotifyClickPending = PendingIntent
                .getBroadcast(context, 0, onNotifyClick, 0);

        Intent onNotifyClear = new Intent();
        onNotifyClear.setAction("N_ACTION_NOTI_CLEAR");
        PendingIntent onNotifyClearPending =
                PendingIntent.getBroadcast(context, 0, onNotifyClear, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later need a channel, and it is created only when
            // getNotificationChannel returns null, so this setup runs once.
            if (notificationManager.getNotificationChannel(
                    "com.telvara.nplayer.PlayService") == null) {
                // Low importance with lights, vibration and badge switched off, so reposting on
                // each track change makes no sound.
                NotificationChannel channel =
                        new NotificationChannel("com.telvara.nplayer.PlayService",
                                playerService.getString(R.string.playing_notification_name),
                                NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(
                        playerService.getString(R.string.playing_notification_description));
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            if (isPause) {
                return new Notification.Builder(context,
                        "com.telvara.nplayer.PlayService").setOngoing(false)
                        .setSmallIcon(R.drawable.ic_audiotrack_white)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(onNotifyClickPending)
                        .setDeleteIntent(onNotifyClearPending);
            }
            return new Notification.Builder(context,
                    "com.telvara.nplayer.PlayService").setOngoing(true)
                    .setSmallIcon(R.drawable.ic_audiotrack_white)
                    .setContentIntent(onNotifyClickPending)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDeleteIntent(onNotifyClearPending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Before O there is no channel, so the priority is set on the builder itself, here
            // PRIORITY_MAX.
            if (isPause) {
                return new Notification.Builder(context).setOngoing(false)
                        .setSmallIcon(R.drawable.ic_audiotrack_white)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(onNotifyClickPending)
                        .setDeleteIntent(onNotifyClearPending);
            }
            return new Notification.Builder(context).setOngoing(true)
                    .setSmallIcon(R.drawable.ic_audiotrack_white)
                    .setContentIntent(onNotifyClickPending)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDeleteIntent(onNotifyClearPending);
        } else {
            // Below Lollipop the builder gets no priority or visibility calls.
            if (isPause) {
                // For the dismissible case the service leaves the foreground here;
                // stopForeground(false) keeps the current notification on screen.
                playerService.stopForeground(false);
                return new Notification.Builder(context).setOngoing(false)
                        .setSmallIcon(R.drawable.ic_audiotrack_white)
                        .setContentIntent(onNotifyClickPending)
                        .setDeleteIntent(onNotifyClearPending);
            }
            return new Notification.Builder(context).setOngoing(true)
                    .setSmallIcon(R.drawable.ic_audiotrack_white)
                    .setContentIntent(onNotifyClickPending)
                    .setDeleteIntent(onNotifyClearPending);
        }
    }

    /**
     * Builds the notification and inflates fresh layouts, but puts no text, buttons or artwork in
     * them; an update call must follow to fill them before refreshNotification posts it.
     */
    public void showNotification(boolean isPause) {
        notification = createBuilder(isPause).build();

        RemoteViews bigRemoteViews, smallRemoteViews;

        // Lollipop and later pick the expanded layout from three AppController flags, up-next,
        // dark and style N, giving eight layouts; e.g. up-next on, dark off, style N on picks
        // notification_layout_list_n_light. The collapsed layout depends on the dark flag only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppController.getNotifiUpNext()) {
                if (AppController.getNotifiUseDark()) {
                    if (AppController.getNotifiStyleN()) {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout_list_n);
                    } else {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout_list);
                    }
                } else {
                    if (AppController.getNotifiStyleN()) {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout_list_n_light);
                    } else {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout_list_light);
                    }
                }
            } else {
                if (AppController.getNotifiUseDark()) {
                    if (AppController.getNotifiStyleN()) {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout_n);
                    } else {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                    }
                } else {
                    if (AppController.getNotifiStyleN()) {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout_n_light);
                    } else {
                        bigRemoteViews =
                                new RemoteViews(context.getPackageName(), R.layout.notification_layout_light);
                    }
                }
            }

            if (AppController.getNotifiUseDark()) {
                smallRemoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.notification_small);
            } else {
                smallRemoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.notification_small_light);
            }
        } else {
            // Before Lollipop the up-next and style N flags are ignored; only dark or light picks
            // between the prel layouts.
            if (AppController.getNotifiUseDark()) {
                bigRemoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.notification_layout_prel);
                smallRemoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.notification_small_prel);
            } else {
                bigRemoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.notification_layout_prel_light);
                smallRemoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.notification_small_prel_light);
            }
        }

        // Assigned straight onto the built Notification, replacing whatever views the builder
        // produced.
        notification.bigContentView = bigRemoteViews;
        notification.contentView = smallRemoteViews;
        // Overrides the builder's priority, so every SDK branch ends up with PRIORITY_MAX.
        notification.priority = Notification.PRIORITY_MAX;

        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Only the non-dismissible case promotes the service. 272448 is the same id
        // refreshNotification posts under, so later notify calls replace this entry instead of
        // adding a second one.
        if (!isPause) {
            playerService.startForeground(272448, notification);
        }

        shown = true;
    }

    /**
     * When notification is null it only stores name and returns, so it can run before
     * showNotification. It fills the same fields as updateSongInfo plus the up-next rows. Any
     * exception is printed and swallowed, which can leave the views partly updated.
     */
    public void updateWithNextSong(
            String name,
            String artist,
            String album,
            Uri artUri,
            boolean isPause,
            int imgWidget,
            int iconWidget,
            String nextName,
            String nextNextName,
            String nextArtist,
            String nextNextArtist) {
        this.name = name;
        try {
            if (notification != null) {
                notification.bigContentView.setTextViewText(R.id.noti_name, name);
                notification.bigContentView.setTextViewText(R.id.noti_artist, artist);
                notification.bigContentView.setTextViewText(R.id.noti_album, album);

                // Each action has its own request code, so each button holds a distinct
                // PendingIntent.
                Intent nextSong = new Intent();
                nextSong.setAction("N_ACTION_NEXT_SONG");
                PendingIntent nextSongPending =
                        PendingIntent.getBroadcast(context, 21221, nextSong, 0);

                Intent upNextSong = new Intent();
                upNextSong.setAction("N_ACTION_UP_NEXT_SONG");
                PendingIntent upNextSongPending =
                        PendingIntent.getBroadcast(context, 21281, upNextSong, 0);

                Intent nextToNextSong = new Intent();
                nextToNextSong.setAction("N_ACTION_NEXT_TO_NEXT_SONG");
                PendingIntent nextToNextSongPending =
                        PendingIntent.getBroadcast(context, 21421, nextToNextSong, 0);

                // Row 1 (container_1 with its shadow) follows nextName and row 2 (container_2 with
                // its divider) follows nextNextName, independently. For example, nextName null and
                // nextNextName "B" hides row 1 and shows row 2 titled B. Artist strings are shown
                // only together with their title.
                if (nextName == null) {
                    notification.bigContentView.setViewVisibility(R.id.container_1, View.GONE);
                    notification.bigContentView
                            .setViewVisibility(R.id.container_shadow, View.GONE);
                    if (nextNextName == null) {
                        notification.bigContentView.setViewVisibility(R.id.container_2, View.GONE);
                        notification.bigContentView
                                .setViewVisibility(R.id.container_div, View.GONE);
                    } else {
                        notification.bigContentView
                                .setViewVisibility(R.id.container_2, View.VISIBLE);
                        notification.bigContentView
                                .setViewVisibility(R.id.container_div, View.VISIBLE);
                        notification.bigContentView.setTextViewText(R.id.song_name_2, nextNextName);
                        notification.bigContentView.setTextViewText(R.id.song_artist_2, nextNextArtist);
                        notification.bigContentView
                                .setOnClickPendingIntent(R.id.container_2, nextToNextSongPending);
                    }
                } else {
                    notification.bigContentView.setViewVisibility(R.id.container_1, View.VISIBLE);
                    notification.bigContentView
                            .setViewVisibility(R.id.container_shadow, View.VISIBLE);
                    notification.bigContentView.setTextViewText(R.id.song_name_1, nextName);
                    notification.bigContentView.setTextViewText(R.id.song_artist_1, nextArtist);
                    // Tapping row 1 sends N_ACTION_UP_NEXT_SONG; tapping row 2 sends
                    // N_ACTION_NEXT_TO_NEXT_SONG.
                    notification.bigContentView
                            .setOnClickPendingIntent(R.id.container_1, upNextSongPending);
                    if (nextNextName == null) {
                        notification.bigContentView.setViewVisibility(R.id.container_2, View.GONE);
                        notification.bigContentView
                                .setViewVisibility(R.id.container_div, View.GONE);
                    } else {
                        notification.bigContentView
                                .setViewVisibility(R.id.container_2, View.VISIBLE);
                        notification.bigContentView
                                .setViewVisibility(R.id.container_div, View.VISIBLE);
                        notification.bigContentView.setTextViewText(R.id.song_name_2, nextNextName);
                        notification.bigContentView.setTextViewText(R.id.song_artist_2, nextNextArtist);
                        notification.bigContentView
                                .setOnClickPendingIntent(R.id.container_2, nextToNextSongPending);
                    }
                }

                // The collapsed view carries only title and artist, with no album and no up-next
                // rows.
                notification.contentView.setTextViewText(R.id.noti_name, name);
                notification.contentView.setTextViewText(R.id.noti_artist, artist);

                // Each transport button gets the same PendingIntent in both views, so the
                // collapsed and expanded buttons send the same broadcast.
                Intent pauseSong = new Intent();
                pauseSong.setAction("N_ACTION_PAUSE_SONG");
                PendingIntent pauseSongPending =
                        PendingIntent.getBroadcast(context, 21021, pauseSong, 0);
                notification.bigContentView
                        .setOnClickPendingIntent(R.id.noti_play_button, pauseSongPending);
                notification.contentView
                        .setOnClickPendingIntent(R.id.noti_play_button, pauseSongPending);

                Intent prevSong = new Intent();
                prevSong.setAction("N_ACTION_PREV_SONG");
                PendingIntent prevSongPending =
                        PendingIntent.getBroadcast(context, 21121, prevSong, 0);
                notification.bigContentView
                        .setOnClickPendingIntent(R.id.noti_prev_button, prevSongPending);
                notification.contentView
                        .setOnClickPendingIntent(R.id.noti_prev_button, prevSongPending);

                notification.bigContentView
                        .setOnClickPendingIntent(R.id.noti_next_button, nextSongPending);
                notification.contentView
                        .setOnClickPendingIntent(R.id.noti_next_button, nextSongPending);

                Intent closeNoti = new Intent();
                closeNoti.setAction("N_ACTION_NOTI_CLOSE");
                PendingIntent closeNotiPending =
                        PendingIntent.getBroadcast(context, 21321, closeNoti, 0);
                notification.bigContentView
                        .setOnClickPendingIntent(R.id.noti_close_button, closeNotiPending);
                notification.contentView
                        .setOnClickPendingIntent(R.id.noti_close_button, closeNotiPending);

                // Dark layouts get white icons and light layouts grey ones; isPause true shows the
                // pause icon and false the play arrow. updatePlayState and updateSongInfo use the
                // same mapping.
                int id;
                if (AppController.getNotifiUseDark()) {
                    if (isPause) {
                        id = R.drawable.ic_pause_white;
                    } else {
                        id = R.drawable.ic_play_arrow_white;
                    }
                } else {
                    if (isPause) {
                        id = R.drawable.ic_pause_grey;
                    } else {
                        id = R.drawable.ic_play_arrow_grey;
                    }
                }

                notification.bigContentView.setImageViewResource(R.id.noti_play_button, id);
                notification.contentView.setImageViewResource(R.id.noti_play_button, id);

                // The parameter shadows the static field, hence the class-qualified name. The
                // loader is posted to the main looper, so it runs there later rather than inside
                // this call.
                if (PlayerNotification.artUri != artUri) {
                    try {
                        new Handler(Looper.getMainLooper()).post(new ArtLoaderFixed(
                                this, imgWidget, iconWidget, artUri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Recorded even when posting failed, so a failed load is not retried for the same
                // Uri object.
                PlayerNotification.artUri = artUri;

                // With isPause false the service leaves the foreground but keeps the notification,
                // and the flags become FLAG_AUTO_CANCEL. With true it is promoted under the shared
                // id and the flags become FLAG_NO_CLEAR. Flags are assigned rather than OR'd, so
                // each value replaces all other bits, and the system sees the change only through
                // the refreshNotification that follows.
                if (!isPause) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        playerService.stopForeground(false);
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                    } else {
                        playerService.stopForeground(false);
                    }
                } else {
                    playerService.startForeground(272448, notification);
                    notification.flags = Notification.FLAG_NO_CLEAR;
                }

                // Posts only when the queue is non-empty and suppressed is false.
                refreshNotification();

                // With a non-empty title and a non-empty queue, the notification is posted a
                // second time through the same checks.
                if (this.name != null && !TextUtils.isEmpty(this.name)
                        && playerService.getPlayerHandler(context).getQueue().size() != 0) {
                    refreshNotification();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps only the play-button icon and the flags. Unlike the other update methods it neither
     * checks notification for null nor catches exceptions, so calling it before showNotification
     * throws NullPointerException.
     */
    public void updatePlayState(boolean isPause) {
        int id;
        if (AppController.getNotifiUseDark()) {
            if (isPause) {
                id = R.drawable.ic_pause_white;
            } else {
                id = R.drawable.ic_play_arrow_white;
            }
        } else {
            if (isPause) {
                id = R.drawable.ic_pause_grey;
            } else {
                id = R.drawable.ic_play_arrow_grey;
            }
        }
        notification.bigContentView.setImageViewResource(R.id.noti_play_button, id);
        notification.contentView.setImageViewResource(R.id.noti_play_button, id);

        // The foreground state is left unchanged here; only the clear behaviour of the posted
        // notification changes.
        if (isPause) {
            notification.flags = Notification.FLAG_NO_CLEAR;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        refreshNotification();
    }

    /**
     * Works like updateWithNextSong without the up-next rows, but it uses notification without a
     * null check. Before showNotification the resulting NullPointerException is caught and
     * printed, and only name changes.
     */
    public void updateSongInfo(String name,
            String artist,
            String album,
            Uri artUri,
            boolean isPause,
            int imgWidget,
            int iconWidget) {

        this.name = name;
        try {
            notification.bigContentView.setTextViewText(R.id.noti_name, name);
            notification.bigContentView.setTextViewText(R.id.noti_artist, artist);
            notification.bigContentView.setTextViewText(R.id.noti_album, album);

            notification.contentView.setTextViewText(R.id.noti_name, name);
            notification.contentView.setTextViewText(R.id.noti_artist, artist);

            Intent pauseSong = new Intent();
            pauseSong.setAction("N_ACTION_PAUSE_SONG");
            PendingIntent pauseSongPending =
                    PendingIntent.getBroadcast(context, 21021, pauseSong, 0);
            notification.bigContentView
                    .setOnClickPendingIntent(R.id.noti_play_button, pauseSongPending);
            notification.contentView
                    .setOnClickPendingIntent(R.id.noti_play_button, pauseSongPending);

            Intent prevSong = new Intent();
            prevSong.setAction("N_ACTION_PREV_SONG");
            PendingIntent prevSongPending = PendingIntent.getBroadcast(context, 21121, prevSong, 0);
            notification.bigContentView
                    .setOnClickPendingIntent(R.id.noti_prev_button, prevSongPending);
            notification.contentView
                    .setOnClickPendingIntent(R.id.noti_prev_button, prevSongPending);

            Intent nextSong = new Intent();
            nextSong.setAction("N_ACTION_NEXT_SONG");
            PendingIntent nextSongPending = PendingIntent.getBroadcast(context, 21221, nextSong, 0);
            notification.bigContentView
                    .setOnClickPendingIntent(R.id.noti_next_button, nextSongPending);
            notification.contentView
                    .setOnClickPendingIntent(R.id.noti_next_button, nextSongPending);

            Intent closeNoti = new Intent();
            closeNoti.setAction("N_ACTION_NOTI_CLOSE");
            PendingIntent closeNotiPending =
                    PendingIntent.getBroadcast(context, 21321, closeNoti, 0);
            notification.bigContentView
                    .setOnClickPendingIntent(R.id.noti_close_button, closeNotiPending);
            notification.contentView
                    .setOnClickPendingIntent(R.id.noti_close_button, closeNotiPending);

            int id;
            if (AppController.getNotifiUseDark()) {
                if (isPause) {
                    id = R.drawable.ic_pause_white;
                } else {
                    id = R.drawable.ic_play_arrow_white;
                }
            } else {
                if (isPause) {
                    id = R.drawable.ic_pause_grey;
                } else {
                    id = R.drawable.ic_play_arrow_grey;
                }
            }

            notification.bigContentView.setImageViewResource(R.id.noti_play_button, id);
            notification.contentView.setImageViewResource(R.id.noti_play_button, id);


            // Width passed to the loader: imgWidget normally, or AppController.toPixels(80.0F)
            // when style N is on. imgWidget is also passed separately as the last argument.
            int notiWidth = imgWidget;
            if (AppController.getNotifiStyleN()) {
                notiWidth = AppController.toPixels(80.0F);
            }

            // Compared with cachedArtUri rather than artUri, so art loaded through
            // updateWithNextSong does not stop a load here.
            if (PlayerNotification.cachedArtUri != artUri) {
                new Handler(Looper.getMainLooper()).post(
                        new ArtLoaderAdaptive(
                                this, notiWidth, iconWidget, artUri, imgWidget));
            }
            // Recorded before the loader has run, so a repeat call with the same Uri object posts
            // no second loader.
            PlayerNotification.cachedArtUri = artUri;


            // Reposts the text and icon changes before the foreground switch below; the
            // notification is posted again at the end.
            if (this.name != null && !TextUtils.isEmpty(this.name)
                    && playerService.getPlayerHandler(context).getQueue().size() != 0) {
                refreshNotification();
            }

            // Both SDK branches call stopForeground(false), which keeps the notification visible;
            // FLAG_AUTO_CANCEL then replaces the flags.
            if (!isPause) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playerService.stopForeground(false);
                } else {
                    playerService.stopForeground(false);
                }
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            } else {
                // Uses the same id as refreshNotification, so the foreground notification and the
                // posted one are the same entry.
                playerService.startForeground(272448, notification);
                notification.flags = Notification.FLAG_NO_CLEAR;
            }

            // Sends the new flags to the system, which startForeground above did not yet carry.
            refreshNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every repost goes through here under id 272448. It silently does nothing while suppressed is
     * true or the player queue is empty, and it relies on notificationManager having been set by
     * createBuilder.
     */
    public void refreshNotification() {
        if (playerService.getPlayerHandler(context).getQueue().size() != 0 && !suppressed) {
            notificationManager.notify(272448, notification);
        }
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the player one.
            // It does not reset shown or take the service out of the foreground.
            notificationManager.cancelAll();
        }
    }

    /**
     * True from showNotification until setShown(false); cancelNotification leaves it unchanged.
     */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
