package app.player;

import b.h.a.a.a_2;

class SequentialCompletionListener implements a_2.OnCompletionListener {

    final PlayQueueManager manager;

    SequentialCompletionListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a_2 mp) {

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
