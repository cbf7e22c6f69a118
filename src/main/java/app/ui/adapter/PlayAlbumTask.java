/*
 * Runs the delayed play for a row of AlbumSongsAdapter. It broadcasts the play-album action with
 * the song position, that song's album id and the song-list-updated flag, then opens now playing
 * if that preference is on.
 */
package app.ui.adapter;

import android.content.Intent;

import com.telvara.nplayer.app.AppController;

class PlayAlbumTask implements Runnable {
    final DelayedPlayListener host;

    PlayAlbumTask(DelayedPlayListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        try{
            Intent i = new Intent();
            i.setAction("N_ACTION_PLAY_ALBUM");
            i.putExtra("songPos", host.position);
            i.putExtra("albumId", host.owner.songs.get(host.position).getAlbumId());
            i.putExtra("songListUpdated", host.owner.prefs.albumSonglistUpdated());
            // Cleared after it is read, so only the first play after a list update reports true.
            host.owner.prefs.albumSonglistUpdated(false);
            host.owner.context.sendBroadcast(i);
            try {
                if (AppController.getNowPlayingShow())
                    host.owner.activity.openNowPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
