/*
 * Binds each Playlist to a row showing its name and song count. The overflow button is wired to a
 * QueueMenuClickListener and a row tap to AddToPlaylistClickListener3, and both hold the bind
 * position. Those listeners are given the adapter, so they can reach its shared fields: the
 * playlists list, the song ids to add, the dialog supplied by setDialog after construction, and
 * the selection helper and action mode passed in. The remaining methods serve them: setPlaylists
 * swaps in a fresh list, playPlaylist starts playback on a new thread, and showRenameDialog and
 * showAddedAlert report back to the user.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import app.player.PlaylistDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;

/**
 * Adapter of the dialog that adds several songs to one of the app's own playlists
 * (PlaylistDatabase); the media store twin is PlaylistDialogAdapter2.
 */
public class PlaylistPicker extends RecyclerView.Adapter<PlaylistPicker.SimpleItemViewHolder> {

    ArrayList<Playlist> playlists;
    ArrayList<Long> songs;
    Context context;
    /**
     * Null until setDialog is called after construction.
     */
    MaterialDialog dialog;
    private Activity activity;
    com.afollestad.materialcab.MaterialCab selectionHelper;
    android.support.v7.view.ActionMode actionMode;

    public PlaylistPicker(Context context, Activity activity, ArrayList<Playlist> playlists,
                          ArrayList<Long> songs, com.afollestad.materialcab.MaterialCab selectionHelper,
                          android.support.v7.view.ActionMode actionMode) {
        this.context = context;
        this.activity = activity;
        this.playlists = playlists;
        this.songs = songs;
        this.selectionHelper = selectionHelper;
        this.actionMode = actionMode;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_dialog_item,
                parent, false);
        return new SimpleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder holder, int position) {
        holder.nameText.setText(playlists.get(position).getName());
        holder.countText.setText(String.format(
                context.getString(R.string.songs_count),
                "" + playlists.get(position).getSongCount()));

        // mutate gives this row's icon its own state, so the colour filter does not tint other
        // users of the same drawable resource.
        Drawable popDraw = ContextCompat.getDrawable(context, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
        popDraw.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
        holder.menuButton.setImageDrawable(popDraw);

        holder.menuButton.setOnClickListener(new QueueMenuClickListener(this, position));
        holder.root.setOnClickListener(new AddToPlaylistClickListener3(this, position));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Resolves the theme attribute colorPrimaryN with references followed, so typedValue.data
     * holds the colour used as the alert background.
     */
    void showAddedAlert(String message, int duration) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryN, typedValue, true);
        Alerter.create(activity)
                .setText(message)
                .setBackgroundColorInt(typedValue.data)
                .setIcon(R.drawable.ic_playlist_add_white)
                .setDuration(duration)
                .show();
    }

    /**
     * Replaces the list reference, not its contents, and notifyDataSetChanged rebinds every row so
     * listener positions match the new list.
     */
    public void setPlaylists(ArrayList<Playlist> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    /**
     * A playlist with no songs is ignored without feedback; otherwise PlayPlaylistRunnable3 runs
     * on a new thread, off the UI thread.
     */
    public void playPlaylist(int position) {
        if (playlists.get(position).getSongCount() != 0L) {
            new Thread(new PlayPlaylistRunnable3(this, position)).start();
        }
    }

    void showRenameDialog(PlaylistDatabase playlistStore, int position, String name) {
        // Inflated with no parent, since AlertDialog.setView attaches it.
        View v = LayoutInflater.from(context).inflate(R.layout.edit_playlist_name, null, false);
        AppCompatEditText editText = (AppCompatEditText) v.findViewById(R.id.et_rename);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Title strings come from the application instance rather than the adapter's context, and
        // the title text is wrapped in a font tag so Html.fromHtml gives it its colour.
        alertDialog.setTitle(Html.fromHtml("<font color=\"#031928\">" + AppController.getInstance().getString(R.string.rename) + "</font>"));
        editText.setText(name);
        // Posted to the EditText's queue so it runs after the text set just above is in place.
        editText.post(new SetCursorEndRunnable(this, editText));
        alertDialog.setView(v);
        alertDialog.setPositiveButton(AppController.getInstance().getString(R.string.done),
                new RenameDialogClickListener(this, editText, playlistStore, position, name));
        alertDialog.setNegativeButton(AppController.getInstance().getString(R.string.cancel),
                new EmptyDialogClickListener(this));
        alertDialog.show();
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public NonScrollImageButton menuButton;
        public TextView countText;
        public View root;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            // root is the whole row, which receives the add tap.
            root = itemView;
            nameText = (TextView) itemView.findViewById(R.id.playlist_dialog_name);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.playlist_dialog_menu);
            countText = (TextView) itemView.findViewById(R.id.playlist_dialog_song_count);
        }
    }
}
