/*
 * Loads one list of songs chosen by sourceType: types 1 to 4 read recently added, most played,
 * favorite and recently played songs from PlayHistoryDatabase, type 0 reads the songs
 * PlaylistDatabase.getSongs returns for itemId, and any other type yields an empty list. The
 * result is cached by deliverResult, redelivered on each start and reloaded when nothing is cached
 * or the external audio observer records a change.
 */
package app.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.player.PlayHistoryDatabase;
import app.player.PlaylistDatabase;

import com.telvara.nplayer.items.Music;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SourceSongsLoader extends BaseMediaLoader<Collection<Music>> {

    private List<Music> cachedSongs;
    private SourceSongsLoader.MediaStoreObserver observer;
    /**
     * Both are set once in the constructor, whose parameters come as id then type.
     */
    private int sourceType, itemId;

    public SourceSongsLoader(Context context, int id, int type) {
        super(context);
        sourceType = type;
        itemId = id;
    }

    @Override
    protected void onStartLoading() {
        if (cachedSongs != null) {
            deliverResult(cachedSongs);
        }

        if (observer == null) {
            Handler mHandler = new Handler();
            observer = new MediaStoreObserver(mHandler);
            getContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }


        if (takeContentChanged() || cachedSongs == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Collection<Music> data) {
        cachedSongs = (ArrayList<Music>) data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public Collection<Music> loadInBackground() {
        ArrayList<Music> songs = new ArrayList<>();
        PlaylistDatabase playlistDatabase;
        try {
            switch (sourceType) {
                // Each history type returns straight from the switch, so itemId is ignored for
                // types 1 to 4.
                case 1: return PlayHistoryDatabase.getInstance(getContext()).getRecentlyAdded();
                case 2: return PlayHistoryDatabase.getInstance(getContext()).getMostPlayed();
                case 3: return PlayHistoryDatabase.getInstance(getContext()).getFavorites();
                case 4: return PlayHistoryDatabase.getInstance(getContext()).getRecentlyPlayed();
                case 0:
                    playlistDatabase = PlaylistDatabase.getInstance(getContext());
                    break;
                default:
                    // An unknown type returns the empty list without touching either database.
                    return songs;
            }
            // Only type 0 reaches this point, since every other case returns; a failure here is
            // swallowed and leaves the empty list.
            try {
                songs = playlistDatabase.getSongs(itemId);
            } catch (Exception e) {}
        } catch (Exception e) {
            // Failures from the history databases land here and are printed, and the empty list is
            // returned.
            e.printStackTrace();
        }
        return songs;
    }

    class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onContentChanged();
        }
    }
}
