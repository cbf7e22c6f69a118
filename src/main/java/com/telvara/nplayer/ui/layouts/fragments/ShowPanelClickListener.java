/*
 * Opens the lyrics panel: the content slides up and PanelAnimationEndListener swaps the buttons
 * when it ends. Saved lyrics for the current song's id are shown at once and scrolled to the top;
 * with none, the view is blanked and loadLyricsAsync fetches by artist and title while the
 * progress views show. Panel sliding stays off until HidePanelClickListener turns it back on.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telvara.nplayer.R;

class ShowPanelClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    ShowPanelClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;

    }

    public void onClick(View v) {
        this.playerFragment.lyricsContent.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this.playerFragment.getActivity().getApplicationContext(), R.anim.slide_up);
        this.playerFragment.lyricsContent.startAnimation(animation);
        // Setting the listener just after startAnimation still catches the end, which arrives on a
        // later frame.
        animation.setAnimationListener(new PanelAnimationEndListener(this));

        this.playerFragment.lyricsText = this.playerFragment.readLyricsFile(this.playerFragment.currentSong.getId());
        // An empty string from readLyricsFile means no saved lyrics and sends the click to the
        // async load.
        if (!this.playerFragment.lyricsText.equals("")) {
            this.playerFragment.lyricsView.setText(this.playerFragment.lyricsText);
            this.playerFragment.lyricsView.setVisibility(View.VISIBLE);
            this.playerFragment.lyricsScroll.postDelayed(new ScrollToTopRunnable(this), 60L);
            this.playerFragment.refreshLyricsView.setVisibility(View.GONE);
            this.playerFragment.lyricsProgress.setVisibility(View.GONE);
            this.playerFragment.lyricsLoading.setVisibility(View.GONE);
        } else {
            this.playerFragment.lyricsView.setText("");
            // INVISIBLE rather than GONE keeps the view's space in the layout while loading.
            this.playerFragment.lyricsView.setVisibility(View.INVISIBLE);
            this.playerFragment.loadLyricsAsync(this.playerFragment.currentSong.getArtist(), this.playerFragment.currentSong.getTitle());
            this.playerFragment.lyricsProgress.setVisibility(View.VISIBLE);
            this.playerFragment.lyricsLoading.setVisibility(View.VISIBLE);
        }
        this.playerFragment.slidingPanel.setSlidingEnabled(false);
    }
}
