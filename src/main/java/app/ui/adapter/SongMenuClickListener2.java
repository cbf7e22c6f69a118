/*
 * Opens the popup menu for one playlist song row, anchored on the tapped view and inflated from
 * menuResId. A fresh Intent is made on each click and handed, together with this listener, to
 * PlaylistMenuItemClickListener, which reads the adapter and position from here.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;

class SongMenuClickListener2 implements View.OnClickListener
  {
  final PlaylistSongsAdapter3 adapter;
  final int menuResId;
  final int position;

  SongMenuClickListener2(final PlaylistSongsAdapter3 adapter, final int position, final int menuResId)
    {
    this.adapter = adapter;
    this.position = position;
    this.menuResId = menuResId;
    }

  public void onClick(View v)
    {
    PopupMenu popupMenu = new PopupMenu(adapter.context, v);

    Intent intent = new Intent();

    popupMenu.setOnMenuItemClickListener(new PlaylistMenuItemClickListener(this, intent));

    popupMenu.inflate(menuResId);

    popupMenu.show();
    }
  }
