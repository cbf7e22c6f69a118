/*
 * Builds and pushes the queue list widget's RemoteViews on a background thread. For each widget
 * id, doInBackground inflates the layout, applies the dark or light theme, optionally binds the
 * list to ListWidgetAdapterService, fills title, album and artist from the player service, wires
 * the button intents and updates that widget. Album art is not set in that pass: loadAlbumArt
 * posts a ListAlbumArtLoader, whose target later writes the bitmap into the views field and pushes
 * it to all ids. doInBackground and that callback take the task's monitor, so the callback cannot
 * edit the views while the loop runs.
 */
package com.telvara.nplayer.widgetproviders;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.Target;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.service.PlayerService;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.utils.MediaUtils;

public class ListWidgetUpdateTask extends AsyncTask<String, Integer, Boolean>
{
    /**
     * All ids this task updates; package-private so the art target can push to them.
     */
    int[] widgetIds;
    AppWidgetManager widgetManager;
    /**
     * Replaced by a fresh RemoteViews on each loop pass; the art callback and onPostExecute use
     * whichever object it holds when they run.
     */
    RemoteViews views;
    private Context context = AppController.getInstance();
    /**
     * Reset on each pass to the current song's text or the no-music fallback.
     */
    private String songTitle = "", albumText = "", artistText = "";
    private int widgetCount, currentWidgetId;
    private boolean showList;
    /**
     * Pixel size from AppController.toPixels(100), used as both dimensions of the art request.
     */
    int albumArtSize;
    /**
     * Target of the latest art request; the loader clears it before issuing the next, so an older
     * load is cancelled first.
     */
    Target<Bitmap> albumArtTarget;

    public ListWidgetUpdateTask(Context context, int widgetCount, int[] widgetIds, AppWidgetManager widgetManager, boolean showList) {
        this.widgetIds = widgetIds;
        this.widgetManager = widgetManager;
        this.widgetCount = widgetCount;
        this.showList = showList;
        this.albumArtSize = AppController.toPixels(100);
    }

    /**
     * Both branches use request code 0 and flags 0. They target the same activity, so they
     * yield the same PendingIntent. An existing match is reused unchanged.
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
     * Called once per loop pass. It only reads the song path; the Glide request is started by the
     * posted loader, so the art is applied by a later callback, not by this pass.
     */
    private void loadAlbumArt()
    {
        try
        {
            // If getSongPath returns null, the "" + concatenation gives "null". Any exception in
            // the chain is caught below, the default art is set and no art load is posted.
            String songPath = "" + MediaUtils.getSongPath(AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getId());

            AppController.getPlayerService().runOnUiThread(new ListAlbumArtLoader(this, songPath));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Fallback when the song or its path can't be read: default art goes straight into
            // this pass's views, and no callback follows.
            views.setImageViewResource(R.id.widget_album_art, R.drawable.default_album_art);
        }

    }

    /**
     * Request code 0 is shared with the next and previous intents, but their actions differ, so
     * Intent.filterEquals keeps the three PendingIntents distinct; FLAG_UPDATE_CURRENT updates an
     * existing match in place.
     */
    public static PendingIntent getPausePendingIntent(Context context) {
        Intent openApp = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        openApp.setAction("N_ACTION_PAUSE_SONG");

        // Pause button
        PendingIntent pendingIntent = PendingIntent.getService(AppController.getInstance().getApplicationContext(),
                0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    public static PendingIntent getNextPendingIntent(Context context) {
        Intent openApp = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        openApp.setAction("N_ACTION_NEXT_SONG");

        // Next button
        PendingIntent pendingIntent = PendingIntent.getService(AppController.getInstance().getApplicationContext(),
                0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    public static PendingIntent getPreviousPendingIntent(Context context) {
        Intent openApp = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
        openApp.setAction("N_ACTION_PREV_SONG");

        // Previous button
        PendingIntent pendingIntent = PendingIntent.getService(AppController.getInstance().getApplicationContext(),
                0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    /**
     * Synchronized on this task, the monitor ListAlbumArtTarget also takes, so an art callback
     * waits until the loop ends. widgetCount must not exceed widgetIds.length, or widgetIds[i]
     * throws.
     */
    @Override
    protected synchronized Boolean doInBackground(String... params)
    {

        for (int i = 0; i < widgetCount; i++)
        {
            currentWidgetId = widgetIds[i];

            // inflate a RemoteViews object using the layout defined in xml
            views = new RemoteViews(context.getPackageName(), R.layout.list_widget_layout);

            // Dark theme gives white icons and text, light gives grey; the play icon set here is
            // the default that the play-state block may swap for pause.
            if (AppController.getWidgetUseDarkFlag()) {
                views.setInt(R.id.list_widget_parent_layout, "setBackgroundResource", R.color.colorWidgetDarkBkg);
                views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_white);
                views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_white);
                views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_white);

                views.setTextColor(R.id.widget_song_title_text, Color.WHITE);
                views.setTextColor(R.id.widget_album_text, Color.WHITE);
                views.setTextColor(R.id.widget_artist_text, Color.WHITE);
                views.setTextColor(R.id.empty_view, Color.WHITE);
            } else {
                views.setInt(R.id.list_widget_parent_layout, "setBackgroundResource", R.color.colorWidgetLightBkg);
                views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_grey);
                views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_grey);
                views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_grey);

                views.setTextColor(R.id.widget_song_title_text, Color.GRAY);
                views.setTextColor(R.id.widget_album_text, Color.GRAY);
                views.setTextColor(R.id.widget_artist_text, Color.GRAY);
                views.setTextColor(R.id.empty_view, Color.GRAY);
            }

            if (showList) {
                // Each list row's fill-in intent is merged into this broadcast template with
                // action N_ACTION_PLAY_QUEUE_POS.
                Intent itemClickIntent = new Intent();
                itemClickIntent.setAction("N_ACTION_PLAY_QUEUE_POS");

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, itemClickIntent, 0);

                views.setPendingIntentTemplate(R.id.widget_listview, pendingIntent);

                Intent intent1 = new Intent(context, ListWidgetAdapterService.class);
                intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds[i]);
                intent1.putExtra("isThemeDark", AppController.getWidgetUseDarkFlag());

                // Extras are ignored when intents are compared, so using the intent's own URI as
                // its data makes the adapter intent unique per widget id; otherwise widgets could
                // share one adapter.
                intent1.setData(Uri.parse(intent1.toUri(Intent.URI_INTENT_SCHEME)));
                views.setRemoteAdapter(R.id.widget_listview, intent1);

                // Asks every widget's list, not only this one, to refetch its rows, once per pass.
                widgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.widget_listview);

                views.setEmptyView(R.id.widget_listview, R.id.empty_view);
            }

            // Any failure reading the current song, such as a null song, gives the same text as an
            // unbound service: blank title and artist, and the no-music string in the album field.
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

            loadAlbumArt();

            views.setOnClickPendingIntent(R.id.widget_album_art, getOpenPanelIntent(context));
            views.setTextViewText(R.id.widget_song_title_text, songTitle);
            views.setTextViewText(R.id.widget_album_text, albumText);
            views.setTextViewText(R.id.widget_artist_text, artistText);

            // The play button always sends the pause action; only its icon, chosen below, reflects
            // whether music is playing.
            views.setOnClickPendingIntent(R.id.widget_play_track, getPausePendingIntent(context));
            views.setOnClickPendingIntent(R.id.widget_previous_track, getPreviousPendingIntent(context));
            views.setOnClickPendingIntent(R.id.widget_next_track, getNextPendingIntent(context));

            // Show the correct state of play and pause button
            if (AppController.getServiceBound()) {
                // A null handler picks the play icon; an exception keeps the themed play icon set
                // above.
                try {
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

            // Tell the widget manager
            try {
                // Errors are swallowed per widget, so one failed update doesn't stop the loop for
                // the remaining ids.
                widgetManager.updateAppWidget(currentWidgetId, views);
            } catch (Exception e) {}
        }

        return true;
    }

    /**
     * Pushes the last pass's views to every id, so all widgets end up with what was built for the
     * last id, including its adapter intent's EXTRA_APPWIDGET_ID.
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
