/*
 * Lists the songs of a genre screen in a RecyclerView, with one row per Music item showing title,
 * artist, a 50 dp album thumbnail and an overflow button. Binding tints the overflow icon for the
 * current theme, loads the thumbnail through Glide, and attaches a play listener and a menu
 * listener that both hold the row position. editSongTag opens the tag editor for a song, and the
 * genre activity receives the result.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.EditTagSongActivity;
import com.telvara.nplayer.ui.layouts.activity.GenreslistActivity;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.player.AppPreferences;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SimpleItemViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * Public and held by reference: the caller can swap or edit it, and getItemCount reads its
     * current size.
     */
    public ArrayList<Music> songs;
    Context context;
    GenreslistActivity activity;
    long genreId;
    AppPreferences settings;

    /**
     * Preferences come from the application instance; activity supplies drawables and starts the
     * tag editor.
     */
    public SongAdapter(Context context, GenreslistActivity activity, ArrayList<Music> songs, long genreId) {
        this.context = context;
        this.activity = activity;
        this.songs = songs;
        this.genreId = genreId;
        settings = new AppPreferences(AppController.getInstance());
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.songs_list_item, parent, false);
        return new SimpleItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder holder, final int i) {
        try {
            holder.nameText.setText(songs.get(i).getTitle());
            holder.artistText.setText(songs.get(i).getArtist());

            // Both branches tint the same overflow icon with MULTIPLY; they differ only in the
            // fixed color, one for the dark theme and one for the light theme.
            if (settings.isCurrentThemeDark()) {
                Drawable dr = ContextCompat.getDrawable(activity,
                        R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha);
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                        Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY);
                // mutate() keeps the filter on this drawable only, instead of on every user of the
                // shared resource.
                dr.mutate();
                dr.setColorFilter(colorFilter);
                holder.menuButton.setImageDrawable(dr);
            } else {
                Drawable dr = ContextCompat.getDrawable(activity,
                        R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha);
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                        Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY);
                dr.mutate();
                dr.setColorFilter(colorFilter);
                holder.menuButton.setImageDrawable(dr);
            }

            loadSongArt(i, holder);

            // Listeners are attached last, so a failure earlier in the bind leaves this row
            // without click handling.
            setupClicks(holder, i);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSongArt(int i, SimpleItemViewHolder holder) {
        try {
            // Loads the album art URI for the song's album id, resized to 50 dp square and
            // center-cropped. Disk caching is off, so each load goes back to the source; the
            // placeholder shows while loading, and the error drawable shows when no art loads.
            Glide.with(context).load(MusicUtils.getAlbumArtUri(songs.get(i).getAlbumId()))
                    .override(AppController.toPixels(50.0F), AppController.toPixels(50.0F))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_song_art)
                    .centerCrop()
                    .error(R.drawable.default_song_art)
                    .into(holder.songArt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupClicks(final SimpleItemViewHolder holder, final int i) {
        try {
            // Both listeners receive the bind-time position, so they stay correct only while rows
            // are re-bound after the list changes.
            holder.container.setOnClickListener(new PlaySongClickListener(this, i));
            holder.menuButton.setOnClickListener(new SongMenuClickListener3(this, i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(SimpleItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the thumbnail of a recycled row so it does not show the previous song's art.
        holder.songArt.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public String getSectionName(int position) {
        try {
            // The fast-scroll label is the section letter of the title; any exception gives "#".
            return MusicUtils.getSectionLetter(songs.get(position).getTitle());
        } catch (Exception e) {
            return String.valueOf("#");
        }

    }

    /**
     * Opens the tag editor for one song and passes its URI as a string, its album id and the list
     * position. Concatenating with "" turns a null URI into the text "null" instead of throwing.
     * The result reaches the genre activity with request code 499.
     */
    void editSongTag(Music song, int pos) {
        try {
            Intent intent = new Intent(activity, EditTagSongActivity.class);
            intent.putExtra("songUri", "" + song.getSongUri());
            intent.putExtra("albumId", song.getAlbumId());
            intent.putExtra("pos", pos);
            activity.startActivityForResult(intent, 499);
            // Must come right after the start call to replace the default transition with the
            // fades.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static holder that looks up the row's views once; songs_list_item must contain every id used
     * here.
     */
    public static class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView nameText, artistText;
        public ImageView songArt;
        public NonScrollImageButton menuButton;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            songArt = (ImageView) container.findViewById(R.id.song_item_img);
            nameText = (TextView) container.findViewById(R.id.song_item_name);
            menuButton = container.findViewById(R.id.song_item_menu);
            artistText = (TextView) container.findViewById(R.id.song_item_artist);
        }
    }

}
