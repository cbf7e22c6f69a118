/*
 * Binds a list of albums to a grid of square cards in a RecyclerView. Each bind fills in the name
 * and artist, sizes the art cell from the screen width and column count, and starts a Glide load
 * whose palette result colors the card footer and text through FooterColorTarget and applyColors.
 * Tapping a card opens AlbumActivity with shared-element transitions. The overflow menu either
 * broadcasts a locate request or queries the album's songs, ordered by the saved sort preference,
 * and shows a playlist dialog. The shared AppPreferences object supplies that sort order and
 * receives the playlist refresh flags, and getSectionName feeds the fast-scroll bubble.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.AlbumGlideRequest;
import com.telvara.nplayer.glide.NColoredTarget;
import com.telvara.nplayer.items.Album;
import com.telvara.nplayer.items.MusicForAlbum;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.fragments.AlbumsFragment;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.kabouzeid.appthemehelper.util.MaterialValueHelper;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.loader.MediaQuery;
import app.player.AppPreferences;

import java.util.ArrayList;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumAdapter2.SimpleItemViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * When true, computeItemSize divides the width by one more column than the saved grid count.
     */
    private boolean extraColumn;
    /**
     * Static, so one value is shared by every instance, and each new adapter resets it to false.
     */
    public static boolean updatePending;
    final Context context;
    /**
     * Held by reference, not copied, so the caller's later edits to the list show here; the grid
     * only reflects them after the adapter is notified.
     */
    final ArrayList<Album> albums;
    final RecyclerView recyclerView;
    /**
     * Source of the Activity used for drawables, popup menus, Glide requests, broadcasts and
     * playlist dialogs, so these calls need the fragment to be attached.
     */
    AlbumsFragment fragment;
    private AppPreferences settings;

    /**
     * Inner holder that looks up the card's views once, so binding does not search the layout
     * again; both card layouts must contain every id found here.
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public View footer;
        public TextView nameText, artistText;
        public ImageView artImage;
        public NonScrollImageButton menuButton;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            // Bottom bar of the card: applyColors paints its background and openAlbum uses it as a
            // shared element.
            footer = container.findViewById(R.id.album_list_bottom);
            nameText = (TextView) container.findViewById(R.id.album_list_name);
            artistText = (TextView) container.findViewById(R.id.album_list_artist);
            artImage = (ImageView) container.findViewById(R.id.album_list_img);
            menuButton = container.findViewById(R.id.album_item_menu);
        }
    }

    public AlbumAdapter2(Context context, AlbumsFragment fragment, ArrayList<Album> albumlist, RecyclerView r, boolean extraColumn) {
        this.context = context;
        this.fragment = fragment;
        // Preferences are built on the application instance, not on the context passed in.
        this.settings = new AppPreferences(AppController.getInstance());
        albums = albumlist;
        recyclerView = r;
        this.updatePending = false;
        this.extraColumn = extraColumn;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The round-corner setting chooses between two card layouts at creation time, so a change
        // only affects holders created afterwards.
        View itemView =
                AppController.getAlbumCardRoundCorner() ?
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.album_grid_item, parent, false) :
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.album_grid_item_rect, parent, false);
        return new SimpleItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder holder, final int i) {
        // Any failure while binding is printed and swallowed, which can leave a card partly filled
        // instead of crashing the list.
        try {
            holder.nameText.setText(albums.get(i).getName());
            holder.artistText.setText(albums.get(i).getArtist());
            // Sets the art cell's square layout size before the image load starts.
            int currentSize = computeItemSize(holder);
            loadArt(holder, i, currentSize);

            // The listener captures the position at bind time, so it stays correct only while
            // cards are re-bound after the list changes order or size.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAlbum(holder, i);
                }
            });

            int iconColor = Color.parseColor("#ffffff");
            Drawable dr = ContextCompat.getDrawable(fragment.getActivity(),
                    R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha);
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                    iconColor, PorterDuff.Mode.MULTIPLY);
            // mutate() gives this drawable its own state, so the MULTIPLY tint does not spread to
            // other users of the same resource.
            dr.mutate();
            dr.setColorFilter(colorFilter);
            holder.menuButton.setImageDrawable(dr);

            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup anchored on this card's button is built on every tap.
                    PopupMenu menu = new PopupMenu(fragment.getActivity(), holder.menuButton);
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Menu items are matched by resource id, and any other item does
                            // nothing.
                            if (item.getItemId()==R.id.action_locate_album) {
                                Intent intent = new Intent();
                                // Sent as a broadcast with a custom action that carries the
                                // album's id and name, so whichever receiver is registered for
                                // that action handles it.
                                intent.setAction("ACTION_LOCATE_ALBUM");
                                Bundle b = new Bundle();
                                b.putLong("albumId", albums.get(i).getId());
                                b.putString("albumName", albums.get(i).getName());
                                intent.putExtras(b);
                                fragment.getActivity().sendBroadcast(intent);
                            } else if (item.getItemId()==R.id.action_add_to_playlist) {
                                addToPlaylist(albums.get(i).getId());
                            } else if (item.getItemId()==R.id.action_enqueue_album) {
                                addToQueue(albums.get(i).getId());
                            }
                            return false;
                        }
                    });
                    menu.inflate(R.menu.popup_album_menu);
                    menu.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the album's songs in the saved sort order, collects their ids, shows the
     * add-to-playlist dialog for them and then flags the playlist list for refresh. The flag is
     * set as soon as the dialog is shown, before the user picks anything.
     */
    private void addToQueue(long id) {
        try {
            Activity activity = fragment.getActivity();
            Context c = activity.getApplicationContext();
            ArrayList<MusicForAlbum> songs = MediaQuery.querySongsByAlbumWithTrack(c, id, getSortOrder());
            ArrayList<Long> songIds = new ArrayList<Long>();
            // A null query result throws inside this inner try and is caught, so the dialog is
            // still shown, with an empty id list.
            try {
                for (int j = 0; j< songs.size(); j++) {
                    songIds.add(new Long(songs.get(j).getId()));
                }
            } catch (Exception e) {e.printStackTrace();}
            new PlaylistMenuHelper(activity).showAddToPlaylistDialogForSongs(fragment.getActivity(), songIds,
                    fragment.getActivity().getString(R.string.add_queue_to_playlist), null, null);
            settings.playListShouldRefresh(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as addToQueue, but it shows the system playlist dialog and sets the system
     * playlist refresh flag.
     */
    private void addToPlaylist(long id) {
        try {
            ArrayList<Long> ids = new ArrayList<>();
            ArrayList<MusicForAlbum> sl = MediaQuery.querySongsByAlbumWithTrack(
                    fragment.getActivity().getApplicationContext(), id, getSortOrder());
            try {
                for (int i=0; i<sl.size(); i++) {
                    ids.add(new Long(sl.get(i).getId()));
                }
            } catch (Exception e) {e.printStackTrace();}

            new PlaylistMenuHelper(fragment.getActivity()).showSystemPlaylistDialogForSongs(fragment.getActivity(), ids,
                    fragment.getActivity().getString(R.string.add_queue_to_playlist), null, null);
            settings.playListSystemShouldRefresh(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the saved album song sort index into a MediaStore ORDER BY clause. Index 4 gives the
     * TRACK column ascending and index 6 gives DATE_ADDED descending; any value outside 0 to 6
     * keeps the title ascending default.
     */
    private String getSortOrder() {
        String sort = "title ASC";
        switch(settings.albumSongSortOrder()){
            case 0:
                sort = MediaStore.Audio.Media.TITLE + " ASC";
                break;
            case 1:
                sort = MediaStore.Audio.Media.TITLE + " DESC";
                break;
            case 2:
                sort = MediaStore.Audio.Media.ARTIST + " ASC";
                break;
            case 3:
                sort = MediaStore.Audio.Media.ARTIST + " DESC";
                break;
            case 4:
                sort = MediaStore.Audio.Media.TRACK + " ASC";
                break;
            case 5:
                sort = MediaStore.Audio.Media.DATE_ADDED + " ASC";
                break;
            case 6:
                sort = MediaStore.Audio.Media.DATE_ADDED + " DESC";
                break;
        }
        return sort;
    }

    /** Sizes the album art to a square cell of the grid and returns its side length. */
    private int computeItemSize(SimpleItemViewHolder holder) {
        PlaylistMenuHelper pm = new PlaylistMenuHelper(context);
        // A saved count that is not a number throws here. onBindViewHolder catches it, which skips
        // the art load and the click listeners for that card.
        int parts = Integer.parseInt(AppController.getAlbumGridCount());
        if (extraColumn)
            parts += 1;
        // One dp in pixels is taken off the screen width and the rest is split with integer
        // division. For example, 1080 px wide, 3 px per dp and 3 columns plus the extra one give
        // (1080 - 3) / 4 = 269 px.
        int size = (pm.getScreenWidth() - AppController.toPixels(1.0F))/parts;
        TableRow.LayoutParams lp = new TableRow.LayoutParams(size, size);
        holder.artImage.setLayoutParams(lp);
        return size;
    }

    /**
     * Shows the default art first, so a reused card does not keep the previous album's picture
     * while the new load runs; the palette-generating request delivers its color to a
     * FooterColorTarget bound to this holder.
     */
    private void loadArt(SimpleItemViewHolder holder, int i, int size) {
        try {
            holder.artImage.setImageResource(R.drawable.default_album_art);
            String path = albums.get(i).getAlbumArt();
            long albumId = albums.get(i).getId();
            AlbumGlideRequest.Builder.from(Glide.with(fragment.getActivity()), path).checkIgnoreMediaStore()
                    .generatePalette(fragment.getActivity()).build()
                    .into(new FooterColorTarget(holder.artImage, holder, albumId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties the palette outcome to one card. A cleared load resets the footer to the default color,
     * and a ready color is used only when album card backgrounds are enabled in AppController;
     * otherwise the default is applied.
     */
    private class FooterColorTarget extends NColoredTarget {
        private SimpleItemViewHolder holder;
        private long albumId;

        public FooterColorTarget(ImageView view, SimpleItemViewHolder h, long albumId) {
            super(view);
            this.holder = h;
            this.albumId = albumId;
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            applyColors(getDefaultFooterColor(), holder, this.albumId);
        }

        @Override
        public void onColorReady(int color) {
            if (AppController.getAlbumCardBkg())
                applyColors(color, holder, this.albumId);
            else
                applyColors(getDefaultFooterColor(), holder, this.albumId);
        }
    }

    /**
     * Paints the footer, then picks primary and secondary text colors for a light or dark
     * background, as judged by ColorUtil.isColorLight, so the text contrasts with the footer.
     */
    private void applyColors(int color, SimpleItemViewHolder h, long albumId) {
        try {
            h.footer.setBackgroundColor(color);
            h.nameText.setTextColor(MaterialValueHelper.getPrimaryTextColor(AppController.appContext, ColorUtil.isColorLight(color)));
            h.artistText.setTextColor(MaterialValueHelper.getSecondaryTextColor(AppController.appContext, ColorUtil.isColorLight(color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(SimpleItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Drops the old image when a card is recycled, so the card does not hold or show the
        // previous bitmap.
        holder.artImage.setImageDrawable(null);
    }


    /**
     * Starts AlbumActivity with the album's name and id, animating the art and footer as shared
     * elements under names the target layout must use. The context is cast to Activity, so a
     * non-Activity context throws, the exception is caught and nothing opens. The result returns
     * to that activity with request code 980.
     */
    private void openAlbum(SimpleItemViewHolder holder, int i) {
        try {
            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtra("albumName", albums.get(i).getName());
            intent.putExtra("albumId", albums.get(i).getId());
            ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity) context),
                    new Pair<View, String>(holder.artImage, "transition:imgholder"),
                    new Pair<View, String>(holder.container.findViewById(R.id.album_list_bottom), "transition:nameholder"));
            ActivityCompat.startActivityForResult(((Activity) context), intent, 980, transitionActivityOptions.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public String getSectionName(int position) {
        try {
            // The fast-scroll label is the section letter of the album name; any exception falls
            // back to "#".
            return MusicUtils.getSectionLetter(albums.get(position).getName());
        } catch (Exception e) {
            return String.valueOf("#");
        }
    }

}
