package app.ui.adapter;

import android.os.Handler;
import android.view.View;

/**
 * Starts playback of the album song 100 ms after the click.
 **/
class DelayedPlayListener implements View.OnClickListener {
    final AlbumSongsAdapter owner;
    final int position;

    DelayedPlayListener(AlbumSongsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Handler() uses the looper of the calling thread, so the task runs later on the thread
        // that handled the click.
        new Handler().postDelayed(new PlayAlbumTask(this), 100);
    }
}
