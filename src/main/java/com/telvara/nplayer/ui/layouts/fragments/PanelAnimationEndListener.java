/*
 * Finishes opening the lyrics panel once the slide-up animation ends, swapping the lyrics button
 * for the close, retry and edit buttons; start and repeat callbacks do nothing.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationEndListener implements Animation.AnimationListener {
    final ShowPanelClickListener owner;

    PanelAnimationEndListener(ShowPanelClickListener owner) {
        this.owner = owner;

    }

    public void onAnimationEnd(Animation animation) {
        // Doing this at the end makes the button swap wait until the content has finished sliding
        // up.
        this.owner.playerFragment.lyricsButton.setVisibility(View.GONE);
        this.owner.playerFragment.lyricsCloseButton.setVisibility(View.VISIBLE);
        this.owner.playerFragment.lyricsRetryButton.setVisibility(View.VISIBLE);
        this.owner.playerFragment.lyricsEditButton.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
