/*
 * Broadcasts a play request for the tapped search song immediately, without the Handler delay used
 * by the genre and album paths, carrying the song id, its list index and the current search query.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

class PlaySearchSongClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    final int position;

    PlaySearchSongClickListener(SearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_SEARCH_SONGS");
        // The id and pos both use the data index from toDataPosition, not the adapter row.
        intent.putExtra("songId", adapter.musics.get(
                adapter.toDataPosition(position)).getId());
        intent.putExtra("pos",
                adapter.toDataPosition(position));
        intent.putExtra("songListUpdated",
                false);
        // The query is taken from the fragment at tap time, so the receiver gets the query as it
        // stands when the user taps.
        intent.putExtra("searchQuery",
                adapter.fragment.getQuery());
        adapter.context.sendBroadcast(intent);


    }
}
