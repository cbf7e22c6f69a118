/*
 * Handles picks from the player overflow menu, reaching the PlayerFragment through the click
 * listener that built it. The sleep timer, artist and album items start activities with a fade
 * transition. The two playlist items open add-to-playlist dialogs for the current song and set
 * flags that PlayerPanelSlideListener reads when the panel collapses, so the playlist screens get
 * refreshed.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import app.loader.MediaQuery;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.telvara.nplayer.ui.layouts.activity.SleepTimePickerActivity;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    private final OverflowMenuClickListener clickListener;

    OverflowMenuItemListener(OverflowMenuClickListener overflowMenuClickListener) {
        this.clickListener = overflowMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.op_set_sleep_time:
                Intent sleepIntent = new Intent(this.clickListener.fragment.appContext, SleepTimePickerActivity.class);
                // Started from the home activity, so the result for request code 960 arrives in
                // that activity's onActivityResult.
                this.clickListener.fragment.getHomeActivity().startActivityForResult(sleepIntent, 960);
                this.clickListener.fragment.getHomeActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            case R.id.op_open_artist:
                Intent artistIntent = new Intent(this.clickListener.fragment.appContext, ArtistActivity.class);
                artistIntent.putExtra("name", this.clickListener.fragment.currentSong.getArtist());
                // The artist id is looked up from the current song's artist name through
                // MediaQuery rather than taken from the song.
                artistIntent.putExtra("id", MediaQuery.findArtistId(this.clickListener.fragment.appContext, this.clickListener.fragment.currentSong.getArtist()));
                this.clickListener.fragment.getHomeActivity().startActivityForResult(artistIntent, 970);
                this.clickListener.fragment.getHomeActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            case R.id.op_open_album:
                Intent intentAlbum = new Intent(this.clickListener.fragment.appContext, AlbumActivity.class);
                intentAlbum.putExtra("albumName", this.clickListener.fragment.currentSong.getAlbum());
                intentAlbum.putExtra("albumId", this.clickListener.fragment.currentSong.getAlbumId());
                // Unlike the other items this one starts from the fragment, so request code 980 is
                // delivered to the fragment's onActivityResult.
                this.clickListener.fragment.startActivityForResult(intentAlbum, 980);
                this.clickListener.fragment.getHomeActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            case R.id.op_add_to_playlist:
                new PlaylistMenuHelper(this.clickListener.fragment.getHomeActivity()).showAddToPlaylistDialog(this.clickListener.fragment.getActivity(), this.clickListener.fragment.currentSong.getId(), false);
                // Marks the app playlists as changed; the flag is consumed and cleared in
                // PlayerPanelSlideListener.onPanelCollapsed.
                this.clickListener.fragment.playlistsChanged = true;
                return true;
            case R.id.op_song_addtoplaylist_sys:
                PlaylistMenuHelper playlistMenuHelper = new PlaylistMenuHelper(this.clickListener.fragment.appContext);
                // The cast requires appContext to be an Activity instance; otherwise it throws
                // ClassCastException before the dialog opens.
                playlistMenuHelper.showSystemPlaylistDialogForSong(
                        (Activity) this.clickListener.fragment.appContext,
                        this.clickListener.fragment.currentSong.getId(), false);
                this.clickListener.fragment.systemPlaylistsChanged = true;
                // This case breaks instead of returning true, so after acting it still reaches
                // return false.
                break;
        }
        // Any id not matched above is reported as not handled.
        return false;
    }
}
