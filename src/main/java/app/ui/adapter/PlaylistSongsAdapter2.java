/*
 * Binds the songs of one playlist to RecyclerView rows. It lets the user reorder rows by dragging,
 * mark rows as selected, and fast-scroll by title letter. The songs reference from the constructor
 * is edited in place by swapSongs and replaceSongs. Selection is a separate set of positions in
 * selectedItems, and it sets each row's background when bound. playlistType decides whether the
 * drag handle shows and which popup menu the row's menu button opens. A drag move swaps the two
 * songs in both PlaylistDatabase and the list, and does so only while the activity is in normal
 * mode.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player.AppPreferences;
import app.player.PlaylistDatabase;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.PlaylistActivity;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSongsAdapter2 extends RecyclerView.Adapter<PlaylistSongsAdapter2.SimpleItemViewHolder> implements DraggableItemAdapter<PlaylistSongsAdapter2.SimpleItemViewHolder>, FastScrollRecyclerView.SectionedAdapter {


    Context context;
    PlaylistActivity activity;
    /**
     * Keys are adapter positions. A key exists only while its row is selected, so the array's size
     * is the number of selected rows.
     */
    public SparseBooleanArray selectedItems;
    AppPreferences settingsHelper;

    /**
     * The playlist whose entries swapSongs rewrites in PlaylistDatabase.
     */
    int playlistId;
    public ArrayList<Music> songs;
    private PlaylistSongsAdapter2.SimpleItemViewHolder.ClickListener clickListener;
    /**
     * 0 shows the drag handle and uses popup_playlist_song. 3 uses popup_fav_playlist_song. Any
     * other value uses popup_default_playlist_song. Only 0 shows a handle.
     */
    private int playlistType;
    public PlaylistSongsAdapter2(int playlistType, Context context, PlaylistActivity activity, ArrayList<Music> songs, int playlistId, PlaylistSongsAdapter2.SimpleItemViewHolder.ClickListener clickListener) {
        this.playlistType = playlistType;
        this.context = context;
        this.activity = activity;
        this.songs = songs;
        this.playlistId = playlistId;

        // With stable ids, RecyclerView and the drag manager track each row by the id from
        // getItemId, so each row's id must stay the same for its song.
        setHasStableIds(true);

        this.selectedItems = new SparseBooleanArray();

        this.clickListener = clickListener;

        // Preferences are built on the application context from AppController, not on the context
        // passed in.
        this.settingsHelper = new AppPreferences(AppController.getInstance());
    }


    /**
     * Holds the views of one row. Taps and long presses on the inner container, not on the whole
     * row, go to the shared ClickListener with the position read when the event happens.
     */
    public static class SimpleItemViewHolder extends AbstractDraggableItemViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View view;
        public LinearLayout containerHolder;
        public LinearLayout container;
        public View handle;
        public ImageView albumArt;
        public TextView titleText;
        public NonScrollImageButton menuButton;
        public TextView artistText;

        private PlaylistSongsAdapter2.SimpleItemViewHolder.ClickListener listener;

        public SimpleItemViewHolder(View view, PlaylistSongsAdapter2.SimpleItemViewHolder.ClickListener listener) {
            super(view);
            this.view = view;
            container = (LinearLayout) view.findViewById(R.id.container);
            containerHolder = (LinearLayout) view.findViewById(R.id.container_holder);
            handle = view.findViewById(R.id.song_item_handler);
            albumArt = (ImageView) view.findViewById(R.id.song_item_img);
            titleText = (TextView) view.findViewById(R.id.song_item_name);
            menuButton = (NonScrollImageButton) view.findViewById(R.id.song_item_menu);
            artistText = (TextView) view.findViewById(R.id.song_item_artist);

            this.listener = listener;
            container.setOnClickListener(this);
            container.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be -1 when the row is no longer bound to an item.
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The listener's return value decides whether the long press is consumed. With no
                // listener the press is not consumed.
                return listener.onItemLongClick(getAdapterPosition());
            }
            return false;
        }


        public interface ClickListener {
            void onItemClick(int position);

            boolean onItemLongClick(int position);
        }
    }

    @Override
    public PlaylistSongsAdapter2.SimpleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View sItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.playlist_songs_item, viewGroup, false);
        // Every holder gets the one listener given to the adapter's constructor.
        return new PlaylistSongsAdapter2.SimpleItemViewHolder(sItem, this.clickListener);
    }

    @Override
    public void onBindViewHolder(PlaylistSongsAdapter2.SimpleItemViewHolder holder, int position) {

        try {
            holder.titleText.setText(songs.get(position).getTitle());
            holder.artistText.setText(songs.get(position).getArtist());

            int menuResId;

            // Only type 0 shows the handle, and onCheckCanStartDrag tests touches against that
            // handle to start a drag.
            if (playlistType == 0) {
                holder.handle.setVisibility(View.VISIBLE);
                menuResId = R.menu.popup_playlist_song;
            }else if(playlistType==3){
                holder.handle.setVisibility(View.GONE);
                menuResId = R.menu.popup_fav_playlist_song;
            }else {
                holder.handle.setVisibility(View.GONE);
                menuResId = R.menu.popup_default_playlist_song;
            }

            // The background follows selection state, so toggleSelection and clearSelection only
            // need to rebind the affected rows.
            holder.container.setBackgroundResource(isSelected(position) ? R.drawable.song_item_active_bg : R.drawable.song_item_bg);

            // mutate() gives this drawable its own state, so the color filter does not spread to
            // other users of the same resource. Only the tint color differs between the dark and
            // light themes.
            if (settingsHelper.isCurrentThemeDark()) {
                Drawable icon = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(icon);
            } else {
                Drawable icon = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(icon);
            }

            loadAlbumArt(position, holder);

            // A new listener is made on each bind, carrying this bind's position and the menu
            // resource chosen above.
            holder.menuButton.setOnClickListener(new ArtistMenuClickListener(this, position, menuResId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a bitmap of the album art by album id, center-cropped to a square of
     * AppController.toPixels(50) on each side, with no disk cache. default_song_art shows while
     * loading and when loading fails.
     */
    private void loadAlbumArt(int position, PlaylistSongsAdapter2.SimpleItemViewHolder holder) {

        try {

            Glide.with(context)
                    .load(MusicUtils.getAlbumArtUri(songs.get(position).getAlbumId()))
                    .asBitmap()
                    .centerCrop()
                    .override(AppController.toPixels(50.0F), AppController.toPixels(50.0F))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_song_art)
                    .error(R.drawable.default_song_art)
                    .into(holder.albumArt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is the song's, so it moves with the song as the drag manager needs.
     */
    @Override
    public long getItemId(int position) {
        return songs.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onViewRecycled(PlaylistSongsAdapter2.SimpleItemViewHolder holder) {
        super.onViewRecycled(holder);

        // Clearing the image on recycle stops the old cover from showing on the row's next song
        // until Glide delivers the new one.
        holder.albumArt.setImageDrawable(null);
    }

    // True when the touch point lies on the drag handle
    @Override
    public boolean onCheckCanStartDrag(PlaylistSongsAdapter2.SimpleItemViewHolder holder, int adapterPosition, int x, int y) {
        View itemView = holder.containerHolder;
        // Subtracts the container's left and top, plus its translation rounded to the nearest
        // pixel, from the touch point before testing the handle. For example, x=120 with left 16
        // and translationX 3.6 becomes 120-(16+(int)4.1)=100.
        return TouchUtils.isTouchInside(holder.handle, x - (itemView.getLeft() + (int) (ViewCompat.getTranslationX(itemView) + 0.5f)), y - (itemView.getTop() + (int) (ViewCompat.getTranslationY(itemView) + 0.5f)));
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        try {
            // Outside normal mode no swap happens, and a snackbar says the list can't be
            // reordered.
            if (activity.normalMode) {
                if (fromPosition != toPosition) {

                    swapSongs(fromPosition, toPosition);

                } else {
                    return;
                }
            } else {
                PlaylistMenuHelper.showSnackbarResource(activity.findViewById(R.id.playlist_root_view), R.string.cant_reorder, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps two songs in the playlist table and in the list, rebinds both rows and marks the
     * activity as shuffled. Each song's playlist entry is found with db.getSongId, and the
     * entries' song ids are then rewritten in three steps.
     */
    public void swapSongs(int fromPosition, int toPosition) {

        if (fromPosition == toPosition) {
            return;
        }

        try {

            PlaylistDatabase db = PlaylistDatabase.getInstance(context);

            long songId1 = songs.get(fromPosition).getId();
            long songId2 = songs.get(toPosition).getId();

            long songAudioId1 = db.getSongId(songId1, playlistId);
            long songAudioId2 = db.getSongId(songId2, playlistId);

            //FIRST UPDATE THE PLAYLIST ENTRIES
            db.updateSongRealId(playlistId, songAudioId1, -1L);
            // The first entry already holds -1, so the two entries never hold the same song id at
            // once. For songs 10 and 20: entry A becomes -1, entry B becomes 10, then entry A
            // becomes 20.
            db.updateSongRealId(playlistId, songAudioId2, songId1);
            db.updateSongRealId(playlistId, songAudioId1, songId2);

            //SWAP THEM HERE TOO
            Music song1 = songs.get(fromPosition);
            Music song2 = songs.get(toPosition);

            // The list swap matches the database swap, so row order and stored order change
            // together.
            songs.set(fromPosition, song2);
            songs.set(toPosition, song1);

            // Both rows are rebound in place to show their swapped songs.
            notifyItemChanged(toPosition);
            notifyItemChanged(fromPosition);

            activity.setShuffled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // A drop is allowed while fromPosition is still inside the list. toPosition is not
        // checked.
        return songs.size() > fromPosition;
    }

    @Override
    public void onItemDragStarted(int fromPosition) {

    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean isChecked) {

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type, 0.
        return 0;
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange onGetItemDraggableRange(PlaylistSongsAdapter2.SimpleItemViewHolder holder, int position) {
        // Returning null sets no draggable range for the item.
        return null;
    }

    /**
     * Refills the same list object rather than replacing the reference, so any holder of songs
     * sees the new contents. Every row is then redrawn.
     */
    public void replaceSongs(List<Music> songList) {
        songs.clear();
        songs.addAll(songList);
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        try {
            // Builds the whole selected-position list on each call, so the cost grows with the
            // number of selected rows.
            return getSelectedPositions().contains(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getSelectedPositions().contains(0);
    }

    public void toggleSelection(int pos) {

        try {
            // An absent position reads as false, so the first toggle adds it and the second toggle
            // deletes it.
            if (selectedItems.get(pos, false)) {
                selectedItems.delete(pos);
            } else {
                selectedItems.put(pos, true);
            }

            notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSelection() {
        try {
            // The positions are copied before clearing so the rows that were selected can still be
            // rebound with the plain background.
            List<Integer> selection = getSelectedPositions();
            selectedItems.clear();
            for (Integer i : selection) {
                notifyItemChanged(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSelectedCount() {
        // Counts keys only, because unselecting deletes a key instead of storing false.
        return selectedItems.size();
    }

    public List<Integer> getSelectedPositions() {

        List<Integer> items = new ArrayList<>(selectedItems.size());

        try {
            for (int i = 0; i < selectedItems.size(); i++) {
                // keyAt walks the keys in ascending order, so the positions come out sorted.
                items.add(selectedItems.keyAt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    @Override
    public String getSectionName(int position) {
        try {
            // The fast-scroll label is the section letter of the song title. Any exception, such
            // as a position outside the list, shows "#".
            return MusicUtils.getSectionLetter(songs.get(position).getTitle());
        } catch (Exception e) {
            return String.valueOf("#");
        }
    }
}
