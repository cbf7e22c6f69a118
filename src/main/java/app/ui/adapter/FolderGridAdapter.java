/*
 * Shows music folders as a grid of cards in a RecyclerView and supplies section letters for fast
 * scrolling. Each bind fills a card with the folder name, the tail of its path, a song count and
 * up to three album art thumbnails taken from the folder's first songs. It also wires the card and
 * its menu button to small listener objects that call back into openFolder and showPopupMenu with
 * the bound position. openFolder starts FolderActivity for a result, with a shared-element
 * transition from the first thumbnail. The constructor stores the folder list by reference, so
 * changes to it appear once the RecyclerView is notified.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Artist2;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.FolderActivity;
import com.telvara.nplayer.ui.layouts.fragments.ArtistListFragment2;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

public class FolderGridAdapter extends RecyclerView.Adapter<FolderGridAdapter.FolderViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    private Context context;
    /**
     * In this class it only supplies the context for the popup menu in showPopupMenu.
     */
    private ArtistListFragment2 fragment;
    private List<Artist2> folders;

    public FolderGridAdapter(Context context, ArtistListFragment2 fragment, List<Artist2> folders) {
        this.context = context;
        this.fragment = fragment;
        this.folders = folders;
    }

    @Override
    public FolderGridAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_new_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderGridAdapter.FolderViewHolder holder, final int position) {
        try {
            Artist2 folder = folders.get(position);
            List<Music> folderSongs = folder.getSongs();
            holder.name.setText(folder.getName());
            int songCount = folderSongs.size();

            // Thumbnails come from the first three songs: with five songs, songs 0, 1 and 2 fill
            // the three slots. With two songs or one song, the remaining slots get the default
            // art. A folder with no songs matches no branch and leaves the three views as they
            // were.
            if (songCount > 2) {
                for (int i = 0; i < 3; i++) {
                    loadAlbumArt(folderSongs.get(i).getAlbumId(), holder.albumArts[i]);
                }
            } else if (songCount == 2) {
                for (int i = 0; i < 2; i++) {
                    loadAlbumArt(folderSongs.get(i).getAlbumId(), holder.albumArts[i]);
                }
                holder.albumArts[2].setImageResource(R.drawable.default_album_art);
            } else if (songCount == 1) {
                loadAlbumArt(folderSongs.get(0).getAlbumId(), holder.albumArts[0]);
                holder.albumArts[1].setImageResource(R.drawable.default_album_art);
                holder.albumArts[2].setImageResource(R.drawable.default_album_art);
            }

            String countString;

            // Exactly one song uses the singular string; every other count, zero included, uses
            // the plural one.
            if (songCount == 1)
                countString = String.format(context.getString(R.string.song_count), songCount + "");
            else
                countString = String.format(context.getString(R.string.songs_count), songCount + "");

            // Truncating at the start keeps the tail of a long path visible instead of its
            // beginning.
            holder.path.setEllipsize(TextUtils.TruncateAt.START);
            holder.path.setText(folder.getDisplayPath());

            holder.songCount.setText(countString);
            // Both listeners capture the position at bind time rather than reading it from the
            // holder when clicked.
            holder.menuButton.setOnClickListener(new FolderMenuClickListener(this, position));
            holder.container.setOnClickListener(new FolderItemClickListener2(this, holder, position));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one thumbnail resized to AppController.toPixels(50) on each side and skips the disk
     * cache. It shows the default album art while loading and when loading fails.
     */
    private void loadAlbumArt(long id, ImageView albumArtView) {
        Uri albumArtUri = MusicUtils.getAlbumArtUri(id);
        Glide.with(context).load(albumArtUri)
                .override(AppController.toPixels(50.0F), AppController.toPixels(50.0F))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .centerCrop().into(albumArtView);
    }

    /**
     * PopupMenu related methods
     */

    void showPopupMenu(View view, final int pos) {
        // inflate menu

        PopupMenu popup = new PopupMenu(fragment.getActivity(), view);


        // The listener ignores every choice, so the popup only displays its items.
        popup.setOnMenuItemClickListener(new FolderMenuNoOpListener(this));

        popup.inflate(R.menu.popup_song_menu);

        // show the popup menu
        popup.show();

    }

    /**
     * Passes the folder path, the folder name and the album id of the folder's first song, then
     * animates the first thumbnail into the new screen under the shared name transition:imgholder.
     * The context must be an Activity. A failed cast, or a folder with no songs making get(0)
     * throw, is printed and nothing is started.
     */
    void openFolder(FolderViewHolder holder, int position) {
        try {
            Intent i = new Intent(context, FolderActivity.class);
            i.putExtra("folderPath", folders.get(position).getFolderPath());
            i.putExtra("folderName", folders.get(position).getName());
            i.putExtra("albumId", folders.get(position).getSongs().get(0).getAlbumId());

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, new Pair<View, String>(holder.albumArts[0], "transition:imgholder"));
            ActivityCompat.startActivityForResult((Activity) context, i, 988, options.toBundle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Supplies the fast-scroll bubble text from the folder name; any exception falls back to the
     * "#" section.
     */
    @Override
    public String getSectionName(int position) {
        try {
            return MusicUtils.getSectionLetter(folders.get(position).getName());
        } catch (Exception ignore) {
        }
        return String.valueOf("#");
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        /**
         * The slots follow image1 to image3 in the layout, and onBindViewHolder fills them by
         * index.
         */
        private ImageView[] albumArts = new ImageView[3];
        private TextView name, path, songCount;
        public NonScrollImageButton menuButton;

        public FolderViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.folder_item_holder);
            albumArts[0] = (ImageView) itemView.findViewById(R.id.image1);
            albumArts[1] = (ImageView) itemView.findViewById(R.id.image2);
            albumArts[2] = (ImageView) itemView.findViewById(R.id.image3);
            name = (TextView) itemView.findViewById(R.id.folder_item_name);
            path = (TextView) itemView.findViewById(R.id.folder_item_path);
            songCount = (TextView) itemView.findViewById(R.id.folder_item_song_count);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.folder_new_item_menu);
        }

    }

}
