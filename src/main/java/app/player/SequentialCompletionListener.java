package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

class SequentialCompletionListener implements IBasicMediaPlayer.OnCompletionListener {

    final PlayQueueManager manager;

    SequentialCompletionListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer mp) {

        if (manager.queueState.repeatOne() ||
                manager.queueState.repeatAll() || manager.getCurrentIndex() + 1 < manager.getQueue().size()) {
            // pendingAlarmCancel is one-shot: it is cleared before stopping, so the next completion
            // follows the repeat settings.
            if (manager.pendingAlarmCancel) {
                manager.pendingAlarmCancel = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            } else {
                if (manager.queueState.repeatOne())
                    manager.playAt(manager.getCurrentIndex(), true);
                else {
                    // Passes current + 1; any handling past the last track is left to
                    // advanceTo.
                    manager.advanceTo(manager.getCurrentIndex() + 1, true);
                }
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
