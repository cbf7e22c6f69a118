/*
 * Opens the player's overflow popup on click: it inflates R.menu.overflow_player anchored to the
 * clicked view and routes item picks to an OverflowMenuItemListener, which reaches the fragment
 * through this listener's field.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.telvara.nplayer.R;

class OverflowMenuClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    OverflowMenuClickListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(fragment.appContext, view);
        popupMenu.setOnMenuItemClickListener(new OverflowMenuItemListener(this));
        popupMenu.inflate(R.menu.overflow_player);
        popupMenu.show();
    }
}
