/*
 * Handles the share dialog for a song. One choice shares the audio file and the other shares
 * now-playing text with a subject; each uses a new helper built on the adapter's context and given
 * the song list and the song's position. Other choices do nothing.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import com.telvara.nplayer.R;
import com.telvara.nplayer.utils.PlaylistMenuHelper;

class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final QueueSongMenu owner;
    
    ShareDialogClickListener (QueueSongMenu owner) { this.owner = owner; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case R.id.share_file:
                PlaylistMenuHelper handler = new PlaylistMenuHelper(owner.adapter.context);
                handler.shareMusicFile(owner.adapter.songs, owner.position);
                break;
            case R.id.share_text:
                PlaylistMenuHelper shareHandler = new PlaylistMenuHelper(owner.adapter.context);
                shareHandler.shareNowPlayingWithSubject(owner.adapter.songs, owner.position);
                break;
        }
    }
}
