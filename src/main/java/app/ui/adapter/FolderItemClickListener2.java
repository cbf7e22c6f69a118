/*
 * Forwards a click on a folder card to FolderGridAdapter.openFolder with the holder and the
 * position captured when the card was bound, so the folder that opens is fixed at bind time.
 */
package app.ui.adapter;

import android.view.View;

class FolderItemClickListener2 implements View.OnClickListener {
    final int position;
    final FolderGridAdapter.FolderViewHolder holder;
    final FolderGridAdapter adapter;

    FolderItemClickListener2(FolderGridAdapter adapter, FolderGridAdapter.FolderViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.openFolder(holder, position);
    }
}
