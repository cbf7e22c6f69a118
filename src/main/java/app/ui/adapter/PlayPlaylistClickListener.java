/*
 * Passes the row position fixed at construction to PlaylistAdapter.scheduleDelayedRefresh; any
 * playback that follows is left to that method.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Play button of an expanded app playlist row.
 */
class PlayPlaylistClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final int position;

    PlayPlaylistClickListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.scheduleDelayedRefresh(position);
    }
}
