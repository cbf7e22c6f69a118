/*
 * Shows a popup menu inflated from menuResId, anchored to the clicked view and built with the
 * owning PlaylistSongsAdapter2's context. Item clicks go to SongMenuItemClickListener, which gets
 * this listener and a new empty Intent on each click.
 */
package app.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;

/**
 * Click listener that shows a popup menu for an item.
 */
class ArtistMenuClickListener implements View.OnClickListener
{
	final PlaylistSongsAdapter2 owner;
	final int position;
	final int menuResId;

	ArtistMenuClickListener(PlaylistSongsAdapter2 adapter, int position, int menuResId)
	{
		owner = adapter;
		this.position = position;
		this.menuResId = menuResId;
	}

	@Override
	public void onClick(View v)
	{
		PopupMenu popup = new PopupMenu(owner.context, v);
		final Intent intent = new Intent();

		popup.setOnMenuItemClickListener(new SongMenuItemClickListener(this, intent));

		popup.inflate(menuResId);
		popup.show();
	}
}
