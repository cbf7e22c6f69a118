package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

/**
 * When a track ends, repeat-one replays the current position, and repeat-all or a next track advance
 * to current + 1 through advanceTo, which wraps under repeat-all. Otherwise the player is reset.
 */
class RepeatAwareCompletionListener implements IBasicMediaPlayer.OnCompletionListener {

    final PlayQueueManager manager;

    RepeatAwareCompletionListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer mp) {

        if (manager.queueState.repeatOne() ||
                manager.queueState.repeatAll() || manager.getCurrentIndex() + 1 < manager.getQueue().size()) {
            // pendingAlarmCancel is one-shot: it is cleared before stopping, so the next completion
            // follows the repeat settings again.
            if (manager.pendingAlarmCancel) {
                manager.pendingAlarmCancel = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            } else {
                if (manager.queueState.repeatOne())
                    manager.playAt(manager.getCurrentIndex(), true);
                else
                    manager.advanceTo(manager.getCurrentIndex() + 1, true);
            }
        } else {
            manager.service.resetPlayer();
            if (manager.pendingAlarmCancel) {
                manager.pendingAlarmCancel = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            }
        }
    }
}
