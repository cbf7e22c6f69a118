package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.telvara.nplayer.items.Album;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads the albums for playlistName and reloads on MediaStore audio changes.
 */
public class PlaylistSongsLoader extends BaseMediaLoader<Collection<Album>> {

    private List<Album> playlistSongs;
    private MediaStoreObserver observer;
    private String playlistName;
    public PlaylistSongsLoader(Context context, String playlistName) {
        super(context);
        this.playlistName = playlistName;
    }

    @Override
    protected void g() {
        if(playlistSongs != null) {
            a(playlistSongs);
        }

        if (observer == null) {
            // new Handler() binds to the calling thread's Looper, so onChange is delivered on that
            // thread.
            Handler handler = new Handler();
            observer = new MediaStoreObserver(handler);
            b().getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true,
                    observer);
        }

        if (r() || playlistSongs == null) {
            j();
        }
    }

    @Override
    public void a(Collection<Album> data) {
        // The cast needs an ArrayList; w() always returns one.
        playlistSongs = (ArrayList<Album>) data;

        super.a(data);
    }

    @Override
    protected void q() {
        if (observer != null) {
            b().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public Collection<Album> w() {
        ArrayList<Album> albumsWithSongs = new ArrayList<>();
        try {

            // Any query exception leaves an empty list, never null.
            albumsWithSongs =  MediaQuery.queryAlbums(b(), playlistName);
        } catch(Exception e) {}

        return albumsWithSongs;
    }

    class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Both overloads end in u(), whichever one the platform calls.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            u();
        }
    }
}
