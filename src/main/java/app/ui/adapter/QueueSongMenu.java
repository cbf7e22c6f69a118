/*
 * Handles the choices of a song's popup menu on the artist screen. Some items broadcast a player
 * action, some open the album or artist screen for a result, and the rest open a details,
 * delete-confirm, share, permission or playlist dialog. The song list, context, activity and
 * preferences are all read from the adapter at construction. Dialog listeners receive this object,
 * so after the menu has closed they still reach the same song list and position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;
import com.telvara.nplayer.utils.MusicUtils;
import com.telvara.nplayer.utils.PlaylistMenuHelper;
import com.cocosw.bottomsheet.BottomSheet;

import app.loader.MediaQuery;
import app.player.AppPreferences;

import java.util.ArrayList;

/**
 * The song menu of the artist screen's rows. position is a song index into the adapter's songs,
 * not an adapter position; one Intent serves every branch.
 */
class QueueSongMenu implements PopupMenu.OnMenuItemClickListener {
    final ArtistSongsAdapter adapter;
    final int position;
    final Intent intent;
    /**
     * Copied by reference from the adapter once, so if the adapter later holds another list, this
     * menu still indexes the old one.
     */
    private final ArrayList<Music> songs;
    private final Context context;
    private final ArtistActivity activity;
    private final AppPreferences themeSettings;

    QueueSongMenu(ArtistSongsAdapter adapter, int position, Intent intent) {
        this.adapter = adapter;
        this.position = position;
        this.intent = intent;
        this.songs = adapter.songs;
        this.context = adapter.context;
        this.activity = adapter.activity;
        this.themeSettings = adapter.themeSettings;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Ids not listed here do nothing; each branch reads the song by position only when the
        // item is clicked.
        switch (item.getItemId()) {
            case R.id.popup_add_next_song:
                // Sends the whole Music parcel, while the play and queue branches send only its
                // id.
                intent.setAction("N_ACTION_ADD_NEXT_SONG");
                intent.putExtra("music_item", songs.get(position));
                context.sendBroadcast(intent);
                break;
            case R.id.popup_song_play:
                intent.setAction("N_ACTION_PLAY_SINGLE");
                intent.putExtra("songId", songs.get(position).getId());
                context.sendBroadcast(intent);
                break;
            case R.id.popup_song_open_album:
                intent.setClass(context, AlbumActivity.class);
                intent.putExtra("albumId", songs.get(position).getAlbumId());
                intent.putExtra("albumName", songs.get(position).getAlbum());
                // The result comes back to the artist activity under request code 980; the artist
                // branch uses 970.
                activity.startActivityForResult(intent, 980);
                break;
            case R.id.popup_song_open_artist:
                intent.setClass(context, ArtistActivity.class);
                intent.putExtra("name", songs.get(position).getArtist());
                // Music carries only the artist's name, so the media store id is looked up by that
                // name.
                intent.putExtra("id", MediaQuery.findArtistId(context, songs.get(position).getArtist()));
                activity.startActivityForResult(intent, 970);
                break;
            case R.id.popup_song_add_playing_queue:
                intent.setAction("N_ACTION_ADD_QUEUE");
                intent.putExtra("songId", songs.get(position).getId());
                context.sendBroadcast(intent);
                // The confirmation snackbar is anchored to the artist list's root view.
                PlaylistMenuHelper.showSnackbarResource(activity.findViewById(R.id.artistlist_root_view), R.string.added_to_play_queue,activity);
                break;
            case R.id.popup_song_details: {
                try {
                    new PlaylistMenuHelper(context).showMusicSongDetails(songs, position);
                } catch (IllegalArgumentException ignored) {
                    ignored.printStackTrace();
                }
            }
            break;
            case R.id.popup_song_delete: {
                long id = songs.get(position).getId();

                // Deleting the song now playing is refused with a snackbar; any other song first
                // gets a confirmation sheet whose listener holds this menu.
                if (themeSettings.currentPlayingSongId() != id) {
                    BottomSheet.Builder nbuilder = new BottomSheet.Builder(activity);
                    nbuilder.title(R.string.are_u_sure);
                    nbuilder.sheet(R.menu.remove_bottom_sheet);
                    nbuilder.listener(new RemoveSongClickListener2(this));
                    nbuilder.show();
                } else {
                    PlaylistMenuHelper.showSnackbarResource(activity.findViewById(R.id.artistlist_root_view), R.string.err_remove_curr_song, activity);
                }
            }
            break;
            case R.id.popup_song_edit_tag: {
                adapter.openEditTag(songs.get(position), position);
                break;
            }
            case R.id.popup_song_share: {
                BottomSheet.Builder builder = new BottomSheet.Builder(activity);
                builder.title(R.string.share_as);
                builder.sheet(R.menu.share_bottom_sheet);
                // The share sheet's listener gets this menu, so it can read the chosen song and
                // context.
                builder.listener(new ShareDialogClickListener(this));
                builder.show();
                break;
            }
            case R.id.popup_song_set_as_ringtone: {
                // From Android 6.0 (API 23), setting a ringtone needs the write-settings
                // permission, so without it a dialog explains and its callbacks take over; older
                // versions set the ringtone at once, with no snackbar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        MusicUtils.setAsRingtone(context, (int) songs.get(position).getId());
                        PlaylistMenuHelper.showSnackbarResource(activity.findViewById(R.id.artistlist_root_view), R.string.success,activity);
                    } else {
                        MaterialDialog.Builder nbuilder = new MaterialDialog.Builder(activity);
                        nbuilder.title(R.string.ringtone_permission_title);
                        nbuilder.content(R.string.ringtone_permission_content);
                        nbuilder.positiveText(R.string.ok);
                        nbuilder.negativeText(R.string.cancel);
                        nbuilder.onPositive(new ManageWriteSettingsCallback(this));
                        nbuilder.onNegative(new DismissCallback(this));
                        nbuilder.show();
                    }
                } else {
                    MusicUtils.setAsRingtone(context, (int) songs.get(position).getId());
                }
                break;
            }
            case R.id.popup_song_addtoplaylist: {
                // The cast needs adapter.context to be an Activity; otherwise this branch throws
                // ClassCastException.
                new PlaylistMenuHelper(context).showAddToPlaylistDialog((Activity) context, songs.get(position).getId(), false);
                // Sets the app-playlist refresh flag; the next branch sets the system-playlist
                // flag instead.
                themeSettings.playListShouldRefresh(true);
            }
            break;
            case R.id.popup_song_addtoplaylist_sys: {
                new PlaylistMenuHelper(context).showSystemPlaylistDialogForSong((Activity) context, songs.get(position).getId(), false);
                themeSettings.playListSystemShouldRefresh(true);
            }
            break;

        }
        // False is returned for every item, whether or not a branch ran.
        return false;
    }
}
