/*
 * Lists the entries of one directory level, where each MusicFolder is either a subfolder or a
 * song. Subfolders show a theme-tinted folder icon and a song count, with no menu. Songs show
 * album art, title, artist and a tinted overflow button whose popup is handled by
 * FolderMenuItemListener. Row clicks reach the OnItemClickListener that was current when each
 * holder was created. openEditTag starts the tag editor for a song, and refresh reloads the
 * hosting home activity.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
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
import com.telvara.nplayer.items.MusicFolder;
import com.telvara.nplayer.ui.layouts.activity.EditTagSongActivity;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.fragments.DirectoryListFragment;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.List;

import app.player.AppPreferences;

public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {

    Context context;
    DirectoryListFragment fragment;
    List<MusicFolder> folders;
    /**
     * Read once per holder in onCreateViewHolder, so it must be set before the RecyclerView
     * creates its rows; holders created earlier keep the earlier value.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Consulted on every bind to pick the dark or light tint.
     */
    AppPreferences themeHelper;

    public FolderListAdapter(Context context, DirectoryListFragment fragment, List<MusicFolder> folders) {
        this.context = context;
        this.fragment = fragment;
        this.folders = folders;
        themeHelper = new AppPreferences(AppController.getInstance());
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public FolderListAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);
        return new FolderViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(FolderListAdapter.FolderViewHolder holder, final int position) {
        try {
            MusicFolder folder = folders.get(position);
            // Folder rows and song rows share one holder type, so each branch sets the visibility
            // of the icon, the art and the menu explicitly. Otherwise a recycled song row would
            // keep its art and menu when reused for a folder.
            if (folder.isFolder()) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.albumArt.setVisibility(View.GONE);
                holder.title.setText(folder.getName());
                // One song takes the singular string; zero and any larger count take the plural.
                if (folder.getSongCount() == 1)
                    holder.subtitle.setText(String.format(context.getString(R.string.song_count), folder.getSongCount() + ""));
                else
                    holder.subtitle.setText(String.format(context.getString(R.string.songs_count), folder.getSongCount() + ""));

                holder.menuButton.setVisibility(View.GONE);
                // The dark theme and the light theme each get their own multiply tint on the
                // folder icon.
                if (themeHelper.isCurrentThemeDark()) {
                    // mutate gives this row its own drawable state, so the color filter does not
                    // tint other views that use the same resource.
                    Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_folder_white_big).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY));
                    holder.icon.setImageDrawable(drawable);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_folder_white_big).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#333742"), PorterDuff.Mode.MULTIPLY));
                    holder.icon.setImageDrawable(drawable);
                }
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.albumArt.setVisibility(View.VISIBLE);
                loadAlbumArt(MusicUtils.getAlbumArtUri(folder.getAlbumId()), holder);
                holder.title.setText(folder.getTitle());
                holder.subtitle.setText(folder.getArtist());
                holder.menuButton.setVisibility(View.VISIBLE);

                // The overflow icon is tinted the same way, with a separate color for each theme.
                if (themeHelper.isCurrentThemeDark()) {
                    Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                    holder.menuButton.setImageDrawable(drawable);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                    holder.menuButton.setImageDrawable(drawable);
                }
                // The menu listener captures the position at bind time.
                holder.menuButton.setOnClickListener(new PositionClickListener(this, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * PopupMenu related methods
     */

    void showPopupMenu(View view, final int pos) {
        // inflate menu

        try {
            PopupMenu popup = new PopupMenu(fragment.getActivity(), view);

            // Each popup gets a new empty Intent, handed to the item listener together with the
            // adapter and the position.
            final Intent intent = new Intent();

            popup.setOnMenuItemClickListener(new FolderMenuItemListener(this, pos, intent));

            popup.inflate(R.menu.popup_song_menu);
            popup.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads through the hosting activity, which must be an NHomeActivity; any other host makes
     * the cast fail, and the error is printed.
     */
    public void refresh() {
        try {
            ((NHomeActivity) fragment.getActivity()).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openEditTag(MusicFolder musicFolder, int pos) {
        try {
            Intent i = new Intent(fragment.getActivity(), EditTagSongActivity.class);
            // String concatenation turns the URI into text and gives "null" when the song has no
            // URI.
            i.putExtra("songUri", "" + musicFolder.getSongUri());
            i.putExtra("albumId", musicFolder.getAlbumId());
            i.putExtra("pos", pos);
            // The activity starts the request, so the result is delivered to the activity rather
            // than the fragment.
            fragment.getActivity().startActivityForResult(i, 499);
            // Replaces the default window animation with a fade.
            fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a song thumbnail resized to AppController.toPixels(50) on each side, without disk
     * caching. Default song art shows while loading and on error.
     */
    private void loadAlbumArt(Uri albumArtUri, FolderViewHolder holder) {
        try {
            Glide.with(context).load(albumArtUri)
                    .override(AppController.toPixels(50.0F), AppController.toPixels(50.0F))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_song_art)
                    .error(R.drawable.default_song_art)
                    .centerCrop().into(holder.albumArt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon,albumArt;
        private TextView title;
        private TextView subtitle;
        public NonScrollImageButton menuButton;

        public FolderViewHolder(View itemView,OnItemClickListener listener) {
            super(itemView);
            // The row click is attached once, in the constructor, so it keeps the listener passed
            // in here even if a different one is set later.
            itemView.setOnClickListener(new FolderItemClickListener(this,FolderListAdapter.this,listener));

            icon = (ImageView) itemView.findViewById(R.id.item_file_image);
            albumArt = (ImageView) itemView.findViewById(R.id.item_song_image);
            title = (TextView) itemView.findViewById(R.id.item_file_title);
            subtitle = (TextView) itemView.findViewById(R.id.item_file_subtitle);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.folder_item_menu);
        }

    }

    /**
     * Callback for a click on a whole row, given the clicked view and a position.
     */
    public interface OnItemClickListener{
        public void onItemClick(View view , int position);
    }
}
