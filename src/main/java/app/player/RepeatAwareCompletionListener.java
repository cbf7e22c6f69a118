package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

/**
 * When a track ends, repeat-one replays the current position, and repeat-all or auto-play advance
 * to current + 1 wrapped by normalizePosition. With none set, the player is reset.
 */
class RepeatAwareCompletionListener implements IBasicMediaPlayer.OnCompletionListener {

    final PlayQueueManager manager;

    RepeatAwareCompletionListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer mp) {

        if (manager.settings.isRepeatOne() ||
                manager.settings.isRepeatAll() || manager.settings.isAutoPlayNext()) {
            // stopAfterCurrent is one-shot: it is cleared before stopping, so the next completion
            // follows the repeat settings again.
            if (manager.stopAfterCurrent) {
                manager.stopAfterCurrent = false;
                manager.service.stopServiceOnAlarmDelayedCallBack();
            } else {
                if (manager.settings.isRepeatOne())
                    manager.playSong(manager.getCurrentPosition(), true);
                else
                    manager.playNextSong(manager.normalizePosition(manager.getCurrentPosition() + 1), true);
            }
        } else {
            manager.service.resetPlayer();
        }
    }
}
