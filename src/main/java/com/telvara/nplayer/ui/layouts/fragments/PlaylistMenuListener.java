/*
 * Popup menu handler for SongsFragment's selected songs. R.id.playlist_sys goes to
 * addSelectedToPlaylistAndRefresh and R.id.playlist_player goes to addSelectedToPlaylist, and both
 * are given the cab.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.MenuItem;

import com.telvara.nplayer.R;

import com.afollestad.materialcab.MaterialCab;

class PlaylistMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener { final SongsFragment owner; final MaterialCab cab; PlaylistMenuListener(SongsFragment songsFragment, MaterialCab cab) {
            owner = songsFragment;
            this.cab = cab;
        }

        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {

                case R.id.playlist_sys:
                    owner.addSelectedToPlaylistAndRefresh( cab );
                    break;
                case R.id.playlist_player:
                    owner.addSelectedToPlaylist( cab );
                    break;

            }
            // false is returned for every item, including handled ones, so the click is never
            // reported as consumed.
            return false;
        }
        }
