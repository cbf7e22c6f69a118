/*
 * Carries out a confirmed delete from the search song menu: the song is deleted through
 * MusicUtils.deleteSongs, removed from the search adapter's musics list, and the adapter is
 * rebuilt from its three lists.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.items.SearchResult;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

class RemoveSearchSongDialogListener implements DialogInterface.OnClickListener {
    final SearchSongMenuItemListener outer;

    RemoveSearchSongDialogListener(SearchSongMenuItemListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == R.id.share_remove) {
            List<Music> songs = new ArrayList<Music>();
            // toDataPosition turns the row position into an index in musics, and the same mapping
            // picks the song here and removes it below.
            songs.add(outer.adapter.owner.musics.get(outer.adapter.owner.toDataPosition(outer.adapter.position)));

            MusicUtils.deleteSongs(outer.adapter.owner.context,
                    outer.adapter.owner.fragment.getActivity().findViewById(
                            R.id.base_view_main), songs);
            // toDataPosition is computed again before refresh, so it still maps against the layout
            // that was in place when the song was picked.
            outer.adapter.owner.musics.remove(outer.adapter.owner
                    .toDataPosition(outer.adapter.position));
            // The section positions and the row count follow the lists only through setData.
            outer.adapter.owner.refresh(new SearchResult(outer.adapter.owner.musics,
                    outer.adapter.owner.albums, outer.adapter.owner.artists));
            // Only the song-list flags are set on this path; the genre flag is left unchanged.
            outer.adapter.owner.themeHelper.songSonglistUpdated(true);
            outer.adapter.owner.themeHelper.songListShouldRefresh(true);


        }
    }
}
