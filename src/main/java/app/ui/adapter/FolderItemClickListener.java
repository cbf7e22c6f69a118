/*
 * Forwards a tap on a folder row to the adapter's OnItemClickListener. It reads the holder's
 * adapter position when the tap happens, not at bind time, so the value follows later insertions
 * and removals.
 */
package app.ui.adapter;

import android.view.View;

class FolderItemClickListener implements View.OnClickListener {
    final FolderListAdapter.FolderViewHolder holder;
    final FolderListAdapter adapter;
    final FolderListAdapter.OnItemClickListener listener;

    FolderItemClickListener(FolderListAdapter.FolderViewHolder holder, FolderListAdapter adapter, FolderListAdapter.OnItemClickListener listener) {
        this.holder = holder;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row no longer maps to
        // an item.
        listener.onItemClick(view, holder.getAdapterPosition());
    }
}
