/*
 * Builds one RemoteViews row per queued song for a collection widget: title, formatted duration,
 * theme-coloured text and a square art bitmap, plus a fill-in intent carrying the row position.
 * The song list is loaded in the constructor and again on each onDataSetChanged, and getCount and
 * getViewAt read it between refreshes.
 */
package com.telvara.nplayer.widgetproviders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.player.AppPreferences;
import app.player.PlaybackBackupDatabase;
import app.player.PlaybackDatabase;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the rows of the list widget: the running service's queue, or else the saved one (the
 * backup queue when shuffle is on, the playback queue otherwise).
 */
class ListWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

  private Context context = null;
  private PlaybackDatabase songSource;
  private PlaybackBackupDatabase databaseSource;
  private AppPreferences settings;

  /**
   * Replaced wholesale on each load; when a load throws, it stays as the list cleared just before.
   */
  private List<Music> songs;
  private int artSize;
  private boolean darkTheme = true;


  public ListWidgetFactory(Context context, Intent intent, boolean darkTheme) {
    this.context = context;
    this.darkTheme = darkTheme;
    songs = new ArrayList<>();
    songSource = PlaybackDatabase.getInstance(this.context);
    databaseSource = PlaybackBackupDatabase.getInstance(context);
    settings = new AppPreferences(AppController.getInstance());

    try {
      songs.clear();
      // The running service's queue as it plays; the saved one is written only when it stops.
      if (AppController.getServiceBound()) {
        // Copied, so the clear() at the next refresh touches only this copy.
        songs = new ArrayList<>(AppController.getPlayerService().getPlayerHandler(context).getQueue());
      } else if (settings.shuffle()) {
        songs = databaseSource.loadBackup();
      } else {
        songs = songSource.loadQueue();
      }
    } catch (Exception e) {
    }

    // Side length of the square art requested from Glide and of the scaled fallback image.
    artSize = AppController.toPixels(50.0F);

  }


  @Override
  public int getCount() {
    return songs.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public RemoteViews getLoadingView() {
    // Null lets the host show its default loading view.
    return null;
  }

  @Override
  public RemoteViews getViewAt(int position) {
    RemoteViews row = new RemoteViews(context.getPackageName(), com.telvara.nplayer.R.layout.list_widget_listview_layout);
    try {
      // An out-of-range position still gets a row with no content but with the click fill-in.
      if (position < getCount() && songs.size() != 0) {
        String songTitle = songs.get(position).getTitle();

        // Appending "" turns the URI into a string, "null" when the URI is null.
        String songArtPath = MusicUtils.getAlbumArtUri(songs.get(position).getAlbumId()) + "";

        row.setTextViewText(R.id.widget_listview_song_name, songTitle);
        row.setTextViewText(R.id.widget_listview_duration, MusicUtils.formatDuration(songs.get(position).getDuration()));

        if (darkTheme) {
          row.setTextColor(R.id.widget_listview_song_name, Color.WHITE);
          row.setTextColor(R.id.widget_listview_duration, Color.WHITE);
        } else {
          row.setTextColor(R.id.widget_listview_song_name, Color.GRAY);
          row.setTextColor(R.id.widget_listview_duration, Color.GRAY);
        }

        Bitmap songArt;
        try {
          // get() blocks this thread until Glide returns a bitmap sized artSize by artSize; any
          // failure falls through to the scaled default art below.
          songArt = Glide.with(context)
                  .load(songArtPath)
                  .asBitmap()
                  .centerCrop()
                  .placeholder(R.drawable.default_song_art)
                  .error(R.drawable.default_song_art)
                  .into(artSize, artSize)
                  .get();
        } catch (Exception e) {
          Bitmap defaultSongImage = BitmapFactory.decodeResource(AppController.getInstance().getResources(), R.drawable.default_song_art);
          Matrix matrix = new Matrix();
          // CENTER scales uniformly so the whole image fits the artSize square. Example: a 200 by
          // 100 source with artSize 150 scales by 0.75 to 150 by 75.
          matrix.setRectToRect(new RectF(0, 0, defaultSongImage.getWidth(), defaultSongImage.getHeight()),
                  new RectF(0, 0, artSize, artSize), Matrix.ScaleToFit.CENTER);

          songArt = Bitmap.createBitmap(defaultSongImage, 0, 0, defaultSongImage.getWidth(),
                  defaultSongImage.getHeight(), matrix, true);
        }

        row.setImageViewBitmap(R.id.widget_listview_thumbnail, songArt);
      }
      // The fill-in carries only pos=position. The host merges it into the list's template
      // PendingIntent.
      Intent clickIntent = new Intent();
      clickIntent.putExtra("pos", position);

      // The fill-in is attached to the whole row layout, so a tap anywhere on the row sends pos.
      row.setOnClickFillInIntent(R.id.widget_listview_layout, clickIntent);
      return row;
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public int getViewTypeCount() {
    // Every row uses the same layout, so there is one view type.
    return 1;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public void onCreate() {
  }

  @Override
  public void onDataSetChanged() {
    try {
      // Same source choice as the constructor, but here a failure is printed rather than ignored.
      songs.clear();
      // The running service's queue as it plays; the saved one is written only when it stops.
      if (AppController.getServiceBound()) {
        songs = new ArrayList<>(AppController.getPlayerService().getPlayerHandler(context).getQueue());
      } else if (settings.shuffle()) {
        songs = databaseSource.loadBackup();
      } else {
        songs = songSource.loadQueue();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
  }
}
