/*
 * Shows a popup menu anchored to the clicked view and hands this listener to
 * AlbumMenuItemListener, which later reads the adapter and row position from it when an item is
 * picked.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;

class AlbumMenuClickListener implements View.OnClickListener {
    final AlbumAdapter2 adapter;
    final int position;

    AlbumMenuClickListener(AlbumAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the adapter's context to be an NHomeActivity; any other context throws
        // a ClassCastException here.
        android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(
                (NHomeActivity) adapter.context, v);

        Intent intent = new Intent();
        popup.setOnMenuItemClickListener(new AlbumMenuItemListener(this, intent));

        popup.inflate(R.menu.popup_album_menu);

        popup.show();

    }
}
