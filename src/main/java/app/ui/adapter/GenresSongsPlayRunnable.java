/*
 * Runs after PlaySongClickListener's short delay and broadcasts a play-genre-songs request with
 * the tapped song's id, the adapter's genre id and the stored genre-list-changed flag, then may
 * ask the activity to retry.
 */
package app.ui.adapter;

import android.content.Intent;

import com.telvara.nplayer.app.AppController;

class GenresSongsPlayRunnable implements Runnable {
    final PlaySongClickListener listener;

    GenresSongsPlayRunnable(PlaySongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("N_ACTION_PLAY_GENRES_SONGS");
        intent.putExtra("songId",
                listener.adapter.songs.get(listener.position).getId());
        intent.putExtra("genresId", listener.adapter.genreId);
        // The flag is read here, before it is cleared below, so this request carries its current
        // value.
        intent.putExtra("songListUpdated", listener.adapter.settings
                .genresSonglistUpdated());
        listener.adapter.context.sendBroadcast(intent);
        // After sending, the flag is cleared, so later taps report an unchanged list until
        // something sets it again, as RemoveAlbumSongDialogListener does after a delete.
        listener.adapter.settings.genresSonglistUpdated(false);
        try {
            // Failures while scheduling the close of the genre screen are ignored.
            if (AppController.getNowPlayingShow())
                listener.adapter.activity.scheduleRetry();
        } catch (Exception e) {

        }
    }
}
