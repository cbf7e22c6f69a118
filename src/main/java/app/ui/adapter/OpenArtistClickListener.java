/*
 * Opens ArtistActivity for the artist in this search row, passing its name and id, starting it for
 * a result with request code 970, the same code the album menu uses for its artist item.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;

class OpenArtistClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    final int position;

    OpenArtistClickListener(SearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent openArtist = new Intent(adapter.context,
                ArtistActivity.class);
        // Both extras come from the artists entry found through toDataPosition, not from the raw
        // row position.
        openArtist.putExtra("name", adapter.artists.get(adapter.toDataPosition(position)).getName());
        openArtist.putExtra("id", adapter.artists.get(adapter.toDataPosition(position)).getId());
        // A non-Activity context makes this cast throw.
        Activity context = (Activity) (adapter.context);
        context.startActivityForResult(openArtist, 970);
        context.overridePendingTransition(
                R.anim.fade_in, R.anim.fade_out);
    }
}
