/*
 * Binds a list of MusicForAlbum songs to RecyclerView rows that show title, artist, an album-art
 * thumbnail and an overflow button tinted for the current theme. On each bind the row gets three
 * listener objects: a tap goes to DelayedPlayListener, and a long press and a tap on the overflow
 * button go to AlbumLongClickListener and ItemViewClickListener, which both receive the menu
 * button along with the position. showPopupMenu and openTagEditor are package-private, so listener
 * classes in this package can call back into the adapter. The song list is kept by reference, not
 * copied, so whoever changes it must notify the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.MusicForAlbum;
import com.telvara.nplayer.ui.layouts.activity.AlbumActivity;
import com.telvara.nplayer.ui.layouts.activity.tageditor.SongTagEditorActivity;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;

import app.player.AppPreferences;

import java.util.ArrayList;

public class AlbumSongsAdapter extends RecyclerView.Adapter<AlbumSongsAdapter.SimpleItemViewHolder>
{

    Context context;

    /**
     * Shared with the caller; getItemCount reads its live size, so any change to it must be
     * followed by a notify call.
     */
    ArrayList<MusicForAlbum> songs;

    /**
     * Supplies the Context for the overflow drawables and is the host that starts the tag editor
     * and receives its result.
     */
    AlbumActivity activity;

    AppPreferences prefs;


    public AlbumSongsAdapter( Context context, ArrayList<MusicForAlbum> songs , AlbumActivity activity) {

            this.context = context;
            this.songs = songs;
            this.activity = activity;
            // Built on the application-wide instance rather than the passed context; only the
            // dark-theme flag is read, once per bind.
            this.prefs = new AppPreferences( AppController.getInstance() );

    }


    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate( R.layout.songs_list_item, parent, false);


        return new SimpleItemViewHolder( itemView );
    }


    @Override
    public void onBindViewHolder(SimpleItemViewHolder holder, int position) {

        try
        {
            // Skips positions past the end of the list, for example after the list shrank without
            // a notify call; such a row keeps whatever an earlier bind left in it.
            if ( songs.size() > position )
            {
                holder.titleView.setText(songs.get( position ).getTitle());
                holder.artistView.setText(songs.get( position ).getArtist());
                if( prefs.isCurrentThemeDark() )
                {
                    // mutate() gives this row its own drawable state, so the color filter does not
                    // spread to other views sharing the same cached icon; the dark and light
                    // branches differ only in the tint color multiplied onto the icon.
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                    holder.menuButton.setImageDrawable( drawable );
                }
                else {
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                    holder.menuButton.setImageDrawable( drawable );
                }
                loadArt( position, holder );
                // Listeners are rebuilt on every bind because each one captures the position; a
                // row whose position shifted without a rebind would act on the wrong song.
                bindListeners( holder , position );

            }
        }
        catch (Exception e) { e.printStackTrace(); }

    }

    /**
     * Requests the thumbnail at AppController.toPixels(50.0F) on each side, cropped to fill, with
     * no disk cache, so each bind reads the art from its source; the placeholder shows until
     * loading finishes.
     */
    private void loadArt( int position, SimpleItemViewHolder holder)
    {
        try //use glide to load art
        {
            Glide
                    .with(  context  )
                    .load(MusicUtils.getAlbumArtUri( songs.get( position ).getAlbumId() ))
                    .override( AppController.toPixels(50.0F), AppController.toPixels(50.0F) )
                    .diskCacheStrategy( DiskCacheStrategy.NONE )
                    .placeholder(R.drawable.default_song_art)
                    .centerCrop()
                    .into(holder.thumbnail);

        }
        catch (Exception e){e.printStackTrace();}
    }

    private void bindListeners( SimpleItemViewHolder holder, int position )
    {
        try
        {

            View.OnClickListener listener = new DelayedPlayListener(AlbumSongsAdapter.this, position);

            holder.itemView.setOnClickListener(listener);

            // The long-press and menu-button listeners both get this menu button view rather than
            // the row view.
            final NonScrollImageButton ref = holder.menuButton;

            holder.itemView.setOnLongClickListener(new AlbumLongClickListener(AlbumSongsAdapter.this,ref, position));

            holder.menuButton.setOnClickListener(new ItemViewClickListener(AlbumSongsAdapter.this,ref, position));
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Builds a new PopupMenu anchored on the given view every time; the item listener is set
     * before the menu is inflated and shown, so no click can arrive without it.
     */
    void showPopupMenu(View view, final int position) {
        try {
            // inflate menu
            PopupMenu popup = new PopupMenu(context, view);
            popup.setOnMenuItemClickListener(new AlbumMenuItemListener2(AlbumSongsAdapter.this, position));
            popup.inflate(R.menu.popup_song_menu);

            popup.show();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Starts SongTagEditorActivity for a result with request code 499, so the result arrives in
     * the activity's onActivityResult. The URI is turned into a string by concatenation, which
     * gives "null" when the URI is null.
     */
    void openTagEditor(MusicForAlbum song, int pos)
    {
        try
        {
            Intent openTagEditor = new Intent(activity, SongTagEditorActivity.class);
            openTagEditor.putExtra("songUri", ""+song.getSongUri());
            openTagEditor.putExtra("albumId", song.getAlbumId());
            openTagEditor.putExtra("pos", pos);
            activity.startActivityForResult( openTagEditor, 499 );
            // Has to follow startActivityForResult so that the fade animations apply to that
            // transition.
            activity.overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }



    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it only caches
     * the four row views, looked up once per inflation.
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder  {

        public View itemView;
        public TextView titleView;
        public TextView artistView;
        public ImageView thumbnail;
        public NonScrollImageButton menuButton;



        public SimpleItemViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            thumbnail =(ImageView)itemView.findViewById(R.id.song_item_img);
            titleView =(TextView)itemView.findViewById(R.id.song_item_name);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.song_item_menu);
            artistView =(TextView)itemView.findViewById(R.id.song_item_artist);

        }


    }


}
