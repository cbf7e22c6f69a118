/*
 * Smooth-scrolls the adapter's RecyclerView to this row and, 100 ms later, runs a
 * DeferredRemoveRunnable that gets this listener and through it the adapter, position and holder.
 */
package app.ui.adapter;

import android.os.Handler;
import android.view.View;

class ScrollToPositionListener implements View.OnClickListener {
    final AlbumAdapter2 adapter;
    final int position;
    final AlbumAdapter2.SimpleItemViewHolder holder;

    ScrollToPositionListener(AlbumAdapter2 adapter, int position, AlbumAdapter2.SimpleItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.recyclerView.smoothScrollToPosition(position);
        Handler handler = new Handler();
        handler.postDelayed(new DeferredRemoveRunnable(this), 100);
    }
}
