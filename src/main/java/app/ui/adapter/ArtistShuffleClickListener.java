/*
 * Builds an N_ACTION_PLAY_ARTIST broadcast from the adapter's shared state at click time.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import java.util.Random;

/**
 * The shuffle button of the expanded row switches shuffle on and plays that artist's songs from a
 * random one.
 */
class ArtistShuffleClickListener implements View.OnClickListener {
    final ArtistAdapter adapter;

    ArtistShuffleClickListener(ArtistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Reads expandedPosition when tapped rather than a stored row, so it acts on whichever row
        // is expanded then. nextInt needs songCount above 0; for example, 12 songs give a start
        // index from 0 to 11.
        int songCount = adapter.artists.get(adapter.expandedPosition).getSongCount();
        adapter.settings.shuffle(true);
        Intent intent = new Intent("N_ACTION_PLAY_ARTIST");
        intent.putExtra("name", adapter.artists.get(adapter.expandedPosition).getName());
        intent.putExtra("pos", new Random().nextInt(songCount));
        intent.putExtra("shuffle", true);
        intent.putExtra("songListUpdated", adapter.settings.artistSonglistUpdated());
        adapter.settings.artistSonglistUpdated(false);
        adapter.context.sendBroadcast(intent);
    }
}
