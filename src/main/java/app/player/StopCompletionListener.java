/*
 * Decides what follows a finished track: reset at the end of the queue without repeat or shuffle,
 * stop for a pending alarm, replay the same index under repeat-one, or otherwise advance by one
 * index.
 */
package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

class StopCompletionListener implements IBasicMediaPlayer.OnCompletionListener {
    final PlayQueueManager player;

    StopCompletionListener(PlayQueueManager player) {
        this.player = player;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer completedPlayer) {
        // At the end of the queue with no repeat or shuffle mode the player resets first.
        if (!player.queueState.repeatOne()
                && !player.queueState.repeatAll()
                && !player.queueState.shuffle() && player.getCurrentIndex() + 1 >= player.getQueue().size()) {
            // Example: index 4 in a five-track queue with every mode off gives 5 >= 5, so the
            // player resets.
            player.service.resetPlayer();
            if (player.pendingAlarmCancel) {
                player.pendingAlarmCancel = false;
                player.service.stopServiceOnAlarmDelayedCallBack();
            }
        } else if (player.pendingAlarmCancel) {
            // A pending alarm stop comes before repeat-one and advancing, so no further track
            // starts.
            player.pendingAlarmCancel = false;
            player.service.stopServiceOnAlarmDelayedCallBack();
        } else if (player.queueState.repeatOne()) {
            player.playAt(player.getCurrentIndex(), true);
        } else {
            player.advanceTo(player.getCurrentIndex() + 1, true);
        }
    }
}
