/*
 * Binds a list of Music items to RecyclerView rows showing title, artist, thumbnail and a
 * theme-tinted overflow button, and adds a multi-select state and section letters for a
 * fast-scroll bar. Taps and long presses on a row go from the holder straight to a
 * ClickListenerSongs with the holder's current adapter position, while the overflow button gets a
 * new SongMenuClickListener4 on each bind. Selection is kept in a SparseBooleanArray keyed by
 * position; isSelected sets each row's background, and toggleSelection and clearSelection rebind
 * only the rows they affect. The song list is public and held by reference, so changes made
 * outside need a matching notify call.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.tageditor.SongTagEditorActivity;
import com.telvara.nplayer.ui.layouts.fragments.SongsFragment;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.player.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter2 extends RecyclerView.Adapter<SongsAdapter2.SimpleItemViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    Context context;

    public ArrayList< Music > songs;

    /**
     * Holds only selected positions, each mapped to true; deselecting deletes the key instead of
     * storing false, so size() equals the number of selected rows.
     */
    public SparseBooleanArray selectedItems;

    /**
     * Given to each holder once, when the holder is created, not on bind.
     */
    private SimpleItemViewHolder.ClickListenerSongs clickListener;
    SongsFragment fragment;



    AppPreferences prefs;

    /**
     * The fragment has to be attached when rows bind or the tag editor opens, because its
     * getActivity() supplies the Context for the drawables and the host that starts the editor.
     */
    public SongsAdapter2(Context context, SongsFragment fragment, ArrayList< Music > songs, SimpleItemViewHolder.ClickListenerSongs clickListener) {

        this.context = context;
        this.fragment = fragment;
        this.songs = songs;
        this.prefs = new AppPreferences( AppController.getInstance() );
        this.selectedItems = new SparseBooleanArray();
        this.clickListener = clickListener;

    }


    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate( R.layout.songs_list_item, parent, false);


        // The listener is stored in the holder once; clicks report getAdapterPosition() at click
        // time, so tap handling stays right when positions shift without a rebind.
        return new SimpleItemViewHolder( itemView ,clickListener);
    }


    @Override
    public void onBindViewHolder(SimpleItemViewHolder holder, int position) {

        try
        {

            holder.titleView.setText(  songs.get( position ).getTitle() );
            holder.artistView.setText( songs.get( position ).getArtist() );

            if( prefs.isCurrentThemeDark() )
            {
                Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable( drawable );
            }
            else {
                Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                holder.menuButton.setImageDrawable( drawable );
            }
            // The background is set on every bind, so a recycled row never keeps another
            // position's highlight; isSelected copies all selected keys on each call, so the cost
            // grows with the number selected.
            holder.container.setBackgroundResource((isSelected(position) ? R.drawable.song_item_active_bg : R.drawable.song_item_bg));
            loadArt( position, holder );

            pendingPosition = -1;



            //bind listeners
            bindListeners( holder , position );

        }
        catch (Exception e) { e.printStackTrace(); }

    }

    /**
     * Builds the same Glide request as the album adapter, but also shows the default song art when
     * loading fails, so the row never ends up empty.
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
                    .error( R.drawable.default_song_art )
                    .into(holder.thumbnail);

        }
        catch (Exception e){e.printStackTrace();}
    }


    private void bindListeners( final SimpleItemViewHolder holder, final int position )
    {
        try
        {
            // Only the overflow button is wired here; the row's own click and long-click handlers
            // are set once in the holder.
            holder.menuButton.setOnClickListener(new SongMenuClickListener4(SongsAdapter2.this, position));
        }
        catch (Exception e){e.printStackTrace();}
    }


    private int pendingPosition = -1;

    /**
     * Clearing the thumbnail stops a recycled row from showing the previous song's art before the
     * next bind sets the placeholder.
     */
    @Override
    public void onViewRecycled(SimpleItemViewHolder holder)
    {

        super.onViewRecycled(holder);

        holder.thumbnail.setImageDrawable( null );
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }



    /**
     * Static, so it holds no adapter reference. Clicks pass getAdapterPosition()'s result to the listener as the
     * position.
     */
    public static class SimpleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        public View itemView;
        public TextView titleView;
        public TextView artistView;
        public ImageView thumbnail;
        public NonScrollImageButton menuButton;
        public LinearLayout container;
        private ClickListenerSongs listener;


        public SimpleItemViewHolder(View itemView, ClickListenerSongs listener)
        {
            super(itemView);
            this.itemView = itemView;
            // The layout must contain a LinearLayout with id container; it, not the whole row,
            // receives the click and long-click handlers.
            container = (LinearLayout) itemView.findViewById(R.id.container);
            thumbnail =(ImageView)itemView.findViewById(R.id.song_item_img);
            titleView =(TextView)itemView.findViewById(R.id.song_item_name);
            menuButton = (NonScrollImageButton) itemView.findViewById(R.id.song_item_menu);
            artistView =(TextView)itemView.findViewById(R.id.song_item_artist);

            this.listener = listener;
            container.setOnClickListener(this);
            container.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and that value goes to the listener unchanged.
            if (listener != null) {
                listener.onSongClick( getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                // The listener decides whether the long press is consumed; with no listener it is
                // not consumed, so an ordinary click may follow.
                return listener.onSongLongClick( getAdapterPosition());
            }
            return false;
        }

        public interface ClickListenerSongs {
            void onSongClick( int position);

            boolean onSongLongClick( int position );
        }

    }



    /**
     * Gives the fast-scroll bar the section letter of the title at index i; any exception, such as
     * an index out of range, produces "#".
     */
    @Override
    public String getSectionName(int i) {
        try {
            return MusicUtils.getSectionLetter( songs.get( i ).getTitle() );
        }
        catch( Exception e) {}
        return String.valueOf("#");
    }

        /*
     * handle selection of items
     */


    public boolean isSelected( int position)
    {
        // Copies every selected key into a list and then scans it, so each call is linear in the
        // number selected.
        return getSelectedItems().contains(position);
    }


    /**
     * Example: with positions 2 and 5 selected, toggling 5 deletes it and toggling 7 adds it,
     * which leaves 2 and 7; only the toggled row is rebound.
     */
    public void toggleSelection(int pos) {

        try
        {
            if (selectedItems.get(pos, false))
            {
                selectedItems.delete( pos );
            }
            else
            {
                selectedItems.put( pos, true );
            }

            notifyItemChanged( pos );
        }
        catch (Exception e){ e.printStackTrace();}
    }

    public void clearSelection() {
        // The keys are copied before clear(), because afterwards nothing would record which rows
        // still need rebinding to drop their highlight.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        // Keys come back in ascending order, because SparseBooleanArray keeps its keys sorted.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Launches the same editor intent as the album adapter, but through the fragment's activity,
     * so the result with request code 499 arrives in that activity's onActivityResult rather than
     * in the fragment's.
     */
    void openTagEditor(Music song, int pos)
    {
        try
        {
            Intent openTagEditor = new Intent(fragment.getActivity(), SongTagEditorActivity.class);
            openTagEditor.putExtra("songUri", ""+song.getSongUri());
            openTagEditor.putExtra("albumId", song.getAlbumId());
            openTagEditor.putExtra("pos", pos);
            fragment.getActivity().startActivityForResult( openTagEditor, 499 );
            fragment.getActivity().overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Removes the first element equal to music according to Music's equals and then redraws every
     * row; if nothing matches, the list stays as it was but the rows are still redrawn.
     */
    public void removeSong(Music music) {

        try {

            songs.remove( music );
            notifyDataSetChanged();
        }
        catch (Exception e){e.printStackTrace();}
    }
}
