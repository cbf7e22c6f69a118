package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

class SequentialCompletionListener implements IBasicMediaPlayer.OnCompletionListener {

    final PlayQueueManager manager;

    SequentialCompletionListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer mp) {

        if (manager.settings.isRepeatOne() ||
                manager.settings.isRepeatAll() || manager.settings.isAutoPlayNext()) {
            // stopAfterCurrent is one-shot: it is cleared before stopping, so the next completion
            // follows the repeat settings.
            if (manager.stopAfterCurrent) {
                manager.stopAfterCurrent = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            } else {
                if (manager.settings.isRepeatOne())
                    manager.playSong(manager.getCurrentPosition(), true);
                else {
                    // Passes current + 1 without normalizePosition; any handling past the last
                    // track is left to playNextSong.
                    manager.playNextSong(manager.getCurrentPosition() + 1, true);
                }
            }
        } else {
            manager.service.resetPlayer();
        }
    }

}
