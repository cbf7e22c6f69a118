/*
 * Maps the position of the tapped artwork option to an action on the tag editor, reached through
 * the parent listener. Positions 0 to 3 are handled, and any other position does nothing.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ImageOptionsListCallback implements MaterialDialog.ListCallback {
    final ArtworkClickListener parent;

    ImageOptionsListCallback(ArtworkClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int pos, CharSequence text) {
        // The switch goes by position alone and ignores the text argument, so the options array
        // given to ArtworkClickListener must list its entries in this order.
        switch (pos) {
            //fetch
            case 0:
                parent.activity.fetchAlbumInfo();
                break;
            //pick
            case 1:
                parent.activity.pickArtwork();
                break;
            //search
            case 2:
                parent.activity.searchArtwork();
                break;
            //default
            case 3:
                parent.activity.useDefaultArtwork();
                break;
        }
    }
}
