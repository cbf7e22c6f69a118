/*
 * Long-press listener that shows ArtistSongsAdapter's popup menu anchored on the view given at
 * construction; returning true consumes the press, so no ordinary click follows it.
 */
package app.ui.adapter;

import android.view.View;

class PopupMenuLongClickListener implements View.OnLongClickListener {
    final ArtistSongsAdapter owner;
    final View view;
    final int position;

    PopupMenuLongClickListener(ArtistSongsAdapter paramAlbumSongsAdapter, View paramView, int paramInt) {
        this.owner = paramAlbumSongsAdapter;
        this.view = paramView;
        this.position = paramInt;
    }

    @Override
    public boolean onLongClick(View paramView)
    {
        this.owner.showPopupMenu(this.view, this.position);
        return true;
    }
}
