package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.MusicFolder;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.widget.LVCircularCD;

import app.loader.FolderLoader;
import app.loader.LoadResult;
import app.player.AppPreferences;
import app.ui.adapter.FolderListAdapter;
import app.ui.decoration.DividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder page in dir mode: browses the music folder (the one chosen in the settings, else the
 * external storage) as sub-folders that hold music and the songs lying in the folder. A tap on a
 * folder opens it, a tap on a song plays the folder from that song, back goes up a level.
 */
public class DirectoryListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<LoadResult<List<MusicFolder>>>, FolderListAdapter.OnItemClickListener {

    /**
     * Set when a song of the browsed folders is deleted; sent with the next play and cleared, so
     * the player rebuilds its folder queue.
     */
    public static boolean folderListChanged = false;

    private static final int LOADER_ID = 87;

    private final List<MusicFolder> folders = new ArrayList<>();
    private FolderListAdapter adapter;
    private View rootView, emptyView, loadingView;
    private FastScrollRecyclerView recyclerView;
    private LVCircularCD loadingIndicator;
    private File rootDir;
    private File currentDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retained, so the view is inflated once and the browsed folder survives recreation.
        setRetainInstance(true);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_directory, container, false);
            AppPreferences settings = new AppPreferences(AppController.getInstance());
            String musicFolder = settings.selectedMusicFolder();
            rootDir = "blank".equals(musicFolder) ? Environment.getExternalStorageDirectory() : new File(musicFolder);
            currentDir = rootDir;
            recyclerView = (FastScrollRecyclerView) rootView.findViewById(R.id.directory_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            if (AppController.getShowDivider()) {
                recyclerView.addItemDecoration(new DividerDecoration(getActivity(), AppController.toPixels(60f),
                        AppController.toPixels(8f)));
            }
            emptyView = rootView.findViewById(R.id.directory_empty_view);
            loadingView = rootView.findViewById(R.id.songs_loading_view);
            loadingIndicator = (LVCircularCD) rootView.findViewById(R.id.lv_circularCD);
            loadingIndicator.setTheme(settings.isCurrentThemeDark());
            adapter = new FolderListAdapter(getActivity(), this, folders);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            refresh();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The retained rootView must leave its old container before it can be added again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * Lists currentDir again.
     */
    public void refresh() {
        loadingView.setVisibility(View.VISIBLE);
        loadingIndicator.startSpin();
        getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this).forceLoad();
    }

    /**
     * Goes up one folder, or, at the music folder itself, to the home screen's fallback.
     */
    public void onBackPressed() {
        if (currentDir.equals(rootDir) || currentDir.getParentFile() == null) {
            ((NHomeActivity) getActivity()).handleBackFallback();
        } else {
            currentDir = currentDir.getParentFile();
            refresh();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= folders.size()) {
            return;
        }
        MusicFolder item = folders.get(position);
        if (item.isFolder()) {
            currentDir = new File(currentDir, item.getName());
            refresh();
            return;
        }
        Intent intent = new Intent("N_ACTION_PLAY_ALL_FOLDER_SONGS");
        intent.putExtra("songId", item.getSongId());
        intent.putExtra("songPath", currentDir.getAbsolutePath());
        intent.putExtra("folderListUpdated", folderListChanged);
        getActivity().sendBroadcast(intent);
        folderListChanged = false;
    }

    @Override
    public Loader<LoadResult<List<MusicFolder>>> onCreateLoader(int id, Bundle args) {
        return new FolderLoader(getActivity().getApplicationContext(), currentDir);
    }

    @Override
    public void onLoadFinished(Loader<LoadResult<List<MusicFolder>>> loader, LoadResult<List<MusicFolder>> data) {
        folders.clear();
        if (data.isLoaded()) {
            folders.addAll(data.getData());
        }
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        loadingIndicator.stopSpin();
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(folders.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<LoadResult<List<MusicFolder>>> loader) {
        folders.clear();
        adapter.notifyDataSetChanged();
    }
}
