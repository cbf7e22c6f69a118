/*
 * Opens the playlist screen when a playlist item is tapped. It sends the id and name at the stored
 * position plus type 0 to PlaylistActivity, started for a result under request code 990 with a
 * fade transition.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.PlaylistActivity;

class PlaylistOpenClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final int position;

    PlaylistOpenClickListener(PlaylistAdapter PlaylistAdapter, int i) {
        this.adapter = PlaylistAdapter;
        this.position = i;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, PlaylistActivity.class);
        intent.putExtra("id", this.adapter.playlists.get(this.position).getId());
        intent.putExtra("name", this.adapter.playlists.get(this.position).getName());
        intent.putExtra("type", 0);
        // Started through the fragment's activity, so the result is delivered to that activity.
        this.adapter.fragment.getActivity().startActivityForResult(intent, 990);
        this.adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
