/*
 * Opens the album screen when an album item is tapped. It reads the id and name from
 * adapter.albums at the index fixed when the listener was made, then starts AlbumActivity for a
 * result under request code 980 with a fade transition.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

    AlbumItemClickListener(AlbumAdapter AlbumAdapter, int i) {
        this.adapter = AlbumAdapter;
        this.position = i;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, AlbumActivity.class);
        // Both extras are read at click time, so a list changed since binding gives whatever album
        // now sits at this index.
        intent.putExtra("albumId", adapter.albums.get(position).getId());
        intent.putExtra("albumName", adapter.albums.get(position).getName());
        adapter.activity.startActivityForResult(intent, 980);
        adapter.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
