/*
 * Lists playlists inside a dialog, one row per playlist with its name and song count. In
 * selectable mode the overflow button is hidden; otherwise it is tinted and shown. Row clicks and
 * button clicks go to separate listener objects that call back into this adapter:
 * onPlaylistClicked starts PlaylistClickTask on a new thread, showRenameDialog builds a rename
 * prompt, and showAlert shows an Alerter banner over the activity. setDialog stores the hosting
 * MaterialDialog in a package-visible field.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Playlist;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.tapadoo.alerter.Alerter;

import app.player.MediaStorePlaylists;

import java.util.ArrayList;

public class PlaylistDialogAdapter extends RecyclerView.Adapter<PlaylistDialogAdapter.SimpleItemViewHolder>
{
	Context context;
	ArrayList<Playlist> playlists;
	long songId;
	/**
	 * When true the overflow menu button is hidden on every row.
	 */
	private boolean selectable = false;
	private Activity activity;
	com.afollestad.materialdialogs.MaterialDialog dialog;


	/**
	 * Class constructor.
	 * @param context
	 * @param playlists list of Playlist objects.
	 */
	public PlaylistDialogAdapter(Context context, Activity activity, ArrayList<Playlist> playlists, long songId, boolean selectable)
	{
		this.context = context;
		this.activity = activity;
		this.playlists = playlists;
		this.songId = songId;
		this.selectable = selectable;
	}

	@Override
	public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_dialog_item, parent, false);
		return new SimpleItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final SimpleItemViewHolder holder, int position)
	{
		holder.nameText.setText(playlists.get(position).getName());
		// The count is passed as a string into the songs_count format, so 7 songs fill its
		// placeholder with "7".
		holder.countText.setText(String.format(context.getString(R.string.songs_count), ""+ playlists.get(position).getSongCount()));
		if(selectable)
		{
			holder.menuButton.setVisibility(View.GONE);
		}
		else
		{
			holder.menuButton.setVisibility(View.VISIBLE);
			// mutate() gives this row its own drawable state, so the multiply color filter does
			// not tint other users of the same resource.
			Drawable overflowDrawable = ContextCompat.getDrawable(context, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
			overflowDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
			holder.menuButton.setImageDrawable(overflowDrawable);
		}
		// Both listeners capture the position at bind time, so they are replaced on each rebind.
		holder.menuButton.setOnClickListener(new PlaylistDialogMenuListener(this, position));
		holder.itemView.setOnClickListener(new PlaylistItemClickListener(this, position));
	}

	void showAlert(String message, int alertDuration)
	{
		// Resolves the theme's colorPrimaryN attribute, following references, and uses its data as
		// the banner color.
		TypedValue typedValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.colorPrimaryN, typedValue, true);
		int color = typedValue.data;
		Alerter.create(activity)
				.setText(message)
				.setBackgroundColorInt(color)
				.setIcon(R.drawable.ic_playlist_add_white)
				.setDuration(alertDuration)
				.show();
	}

	/** update the list in adapter and notify change */
	public void setPlaylists(ArrayList<Playlist> playlists)
	{
		// Replaces the list reference and redraws every row.
		this.playlists = playlists;
		notifyDataSetChanged();
	}

	/**
	 * Starts a background task for the playlist if it has songs.
	 * @param position position of the playlist item clicked.
	 */
	public void onPlaylistClicked(int position)
	{
		// Playlists with no songs are ignored. The task runs off the main thread, so any view
		// update from it has to be posted back to the UI thread.
		if(playlists.get(position).getSongCount() != 0)
		{
			new Thread(new PlaylistClickTask(this, position)).start();
		}
	}

	void showRenameDialog(final MediaStorePlaylists pl, final int position, final String name)
	{
		// Inflated without a parent, because the view is handed to the dialog builder.
		final View fullView = LayoutInflater.from(context).inflate(R.layout.edit_playlist_name, null, false);
		final EditText editText = (AppCompatEditText) fullView.findViewById(R.id.et_rename);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(Html.fromHtml("<font color=\"#031928\">"+AppController.getInstance().getString(R.string.rename)+"</font>"));

		editText.setText(name);
		// The posted RenameFieldRunnable runs on the UI thread after builder.show() returns, when
		// the dialog is on screen.
		editText.post(new RenameFieldRunnable(this, editText));
		builder.setView(fullView);
		// The listener gets the field, the playlist store, the position and the old name, so it
		// can compare the new text with the old one.
		builder.setPositiveButton(AppController.getInstance().getString(R.string.done), new RenamePlaylistClickListener(this, editText, pl, position, name));
		builder.setNegativeButton(AppController.getInstance().getString(R.string.cancel), new CancelDialogListener(this));
		builder.show();
	}

	@Override
	public int getItemCount()
	{
		return playlists.size();
	}

	public void setDialog(com.afollestad.materialdialogs.MaterialDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Holder class for playlist item view elements.
	 */
	public class SimpleItemViewHolder extends RecyclerView.ViewHolder
	{
		public View itemView;
		public TextView nameText;
		public NonScrollImageButton menuButton;
		public TextView countText;

		public SimpleItemViewHolder(View itemView)
		{
			super(itemView);
			this.itemView = itemView;
			this.nameText = (TextView) itemView.findViewById(R.id.playlist_dialog_name);
			this.menuButton = (NonScrollImageButton) itemView.findViewById(R.id.playlist_dialog_menu);
			this.countText = (TextView) itemView.findViewById(R.id.playlist_dialog_song_count);
		}
	}
}
