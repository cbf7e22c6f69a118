package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

class ShuffleCompletionListener implements IBasicMediaPlayer.OnCompletionListener {

    final PlayQueueManager manager;

    ShuffleCompletionListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer mp) {

        if (manager.settings.isRepeatOne() ||
                manager.settings.isRepeatAll() || manager.settings.isAutoPlayNext()) {
            // stopAfterCurrent is one-shot: it is cleared before stopping, so later completions
            // follow the repeat settings again.
            if (manager.stopAfterCurrent) {
                manager.stopAfterCurrent = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            } else {
                if (manager.settings.isRepeatOne())
                    manager.playSong(manager.getCurrentPosition(), true);
                else {
                    // The next track comes from settings.getLastPosition() rather than current +
                    // 1, passed through normalizePosition.
                    manager.playNextSong(manager.normalizePosition(manager.settings.getLastPosition()), true);
                }
            }
        } else {
            manager.service.resetPlayer();
        }
    }
}
