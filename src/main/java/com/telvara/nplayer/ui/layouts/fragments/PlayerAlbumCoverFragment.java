/*
 * Shows one album cover page per queued song in a ViewPager. setMusicList copies the songs, and
 * loadAdapter builds an AlbumCoverPagerAdapter from their album ids and jumps to the saved playing
 * position. Page changes are debounced, filtered, deduplicated and switch-mapped on the io
 * scheduler, and the results reach AlbumCoverConsumer on the main thread. Cover colors reach
 * Callbacks through notifyColor, and cover clicks reach ClickCallbacks. The view must exist before
 * setMusicList, setPosition or syncPosition run. setActivity has to come first too, or loadAdapter
 * fails and only logs the error.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.player.AppPreferences;
import app.rx.PageObservable;
import app.ui.adapter.AlbumCoverPagerAdapter;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayerAlbumCoverFragment extends Fragment implements AlbumCoverPagerAdapter.AlbumCoverFragment.ClickReceiver {

    /**
     * setPosition hands this receiver to the adapter together with the page index, so the cover on
     * that page can report its color.
     */
    AlbumCoverPagerAdapter.AlbumCoverFragment.ColorReceiver colorReceiver = new AlbumColorReceiver(this);
    ViewPager viewPager;
    NHomeActivity activity;
    ArrayList<Music> musicList;
    AppPreferences settings;
    /**
     * Either callback may stay null; notifyColor and the click methods check for null before
     * forwarding.
     */
    private Callbacks callbacks;
    private ClickCallbacks clickCallbacks;
    /**
     * The page most recently passed to setPosition.
     */
    int position;

    public interface Callbacks {
        void onPositionChanged(int color);
    }

    public interface ClickCallbacks {
        void onCoverClick();

        void onCoverLongClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_player_album_cover, container, false);
        // viewPager is assigned only here, so every method that touches it needs onCreateView to
        // have run.
        viewPager = (ViewPager) view.findViewById(R.id.player_album_cover_viewpager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // settings provides currentPlayingPos, which loadAdapter, syncPosition and setPosition
        // compare pages against.
        settings = new AppPreferences(AppController.getInstance());
        musicList = new ArrayList<>();
        // Posting delays the initial-page work until the pager has been attached and laid out.
        viewPager.post(new AlbumCoverInitialPageRunnable(this));
        // Swipes less than 600 ms apart collapse into the last page, and a repeated page is
        // dropped. switchMap abandons work for a page as soon as a newer page arrives.
        PageObservable.pageChanges(viewPager)
                .debounce(600L, TimeUnit.MILLISECONDS)
                .filter(new AlwaysAcceptFilter(this))
                .distinctUntilChanged()
                .switchMap(new QueueFlowableMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AlbumCoverConsumer(this));

    }

 @Override
 public void onDestroyView() {
  super.onDestroyView();
  try {
   // Removes this fragment as the adapter's click receiver once its view is gone.
   if(viewPager.getAdapter() != null) {
    ((AlbumCoverPagerAdapter) viewPager.getAdapter()).clearClickReceiver();
   }
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 @Override
    public void onResume() {
        super.onResume();
  try {
   // Asks the pager to rebuild its pages when the fragment returns; any error is only printed.
   if(viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
  } catch (Exception e) {
   e.printStackTrace();
  }
    }

    /**
     * Builds the adapter from the album ids in list order, then jumps to the saved playing
     * position. Any exception is only logged.
     */
    private void loadAdapter() {
        try {
            // Album ids are taken in list order, one per song, so two songs from the same album
            // give two pages with the same id, for example {7, 7}. An empty list gives an adapter
            // with no pages.
            long[] albumIds = new long[musicList.size()];
            for (int i = 0; i < musicList.size(); i++) {
                albumIds[i] = musicList.get(i).getAlbumId();
            }
            viewPager.setAdapter(new AlbumCoverPagerAdapter(activity.getSupportFragmentManager(), albumIds));
            // ViewPager clamps the saved position to the adapter's range, so a stale position
            // beyond the end lands on the last cover.
            viewPager.setCurrentItem(settings.currentPlayingPos());
            viewPager.post(new AlbumCoverPageCheckRunnable(this));
            ((AlbumCoverPagerAdapter) viewPager.getAdapter()).setClickReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void notifyColor(int color) {
        if (callbacks != null) {
            callbacks.onPositionChanged(color);
        }
    }

    @Override
    public void onCoverClick() {
        if (clickCallbacks != null) clickCallbacks.onCoverClick();
    }

    @Override
    public void onCoverLongClick() {
        if (clickCallbacks != null) clickCallbacks.onCoverLongClick();
    }

    public void setActivity(NHomeActivity activity) {
        this.activity = activity;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setClickCallbacks(ClickCallbacks clickCallbacks) {
        this.clickCallbacks = clickCallbacks;
    }


    public void setMusicList(ArrayList<Music> songList) {
        // musicList is reused instead of replaced, and the caller's list is copied in. Later
        // changes to songList therefore do not reach the pager.
        if (musicList == null) musicList = new ArrayList<Music>();
        else musicList.clear();
        musicList.addAll(songList);
        // Old page views are removed before loadAdapter installs the new adapter.
        viewPager.removeAllViews();
        loadAdapter();
    }

    public void syncPosition() {
        try {
            final int curPos = settings.currentPlayingPos();
            // The pager moves only when it differs from the saved playing position.
            if (viewPager.getCurrentItem() != curPos) viewPager.setCurrentItem(curPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPosition(final int position) {
        try {
            this.position = position;
            if (viewPager.getAdapter() != null)
                ((AlbumCoverPagerAdapter) viewPager.getAdapter()).setColorReceiver(colorReceiver, position);

            // Only a page other than the playing one schedules QueuePositionRunnable. It runs 450
            // ms later on the looper of the thread that called setPosition.
            if (position != settings.currentPlayingPos()) {
                // Add Delay
                new Handler().postDelayed(new QueuePositionRunnable(this, position), 450L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
  try {
   // Same refresh as in onResume; errors are only printed.
   if(viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
  } catch (Exception e) {
   e.printStackTrace();
  }
    }
}
