/*
 * Closes the lyrics view. It re-enables sliding on the player panel and resets it, shows the
 * lyrics button again, and hides the close, retry and edit buttons and the lyrics text. It then
 * plays a slide-down animation on that text.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telvara.nplayer.R;

class SlideDownClickListener implements android.view.View.OnClickListener {
    private final PlayerFragment fragment;

    SlideDownClickListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.slidingPanel.setSlidingEnabled(true);
        fragment.slidingPanel.resetPanel();
        fragment.lyricsButton.setVisibility(View.VISIBLE);
        fragment.lyricsCloseButton.setVisibility(View.GONE);
        fragment.lyricsRetryButton.setVisibility(View.GONE);
        fragment.lyricsEditButton.setVisibility(View.GONE);
        fragment.lyricsContent.setVisibility(View.GONE);

        // The animation is loaded through the fragment's activity, so the fragment must be
        // attached when the click arrives.
        Animation anim = AnimationUtils.loadAnimation(fragment.getActivity()
                .getApplicationContext(), R.anim.slide_down);
        fragment.lyricsContent.startAnimation(anim);
    }
}
