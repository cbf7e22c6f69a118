/*
 * Binds the songs of one MediaStore playlist to draggable rows and keeps a set of selected row
 * positions. Row clicks and long clicks go from each holder straight to the ClickListener given at
 * construction, while the overflow button opens a SongMenuClickListener2 menu. A drag can start
 * only from the handle, and each accepted move is first written to the MediaStore playlist and
 * then applied to the in-memory list, so both follow the same order. Selection is keyed by row
 * position, not song id, and neither moveSong nor replaceSongs changes it.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.PlaylistSystemActivity;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.player.AppPreferences;

/**
 * Adapter for the songs of a system playlist, with drag-to-reorder and selection support.
 */


public class PlaylistSongsAdapter3 extends RecyclerView.Adapter<PlaylistSongsAdapter3.SimpleItemViewHolder> implements DraggableItemAdapter<PlaylistSongsAdapter3.SimpleItemViewHolder>, FastScrollRecyclerView.SectionedAdapter {
    /**
     * The caller's list is stored as is; replaceSongs and moveSong change it in place, so whoever
     * holds the same list sees their effects.
     */
    public ArrayList<Music> songs;
    Context context;
    PlaylistSystemActivity activity;
    AppPreferences themeHelper;
    /**
     * MediaStore playlist id passed to Members.moveItem when a row is moved.
     */
    int playlistId;
    /**
     * Keys are row positions; toggleSelection deletes a key rather than storing false, so size()
     * equals the number of selected rows.
     */
    public android.util.SparseBooleanArray selectedPositions;

    /**
     * Handed to every holder this adapter creates; when null, clicks do nothing and long clicks
     * return false.
     */
    private SimpleItemViewHolder.ClickListener clickListener;

    public PlaylistSongsAdapter3(Context context, PlaylistSystemActivity activity, ArrayList<Music> songs,
								 int playlistId, SimpleItemViewHolder.ClickListener clickListener) {
        this.context = context;
        this.activity = activity;
        this.songs = songs;
        this.playlistId = playlistId;
        // Row ids come from getItemId, which returns each song's id.
        setHasStableIds(true);
        selectedPositions = new android.util.SparseBooleanArray();
        this.clickListener = clickListener;
        // Preferences are built from the application instance rather than the given context and
        // supply the dark-theme flag read on every bind.
        themeHelper = new AppPreferences(AppController.getInstance());
    }


    /**
     * Sends clicks and long clicks on the container layout, not the whole row, to the
     * ClickListener with the holder's current adapter position.
     */
    public static class SimpleItemViewHolder extends AbstractDraggableItemViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        private ClickListener clickListener;

        public View rootView;
        public LinearLayout containerLayout;
        public LinearLayout containerHolder;
        public View handleView;
        public ImageView albumArt;
        public TextView nameText;
        public NonScrollImageButton menuButton;
        public TextView artistText;

        public SimpleItemViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            rootView = itemView;

            containerLayout = (LinearLayout) itemView.findViewById(R.id.container);
            containerHolder = (LinearLayout) itemView.findViewById(R.id.container_holder);
            handleView = itemView.findViewById(R.id.song_item_handler);
            albumArt = (ImageView) itemView.findViewById(R.id.song_item_img);
            nameText = (TextView) itemView.findViewById(R.id.song_item_name);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.song_item_menu);
            artistText = (TextView) itemView.findViewById(R.id.song_item_artist);

            this.clickListener = clickListener;
            // Only containerLayout gets these listeners; the menu button has its own listener set
            // in onBindViewHolder.
            containerLayout.setOnClickListener(this);
            containerLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION (-1), for example while the holder is
            // being removed, and the listener receives it as is.
            if (clickListener != null) clickListener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // The listener's answer is the long-click result, where true consumes the event.
            if (clickListener != null) return clickListener.onItemLongClick(getAdapterPosition());
            return false;
        }

        public interface ClickListener {
            void onItemClick(int position);

            boolean onItemLongClick(int position);
        }
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playlist_songs_item, parent, false);
        // Every holder receives the same ClickListener that was passed to the adapter.
        return new SimpleItemViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder holder, final int position) {
        // An exception during binding is printed and leaves the row only partly bound.
        try {
            holder.nameText.setText(songs.get(position).getTitle());
            holder.artistText.setText(songs.get(position).getArtist());

            // Selection is read on each bind, so toggleSelection's notifyItemChanged is what
            // repaints the background.
            boolean active = isSelected(position);
            holder.containerLayout.setBackgroundResource(active ? R.drawable.song_item_active_bg : R.drawable.song_item_bg);

			// The two branches differ only in the tint colour applied to the overflow icon.
			if (themeHelper.isCurrentThemeDark()) {
				// mutate() gives this row its own drawable state so the colour filter doesn't
				// affect other users of the same resource.
				Drawable drawable = ContextCompat.getDrawable(activity,
						R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
				drawable.setColorFilter(new PorterDuffColorFilter(
						Color.parseColor("#99f1f5f7"),
						PorterDuff.Mode.MULTIPLY));
				holder.menuButton.setImageDrawable(drawable);

            } else {
                Drawable drawable = ContextCompat.getDrawable(activity,
                        R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(
                        Color.parseColor("#B3333742"),
                        PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(drawable);

            }
            loadSongArt(position, holder);

            // A new menu listener is made on every bind with that bind's position, so the menu
            // acts on the latest bound position.
            holder.menuButton.setOnClickListener(new SongMenuClickListener2(this, position, R.menu.popup_playlist_song));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSongArt(int position, SimpleItemViewHolder holder) {
        try {
			// Art is loaded from the album-art URI of the song's album, sized square by
			// toPixels(50), with disk caching off; the default song art shows while loading and on
			// error.
			Glide.with(context).load(MusicUtils.getAlbumArtUri(this.songs.get(position).getAlbumId())).asBitmap().centerCrop().override(AppController.toPixels(50.0F), AppController.toPixels(50.0F)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_song_art)
                    .error(R.drawable.default_song_art)
                    .into(holder.albumArt);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The song id doubles as the stable row id.
        return songs.get(position).getId();
    }

    @Override
    public void onViewRecycled(PlaylistSongsAdapter3.SimpleItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the image on recycle means a reused holder starts without the previous song's
        // art.
        holder.albumArt.setImageDrawable(null);

    }

    @Override
    public int getItemViewType(int position) {
        // A single row type for all positions.
        return 0;
    }

    // A drag may only start when the touch lies on the handle view
    @Override
    public boolean onCheckCanStartDrag(PlaylistSongsAdapter3.SimpleItemViewHolder draggedItem, int position, int x, int y) {
        // The library gives touch coordinates relative to the item; subtracting containerHolder's
        // left and top plus its translation rounded by adding 0.5 and truncating moves them into
        // containerHolder's frame before the handle test. Example: x 40, left 16, translationX 3.6
        // gives (int) 4.1 = 4, so 40 - 20 = 20.
        View itemView = draggedItem.containerHolder;
        return TouchUtils.isTouchInside(draggedItem.handleView, x - (itemView.getLeft() + (int) (android.support.v4.view.ViewCompat.getTranslationX(itemView) + 0.5f)), y - (itemView.getTop() + (int) (android.support.v4.view.ViewCompat.getTranslationY(itemView) + 0.5f)));
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        try {
            // With swipeEnabled off the move is refused with a snackbar, and neither the list nor
            // the MediaStore playlist changes.
            if (activity.swipeEnabled) {
                if (fromPosition == toPosition) {
                    return;
                }
                moveSong(fromPosition, toPosition);
            } else
                PlaylistMenuHelper.showSnackbarResource(activity.findViewById(R.id.playlist_root_view), R.string.cant_reorder, activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    @Override
    public com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange onGetItemDraggableRange(SimpleItemViewHolder itemHolder, int position) {
        // No range is given, so drags are not limited to a sub-range of rows.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // A drop is allowed whenever the dragged index is inside the list; the drop index itself
        // isn't checked.
        return songs.size() > draggingPosition;
    }

    /**
     * Clears and refills the same list object instead of replacing it; selected positions are kept
     * unchanged.
     */
    public void replaceSongs(List<Music> newSongs) {
        songs.clear();
        songs.addAll(newSongs);
        notifyDataSetChanged();
    }

	/**
	 * For moving the items up and down
	 */
	public void moveSong(int fromPos, int toPos) {
		try {
			if (fromPos == toPos) return;
			// The MediaStore write comes first, so if it throws, the catch skips the in-memory
			// reorder and the rows keep the stored order.
			MediaStore.Audio.Playlists.Members.moveItem(context.getContentResolver(), playlistId, fromPos, toPos);

			// remove then add at toPos shifts the rows in between; moving 1 to 4 on [A,B,C,D,E]
			// gives [A,C,D,E,B].
			Music song = songs.remove(fromPos);
			songs.add(toPos, song);
			// Every row between the two ends changed, so the range starts at the lower index and
			// covers the distance plus one; for 1 to 4 that is positions 1 through 4.
			notifyItemRangeChanged(Math.min(fromPos, toPos), Math.abs(toPos - fromPos) + 1);
			activity.setShuffleActive(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public boolean isSelected(int position) {

        // The full key list is rebuilt on each call, so each bind costs time in proportion to the
        // number of selected rows.
        return getSelectedPositions().contains(position);
    }

    public void toggleSelection(int position) {
        try {
            // A missing key reads as false, so the first toggle selects a row and the second
            // deletes its key.
            if (selectedPositions.get(position, false)) {
                selectedPositions.delete(position);
            } else {
                selectedPositions.put(position, true);
            }
            // Rebinding the row repaints its background through isSelected.
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSelection() {
        // The keys are copied before clearing so that each row that was selected can still be
        // notified and repainted.
        List<Integer> selection = getSelectedPositions();
        selectedPositions.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back in ascending order in a new
     * list the caller may change.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<Integer>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); ++i) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    @Override
    public String getSectionName(int position) {
        try {
            // The fast-scroll section letter comes from the song title; any exception falls back
            // to "#".
            return MusicUtils.getSectionLetter(songs.get(position).getTitle());
        } catch (Exception e) {
            return String.valueOf("#");
        }
    }
}
