/*
 * Binds a list of genres to a fast-scroll RecyclerView. Each row shows a round letter badge
 * colored from the genre id, the genre name and its song count. One first-non-blank-character rule
 * feeds both the badge letter and the fast-scroll section label, with "#" when no letter is found.
 * Row taps go through GenreItemClickListener with the bound position, and the menu button gets a
 * listener that does nothing.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.amulyakhare.textdrawable.TextDrawable;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.items.GenreItem;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.fragments.GenresFragment;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class GenresAdapter
    extends
    RecyclerView.Adapter<GenresAdapter.SimpleItemViewHolder>
    implements FastScrollRecyclerView.SectionedAdapter
  {
  
  GenresFragment fragment;
  Context context;
  /**
   * Held by reference, not copied, so the caller's list and this adapter see the same changes;
   * edits still need a notify call to reach the screen.
   */
  ArrayList<GenreItem> genres;
  private ColorGenerator colorGenerator;
  
  public GenresAdapter(
                       Context context,
                       ArrayList<GenreItem> genres,
                       GenresFragment fragment)
    {
    
    this.context = context;
    this.genres = genres;
    this.fragment = fragment;
    // MATERIAL picks from a fixed palette by key, so a given genre id gets the same badge color on
    // every bind.
    this.colorGenerator = ColorGenerator.MATERIAL;
    
    }
  
  @Override
  public SimpleItemViewHolder onCreateViewHolder(
                                                 ViewGroup parent,
                                                 int viewType)
    {
    View view;
    
    view = LayoutInflater.from(
                              parent.getContext())
      .inflate(
               R.layout.genres_list_item,
               parent,
               false);
    
    return new SimpleItemViewHolder(
                                    view);
    }
  
  @Override
  public void onBindViewHolder(
                               final SimpleItemViewHolder holder,
                               final int position)
    {
    try
      {
      int color = colorGenerator.getColor(genres.get(
                                    position)
        .getId());
      
      TextDrawable letterDrawable = null;
      
      // If building the badge fails, the same style is built again with "#" as its text, so the
      // row still shows a badge.
      try
        {
        TextDrawable.IConfigBuilder builder = TextDrawable.builder()
          .beginConfig();
        builder.textColor(Color.WHITE);
        builder.useFont(Typeface.DEFAULT);
        builder.fontSize(AppController.toPixels(25.0F));
        builder.bold();
        // toUpperCase lets a lowercase initial from getSectionInitial display as a capital.
        builder.toUpperCase();
        letterDrawable = builder.endConfig()
          .buildRound(
             getSectionInitial(position),
             
             color);
        }
      catch (Exception e)
        {
        e.printStackTrace();
        TextDrawable.IConfigBuilder builder = TextDrawable.builder()
          .beginConfig();
        builder.textColor(Color.WHITE);
        builder.useFont(Typeface.DEFAULT);
        builder.fontSize(AppController.toPixels(25.0F));
        builder.bold();
        builder.toUpperCase();
        letterDrawable = builder.endConfig()
          .buildRound(
             "#",
             color);
        }
      
      holder.artView.setImageDrawable(letterDrawable);
      
      holder.nameView.setText(genres.get(position)
        .getName());
      
      int songCount = genres.get(position)
        .getSongCount();
      
      // Counts above one use R.string.songs and any other count uses R.string.song, so 2 shows "2
      // " followed by the plural text.
      holder.songCountView.setText(""
                                   + songCount
                                   + " "
                                   + (songCount > 1 ? context
                                     .getString(R.string.songs)
                                     : (context.getString(R.string.song))));
      
      bindClicks(
                 holder,
                 position);
      }
    catch (Exception e)
      {
      // Any failure while binding is only logged, leaving the row partly bound instead of stopping
      // the list.
      e.printStackTrace();
      }
    }
  
  private void bindClicks(
                          final SimpleItemViewHolder holder,
                          final int position)
    {
    try
      {
      // Listeners are created on each bind, so the captured position matches the row being bound
      // now.
      holder.rootView.setOnClickListener(new GenreItemClickListener(this, position));
      
      holder.menuButton.setOnClickListener(new GenreImageClickListener(this));
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  @Override
  public int getItemCount()
    {
    return genres.size();
    }
  
  @Override
  public void onViewRecycled(
                SimpleItemViewHolder holder)
    {
    super.onViewRecycled(holder);
    // Clearing the badge stops a recycled row from showing the previous genre's drawable before it
    // is rebound.
    holder.artView.setImageDrawable(null);
    }
  
  public class SimpleItemViewHolder
      extends
      RecyclerView.ViewHolder
    {
    public View rootView;
    
    public ImageView artView;
    public NonScrollImageButton menuButton;
    public TextView nameView;
    
    public TextView songCountView;
    
    public SimpleItemViewHolder(
                                View view)
      {
      super(
            view);
      
      this.rootView = view;
      
      this.artView = (ImageView) view.findViewById(R.id.genres_item_img);
      
      this.menuButton = (NonScrollImageButton) view.findViewById(R.id.genres_item_menu);
      
      this.nameView = (TextView) view.findViewById(R.id.genres_item_name);
      
      this.songCountView = (TextView) view.findViewById(R.id.genres_item_song_count);
      
      }
    }
  
  public void refreshHome()
    {
    // The cast assumes the host is NHomeActivity; any other host, or a fragment with no activity,
    // raises an exception that is only logged.
    try
      {
      ((NHomeActivity) fragment.getActivity()).handleBackFallback();
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  @Override
  public String getSectionName(
                               int position)
    {
    try
      {
      return getSectionInitial(position);
      }
    catch (Exception e)
      {
      return String.valueOf("#");
      }
    }
  
  public String getSectionInitial(
                                  int position)
    {
    // Returns the first non-blank character among the first three. For "  Rock", characters 0 and
    // 1 are spaces, so "R" is returned. A name that is empty, or too short to reach a non-blank
    // character such as " ", throws inside substring and yields "#".
    try
      {
      String compareString = genres.get(position)
        .getName()
        .substring(
                   0,
                   1);
      
      // trim turns any whitespace character into an empty string, so tabs count as blank as well
      // as spaces.
      if (TextUtils.isEmpty(compareString.trim())
          || ""
            .equals(compareString)
          || " ".equals(compareString))
        {
        compareString = genres.get(position)
          .getName()
          .substring(
                     1,
                     2);
        }
      
      if (TextUtils.isEmpty(compareString.trim())
          || ""
            .equals(compareString)
          || " ".equals(compareString))
        {
        compareString = genres.get(position)
          .getName()
          .substring(
                     2,
                     3);
        }
      
      // The character keeps its original case; a name starting with three blanks returns a blank
      // string.
      return compareString;
      }
    catch (Exception e)
      {
      return String.valueOf("#");
      }
    }
  }
