package app.ui.adapter;

import android.view.View;

/**
 * A row tap expands the row to show the artist's albums, or collapses it when it is the expanded
 * one; only one row is expanded at a time.
 */
class ArtistItemClickListener implements View.OnClickListener {
    final ArtistAdapter adapter;
    final int position;
    final ArtistAdapter.SimpleItemViewHolder holder;

    ArtistItemClickListener(ArtistAdapter adapter, int position, ArtistAdapter.SimpleItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        boolean wasExpanded = adapter.expandedPosition == position;
        adapter.collapseItem(300);
        if (!wasExpanded) {
            adapter.expandItem(holder, position, 300);
        }
    }
}
