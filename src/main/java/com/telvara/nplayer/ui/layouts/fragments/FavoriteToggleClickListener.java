/*
 * Toggles the current song's favorite state on click, keeping PlayerFragment's isFavorite flag,
 * the button icon and the PlayHistoryDatabase entry in step, and marks favouriteChanged on the
 * fragment.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.support.v4.graphics.drawable.DrawableCompat;

import android.view.View;

import app.player.PlayHistoryDatabase;

import com.telvara.nplayer.R;

class FavoriteToggleClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    FavoriteToggleClickListener(PlayerFragment playerFragment) {

        this.playerFragment = playerFragment;
    }

    /**
     * Flips the favorite flag, swaps the icon, stores the new state for songId, then passes the
     * icon drawable to DrawableCompat.setTint with accentColor.
     */
    public void onClick(View view) {
        PlayerFragment fragment = this.playerFragment;
        fragment.isFavorite = (!fragment.isFavorite);
        // The icon follows the already flipped flag: a song that is now favorite gets the filled
        // icon, otherwise the border icon.
        if (!this.playerFragment.isFavorite)
            this.playerFragment.favButton.setImageResource(R.drawable.ic_favorite_border_white);
        else
            this.playerFragment.favButton.setImageResource(R.drawable.ic_favorite_white);

        PlayHistoryDatabase.getInstance(this.playerFragment.appContext).setFavorite(this.playerFragment.songId, this.playerFragment.isFavorite);

        this.playerFragment.favouriteChanged = true;
        // Tinting comes last so it applies to the drawable set by setImageResource above rather
        // than the one it replaced.
        DrawableCompat.setTint(this.playerFragment.favButton.getDrawable(), this.playerFragment.accentColor);
    }
}
