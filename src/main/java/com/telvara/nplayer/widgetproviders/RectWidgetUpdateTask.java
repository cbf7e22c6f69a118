/*
 * Drives the translucent four_one_trans_widget_layout widget like the list task, but with no queue
 * list. doInBackground rebuilds the views for each id under the task's monitor, loadAlbumArt posts
 * a TransAlbumArtLoader holding this task, and onPostExecute finally pushes the last-built views
 * to every id. The constructor's context is stored and used for the package name and strings.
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
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.utils.MediaUtils;

/**
 * Builds this widget's RemoteViews for every id in widgetIds and pushes them through
 * widgetManager. Song text and play state are read from the bound player service each run. Album
 * art is loaded separately, through the loader posted in loadAlbumArt.
 */
public class RectWidgetUpdateTask extends AsyncTask<String, Integer, Boolean>
{
    int[] widgetIds;
    AppWidgetManager widgetManager;
    /**
     * Replaced on each loop pass; onPostExecute pushes whichever object it holds last.
     */
    RemoteViews views;
    private Context context;
    /**
     * Overwritten on each pass with the song's text or the no-music fallback.
     */
    private String songTitle = "", albumText = "", artistText = "";
    private int widgetCount, currentWidgetId;
    /**
     * Pixel size from AppController.toPixels(85).
     */
    int albumArtSize;
    /**
     * Package-private, like views and albumArtSize, so other classes in this package can read and
     * replace it.
     */
    Target<Bitmap> albumArtTarget;

    public RectWidgetUpdateTask(Context context, int widgetCount, int[] widgetIds, AppWidgetManager widgetManager) {
        this.context = context;
        this.widgetIds = widgetIds;
        this.widgetManager = widgetManager;
        this.widgetCount = widgetCount;
        this.albumArtSize = AppController.toPixels(85);
    }

    /**
     * Both branches use request code 0 and flags 0. They target the same activity, so they
     * yield the same PendingIntent. An existing match is reused unchanged, with its
     * "openPanel" extra.
     */
    public static PendingIntent getOpenPanelIntent(Context context) {
        PendingIntent pendingIntent;
        if (AppController.getServiceBound()) {
            Intent newIntent = new Intent(AppController.getInstance().getApplicationContext(), NHomeActivity.class);
            newIntent.putExtra("openPanel", true);
            pendingIntent = PendingIntent.getActivity(AppController.getInstance().getApplicationContext(),
                    0, newIntent, 0);
        } else {
            Intent newIntent = new Intent(AppController.getInstance().getApplicationContext(), NHomeActivity.class);
            newIntent.putExtra("openPanel", true);
            pendingIntent = PendingIntent.getActivity(AppController.getInstance().getApplicationContext(),
                    0, newIntent, 0);
        }

        return pendingIntent;
    }

    /**
     * Called once per loop pass; the art is applied by the posted loader later, not within this
     * pass.
     */
    private void loadAlbumArt()
    {
        try
        {
            // If getSongPath returns null, the "" + concatenation gives the string "null", not
            // null. Any exception in the chain, such as no current song, is caught below, the
            // default art is set and no art load is posted.
            String songPath = "" + MediaUtils.getSongPath(AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getId());

            AppController.getPlayerService().runOnUiThread(new TransAlbumArtLoader(this, songPath));
        }
        catch (Exception e) {
            e.printStackTrace();
            views.setImageViewResource(R.id.widget_album_art, R.drawable.default_album_art);
        }

    }

    /**
     * Request code 0 is shared with next and previous, but the differing actions keep the three
     * PendingIntents distinct under Intent.filterEquals; FLAG_UPDATE_CURRENT updates an existing
     * match.
     */
    public static PendingIntent getPausePendingIntent(Context context) {
        Intent openApp = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        openApp.setAction("N_ACTION_PAUSE_SONG");

        // Pause button
        PendingIntent pendingIntent = PendingIntent.getService(AppController.getInstance().getApplicationContext(),
                0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * Same pattern as the pause intent, with the next-song action.
     */
    public static PendingIntent getNextPendingIntent(Context context) {
        Intent openApp = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        openApp.setAction("N_ACTION_NEXT_SONG");

        // Next button
        PendingIntent pendingIntent = PendingIntent.getService(AppController.getInstance().getApplicationContext(),
                0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * Same pattern as the pause intent, with the previous-song action.
     */
    public static PendingIntent getPreviousPendingIntent(Context context) {
        Intent openApp = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        openApp.setAction("N_ACTION_PREV_SONG");

        // Previous button
        PendingIntent pendingIntent = PendingIntent.getService(AppController.getInstance().getApplicationContext(),
                0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * Synchronized on this task, so code holding the same monitor can't run while the loop builds
     * views. widgetCount must not exceed widgetIds.length, or widgetIds[i] throws.
     */
    @Override
    protected synchronized Boolean doInBackground(String... params)
    {

        for (int i = 0; i < widgetCount; i++)
        {
            currentWidgetId = widgetIds[i];

            // inflate a RemoteViews object using the layout defined in xml
            views = new RemoteViews(context.getPackageName(), R.layout.four_one_trans_widget_layout);

            // Dark theme uses black_trans with white icons and text; light uses white_trans with
            // grey icons and black text. The play icon here is a default that the play-state block
            // may replace.
            if (AppController.getWidgetUseDarkFlag()) {
                views.setInt(R.id.rect_widget_parent_layout, "setBackgroundResource", R.color.black_trans);
                views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_white);
                views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_white);
                views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_white);

                views.setTextColor(R.id.widget_song_title_text, Color.WHITE);
                views.setTextColor(R.id.widget_album_text, Color.WHITE);
                views.setTextColor(R.id.widget_artist_text, Color.WHITE);
            } else {
                views.setInt(R.id.rect_widget_parent_layout, "setBackgroundResource", R.color.white_trans);
                views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_grey);
                views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_grey);
                views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_grey);

                views.setTextColor(R.id.widget_song_title_text, Color.BLACK);
                views.setTextColor(R.id.widget_album_text, Color.BLACK);
                views.setTextColor(R.id.widget_artist_text, Color.BLACK);
            }

            // A failed read of the current song, such as a null song, yields the same text as an
            // unbound service: blank title and artist, no-music string as album.
            if (AppController.getServiceBound()) {
                try {
                    songTitle = AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getTitle();
                    albumText = AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getAlbum();
                    artistText = AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getArtist();
                } catch (Exception e) {
                    songTitle = "";
                    artistText = "";
                    albumText = context.getResources().getString(R.string.no_music_playing);
                }
            } else {
                songTitle = "";
                artistText = "";
                albumText = context.getResources().getString(R.string.no_music_playing);
            }

            // Runs before the text is set; any default-art fallback lands in this pass's views.
            loadAlbumArt();

            views.setOnClickPendingIntent(R.id.widget_album_art, getOpenPanelIntent(context));
            views.setTextViewText(R.id.widget_song_title_text, songTitle);
            views.setTextViewText(R.id.widget_album_text, albumText);
            views.setTextViewText(R.id.widget_artist_text, artistText);

            if (AppController.getServiceBound()) {
                try {
                    // A null handler picks the play icon; an exception keeps the themed play icon
                    // set earlier.
                    if (AppController.getPlayerService().getPlayerHandler(AppController.getInstance()) != null && AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getPlayer().isPlaying()) {
                        if (AppController.getWidgetUseDarkFlag()) {
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_pause_white);
                        } else {
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_pause_grey);
                        }
                    } else {
                        if (AppController.getWidgetUseDarkFlag()) {
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_white);
                        } else {
                            views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_grey);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Click intents are separate view properties, so setting them after the icons changes
            // nothing; the play button always sends the pause action.
            views.setOnClickPendingIntent(R.id.widget_play_track, getPausePendingIntent(context));
            views.setOnClickPendingIntent(R.id.widget_previous_track, getPreviousPendingIntent(context));
            views.setOnClickPendingIntent(R.id.widget_next_track, getNextPendingIntent(context));

            // Tell the widget manager
            try {
                // Failures are ignored per widget so the loop continues with the remaining ids.
                widgetManager.updateAppWidget(currentWidgetId, views);
            } catch (Exception e) {
                
            }

        }

        return true;
    }

    /**
     * Pushes the last pass's views to all ids, so every widget ends up showing what was built for
     * the last id.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        widgetManager.updateAppWidget(widgetIds, views);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {

        super.onProgressUpdate(progress);
    }
}
