/*
 * Opens the popup menu for a folder row, anchored at the tapped view, through
 * FolderListAdapter.showPopupMenu. It uses the position captured when the listener was made.
 */
package app.ui.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final FolderListAdapter adapter;
    final int position;

    PositionClickListener(FolderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.showPopupMenu(view, position);
    }
}
