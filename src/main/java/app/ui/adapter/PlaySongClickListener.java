/*
 * Defers playback of the tapped genre song by 10 ms through a Handler on the calling thread;
 * GenresSongsPlayRunnable reads this listener's adapter and position when it runs.
 */
package app.ui.adapter;

import android.os.Handler;
import android.view.View;

class PlaySongClickListener implements View.OnClickListener {
    final SongAdapter adapter;
    final int position;

    PlaySongClickListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Handler handler = new Handler();
        handler.postDelayed(new GenresSongsPlayRunnable(this), 10);
    }
}
