/*
 * Opens ArtistActivity for the artist at the stored position, passing its name and id.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.ArtistActivity;

/**
 * The songs button of an expanded row opens the artist's song screen (request 970).
 */
class ArtistSongsClickListener implements View.OnClickListener {
    final ArtistAdapter adapter;
    final int position;

    ArtistSongsClickListener(ArtistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ArtistActivity.class);
        intent.putExtra("name", adapter.artists.get(position).getName());
        intent.putExtra("id", adapter.artists.get(position).getId());
        // Started from the fragment's activity so that activity's onActivityResult gets code 970;
        // overridePendingTransition must follow the start call for the fade to apply to it.
        adapter.fragment.getActivity().startActivityForResult(intent, 970);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
