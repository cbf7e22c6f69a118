/*
 * Lists playlists in a dialog, showing each name and song count; a row tap goes to an
 * add-to-playlist listener and an optional overflow button opens a per-playlist menu. It also
 * offers helpers that other code calls through the adapter: an alert tinted with the theme's
 * primary color, replacing the list, starting a non-empty playlist on a new thread, and a rename
 * dialog. The dialog itself is supplied after construction through setDialog.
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
import android.widget.EditText;
import android.widget.TextView;

import app.player.PlaylistDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;

public class PlaylistDialogAdapter3 extends RecyclerView.Adapter<PlaylistDialogAdapter3.SimpleItemViewHolder>  {

    private Activity activity;
    ArrayList<Playlist> playlists;
    /**
     * Id of the song the dialog was opened for.
     */
    long songId;

    Context context;

    /**
     * When true, rows hide the overflow button; the click listener is still attached to the hidden
     * view.
     */
    private boolean hideMenuButton = false;
    MaterialDialog dialog;

    public PlaylistDialogAdapter3(Context context, Activity activity,
                                  ArrayList<Playlist> playlists, long songId, boolean hideMenu) {
        this.context = context;
        this.activity = activity;
        this.playlists = playlists;
        this.songId = songId;
        this.hideMenuButton = hideMenu;

    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_dialog_item, parent, false);

        return new SimpleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder holder, int position) {

        holder.nameView.setText(playlists.get(position).getName());
        // The count is formatted through a string resource with the number as text, e.g. 12 songs
        // pass "12".
        holder.songCountView.setText(String.format(context.getString(R.string.songs_count), "" + playlists.get(position).getSongCount()));

        if(hideMenuButton){
            holder.menuButton.setVisibility(View.GONE);
        }else {
            holder.menuButton.setVisibility(View.VISIBLE);
            // mutate() keeps this tint from spreading to other users of the shared overflow icon.
            Drawable aux = ContextCompat.getDrawable(context, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
            aux.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
            holder.menuButton.setImageDrawable(aux);
        }
        // Both listeners capture the bound position, so they are rebuilt on every bind.
        holder.menuButton.setOnClickListener(new PlaylistPopupClickListener(this, position));
        holder.rootView.setOnClickListener(new AddToPlaylistClickListener2(this, position));
    }

    /**
     * Resolves the theme's colorPrimaryN attribute, following references, and uses its raw data as
     * the alert background; the duration is passed straight to the alert.
     */
    void showAddedAlert(String message, int duration) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryN, typedValue, true);

        int color = typedValue.data;

        Alerter.create(activity)
                .setText(message)
                .setBackgroundColorInt(color)
                .setIcon(R.drawable.ic_playlist_add_white)
                .setDuration(duration)
                .show();
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    public void setPlaylists(ArrayList<Playlist> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    public void playPlaylist(int position) {

        long selectedSongCount = playlists.get(position).getSongCount();

        // Playlists with zero songs are skipped; otherwise the play runnable is started on a new
        // thread.
        if(selectedSongCount != 0) {
            new Thread(new PlayPlaylistRunnable2(this, position)).start();
        }

    }

    /**
     * Builds a rename dialog prefilled with the old name; Done passes the field, store, position
     * and old name to the confirm listener, and Cancel closes with no change.
     */
    void showRenameDialog(PlaylistDatabase playlistStore, int position, String prevName) {

        View view = LayoutInflater.from(context).inflate(R.layout.edit_playlist_name, null, false);
        EditText editText = (AppCompatEditText) view.findViewById(R.id.et_rename);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // The title is wrapped in a font tag so Html.fromHtml shows it in a fixed color.
        String dialogTitle = "<font color=\"#031928\">"+ AppController.getInstance()
                .getString(R.string.rename) + "</font>";

        dialogBuilder.setTitle(Html.fromHtml(dialogTitle));
        editText.setText(prevName);

        // The cursor move is posted so it runs after the current layout pass, when the new text is
        // in place.
        editText.post(new MoveCursorToEndRunnable(this, editText));

        dialogBuilder.setView(view);

        dialogBuilder.setPositiveButton(AppController.getInstance().getString(R.string.done),
                new PlaylistNameConfirmListener(this, editText, playlistStore, position, prevName));
        dialogBuilder.setNegativeButton(AppController.getInstance().getString(R.string.cancel),
                new NoOpClickListener(this));
        dialogBuilder.show();
    }


    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Caches the name, count and overflow views, and keeps the whole row view as the tap target.
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView nameView;
        public TextView songCountView;
        public NonScrollImageButton menuButton;

        public SimpleItemViewHolder(View view) {
            super(view);
            rootView = view;

            nameView = (TextView) view.findViewById(R.id.playlist_dialog_name);
            menuButton = (NonScrollImageButton) view.findViewById(R.id.playlist_dialog_menu);
            songCountView = (TextView) view.findViewById(R.id.playlist_dialog_song_count);
        }
    }
}
