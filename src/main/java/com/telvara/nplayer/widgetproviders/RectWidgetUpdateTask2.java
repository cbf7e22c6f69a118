/*
 * Refreshes the rectangular player widgets off the UI thread. For each widget id it builds fresh
 * RemoteViews themed dark or light, fills title, album and artist from the bound service's current
 * song or a no-music message, and picks the play or pause icon. It wires the art and transport
 * buttons to PendingIntents and pushes the views with AppWidgetManager. Album art is not set
 * inline: loadAlbumArt posts a RectAlbumArtLoader holding this task to the service's UI thread.
 * onPostExecute then pushes the last-built views to every id at once.
 */
package com.telvara.nplayer.widgetproviders;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.Target;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.utils.MusicUtils;

public class RectWidgetUpdateTask2 extends AsyncTask<String, Integer, Boolean> {
    /**
     * Package-private, so code in this package, such as RectAlbumArtLoader which receives this
     * task, can read these.
     */
    int[] widgetIds;
    AppWidgetManager appWidgetManager;
    RemoteViews views;
    /**
     * The metadata fields start empty and are rewritten on every pass before the texts are set.
     */
    private String songTitle = "";
    private String albumName = "";
    private String artistName = "";
    private int currentWidgetId;
    /**
     * Number of ids processed; it bounds the loop instead of widgetIds.length and must not exceed
     * it, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private int widgetCount;

    Target<Bitmap> artTarget;
    int artSize;
    private Context context;

    public RectWidgetUpdateTask2(Context context, int count, int[] widgetIds, AppWidgetManager appWidgetManager) {
        this.context = context;
        this.widgetIds = widgetIds;
        this.appWidgetManager = appWidgetManager;
        this.widgetCount = count;

        artSize = AppController.toPixels(100.0F);

    }


    /**
     * Bound service or not, it opens NHomeActivity, the app's launcher, with openPanel=true.
     * Request code 0 and flags 0 mean an existing matching PendingIntent is reused with its old
     * extras.
     */
    public static PendingIntent createOpenPanelIntent(Context context) {
        if (AppController.getServiceBound()) {
            Intent intent = new Intent(AppController.getInstance().getApplicationContext(), NHomeActivity.class);
            intent.putExtra("openPanel", true);
            return PendingIntent.getActivity(AppController.getInstance().getApplicationContext(), 0, intent, 0);
        } else {
            Intent intent = new Intent(AppController.getInstance().getApplicationContext(), NHomeActivity.class);
            intent.putExtra("openPanel", true);
            return PendingIntent.getActivity(AppController.getInstance().getApplicationContext(), 0, intent, 0);
        }
    }


    public static PendingIntent createPauseIntent(Context context) {
        Intent intent = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        intent.setAction("N_ACTION_PAUSE_SONG");
        // The three transport intents share request code 0 and target component but differ in
        // action, which Intent.filterEquals compares, so each gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        return PendingIntent.getService(AppController.getInstance().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createNextIntent(Context context) {
        Intent intent = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        intent.setAction("N_ACTION_NEXT_SONG");
        return PendingIntent.getService(AppController.getInstance().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createPrevIntent(Context context) {
        Intent intent = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        intent.setAction("N_ACTION_PREV_SONG");
        return PendingIntent.getService(AppController.getInstance().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts a RectAlbumArtLoader for the current song's art URI to the service's UI thread.
     * Appending "" turns the URI into a string, giving "null" for a null URI. Any failure, such as
     * an unbound service or no current song, is logged, the default art is set and no loader is
     * posted.
     */
    private void loadAlbumArt() {
        try {
            Music song = AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong();
            String songArtPath = MusicUtils.getAlbumArtUri(song.getAlbumId()) + "";
            AppController.getPlayerService().runOnUiThread(new RectAlbumArtLoader(this, songArtPath));
        } catch (Exception e) {
            e.printStackTrace();
            views.setImageViewResource(R.id.widget_album_art, R.drawable.default_album_art);
        }

    }

    /**
     * Synchronized on this task, so two threads calling it on one instance cannot interleave
     * passes over the shared views and metadata fields.
     */
    @Override
    protected synchronized Boolean doInBackground(String... params) {

        // Each pass rebuilds views from scratch, so colours and icons from the previous widget
        // don't carry over. currentWidgetId and views are set before loadAlbumArt hands this
        // task to the loader.
        for (int i = 0; i < widgetCount; i++) {
            currentWidgetId = widgetIds[i];

            views = new RemoteViews(context.getPackageName(), R.layout.rect_widget_layout);


            // The theme flag is read on each pass; this block always sets the play arrow, which
            // stays when the service is unbound or the isPlaying check below throws.
            if (AppController.getWidgetUseDarkFlag()) {
                views.setInt(R.id.rect_widget_parent_layout, "setBackgroundResource", R.color.colorWidgetDarkBkg);
                views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_white);
                views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_white);
                views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_white);

                views.setTextColor(R.id.widget_song_title_text, Color.WHITE);
                views.setTextColor(R.id.widget_album_text, Color.WHITE);
                views.setTextColor(R.id.widget_artist_text, Color.WHITE);
            } else {
                views.setInt(R.id.rect_widget_parent_layout, "setBackgroundResource", R.color.colorWidgetLightBkg);
                views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_grey);
                views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_grey);
                views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_grey);

                views.setTextColor(R.id.widget_song_title_text, Color.GRAY);
                views.setTextColor(R.id.widget_album_text, Color.GRAY);
                views.setTextColor(R.id.widget_artist_text, Color.GRAY);
            }

            //Prepare metadata
            if (AppController.getServiceBound()) {
                // Each field calls getCurrentSong() again; if any call throws, all three fall back
                // to a blank title and artist with the no-music text in the album line.
                try {
                    songTitle = AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle();
                    albumName = AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum();
                    artistName = AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist();
                } catch (Exception e) {
                    songTitle = "";
                    artistName = "";
                    albumName = context.getResources().getString(R.string.no_music_playing);
                }
            } else {
                songTitle = "";
                artistName = "";
                albumName = context.getResources().getString(R.string.no_music_playing);
            }
            //Update Art

            loadAlbumArt();

            views.setOnClickPendingIntent(R.id.widget_album_art, createOpenPanelIntent(context));

            views.setTextViewText(R.id.widget_song_title_text, songTitle);
            views.setTextViewText(R.id.widget_album_text, albumName);
            views.setTextViewText(R.id.widget_artist_text, artistName);

            //Set play-pause icon
            if (AppController.getServiceBound()) {
                try {
                    // Pause icon while the player reports playing, play arrow otherwise, in the
                    // theme's colour; an exception here is printed and leaves the theme block's
                    // play arrow.
                    if (AppController.getPlayerService().getPlayerHandler(AppController.getInstance()) != null
                            && AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {
                        if (AppController.getWidgetUseDarkFlag())
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_pause_white);
                        else
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_pause_grey);
                    } else {
                        if (AppController.getWidgetUseDarkFlag())
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_white);
                        else
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_grey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The play button always sends the pause action, whatever icon it shows.
            views.setOnClickPendingIntent(R.id.widget_play_track, createPauseIntent(context));
            views.setOnClickPendingIntent(R.id.widget_previous_track, createPrevIntent(context));
            views.setOnClickPendingIntent(R.id.widget_next_track, createNextIntent(context));

            try {
                // A failing update for one id is swallowed, so the remaining ids still get
                // updated.
                appWidgetManager.updateAppWidget(currentWidgetId, views);

            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Runs on the UI thread after the loop and applies the last pass's views to every id in
        // widgetIds, not only the first widgetCount.
        appWidgetManager.updateAppWidget(widgetIds, views);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }


}
