/*
 * Forwards a click on a folder card's menu button to FolderGridAdapter.showPopupMenu, with the
 * clicked view as the anchor and the bound position.
 */
package app.ui.adapter;

import android.view.View;

class FolderMenuClickListener implements View.OnClickListener {
    final FolderGridAdapter adapter;
    final int position;

    FolderMenuClickListener(FolderGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(v, position);
    }
}
