/*
 * Decides what happens when a track ends: with repeat-one, repeat-all or a following track it
 * continues playback, otherwise it resets the player, and in both cases a pending alarm cancel
 * stops the service instead. Reads repeat settings from queueState and the index and queue through
 * the manager.
 */
package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

class ShuffleCompletionListener implements IBasicMediaPlayer.OnCompletionListener {

    final PlayQueueManager manager;

    ShuffleCompletionListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer mp) {

        // With both repeats off, a 5-song queue at index 4 gives 4 + 1 < 5, which is false, so
        // playback stops at the end.
        if (manager.queueState.repeatOne() ||
                manager.queueState.repeatAll() || manager.getCurrentIndex() + 1 < manager.getQueue().size()) {
            // pendingAlarmCancel is one-shot: it is cleared before stopping, so later completions
            // follow the repeat settings again.
            if (manager.pendingAlarmCancel) {
                manager.pendingAlarmCancel = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            } else {
                if (manager.queueState.repeatOne())
                    manager.playAt(manager.getCurrentIndex(), true);
                else {
                    // Under repeat-all at the last index this passes the queue size, so any wrap
                    // is done by advanceTo.
                    manager.advanceTo(manager.getCurrentIndex() + 1, true);
                }
            }
        } else {
            // Reset happens before the alarm check, so the player is stopped whether or not the
            // service is then shut down.
            manager.service.resetPlayer();
            if (manager.pendingAlarmCancel) {
                manager.pendingAlarmCancel = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            }
        }
    }
}
