/*
 * Row click listener for ArtistSongsAdapter that waits 100 ms and then plays the tapped artist,
 * posting PlayArtistRunnable on a Handler bound to the current thread's looper.
 */
package app.ui.adapter;

import android.os.Handler;
import android.view.View;

class DelayedClickListener2 implements View.OnClickListener {
    final ArtistSongsAdapter owner;
    final int position;

    DelayedClickListener2(ArtistSongsAdapter paramAlbumSongsAdapter, int paramInt) {
        this.owner = paramAlbumSongsAdapter;
        this.position = paramInt;
    }

    @Override
    public void onClick(View paramView)
    {
        new Handler().postDelayed(new PlayArtistRunnable(this), 100L);
    }
}
