/*
 * Binds a FolderActivity's songs to a fast-scroll RecyclerView, showing title, artist, album art,
 * a theme-tinted menu icon and a highlighted background for selected rows. Selection lives in a
 * SparseBooleanArray keyed by adapter position. toggleSelection and clearSelection change it and
 * ask for the affected rows to be rebound, and onBindViewHolder reads it back through isSelected.
 * Taps and long presses go from each view holder to the ClickListenerSongs passed in, and the menu
 * button gets a SongMenuClickListener with the bound position.
 */
package app.ui.adapter;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.ui.layouts.activity.EditTagSongActivity;
import com.telvara.nplayer.ui.layouts.activity.FolderActivity;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.MusicUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import app.player.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter
    extends RecyclerView.Adapter<SongsAdapter.SimpleItemViewHolder>
    implements FastScrollRecyclerView.SectionedAdapter
  {
  
  /**
   * Held by reference, so removeSong and outside edits act on the same list the caller passed in.
   */
  public  ArrayList<Music> songs;
  FolderActivity folderActivity;
  private SimpleItemViewHolder.ClickListenerSongs clickListener;
  AppPreferences prefs;
  
  
  /*
   * SparseBooleanArray to store the state of the songs(checked or not)
   */
  public SparseBooleanArray selectedPositions;
  
  public SongsAdapter(
                      final FolderActivity activity,
                      final ArrayList<Music> songs,
                      SimpleItemViewHolder.ClickListenerSongs clickListener)
    {
    this.folderActivity = activity;
    this.songs = songs;
    
    this.prefs = new AppPreferences(AppController.getInstance());
    
    // toggleSelection stores only true entries and deletes a key instead of storing false, so its
    // keys are exactly the selected positions.
    selectedPositions = new SparseBooleanArray();
    
    this.clickListener = clickListener;
    
    }
  
  
  @Override
  public SimpleItemViewHolder onCreateViewHolder(
                                                 ViewGroup parent,
                                                 int viewType)
    {
    View view;
    
    view = LayoutInflater.from(parent.getContext())
      .inflate(
               R.layout.songs_list_item,
               parent,
               false);
    
    return new SimpleItemViewHolder(
                                    view,
                                    clickListener);
    }
  
  @Override
  public void onBindViewHolder(
                               final SimpleItemViewHolder holder,
                               final int position)
    {
    try
      {
      holder.titleView.setText(songs.get(position)
        .getTitle());
      
      holder.artistView.setText(songs.get(position)
        .getArtist());
      /*
       * Set Menu Item Color
       */
      if (prefs.isCurrentThemeDark())
        {
        // mutate() gives this row its own drawable state, so the color filter does not tint every
        // other use of the same resource.
        Drawable txtDrawable = ContextCompat.getDrawable(
                                         folderActivity,
                                         R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
        
        // The tint is chosen from the theme preference on every bind, so a theme change takes
        // effect as rows rebind.
        txtDrawable.setColorFilter(new PorterDuffColorFilter(
                                                             Color.parseColor("#99f1f5f7"),
                                                             PorterDuff.Mode.MULTIPLY));
        holder.menuButton.setImageDrawable(txtDrawable);
        }
      else
        {
        Drawable txtDrawable = ContextCompat.getDrawable(
                                         folderActivity,
                                         R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
        
        txtDrawable.setColorFilter(new PorterDuffColorFilter(
                                                             Color.parseColor("#B3333742"),
                                                             PorterDuff.Mode.MULTIPLY));
        holder.menuButton.setImageDrawable(txtDrawable);
        }
      
      /*
       * Activate Song Item which is Selected
       */
      if (isSelected(position))
        {
        // This branch and the else branch both set a background, so a recycled row does not keep
        // the highlight of the song it showed before.
        holder.itemView
          .setBackgroundResource(R.drawable.song_item_active_bg);
        }
      else
        {
        holder.itemView
          .setBackgroundResource(R.drawable.song_item_bg);
        }
      
      /*
       * Load Album Art
       */
      loadAlbumArt(
                   position,
                   holder);
      
      /*
       * Set Menu Button Click
       */
      bindMenuClick(
                    holder,
                    position);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  private void loadAlbumArt(
                            final int position,
                            final SimpleItemViewHolder holder)
    {
    try
      {
      // Art is looked up by album id, so songs from one album share an image. The application
      // context means loads are not tied to the activity's lifecycle. The size is
      // AppController.toPixels(50) on both sides, nothing is written to the disk cache, and the
      // default art shows while loading and on error.
      Glide.with(folderActivity.getApplicationContext())
               .load(MusicUtils.getAlbumArtUri(songs.get(position)
                 .getAlbumId()))
               .override(
                    AppController.toPixels(50.0F),
                    AppController.toPixels(50.0F))
               .diskCacheStrategy(DiskCacheStrategy.NONE)
               .placeholder(R.drawable.default_song_art)
               .centerCrop()
               .error(R.drawable.default_song_art)
               .into(holder.albumArt);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  /*
   * Single Menu Button Click
   */
  private void bindMenuClick(
                             final SimpleItemViewHolder holder,
                             final int position)
    {
    try
      {
      // A new listener on each bind captures this row's current position.
      holder.menuButton.setOnClickListener(new SongMenuClickListener(
                                                                     this,
                                                                     position));
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  @Override
  public void onViewRecycled(
                SimpleItemViewHolder holder)
    {
    super.onViewRecycled(holder);
    
    // Clearing the image keeps a recycled row from briefly showing the previous song's art.
    holder.albumArt.setImageDrawable(null);
    }
  
  @Override
  public int getItemCount()
    {
    return songs.size();
    }
  
  /**
   * Static, so it holds no adapter reference; the click listener is passed in, and the row view
   * itself is registered for taps and long presses.
   */
  public static class SimpleItemViewHolder
      extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener
    {
    public View rootView;
    
    public ImageView albumArt;
    
    public NonScrollImageButton menuButton;
    public TextView titleView;
    public TextView artistView;
    
    private ClickListenerSongs clickListener;
    
    public SimpleItemViewHolder(
                                View view,
                                ClickListenerSongs clickListener)
      {
      super(view);
      
      this.rootView = view;
      
      this.albumArt = (ImageView) view.findViewById(R.id.song_item_img);
      this.titleView = (TextView) view.findViewById(R.id.song_item_name);
      this.menuButton = (NonScrollImageButton) view.findViewById(R.id.song_item_menu);
      this.artistView = (TextView) view.findViewById(R.id.song_item_artist);
      
      this.clickListener = clickListener;
      
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
      }
    
    @Override
    public void onClick(
                        View v)
      {
      if (clickListener != null)
        {
        // getAdapterPosition gives the row's current position, which can be
        // RecyclerView.NO_POSITION (-1) while the holder is being removed or its position is
        // pending.
        clickListener.onSongClick(getAdapterPosition());
        }
      }
    
    @Override
    public boolean onLongClick(
                               View v)
      {
      if (clickListener != null)
        {
        // The listener's answer decides whether the long press is consumed; with no listener,
        // false leaves it unconsumed.
        return clickListener.onSongLongClick(getAdapterPosition());
        }
      
      return false;
      }
    
    public interface ClickListenerSongs
      {
      public abstract void onSongClick(
                                       int position);
      
      public abstract boolean onSongLongClick(
                                              int position);
      }
    }
  
  @Override
  public String getSectionName(
                               int position)
    {
    try
      {
      // The section letter comes from the title through MusicUtils.getSectionLetter; a bad
      // position or any failure there gives "#".
      String compareString = songs.get(position)
        .getTitle();
      
      return MusicUtils.getSectionLetter(compareString);
      }
    catch (Exception e)
      {
      return String.valueOf("#");
      }
    }
  
  /**
   * Indicates if the item at position position is selected
   * 
   * @param position
   *          Position of the item to check
   * @return true if the item is selected, false otherwise
   */
  public boolean isSelected(
                            int position)
    {
    // Answers by copying the selected keys into a new list and searching it; a position counts as
    // selected exactly when it is a stored key.
    return getSelectedPositions().contains(position);
    }
  
  /**
   * Toggle the selection status of the item at a given position
   * 
   * @param position
   *          Position of the item to toggle the selection status for
   */
  public void toggleSelection(
                              int position)
    {
    try
      {
      // Toggling position 3 while it is unselected stores 3, and the count becomes 1; toggling it
      // again deletes the key, and the count returns to 0. notifyItemChanged then rebinds that row
      // so its background follows.
      if (selectedPositions.get(
                                position,
                                false))
        {
        selectedPositions.delete(position);
        }
      else
        {
        selectedPositions.put(
                              position,
                              true);
        }
      notifyItemChanged(position);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  /**
   * Clear the selection status for all items
   */
  public void clearSelection()
    {
    try
      {
      // The positions must be read before clear(); read afterwards, the list would be empty and
      // the highlighted rows would not be rebound.
      List<Integer> selection = getSelectedPositions();
      selectedPositions.clear();
      
      for (Integer i : selection)
        {
        notifyItemChanged(i);
        }
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  /**
   * Count the selected items
   * 
   * @return Selected items count
   */
  public int getSelectedCount()
    {
    // Counts the stored keys, which toggleSelection keeps to selected rows only.
    return selectedPositions.size();
    }
  
  /**
   * Indicates the list of selected items
   * 
   * @return List of selected items positions
   */
  public List<Integer> getSelectedPositions()
    {
    // Returns a new list on each call, in ascending position order because SparseBooleanArray
    // keeps its keys sorted; changing this list does not affect the selection.
    List<Integer> itemList = new ArrayList<>(selectedPositions.size());
    try
      {
      for (int i = 0; i < selectedPositions.size(); i++)
        {
        itemList.add(selectedPositions.keyAt(i));
        }
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    
    return itemList;
    }
  
  // ------------------------------------------------------------------------
  //
  // Helper Functions
  //
  // ------------------------------------------------------------------------
  
  void openEditTagScreen(
                                 Music song,
                                 int pos)
    {
    try
      {
      Intent intentEditTags = new Intent(
                                            folderActivity,
                                            EditTagSongActivity.class);
      
      // String concatenation turns a null URI into the text "null"; the album id and row position
      // follow as extras.
      intentEditTags.putExtra(
                                 "songUri",
                                 "" + song.getSongUri());
      intentEditTags.putExtra(
                                 "albumId",
                                 song.getAlbumId());
      intentEditTags.putExtra(
                                 "pos",
                                 pos
                                 );
      
      // The result comes back to FolderActivity's onActivityResult under request code 499.
      folderActivity.startActivityForResult(
                                            intentEditTags,
                                            499);
      
      // The fade transition is set right after starting the activity so it applies to this launch.
      folderActivity.overridePendingTransition(
                                               R.anim.fade_in,
                                               R.anim.fade_out);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  public void removeSong(
                         Music song)
    {
    try
      {
      // remove(Object) drops the first element equal to song. notifyDataSetChanged is used because
      // no position is known, and it runs even when nothing was removed.
      songs.remove(song);
      notifyDataSetChanged();
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  }
