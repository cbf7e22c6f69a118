/*
 * Opens PlaylistSystemActivity for the playlist at the stored position, passing its id and name as
 * extras. It starts the activity for a result with request code 990 from the fragment's host
 * activity, and swaps the default transition for a fade.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.PlaylistSystemActivity;

class OpenPlaylistClickListener implements View.OnClickListener {
    final PlaylistAdapter2 adapter;
    final int position;

    OpenPlaylistClickListener(PlaylistAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(adapter.context, PlaylistSystemActivity.class);
        intent.putExtra("id", adapter.playlists.get(position).getId());
        intent.putExtra("name", adapter.playlists.get(position).getName());
        // The result is delivered to the host activity's onActivityResult under request code 990.
        adapter.fragment.getActivity().startActivityForResult(intent, 990);
        // This call must come right after the start call to apply to that transition.
        adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
