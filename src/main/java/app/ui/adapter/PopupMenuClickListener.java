/*
 * Click listener that asks ArtistSongsAdapter to show its popup menu anchored on the view given at
 * construction, not on the clicked view, for a fixed position.
 */
package app.ui.adapter;

import android.view.View;

class PopupMenuClickListener implements View.OnClickListener {
    final ArtistSongsAdapter owner;
    final View view;
    final int position;

    PopupMenuClickListener(ArtistSongsAdapter paramAlbumSongsAdapter, View paramView, int paramInt) {
        this.owner = paramAlbumSongsAdapter;
        this.view = paramView;
        this.position = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        this.owner.showPopupMenu(this.view, this.position);
    }
}
