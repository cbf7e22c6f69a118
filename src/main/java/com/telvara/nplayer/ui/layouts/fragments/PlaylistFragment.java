/*
 * Shows the playlists delivered by loader 12 below a header of four built-in lists: recently
 * played, recently added, most played and favourites. Because the instance is retained,
 * onCreateView builds the view only once. initViews then sets up the recycler, starts the loader
 * and binds the header rows with their counts. onLoadFinished replaces the rows with a placeholder
 * followed by the loaded playlists. onResume reloads or recounts when AppPreferences flags ask for
 * it. The add menu opens showNewPlaylistDialog, whose callback saves the name and restarts loader
 * 12. Header clicks go through openPlaylist.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import app.loader.AlbumLoader;
import app.player.AppPreferences;
import app.player.PlayHistoryDatabase;
import app.player.PlaylistDatabase;
import app.ui.adapter.PlaylistAdapter;
import app.ui.decoration.DividerDecoration;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.activity.PlaylistActivity;
import com.telvara.nplayer.ui.widget.LVCircularCD;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collection;

public class PlaylistFragment extends Fragment implements LoaderManager.LoaderCallbacks<Collection<Playlist>> {

    /**
     * Subscriptions from PlaylistSaveObserver are added here, and onDestroy calls dispose() on it.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built once and kept across onCreateView calls; onDestroyView detaches it from its old parent
     * so it can be returned again.
     */
    private View rootView;
    /**
     * Taken from rootView in onCreateView and null before then. NewPlaylistInputCallback uses it
     * for its toast.
     */
    Context context;
    private RecyclerView recyclerView;
    /**
     * NewPlaylistInputCallback.submitPlaylistName uses this store from the io thread.
     */
    PlaylistDatabase playlistStore;
    private View headerView;
    private View loadingView;
    private LVCircularCD circularCdView;
    private PlaylistAdapter adapter;
    private AppPreferences settings;
    private NHomeActivity hostActivity;
    /**
     * Shared with the adapter. Index 0 is a placeholder playlist standing in for the header row,
     * and the loaded playlists follow.
     */
    private ArrayList<Playlist> items;
    private TextView recentPlayedCount, recentAddedCount, mostPlayedCount, favouriteCount;
    private ImageView recentPlayedIcon, recentAddedIcon, mostPlayedIcon, favouriteIcon;
    /**
     * The number of rows the last load inserted, placeholder included. The next load uses it to
     * know how many rows to report removed; it is 0 before the first load.
     */
    private int itemCount = 0;

    /**
     * Builds a round drawable showing the letter in bold, white, upper case, on a material palette
     * color keyed by colorPos. If building throws, the same style is used with "#".
     */
    private Drawable createLetterIcon(String letter, int colorPos) {
        // colorPos is boxed so it serves as the palette lookup key. Positions 0 to 3 give the four
        // header rows distinct keys.
        int color = ColorGenerator.MATERIAL.getColor(Integer.valueOf(colorPos));
        try {
            final TextDrawable.IConfigBuilder builder_ = TextDrawable.builder().beginConfig();
            builder_.textColor(Color.WHITE);
            builder_.useFont(Typeface.DEFAULT);
            builder_.fontSize(AppController.toPixels(25.0F));
            builder_.bold();
            builder_.toUpperCase();
            return builder_.endConfig().buildRound(letter, color);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback with identical styling; only the text changes to "#".
            final TextDrawable.IConfigBuilder builder_ = TextDrawable.builder().beginConfig();
            builder_.textColor(Color.WHITE);
            builder_.useFont(Typeface.DEFAULT);
            builder_.fontSize(AppController.toPixels(25.0F));
            builder_.bold();
            builder_.toUpperCase();
            return builder_.endConfig().buildRound("#", color);
        }
    }

    private void bindViews(View hView) {
        LinearLayout recently_playedLayout = (LinearLayout) hView.findViewById(R.id.playlist_item_holder_recent_played);
        LinearLayout recently_addedLayout = (LinearLayout) hView.findViewById(R.id.playlist_item_holder_recent_added);
        LinearLayout most_playedLayout = (LinearLayout) hView.findViewById(R.id.playlist_item_holder_most_played);
        LinearLayout favouriteLayout = (LinearLayout) hView.findViewById(R.id.playlist_item_holder_favourite);

        // Each header row opens its built-in list through openPlaylist.
        recently_playedLayout.setOnClickListener(new RecentlyPlayedClickListener(this));
        recently_addedLayout.setOnClickListener(new RecentlyAddedClickListener(this));
        most_playedLayout.setOnClickListener(new MostPlayedClickListener(this));
        favouriteLayout.setOnClickListener(new FavouritePlaylistClickListener(this));

        recentPlayedCount = (TextView) hView.findViewById(R.id.playlist_item_song_count_recent_played);
        recentAddedCount = (TextView) hView.findViewById(R.id.playlist_item_song_count_recent_added);
        mostPlayedCount = (TextView) hView.findViewById(R.id.playlist_item_song_count_most_played);
        favouriteCount = (TextView) hView.findViewById(R.id.playlist_item_song_count_favourite);

        recentPlayedIcon = (ImageView) hView.findViewById(R.id.playlist_item_img_recent_played);
        recentAddedIcon = (ImageView) hView.findViewById(R.id.playlist_item_img_recent_added);
        mostPlayedIcon = (ImageView) hView.findViewById(R.id.playlist_item_img_most_played);
        favouriteIcon = (ImageView) hView.findViewById(R.id.playlist_item_img_favourite);

        View div1 = hView.findViewById(R.id.playlist_div_1);
        View div2 = hView.findViewById(R.id.playlist_div_2);
        View div3 = hView.findViewById(R.id.playlist_div_3);

        // INVISIBLE rather than GONE keeps the space the dividers occupy, so the row spacing stays
        // the same either way.
        if (AppController.getShowDivider()) {
            div1.setVisibility(View.VISIBLE);
            div2.setVisibility(View.VISIBLE);
            div3.setVisibility(View.VISIBLE);
        } else {
            div1.setVisibility(View.INVISIBLE);
            div2.setVisibility(View.INVISIBLE);
            div3.setVisibility(View.INVISIBLE);
        }

     try {
      // Recently played and recently added both show letter_r; their color positions, 0 and 1,
      // tell them apart.
      recentPlayedIcon.setImageDrawable(createLetterIcon(getHostActivity().getString(R.string.letter_r), 0));
      recentAddedIcon.setImageDrawable(createLetterIcon(getHostActivity().getString(R.string.letter_r), 1));
      mostPlayedIcon.setImageDrawable(createLetterIcon(getHostActivity().getString(R.string.letter_m), 2));
      favouriteIcon.setImageDrawable(createLetterIcon(getHostActivity().getString(R.string.letter_f), 3));
     } catch (Exception e) {
      e.printStackTrace();
     }

        // Must run after the count TextViews above are found, since updateSongCounts writes into
        // them.
        updateSongCounts();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.playlistContainer);
        loadingView = rootView.findViewById(R.id.songs_loading_view);
        circularCdView = rootView.findViewById(R.id.lv_circularCD);
        circularCdView.setTheme(settings.isCurrentThemeDark());
        circularCdView.startSpin();
        playlistStore = PlaylistDatabase.getInstance(context);
        // The header is inflated without a parent and handed to PlaylistAdapter, which shows it as
        // its first row.
        headerView = LayoutInflater.from(getHostActivity())
                .inflate(R.layout.playlist_activity_header, null, false);
        setupList();
        // Required for onCreateOptionsMenu to be called, so that the add-playlist menu item
        // appears.
        setHasOptionsMenu(true);
    }

    private void setupList() {
        setupRecycler();
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (AppController.getShowDivider()) {
            // Dividers between rows are added only when the app-wide divider setting is on.
            recyclerView.addItemDecoration(new DividerDecoration(context, AppController.toPixels(35.0F), AppController.toPixels(15.0F)));
        }
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        adapter = new PlaylistAdapter(context, items, headerView, this);
        recyclerView.setAdapter(adapter);
        // Loader id 12 is the same id that onResume, reloadLoader and PlaylistSaveObserver
        // restart. initLoader reuses an existing loader with that id instead of creating a new
        // one.
        getHostActivity().getSupportLoaderManager().initLoader(12, null, this);
        // Runs after the adapter exists, so the header bound here is the same view the adapter
        // shows.
        bindViews(headerView);
    }


    private void updateSongCounts() {
        final int _recentPlayed = PlayHistoryDatabase
                .getInstance(context)
                .countRecentPlays();
        // Counts above 1 use the plural songs_count string, and 0 or 1 use song_count. For
        // example, 1 fills song_count with "1", and 5 fills songs_count with "5".
        recentPlayedCount.setText(_recentPlayed > 1 ?
                String.format(context.getString(R.string.songs_count), "" + _recentPlayed) :
                String.format(context.getString(R.string.song_count), "" + _recentPlayed));

        final int _recentAdded = PlayHistoryDatabase
                .getInstance(context).countDeviceSongs();
        recentAddedCount.setText(_recentAdded > 1 ?
                String.format(context.getString(R.string.songs_count), "" + _recentAdded) :
                String.format(context.getString(R.string.song_count), "" + _recentAdded));

        final int _mostPlayed = PlayHistoryDatabase
                .getInstance(context)
                .countMostPlayed();
        mostPlayedCount.setText(_mostPlayed > 1 ?
                String.format(context.getString(R.string.songs_count), "" + _mostPlayed) :
                String.format(context.getString(R.string.song_count), "" + _mostPlayed));

        final int _favourites = PlayHistoryDatabase
                .getInstance(context).countFavorites();
        favouriteCount.setText(_favourites > 1 ?
                String.format(context.getString(R.string.songs_count), "" + _favourites) :
                String.format(context.getString(R.string.song_count), "" + _favourites));
    }

    /**
     * The input callback calls this method again when the name is blank, so the dialog reappears.
     */
    final void showNewPlaylistDialog() {
        final MaterialDialog.Builder builder
                = new MaterialDialog.Builder(context)
                .title(R.string.new_playlist)
                .input(getString(R.string.playlist), null,
                        new NewPlaylistInputCallback(this));
        builder.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload covers hosts that still call it. In both overloads the cast throws
        // if the host is not an NHomeActivity.
        hostActivity = (NHomeActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (NHomeActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.playlist_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment survives configuration changes, which is why rootView is kept and the view
        // is built only when it is still null.
        setRetainInstance(true);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
            settings = new AppPreferences(AppController.getInstance());
            context = rootView.getContext();
            // initViews reads settings and context, so both must be set before it runs.
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends pending save subscriptions, so their observers no longer restart the
        // loader after the fragment is destroyed.
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        try {
            // A retained rootView may still belong to the old container, and it must be removed
            // before onCreateView returns it again; any failure is ignored.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        } catch (Exception e) {}
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_playlist_fragment_add: {
                showNewPlaylistDialog();
                // Returns false even after the dialog is opened.
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This flag is consumed: after the loader restarts it is reset to false, so the next
        // resume does not reload again.
        if (settings.playListShouldRefresh()) {
            getHostActivity().getSupportLoaderManager().restartLoader(12, null, this).forceLoad();
            settings.playListShouldRefresh(false);
        }

        if (settings.defaultPlayListShouldRefresh()) {
            // The flag is cleared only when the favourites count view exists. If the header is not
            // bound yet, the refresh waits for a later resume.
            if (favouriteCount != null) {
                final int _favourites = PlayHistoryDatabase
                        .getInstance(context).countFavorites();
                favouriteCount.setText(_favourites > 1 ?
                        String.format(context.getString(R.string.songs_count), "" + _favourites) :
                        String.format(context.getString(R.string.song_count), "" + _favourites));
                settings.defaultPlayListShouldRefresh(false);
            }
        }
    }

    @Override
    public Loader<Collection<Playlist>> onCreateLoader(int id, Bundle args) {
        switch (id) {
            // Only id 12 creates a loader, an AlbumLoader on the application context; any other id
            // gets null.
            case 12: {
                return new AlbumLoader(getHostActivity().getApplicationContext());
            }
            default: {
                return null;
            }
        }
    }

    /**
     * type goes into the "type" extra, while "id" is always -1 for these built-in lists. Started on
     * the host with request code 990.
     */
    public void openPlaylist(int type, String name) {
        final Intent p = new Intent(context, PlaylistActivity.class);
        p.putExtra("id", -1);
        p.putExtra("name", name);
        p.putExtra("type", type);
        // Started on the host, so the result for request code 990 arrives in the activity rather
        // than in this fragment.
        getHostActivity().startActivityForResult(p, 990);
        getHostActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onLoaderReset(Loader<Collection<Playlist>> loader) {
        // Removal is reported from position 1 onward, so the header row at position 0 stays.
        int size = adapter.getItemCount();
        items.clear();
        itemCount = 0;
        adapter.notifyItemRangeRemoved(1, size);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Playlist>> loader, Collection<Playlist> playlists) {
        // Removes the rows from the last load before adding the new ones. For example, with 3
        // playlists, items holds 4 entries and itemCount becomes 4.
        try {
            items.clear();
            // On the first load itemCount is 0, so no removal is reported.
            adapter.notifyItemRangeRemoved(1, itemCount);
            // Placeholder entry that occupies the header position
            items.add(new Playlist(-1, "", 0L));
            items.addAll(playlists);
            // The inserted count includes the placeholder: 3 playlists means 4 rows inserted from
            // position 1.
            adapter.notifyItemRangeInserted(1, playlists.size() + 1);
            itemCount = playlists.size() + 1;
            if (items.size() < 1) {
                showEmptyState();
            } else {
                showListState();
            }
        } catch (Exception e) {}
    }

    public NHomeActivity getHostActivity() {
        // hostActivity may be null before onAttach; getActivity is then cached for later calls.
        if (hostActivity == null) {
            hostActivity = (NHomeActivity) getActivity();
            return hostActivity;
        }
        return hostActivity;
    }

    public void reloadLoader() {
        getHostActivity().getSupportLoaderManager().restartLoader(12, null, this).forceLoad();
    }

    public void refreshCounts() {
        updateSongCounts();
    }

    public void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        circularCdView.stopSpin();
    }

    public void showListState() {
        loadingView.setVisibility(View.GONE);
        circularCdView.stopSpin();
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void notifyAdapter() {
        // Back presses go to the adapter when there is one; otherwise the host activity's fallback
        // handles them.
        if (adapter != null) {
            adapter.handleBackPress();
        } else {
            getHostActivity().handleBackFallback();
        }
    }
}
