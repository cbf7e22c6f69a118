/*
 * Binds a list of playlists into RecyclerView rows, each showing a round letter tile, the name, a
 * song count and an overflow button tinted for the current theme. Row and menu taps go to listener
 * objects that receive this adapter and the row position. Those listeners call back into it to
 * play a playlist, open the rename dialog or show and hide the keyboard. Renaming runs from
 * showRenameDialog to RenamePlaylistClickListener2, which reopens the dialog on blank input. Most
 * steps catch and print their own exceptions, so a failure leaves a row partly bound instead of
 * crashing.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player.AppPreferences;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.amulyakhare.textdrawable.TextDrawable;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.fragments.PlaylistFragment2;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;

import java.util.ArrayList;

public class PlaylistAdapter2 extends RecyclerView.Adapter<PlaylistAdapter2.SimpleItemViewHolder> {

    /**
     * Backing list indexed by adapter position; RenamePlaylistClickListener2 reads it through this
     * field, so any change to it needs a matching notify call.
     */
    ArrayList<Playlist> playlists;
    Context context;
    /**
     * Hosting fragment; its activity supplies the menu icon drawable and must be an NHomeActivity
     * for notifyHomeChanged to work.
     */
    PlaylistFragment2 fragment;

    private AppPreferences preferences;
    private ColorGenerator tileGenerator;

    public PlaylistAdapter2(Context context, ArrayList<Playlist> playlists, PlaylistFragment2 fragment) {
        this.context = context;
        this.playlists = playlists;
        this.fragment = fragment;
        // Built on the application context and read on each bind to choose the menu tint for the
        // dark or light theme.
        preferences = new AppPreferences(AppController.getInstance());
        // Material palette; colors are picked with the playlist id as key, so a playlist keeps the
        // same tile color across rebinds.
        tileGenerator = ColorGenerator.MATERIAL;
    }

    @Override
    public PlaylistAdapter2.SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent only for its layout params and not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_system_item,
                parent, false);

        return new SimpleItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(final PlaylistAdapter2.SimpleItemViewHolder holder, final int position) {

        try {
            int color = tileGenerator.getColor(playlists.get(position).getId());

            TextDrawable tileDrawable;

            // If building the tile with the name's label throws, the same configuration is built
            // again with a "#" label so the row still gets a tile.
            try {
                TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
                builder.textColor(Color.WHITE);
                builder.useFont(Typeface.DEFAULT);
                builder.fontSize(AppController.toPixels(25.0F));
                builder.bold();
                builder.toUpperCase();
                tileDrawable = builder.endConfig().buildRound(getTileLabel(position),
                        color);
            } catch (Exception e) {
                e.printStackTrace();
                TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
                builder.textColor(Color.WHITE);
                builder.useFont(Typeface.DEFAULT);
                builder.fontSize(AppController.toPixels(25.0F));
                builder.bold();
                builder.toUpperCase();
                tileDrawable = builder.endConfig().buildRound("#",
                        color);
            }

            holder.tileImage.setImageDrawable(tileDrawable);

            holder.nameText.setText(playlists.get(position).getName());

            // Counts above one use the plural string, while 0 and 1 both use the singular one,
            // e.g. 3 gives songs_count with "3" and 0 gives song_count with "0".
            holder.countText.setText(playlists.get(position).getSongCount() > 1L
                    ? String.format(
                    this.context.getString(R.string.songs_count),
                    "" + playlists.get(position).getSongCount())
                    : String.format(
                    this.context.getString(R.string.song_count),
                    "" + playlists.get(position).getSongCount()));

            Drawable popDraw;

            // The icon is mutated before tinting so the color filter applies to this row's copy
            // and not to the drawable state shared with other rows.
            if (preferences.isCurrentThemeDark()) {
                popDraw = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                popDraw.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(popDraw);
            }
            else {
                popDraw = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                popDraw.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(popDraw);
            }

            // Listeners are set last, so an exception in any earlier step leaves the recycled row
            // with its old values and no new click handling.
            bindListeners(holder, position);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindListeners(final PlaylistAdapter2.SimpleItemViewHolder holder, final int position) {
        try {
            // Each listener keeps the position passed at bind time, so rows must be rebound after
            // inserts or removals for a tap to reach the right playlist.
            holder.root.setOnClickListener(new OpenPlaylistClickListener(this, position));
            holder.root.setOnLongClickListener(new EmptyLongClickListener(this));
            holder.menuButton.setOnClickListener(new PlaylistMenuClickListener2(this, position));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // play playlist after a short delay
    public void playPlaylistDelayed(final int position) {
        try {
            // Empty playlists are skipped; a song count of 0 posts nothing.
            if (playlists.get(position).getSongCount() != 0L) {
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the main thread; the runnable fires about 10 ms
                // later.
                new Handler().postDelayed(new PlaylistPlayRunnable(this, position), 10);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // rename the selected playlist
    void showRenameDialog(final int position, final String name) {
        try {
            // Inflated without a parent because setView makes it the dialog's content.
            final View v = LayoutInflater.from(context).inflate(R.layout.edit_playlist_name,
                    null, false);
            final AppCompatEditText editText = (AppCompatEditText) v.findViewById(R.id.et_rename);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            alertDialog.setTitle(Html.fromHtml("<font color=\"#031928\">" + AppController.getInstance().getString(R.string.rename) + "</font>"));

            // prefill with the current name
            editText.setText(name);

            // Posting to the field defers the keyboard request until the view's queue runs, after
            // the dialog is shown and the field is attached.
            editText.post(new ShowKeyboardRunnable(this, editText));

            alertDialog.setView(v);

            // Done hands the field, the position and the original name to
            // RenamePlaylistClickListener2, which reopens this dialog with that name if the input
            // is blank.
            alertDialog.setPositiveButton(AppController.getInstance().getString(R.string.done),
                    new RenamePlaylistClickListener2(this, editText, position, name));

            alertDialog.setNegativeButton(AppController.getInstance().getString(R.string.cancel),
                    new CancelRenameClickListener(this));

            alertDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by RenamePlaylistClickListener2 with the rename field after Done is handled, in both
     * the rename and the reopen case.
     */
    void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive() == false) {
            return;
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view first so the keyboard targets it; toggleSoftInput flips the current state,
     * so calling it while the keyboard is already shown hides it.
     */
    void showKeyboard(View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Asks the hosting NHomeActivity to run its back fallback; a host of another type or a
     * detached fragment throws, and the exception is printed and ignored.
     */
    public void notifyHomeChanged() {
        try {
            ((NHomeActivity)fragment.getActivity()).handleBackFallback();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        Viewholder
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public NonScrollImageButton menuButton;
        public TextView countText;
        public View root;
        public LinearLayout expandedArea;
        public ImageView tileImage;

        /**
         * Looks up each child once per inflated row so binding only sets values; root is the whole
         * row and receives the row click.
         */
        public SimpleItemViewHolder(View itemView) {
            super(itemView);

            root = itemView;

            tileImage = (ImageView) itemView.findViewById(R.id.playlist_item_img);
            nameText = (TextView) itemView.findViewById(R.id.playlist_item_name);
            expandedArea = (LinearLayout) itemView.findViewById(R.id.playlist_expanded_area);
            countText = (TextView) itemView.findViewById(R.id.playlist_item_song_count);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.playlist_item_menu);
        }
    }

    /**
     * Takes the first non-blank character among the name's first three, e.g. " Rock" gives "R"; if
     * a needed substring runs past the end, as with "" or "  ", the exception yields "#".
     */
    public String getTileLabel(int position) {
        try {

            String text = playlists.get(position).getName().substring(0,1);

            if(TextUtils.isEmpty(text.trim()) ||
                    "".equals(text) ||
                    " ".equals(text)) {
                text = playlists.get(position).getName().substring(1,2);
            }

            if(TextUtils.isEmpty(text.trim()) ||
                    "".equals(text) ||
                    " ".equals(text)) {
                // The third character is returned as is, so a name starting with three blanks
                // gives a blank label.
                text = playlists.get(position).getName().substring(2,3);
            }
            return text;
        }
        catch (Exception e) {
            return String.valueOf("#");
        }
    }
}
