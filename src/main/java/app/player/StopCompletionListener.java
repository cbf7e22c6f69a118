package app.player;

import com.h6ah4i.android.media.IBasicMediaPlayer;

class StopCompletionListener implements IBasicMediaPlayer.OnCompletionListener {
    final PlayQueueManager player;

    StopCompletionListener(PlayQueueManager player) {
        this.player = player;
    }

    @Override
    public void onCompletion(IBasicMediaPlayer completedPlayer) {
        // With no repeat or shuffle mode the player resets, so stopAfterTrack is only checked in
        // repeat or shuffle.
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
            // The next song is chosen by id from the media player, not by index.
            player.playIndex(player.indexOfSong(player.mediaPlayer.getNextSongId()), true);
        }
    }
}
