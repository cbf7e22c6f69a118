/*
 * When a track finishes preparing, seeks to the saved position if that track is the one recorded
 * as last played, restoring an interrupted song once.
 */
package app.player;

import android.widget.Toast;

import com.h6ah4i.android.media.IBasicMediaPlayer;

import com.telvara.nplayer.R;

class SeekOnPreparedListener implements IBasicMediaPlayer.OnPreparedListener {

    final PlayQueueManager manager;

    SeekOnPreparedListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrepared(IBasicMediaPlayer mp) {

        try {
            // Compares the saved last-played id with the song at the saved current position; a
            // queue shorter than that position throws and lands in the catch below.
            if (manager.queueState.lastPlayedSongId() == manager.getQueue().get(manager.queueState.currentPlayingPos())
                    .getId()) {
                mp.seekTo(manager.queueState.lastPlayedSongSeekPos());
                // Resetting to -1 makes the restore one-shot, so later preparations of the same
                // song start from the beginning.
                manager.queueState.lastPlayedSongId(-1L);
            }
        } catch (Exception e) {
            // Any failure, including an empty queue, shows the cannot-play toast instead of
            // crashing the callback.
            Toast.makeText(manager.context, R.string.cant_play_song,
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
