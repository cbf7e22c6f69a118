/*
 * Collapses the lyrics panel on click, reversing what ShowPanelClickListener and
 * PanelAnimationEndListener set: only the lyrics button stays visible and the panel may slide
 * again.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telvara.nplayer.R;

class HidePanelClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    HidePanelClickListener(PlayerFragment playerFragment) {

        this.playerFragment = playerFragment;
    }

    public void onClick(View view) {
        this.playerFragment.lyricsButton.setVisibility(View.VISIBLE);
        this.playerFragment.lyricsCloseButton.setVisibility(View.GONE);
        this.playerFragment.lyricsRetryButton.setVisibility(View.GONE);
        this.playerFragment.lyricsEditButton.setVisibility(View.GONE);
        this.playerFragment.lyricsContent.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this.playerFragment.getActivity().getApplicationContext(), R.anim.slide_down);
        this.playerFragment.lyricsContent.startAnimation(animation);
        // Undoes the setSlidingEnabled(false) call made when the lyrics panel was opened.
        this.playerFragment.slidingPanel.setSlidingEnabled(true);
    }
}
