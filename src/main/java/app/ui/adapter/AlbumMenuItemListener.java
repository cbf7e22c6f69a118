/*
 * Acts on picks from the album popup menu, always reading the album at the stored row position
 * from the adapter's albums list. Play defers a PlayAlbumRunnable by 100 ms; the two
 * add-to-playlist items pass the album id to the adapter and print any exception; the artist item
 * opens ArtistActivity for a result with request code 970.
 */
package app.ui.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;

import app.loader.MediaQuery;

class AlbumMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    final AlbumMenuClickListener outer;
    final Intent intent;

    AlbumMenuItemListener(AlbumMenuClickListener outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.popup_album_play) {

            // new Handler() binds to the calling thread's Looper, which is the main thread here
            // since menu clicks are delivered there.
            Handler handler = new Handler();
            handler.postDelayed(new PlayAlbumRunnable(this), 100);

        } else if (item.getItemId() == R.id.popup_album_addtoplaylist) {
            try {
                outer.adapter.addAlbumToPlaylist(
                        outer.adapter.albums.get(outer.position).getId());
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.popup_album_addtoplaylist_sys) {
            try {
                outer.adapter.addAlbumToSystemPlaylist(outer.adapter.albums.get(outer.position).getId());
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.popup_album_open_artist) {

            // The intent arrives empty from AlbumMenuClickListener; only this branch fills in and
            // sends it.
            intent.setClass(outer.adapter.context,
                    ArtistActivity.class);
            intent.putExtra("name", outer.adapter.albums.get(outer.position).getArtist());
            // The artist id is looked up by the artist's name through MediaQuery.
            intent.putExtra("id", MediaQuery.findArtistId(outer.adapter.context, outer.adapter.albums.get(outer.position).getArtist()));

            outer.adapter.fragment.startActivityForResult(
                    intent, 970);

        }

        // Returning false reports the click as not consumed, whichever branch ran.
        return false;
    }
}
