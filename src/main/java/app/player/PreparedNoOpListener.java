/*
 * Prepared-listener that does nothing when the player is ready; the manager it receives is stored
 * but never read.
 */
package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

class PreparedNoOpListener implements IBasicMediaPlayer.OnPreparedListener {

    final PlayQueueManager manager;

    PreparedNoOpListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrepared(IBasicMediaPlayer mp) {

    }
}
