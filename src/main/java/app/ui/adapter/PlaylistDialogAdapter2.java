/*
 * Shows playlists as rows inside a dialog and keeps the song ids, selection bar and action mode it
 * was built with. A row tap goes to AddToPlaylistClickListener and the menu button to
 * PlaylistMenuClickListener, both built with this adapter and the row position. Those listeners
 * can call back into it to show an Alerter banner, play a playlist on a new thread or open a
 * rename dialog. setPlaylists swaps the list and redraws every row, and the hosting dialog is
 * supplied afterwards through setDialog.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.player.MediaStorePlaylists;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;

public class PlaylistDialogAdapter2 extends RecyclerView.Adapter<PlaylistDialogAdapter2.SimpleItemViewHolder> {

    ArrayList<Playlist> playlists;
    /**
     * Song ids from the caller, kept on the adapter where the package's row listeners can reach
     * them.
     */
    ArrayList<Long> songIds;
    Context context;
    android.support.v7.view.ActionMode callback;
    /**
     * Null until setDialog is called.
     */
    MaterialDialog dialog;
    private Activity activity;
    com.afollestad.materialcab.MaterialCab selector;

    public PlaylistDialogAdapter2(Context context, Activity activity, ArrayList<Playlist> playlists,
                                  ArrayList<Long> songIds, com.afollestad.materialcab.MaterialCab selector,
                                  android.support.v7.view.ActionMode callback) {
        this.context = context;
        this.activity = activity;
        this.playlists = playlists;
        this.songIds = songIds;
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public PlaylistDialogAdapter2.SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_dialog_item,
                parent, false);

        return new SimpleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaylistDialogAdapter2.SimpleItemViewHolder holder, final int position) {

        holder.nameText.setText(playlists.get(position).getName());
        // Always uses the plural songs_count string, so a one-song playlist is formatted with it
        // as well.
        holder.countText.setText(String.format(
                context.getString(R.string.songs_count),
                "" + playlists.get(position).getSongCount()));

        // Mutated so the tint stays on this row's copy; the tint is fixed here and does not depend
        // on the theme.
        Drawable popDraw = ContextCompat.getDrawable(context, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
        popDraw.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
        holder.menuButton.setImageDrawable(popDraw);

        // Both listeners keep the bound position, so the full rebind in setPlaylists refreshes
        // them with the new indexes.
        holder.menuButton.setOnClickListener(new PlaylistMenuClickListener(this, position));

        holder.root.setOnClickListener(new AddToPlaylistClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /*
        Alert about playlist action
     */
    void showPlaylistAlert(String message, int duration) {

        // Resolving with references followed leaves the final color value in typedValue.data,
        // which becomes the banner background; duration is passed straight to Alerter.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.colorPrimaryN, typedValue, true);
        int color = typedValue.data;

        Alerter alert = Alerter.create(activity);
        alert.setText(message);
        alert.setBackgroundColorInt(color);
        alert.setIcon(R.drawable.ic_playlist_add_white);
        alert.setDuration(duration);
        alert.show();
    }

    /*
        Update playlists
     */
    public void setPlaylists(ArrayList<Playlist> playlists) {
        // Keeps the caller's list itself rather than a copy, then rebinds every row so counts and
        // captured positions match the new list.
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    /*
        Play playlist
     */
    public void playPlaylist(final int position) {
        // Playlists with no songs are ignored, and each call to play starts its own thread.
        if (playlists.get(position).getSongCount() != 0L) {
            // play the playlist on a background thread
            new Thread(new PlayPlaylistRunnable(this, position)).start();
        }
    }

    /*
        Rename playlist
     */
    void renamePlaylist(MediaStorePlaylists playlistsOp, final int position, final String name) {
        // Builds the same rename dialog as PlaylistAdapter2.showRenameDialog, but with no try
        // block, so errors while inflating or showing reach the caller.
        final View v = LayoutInflater.from(context).inflate(R.layout.edit_playlist_name,
                null, false);
        final AppCompatEditText editText = (AppCompatEditText) v.findViewById(R.id.et_rename);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(Html.fromHtml("<font color=\"#031928\">" + AppController.getInstance().getString(R.string.rename) + "</font>"));

        // prefill with the current name
        editText.setText(name);

        // Posted so it runs after the field is laid out, once the prefilled name is in place.
        editText.post(new CursorToEndRunnable(this, editText));

        alertDialog.setView(v);

        // Done passes the field, the MediaStorePlaylists helper, the position and the original
        // name to PlaylistRenameClickListener.
        alertDialog.setPositiveButton(AppController.getInstance().getString(R.string.done),
                new PlaylistRenameClickListener(this, editText, playlistsOp, position, name));

        alertDialog.setNegativeButton(AppController.getInstance().getString(R.string.cancel),
                new DialogCancelListener(this));

        alertDialog.show();

    }

    /*
        Set dialog
     */
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }


    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public NonScrollImageButton menuButton;
        public TextView countText;
        public View root;

        /**
         * Caches the three children once; root is the whole row view and receives the row click.
         */
        public SimpleItemViewHolder(View itemView) {
            super(itemView);

            root = itemView;

            nameText = (TextView) itemView.findViewById(R.id.playlist_dialog_name);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.playlist_dialog_menu);
            countText = (TextView) itemView.findViewById(R.id.playlist_dialog_song_count);
        }
    }

}
