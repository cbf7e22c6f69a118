/*
 * Background task that rebuilds the RemoteViews for each given widget id and pushes each one to
 * the AppWidgetManager. Each pass sets the theme, the title, album and artist lines read from the
 * player service, the play or pause icon and four click intents. Album art arrives later:
 * loadAlbumArt posts a BWAlbumArtLoader to the UI thread, and its target writes the bitmap into
 * views and updates all ids at once. doInBackground is synchronized on the task and the target
 * locks the same task, so the art write waits until the whole loop is done. The views field is
 * replaced on each pass, so the art target and onPostExecute both push the last widget's views.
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
import com.telvara.nplayer.utils.MusicUtils;

public class FourOneBWUpdateTask extends AsyncTask<String, Integer, Boolean> {
	private Context context;
	private int currentWidgetId;
	/**
	 * Read by BWAlbumArtTarget, which updates all these ids together with one views object.
	 */
	int[] appWidgetIds;
	/**
	 * Loop bound; it must not exceed appWidgetIds.length, since the loop reads indexes 0 to
	 * widgetCount - 1.
	 */
	private int widgetCount;
	private String songTitle = "";
	private String albumName = "";
	private String artistName = "";

	/**
	 * Width and height in pixels of the art request, from AppController.toPixels(85.0F).
	 */
	int albumArtSize;

	AppWidgetManager appWidgetManager;

	/**
	 * The last Glide target started. BWAlbumArtLoader clears it before starting a new one.
	 */
	Target<Bitmap> albumArtTarget;

	/**
	 * Shared with BWAlbumArtTarget, which writes art into it under the task's lock.
	 */
	RemoteViews views;

	public FourOneBWUpdateTask(Context context, int widgetCount, int[] appWidgetIds,
			AppWidgetManager appWidgetManager) {
		this.context = context;
		this.appWidgetIds = appWidgetIds;
		this.appWidgetManager = appWidgetManager;
		this.widgetCount = widgetCount;
		albumArtSize = AppController.toPixels(85.0F);
	}

	/**
	 * Returns as soon as the load is posted, before any art arrives.
	 */
	private void loadAlbumArt() {
		try {
			// The album id is turned into a string with + "" because the loader takes a path
			// string. Any exception along this call chain is printed, the default art is set and
			// no art load starts.
			String albumId = MusicUtils.getAlbumId(
					AppController.getPlayerService().getPlayerHandler(AppController.getInstance()).getCurrentSong().getId()) + "";

			// Glide requests have to be started on the UI thread
			AppController.getPlayerService().runOnUiThread(new BWAlbumArtLoader(this, albumId));

		} catch (Exception e) {
			e.printStackTrace();
			// No extra lock is needed here, because loadAlbumArt is only called inside the
			// synchronized doInBackground.
			views.setImageViewResource(R.id.widget_album_art, R.drawable.default_album_art);
		}
	}

	/**
	 * Opens NHomeActivity whether or not the service is bound, in both branches with openPanel
	 * set to true. With request code 0 and flags 0, an existing matching PendingIntent is returned
	 * without updating its extras.
	 */
	public static PendingIntent createOpenAppIntent(Context context) {
		PendingIntent openAppIntent;
		if (AppController.getServiceBound()) {
			Intent intent = new Intent(AppController.getInstance().getApplicationContext(), NHomeActivity.class);
			intent.putExtra("openPanel", true);
			openAppIntent = PendingIntent.getActivity(AppController.getInstance().getApplicationContext(), 0, intent, 0);
		} else {
			Intent intent = new Intent(AppController.getInstance().getApplicationContext(), NHomeActivity.class);
			intent.putExtra("openPanel", true);
			openAppIntent = PendingIntent.getActivity(AppController.getInstance().getApplicationContext(), 0, intent, 0);
		}
		return openAppIntent;
	}

	/**
	 * All three service intents use request code 0 and differ only by action, which keeps them
	 * apart as PendingIntents. FLAG_UPDATE_CURRENT puts this intent's extras into any matching one
	 * that already exists.
	 */
	public static PendingIntent createPauseIntent(Context context) {
		Intent intent = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
		intent.setAction("N_ACTION_PAUSE_SONG");
		return PendingIntent.getService(AppController.getInstance().getApplicationContext(), 0, intent,
 PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Same build as createPauseIntent, with the next action.
	 */
	public static PendingIntent createNextIntent(Context context) {
		Intent intent = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
		intent.setAction("N_ACTION_NEXT_SONG");
		return PendingIntent.getService(AppController.getInstance().getApplicationContext(), 0, intent,
 PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Same build as createPauseIntent, with the previous action.
	 */
	public static PendingIntent createPrevIntent(Context context) {
		Intent intent = new Intent(AppController.getInstance().getApplicationContext(), PlayerService.class);
		intent.setAction("N_ACTION_PREV_SONG");
		return PendingIntent.getService(AppController.getInstance().getApplicationContext(), 0, intent,
 PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Runs on a worker thread and holds the task's monitor for the whole loop. params is not read,
	 * and true is returned once the loop ends.
	 */
	@Override
	protected synchronized Boolean doInBackground(String... params) {

		for (int i = 0; i < widgetCount; i++) {
			currentWidgetId = appWidgetIds[i];

			// A fresh RemoteViews on each pass starts from the layout with no leftover settings.
			// It also replaces the shared field that the art target later writes to.
			views = new RemoteViews(this.context.getPackageName(), R.layout.four_one_wb_widget_layout);

			// set the widgets' theme
			if (AppController.getWidgetUseDarkFlag()) {
				views.setInt(R.id.rect_widget_parent_layout, "setBackgroundResource",
						R.drawable.widget_black_bg);
				views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_white);
				views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_white);
				views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_white);
				views.setTextColor(R.id.widget_song_title_text, Color.WHITE);
				views.setTextColor(R.id.widget_album_text, Color.WHITE);
				views.setTextColor(R.id.widget_artist_text, Color.WHITE);
			} else {
				views.setInt(R.id.rect_widget_parent_layout, "setBackgroundResource",
						R.drawable.widget_bg);
				views.setImageViewResource(R.id.widget_play_track, R.drawable.ic_play_arrow_grey);
				views.setImageViewResource(R.id.widget_previous_track, R.drawable.ic_skip_previous_grey);
				views.setImageViewResource(R.id.widget_next_track, R.drawable.ic_skip_next_grey);
				views.setTextColor(R.id.widget_song_title_text, Color.GRAY);
				views.setTextColor(R.id.widget_album_text, Color.GRAY);
				views.setTextColor(R.id.widget_artist_text, Color.GRAY);
			}

			// set the title, album name & artist
			if (AppController.getServiceBound()) {
				// The chain is walked again for each of the three reads. If any call throws, the
				// title and artist fall back to blank and the album line shows the no-music text.
				try {
					songTitle = AppController.getPlayerService()
							.getPlayerHandler(AppController.getInstance()).getCurrentSong()
							.getTitle();
					albumName = AppController.getPlayerService()
							.getPlayerHandler(AppController.getInstance()).getCurrentSong()
							.getAlbum();
					artistName = AppController.getPlayerService()
							.getPlayerHandler(AppController.getInstance()).getCurrentSong()
							.getArtist();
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
			// Only starts the load. The bitmap is set later by BWAlbumArtTarget, once this loop
			// has released the lock.
			loadAlbumArt();
			views.setOnClickPendingIntent(R.id.widget_album_art, createOpenAppIntent(context));
			
			views.setTextViewText(R.id.widget_song_title_text, songTitle);
			views.setTextViewText(R.id.widget_album_text, albumName);
			views.setTextViewText(R.id.widget_artist_text, artistName);

			// set play pause icon based play state of music
			if (AppController.getServiceBound()) {
				// When the service is not bound, or this block throws, the play icon set by the
				// theme block stays.
				try {
					if (AppController.getPlayerService().getPlayerHandler(
							AppController.getInstance()) != null
							&& AppController.getPlayerService()
									.getPlayerHandler(AppController.getInstance()).getPlayer()
									.isPlaying()) {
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

			// Sends the pause action whether the icon shows play or pause.
			views.setOnClickPendingIntent(R.id.widget_play_track, createPauseIntent(context));

			views.setOnClickPendingIntent(R.id.widget_previous_track, createPrevIntent(context));

			views.setOnClickPendingIntent(R.id.widget_next_track, createNextIntent(context));

			// Each widget is updated with its own views, and a failure here does not stop the loop
			// for the remaining ids.
			try {
				appWidgetManager.updateAppWidget(currentWidgetId, views);
			} catch (Exception e) {
				// a failed widget update is ignored
			}
		}

		return true;
	}

	/**
	 * Nothing in this class calls publishProgress, so only the default runs.
	 */
	@Override
	public void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

	}

	/**
	 * Runs on the UI thread after the loop and pushes the last pass's views to every id. With two
	 * widgets, both end up with the views built for the second.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
