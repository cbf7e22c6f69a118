package app.ui.adapter;

import android.content.Intent;
import android.util.Log;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

class PlayAlbumRunnable implements Runnable {
    final AlbumMenuItemListener outer;

    PlayAlbumRunnable(AlbumMenuItemListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            Intent intent5 = new Intent();
            // Deferred by AlbumMenuItemListener, this broadcasts a play-album request for the
            // selected album, then asks the home activity to reload when the now-playing setting
            // is on.
            intent5.setAction(
                    "N_ACTION_PLAY_ALBUM");
            // songPos 0 points at the first song in the album's list.
            intent5.putExtra("songPos", 0);
            intent5.putExtra(
                    "albumId",
                    outer.outer.adapter.albums.get(outer.outer.position)
                            .getId());
            // songListUpdated is always sent as false here, while the genre path forwards a stored
            // flag.
            intent5.putExtra("songListUpdated",
                    false);

            // The broadcast is sent before the reload step, so a failure in the reload still
            // leaves the play request delivered.
            outer.outer.adapter.context.sendBroadcast(intent5);
            // Any exception, including the cast when the host isn't an NHomeActivity, is
            // caught and logged.
            if (AppController
                    .getNowPlayingShow())
                ((NHomeActivity) outer.outer.adapter.fragment
                        .getActivity())
                        .reloadAfterResult();
        } catch (Exception e) {
            Log.e("PlayAlbumRunnable", "Failed to play album", e);
        }
    }
}
