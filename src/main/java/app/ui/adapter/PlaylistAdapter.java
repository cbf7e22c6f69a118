/*
 * Binds playlists into a RecyclerView whose position 0 is a header view supplied from outside, so
 * each playlist sits one position later (playlist index = position - 1). Each row gets a round
 * letter avatar colored by playlist id, a name, a song count and a tinted overflow button, and its
 * click targets are wired to listener objects holding the playlist index. One row can be expanded
 * to show play and shuffle actions; expandedPosition and expandedHolder track it, bind restores
 * its look without animation, and collapseExpanded or a back press animates it shut. A rename
 * dialog and keyboard helpers serve the row menu.
 */
package app.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.amulyakhare.textdrawable.TextDrawable;

import app.player.AppPreferences;
import app.player.PlaylistDatabase;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.fragments.PlaylistFragment;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.SimpleItemViewHolder> {
    Context context;
    ArrayList<Playlist> playlists;
    PlaylistFragment fragment;
    private View emptyView;
    private AppPreferences themeHelper;
    private ColorGenerator colorGenerator;
    /**
     * Holder of the currently expanded row, or null; collapseExpanded animates it and then clears
     * it.
     */
    private SimpleItemViewHolder expandedHolder;
    /**
     * Playlist index (not adapter position) of the expanded row; -1 means none, which
     * handleBackPress uses to decide whether back collapses a row.
     */
    int expandedPosition = -1;
    /**
     * Height of the expanded action area, passed through AppController.toPixels both when set
     * directly in expandItem and as the start value of the collapse animation.
     */
    private int expandedHeight = 45;

    public PlaylistAdapter(Context context, ArrayList<Playlist> playlists, View headerRootView, PlaylistFragment fragment) {
        this.context = context;
        this.playlists = playlists;
        // The header view is reused as-is for position 0; it is the only view built for view type
        // 0.
        this.emptyView = headerRootView;
        this.fragment = fragment;
        themeHelper = new AppPreferences(AppController.getInstance());
        colorGenerator = ColorGenerator.MATERIAL;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes only from position 0 (see getItemViewType); every other position inflates a
        // playlist row.
        if (viewType == 0)
            return new SimpleItemViewHolder(emptyView);
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_item, parent, false);
            return new SimpleItemViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: with 3 playlists this returns 4, and positions 1..3 show
        // playlists 0..2.
        return playlists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return 0;
        else
            return 1;
    }

    private void collapseLayout(SimpleItemViewHolder holder) {
        // A zero height hides the row while it stays in the list.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
        holder.rootView.setLayoutParams(layoutParams);
    }

    private void expandLayout(SimpleItemViewHolder holder) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        holder.rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder holder, int position) {
        try {
            if (isHeaderPosition(position))
                return;
            // Position 1, the first playlist, gets a zero-height root; every later row is reset to
            // wrap content, since a recycled holder may still carry the zero height from an
            // earlier bind.
            if (position == 1)
                collapseLayout(holder);
            else
                expandLayout(holder);

            // ColorGenerator keys the palette color on the playlist id, so a playlist keeps the
            // same avatar color across binds.
            int colorCode = colorGenerator.getColor(playlists.get(position - 1).getId());
            TextDrawable drawable = null;
            // If building the avatar from the label throws, the same style is rebuilt with "#" so
            // the row still gets an image.
            try {
                drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT)
                        .fontSize(AppController.toPixels(25)).bold().toUpperCase().endConfig()
                        .buildRound(getSectionLabel(position), colorCode);
            } catch (Exception e) {
                e.printStackTrace();
                drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT)
                        .fontSize(AppController.toPixels(25)).bold().toUpperCase().endConfig()
                        .buildRound("#", colorCode);
            }
            holder.artwork.setImageDrawable(drawable);
            holder.nameText.setText(playlists.get(position - 1).getName());
            // The plural string is used only above one song; 0 or 1 uses the singular one. E.g. 5
            // gives songs_count with "5", 0 gives song_count with "0".
            holder.songCountText.setText(playlists.get(position - 1).getSongCount() > 1 ? String.format(context.getString(R.string.songs_count), playlists.get(position - 1).getSongCount() + "") : String.format(context.getString(R.string.song_count), playlists.get(position - 1).getSongCount() + ""));
            // The overflow icon is mutated before tinting so the color filter does not reach other
            // users of the same drawable resource; only the filter color differs between dark and
            // light themes.
            if (themeHelper.isCurrentThemeDark()) {
                Drawable d = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(d);
            } else {
                Drawable d = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable(d);
            }
            // Bind sets the expanded or collapsed look without animation, because a recycled
            // holder may have been expanded for another playlist.
            if (position - 1 == expandedPosition) {
                expandItem(holder);
            } else {
                collapseItem(holder);
            }

            // Listeners get the playlist index, not the adapter position.
            bindClickListeners(holder, position - 1);
        } catch (Exception e) {
            // Any failure while binding is only printed, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    private void bindClickListeners(SimpleItemViewHolder holder, final int position) {
        try {

            // Each bind creates new listener objects holding this adapter and the index; the
            // shuffle listener gets no index.
            holder.rootView.setOnClickListener(new PlaylistOpenClickListener(this, position));
            holder.rootView.setOnLongClickListener(new NoOpLongClickListener(this));
            holder.menuButton.setOnClickListener(new PlaylistItemMenu(this, position));
            holder.playButton.setOnClickListener(new PlayPlaylistClickListener(this, position));
            holder.shuffleButton.setOnClickListener(new ShufflePlaylistClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a playlist index. Playlists with no songs are skipped; otherwise
     * DelayedRefreshRunnable is posted 10 ms later on the calling thread's Looper, which new
     * Handler() requires, and any exception, including an out-of-range index, is printed.
     */
    public void scheduleDelayedRefresh(final int position) {
        try {
            if (playlists.get(position).getSongCount() == 0)
                return;

            (new android.os.Handler()).postDelayed(new DelayedRefreshRunnable(this, position), 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an edit box prefilled with the current name; Done hands the input view, playlist
     * store, index and old name to RenameConfirmListener, and Cancel goes to RenameCancelListener,
     * which does nothing.
     */
    void showRenameDialog(PlaylistDatabase playlist, final int position, String name) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.edit_playlist_name, null, false);
            final AppCompatEditText nameInput = (AppCompatEditText) convertView.findViewById(R.id.et_rename);
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(Html.fromHtml("<font color=\"#031928\">" + AppController.getInstance().getString(R.string.rename) + "</font>"));
            nameInput.setText(name);
            // Posted rather than called directly, so the keyboard request runs after this method
            // returns and the dialog has been shown.
            nameInput.post(new ShowKeyboardRunnable(this, nameInput));
            alertDialog.setView(convertView);
            alertDialog.setPositiveButton(AppController.getInstance().getString(R.string.done), new RenameConfirmListener(this, nameInput, playlist, position, name));

            alertDialog.setNegativeButton(AppController.getInstance().getString(R.string.cancel), new RenameCancelListener(this));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null view or when the input method is not active; otherwise hides the
     * keyboard for the view's window.
     */
    void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!inputMethodManager.isActive())
            return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    void showKeyboard(View view) {
        Context context = view.getContext();
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus comes first so the input method targets this view; toggleSoftInput switches
            // the keyboard's visibility rather than only showing it.
            view.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Animates the expanded row shut: its background color animates and its action area runs from
     * the expanded pixel height to 0 over 300 ms. State is cleared at once, not when the animation
     * ends, so a second call right after returns early.
     */
    final void collapseExpanded() {
        try {
            if (expandedHolder == null)
                return;
            if (expandedHolder != null) {
                animateBackgroundColor(0xc, 0x0, expandedHolder.rootView);
            }
            animateHeight(AppController.toPixels(expandedHeight), 0, expandedHolder.expandedArea, false);
            expandedPosition = -1;
            expandedHolder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapsed look without animation, used in bind: no elevation and a zero-height action area.
     */
    private void collapseItem(SimpleItemViewHolder holder) {
        try {

            ViewCompat.setElevation(
                    holder.rootView, 0.0F);
            holder.expandedArea.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppController.toPixels(0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the non-animated expanded look: ViewCompat.setElevation gets 4 dp and the action area gets
     * expandedHeight dp.
     */
    private void expandItem(SimpleItemViewHolder holder) {
        try {
            ViewCompat.setElevation(
                    holder.rootView, AppController.toPixels(4));
            holder.expandedArea.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppController.toPixels(expandedHeight)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on API 21 and later; below that the call does nothing. ArgbEvaluator interpolates
     * the two ints as packed ARGB colors, and each frame goes to AnimatorUpdateListener, which is
     * built with the adapter only, not the view.
     */
    private void animateBackgroundColor(int from, int to, View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
                va.addUpdateListener(new AnimatorUpdateListener(this));
                va.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates an int from "from" to "to" pixels over 300 ms with ease-in-out, optionally after a
     * 300 ms start delay; HeightAnimationListener gets each value along with the target view.
     */
    private void animateHeight(int from, int to, View viewWrapper, boolean delay) {
        try {
            ValueAnimator anim = ValueAnimator.ofInt(from, to);
            anim.setDuration(300);
            if (delay)
                anim.setStartDelay(300);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addUpdateListener(new HeightAnimationListener(this, viewWrapper));
            anim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first collapses an expanded row; only when nothing is expanded is it passed to the host
     * activity. The cast needs the fragment to sit in an NHomeActivity, else the exception is
     * printed and nothing else happens.
     */
    public void handleBackPress() {
        try {
            if (expandedPosition != -1) {
                collapseExpanded();
            }else {
                ((NHomeActivity)fragment.getActivity()).handleBackFallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an adapter position. Returns the first non-blank of the name's first three characters,
     * checked in order: " Rock" gives "R". The third character is returned even if blank ("   x"
     * gives " "), and any exception, such as a name too short to reach the next character ("  "
     * gives "#"), yields "#".
     */
    public String getSectionLabel(int position) {
        try {
            String sectionLabel = playlists.get(position - 1).getName().substring(0, 1);
            if (TextUtils.isEmpty(sectionLabel.trim()) || "".equals(sectionLabel) || " ".equals(sectionLabel)) {
                sectionLabel = playlists.get(position - 1).getName().substring(1, 2);
            }

            if (TextUtils.isEmpty(sectionLabel.trim()) || "".equals(sectionLabel) || " ".equals(sectionLabel)) {
                sectionLabel = playlists.get(position - 1).getName().substring(2, 3);
            }

            return sectionLabel;
        } catch (Exception e) {
            return String.valueOf("#");
        }
    }

    /**
     * Only position 0 is the header.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Also wraps the header view; lookups for ids it lacks return null there, and bind returns
     * early for position 0 before touching them.
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView songCountText;
        public TextView playButton;
        public TextView shuffleButton;
        public ImageView artwork;
        public View rootView;
        public LinearLayout expandedArea;
        public NonScrollImageButton menuButton;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            artwork = (ImageView) itemView.findViewById(R.id.playlist_item_img);
            nameText = (TextView) itemView.findViewById(R.id.playlist_item_name);
            expandedArea = (LinearLayout) itemView.findViewById(R.id.playlist_expanded_area);
            songCountText = (TextView) itemView.findViewById(R.id.playlist_item_song_count);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.playlist_item_menu);
            playButton = (TextView) itemView.findViewById(R.id.playlist_play_button);
            shuffleButton = (TextView) itemView.findViewById(R.id.playlist_shuffle_button);
        }
    }
}
