/*
 * Opens an album song row's popup menu when clicked, anchored to the view given at construction
 * rather than to the view that received the click.
 */
package app.ui.adapter;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
    final AlbumSongsAdapter adapter;
    final int position;
    final View view;

    ItemViewClickListener(AlbumSongsAdapter albumsongsadapter, View anchorView, int i) {
        this.adapter = albumsongsadapter;
        view = anchorView;
        position = i;

    }

    public void onClick(View clickedView) {
        this.adapter.showPopupMenu(view, position);
    }
}
