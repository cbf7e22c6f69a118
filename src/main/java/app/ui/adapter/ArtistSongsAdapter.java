/*
 * Lists an artist's songs under a fixed header view in a RecyclerView. Adapter position 0 is the
 * header and position p shows songs.get(p - 1), which onBindViewHolder, getItemCount and
 * getItemViewType all keep to. Binding sets the texts, a theme-tinted overflow icon and the
 * divider, loads the album art thumbnail, then attaches the tap, long-press and menu listeners.
 * Those listeners call back into showPopupMenu and openEditTag with the song index, not the
 * adapter position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.telvara.nplayer.ui.layouts.activity.EditTagSongActivity;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;

import app.loader.MediaQuery;
import app.player.AppPreferences;

import java.util.ArrayList;

public class ArtistSongsAdapter extends RecyclerView.Adapter<ArtistSongsAdapter.SimpleItemViewHolder> {

    Context context;
    ArrayList<Music> songs;
    AppPreferences themeSettings;
    ArtistActivity activity;
    /**
     * The same header view instance is returned for every view-type-0 holder.
     */
    private View headerView;

    public ArtistSongsAdapter(Context context, ArtistActivity activity, View headerView, ArrayList<Music> songs) {
        this.context = context;
        this.activity = activity;
        this.headerView = headerView;
        this.songs = songs;
        this.themeSettings = new AppPreferences(AppController.getInstance());
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // View type 0 comes only from position 0 (see getItemViewType), so the header is never
        // inflated, only wrapped.
        if (viewType == 0) {
            return new SimpleItemViewHolder(headerView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_songs_list_item, parent, false);

        return new SimpleItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder holder, final int position) {
        // Any exception is printed and swallowed, so a failed bind leaves the row with whatever
        // was set before the failure.
        try {
            if (isHeader(position)) {
                return;
            }

            // The header takes position 0, so with 3 songs position 2 shows songs.get(1) and
            // position 3 shows songs.get(2).
            holder.nameText.setText(songs.get(position - 1).getTitle());
            holder.artistText.setText(songs.get(position - 1).getArtist());

            if (themeSettings.isCurrentThemeDark()) {
                // mutate() gives this drawable its own state, so the color filter does not tint
                // other uses of the same overflow icon; the two branches differ only in the fixed
                // tint color.
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(drawable);
            }

            if (AppController.getShowDivider()) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the divider's space, so rows keep the same height whichever
                // setting is on.
                holder.divider.setVisibility(View.INVISIBLE);
            }

            loadThumbnail(position - 1, holder);
            setClickListeners(holder, position - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pos is a song index, already shifted past the header.
     */
    private void loadThumbnail(int pos, final SimpleItemViewHolder holder) {
        try {
            // The art is decoded at 50 dp converted to pixels, is not written to the disk cache,
            // and falls back to the default song art while loading and on error.
            Glide.with(context)
                    .load(MusicUtils.getAlbumArtUri(songs.get(pos).getAlbumId()))
                    .asBitmap()
                    .centerCrop()
                    .override(AppController.toPixels(50), AppController.toPixels(50))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_song_art)
                    .error(R.drawable.default_song_art)
                    .into(holder.thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every listener gets the song index pos, so a click maps straight to songs.get(pos) without
     * the header shift.
     */
    private void setClickListeners(SimpleItemViewHolder holder, int pos) {
        try {
            holder.root.setOnClickListener(new DelayedClickListener2(this,pos));
            final NonScrollImageButton button = holder.menuButton;

            // The long-press listener is handed the menu button rather than the row, so a popup it
            // raises can be anchored to the button.
            holder.root.setOnLongClickListener(new PopupMenuLongClickListener(this, button,pos));

            holder.menuButton.setOnClickListener(new PopupMenuClickListener(this, holder.menuButton,pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu item listener gets the song position and a fresh empty Intent to act on when an
     * item is chosen.
     */
    void showPopupMenu(View view, final int position) {
        try {

            PopupMenu popup = new PopupMenu(context, view);
            final Intent intent = new Intent();

            popup.setOnMenuItemClickListener(new QueueSongMenu(this, position, intent));
            popup.inflate(R.menu.popup_song_menu);
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the tag editor for song s; the URI goes as a string, with the album id and position,
     * and the result returns to the activity under request code 499.
     */
    void openEditTag(Music s, int pos) {
        try {
            Intent intent2Edit = new Intent(activity, EditTagSongActivity.class);
            intent2Edit.putExtra("songUri", "" + s.getSongUri());
            intent2Edit.putExtra("albumId", s.getAlbumId());
            intent2Edit.putExtra("pos", pos);
            activity.startActivityForResult(intent2Edit, 499);

            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header: 3 songs give 4 items, and an empty list still shows the
        // header.
        return songs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 a song row, matching the branch in onCreateViewHolder.
        if (isHeader(position)) {
            return 0;
        }

        return 1;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView artistText, nameText;
        public ImageView thumbnail;
        public NonScrollImageButton menuButton;
        public View divider;


        public SimpleItemViewHolder(View v) {
            super(v);
            // root is the whole item view, which gets the row's click and long-click listeners.
            root = v;
            thumbnail = (ImageView) v.findViewById(R.id.song_item_img);
            nameText = (TextView) v.findViewById(R.id.song_item_name);
            menuButton = (NonScrollImageButton) v.findViewById(R.id.song_item_menu);
            artistText = (TextView) v.findViewById(R.id.song_item_artist);
            divider = v.findViewById(R.id.artist_song_item_div);
        }
    }

}
