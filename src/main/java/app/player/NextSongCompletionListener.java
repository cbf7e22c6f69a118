package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

import com.telvara.nplayer.app.AppController;

class NextSongCompletionListener implements IBasicMediaPlayer.OnCompletionListener {
    final PlayQueueManager player;

    NextSongCompletionListener(PlayQueueManager player) {
        this.player = player;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer completedPlayer) {
        // At the end of the queue with no repeat or shuffle mode the player resets first.
        if (!player.queueState.repeatOne()
                && !player.queueState.repeatAll()
                && !player.queueState.shuffle() && player.getCurrentIndex() + 1 >= player.getQueue().size()) {
            player.service.resetPlayer();
            if (player.pendingAlarmCancel) {
                player.pendingAlarmCancel = false;
                player.service.stopServiceOnAlarmDelayedCallBack();
            }
        } else if (player.pendingAlarmCancel) {
            player.pendingAlarmCancel = false;
            player.service.stopServiceOnAlarmDelayedCallBack();
        } else if (player.queueState.repeatOne()) {
            player.playAt(player.getCurrentIndex(), true);
        } else {
            // Advances by index. The up-next indices are computed after advanceTo from whatever
            // getCurrentIndex then returns.
            player.advanceTo(player.getCurrentIndex() + 1, true);
            if (AppController.getNotifiUpNext()){
                player.nextIndex = player.getCurrentIndex() + 1;
                player.nextNextIndex = player.nextIndex + 1;
            }
        }
    }
}
