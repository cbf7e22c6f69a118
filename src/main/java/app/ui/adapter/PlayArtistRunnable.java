/*
 * Sends a broadcast asking to play the artist of the clicked ArtistSongsAdapter row, together with
 * that row's position and the artist-songlist-updated flag. The flag is then reset to false, and
 * the now-playing view opens if AppController says it should be shown.
 */
package app.ui.adapter;

import android.content.Intent;

import com.telvara.nplayer.app.AppController;

class PlayArtistRunnable implements Runnable
{
    final DelayedClickListener2 owner;

    PlayArtistRunnable(DelayedClickListener2 paramDelayedClickListener2) {
        this.owner = paramDelayedClickListener2;
    }

    @Override
    public void run()
    {
        Intent playArtist = new Intent();
        playArtist.setAction("N_ACTION_PLAY_ARTIST");
        playArtist.putExtra("name", this.owner.owner.songs.get(this.owner.position).getArtist());
        // The flag is read before it is reset further down, so only the first play after the flag
        // was set sends true.
        playArtist.putExtra("songListUpdated", this.owner.owner.themeSettings.artistSonglistUpdated());
        playArtist.putExtra("pos", this.owner.position);
        this.owner.owner.context.sendBroadcast(playArtist);
        this.owner.owner.themeSettings.artistSonglistUpdated(false);
        try {
            if (AppController.getNowPlayingShow())
            {
                this.owner.owner.activity.showNowPlaying();
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
