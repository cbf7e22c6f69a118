/*
 * Reacts to the player's sliding panel. Sliding fades the mini-player and sets the status bar
 * color, and expanding syncs the volume and icons and pauses the songs screen. Collapsing acts on
 * change flags that PlayerFragment holds. Each refresh targets the fragment in
 * R.id.main_fragment_holder; when that fragment is not the expected type, the request goes to
 * AppPreferences instead.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.res.Resources;
import android.media.AudioManager;
import android.support.annotation.ColorInt;
import android.util.TypedValue;
import android.view.View;

import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.widget.slidinguppanel.SlidingUpPanelLayout;

class PlayerPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
    private final PlayerFragment fragment;

    PlayerPanelSlideListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void onPanelSlide(View view, float v) {
        fragment.smallPanel.setVisibility(View.VISIBLE);
        // Offset 0 gives alpha 1, 0.25 gives 0.75 and 1 gives 0, matching the values set on
        // collapse and expand.
        fragment.smallPanel.setAlpha(1 - v);
        // Only a fully open panel with a set theme color gets darkColor; otherwise a visible
        // fragment gets the theme's colorPrimaryDarkN.
        if (v == 1.0f && fragment.themeColor != 0 && fragment.isVisible())

            fragment.applyStatusBarColor(fragment.darkColor);
        else if (fragment.isVisible()) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = fragment.getHomeActivity().getTheme();
            theme.resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
            @ColorInt int color = typedValue.data;
            fragment.applyStatusBarColor(color);
        }
    }

    @Override
    public void onPanelExpanded(View view) {
        int currentVolume = fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        fragment.volumeSeek.setProgress(currentVolume);
        fragment.smallPanel.setVisibility(View.GONE);
        fragment.smallPanel.setAlpha(0);
        // If the host is not an NHomeActivity, the cast fails and getHomeActivity() is used for
        // the same call.
        try {
            ((NHomeActivity) fragment.getActivity()).pauseSongsFragment();
        } catch (Exception e) {
            fragment.getHomeActivity().pauseSongsFragment();
        }
        fragment.updateRepeatIcon();
        fragment.updateShuffleIcon();

        // The favorites flag is cleared after the icon update, so later expands skip it until the
        // list changes again.
        if (fragment.appPrefs.hasFavlistUpdated()) {
            fragment.updateFavoriteIcon();
            fragment.appPrefs.hasFavlistUpdated(false);
        }
    }


    @Override
    public void onPanelCollapsed(View view) {
        fragment.smallPanel.setAlpha(1);
        fragment.smallPanel.setVisibility(View.VISIBLE);

        // A holder that is not a PlaylistFragment makes the cast or call throw, and the request is
        // saved for the playlist screen to read later.
        if (fragment.playlistsChanged) {
            try {
                PlaylistFragment s = (PlaylistFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
                s.reloadLoader();
            } catch (Exception e) {
                AppPreferences settings = new AppPreferences(AppController.getInstance());
                settings.playListShouldRefresh(true);
            }
            fragment.playlistsChanged = false;
        }

        // Same pattern for system playlists; the saved flag is the one PlaylistFragment2.onResume
        // checks and clears.
        if (fragment.systemPlaylistsChanged) {
            try {
                PlaylistFragment2 s = (PlaylistFragment2) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
                s.reloadPlaylists();
            } catch (Exception e) {
                AppPreferences settings = new AppPreferences(AppController.getInstance());
                settings.playListSystemShouldRefresh(true);
            }
            fragment.systemPlaylistsChanged = false;
        }

        // Favourite changes only refresh counts on a showing PlaylistFragment; otherwise the
        // change is dropped with no saved flag.
        if (fragment.favouriteChanged) {
            try {
                PlaylistFragment s = (PlaylistFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
                s.refreshCounts();
            } catch (Exception e) {
            }
        }

        if (fragment.appPrefs.defaultPlayListShouldRefresh()) {
            try {
                // The preference flag is cleared before the cast, so the request is dropped if the
                // holder is not a PlaylistFragment.
                fragment.appPrefs.defaultPlayListShouldRefresh(false);
                PlaylistFragment s = (PlaylistFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
                s.refreshCounts();
            } catch (Exception e) {
            }
        }
        fragment.favouriteChanged = false;
    }

    @Override
    public void onPanelAnchored(View view) {
    }


    @Override
    public void onPanelHidden(View view) {
    }
}
