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
        // With no repeat or shuffle mode the player resets before stopAfterTrack is checked.
        if (!player.mediaPlayer.isRepeatOne()
                && !player.mediaPlayer.isRepeatAll()
                && !player.mediaPlayer.isShuffling()) {
            player.playerService.resetPlayer();
        } else if (player.stopAfterTrack) {
            player.stopAfterTrack = false;
            player.playerService.stopServiceOnAlarmDelayedCallBack();
        } else if (player.mediaPlayer.isRepeatOne()) {
            player.playSong(player.getCurrentIndex(), true);
        } else {
            // Advances by index. The up-next indices are computed after playIndex from whatever
            // getCurrentIndex then returns.
            player.playIndex(player.getCurrentIndex() + 1, true);
            if (AppController.getNotifiUpNext()){
                player.nextIndex = player.getCurrentIndex() + 1;
                player.nextNextIndex = player.nextIndex + 1;
            }
        }
    }
}
