/*
 * Forwards the view and position fixed at construction to AlbumSongsAdapter.showPopupMenu,
 * ignoring the view passed in, and returns true so the long click is consumed.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Shows the song popup menu on long click.
 **/
class AlbumLongClickListener implements View.OnLongClickListener {
    final View view;
    final AlbumSongsAdapter owner;
    final int position;

    AlbumLongClickListener(AlbumSongsAdapter owner, View v, int position) {
        this.owner = owner;
        this.view = v;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View ci) {
        owner.showPopupMenu(view, this.position);
        return true;
    }
}
