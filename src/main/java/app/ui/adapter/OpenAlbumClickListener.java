/*
 * Opens AlbumActivity for the album in this search row, passing its name and id, starting it for a
 * result with request code 980 and a fade transition.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;

class OpenAlbumClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    final int position;

    OpenAlbumClickListener(SearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent openAlbum = new Intent(adapter.context,
                AlbumActivity.class);
        // The adapter row position is mapped through toDataPosition before indexing the albums
        // list.
        openAlbum.putExtra("albumName", adapter.albums.get(adapter.toDataPosition(position)).getName());
        openAlbum.putExtra("albumId", adapter.albums.get(adapter.toDataPosition(position)).getId());
        // The cast requires the adapter's context to be an Activity, since startActivityForResult
        // and overridePendingTransition both need one.
        Activity context = (Activity) (adapter.context);
        context.startActivityForResult(openAlbum, 980);
        // overridePendingTransition has to follow the start call directly to apply to this
        // transition.
        context.overridePendingTransition(
                R.anim.fade_in, R.anim.fade_out);
    }
}
