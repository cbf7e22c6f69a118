/*
 * Supplies a ViewPager with one album-art page per song id and passes each page's palette color to
 * whoever asks for it. A color request can wait in two places: the adapter holds it until the
 * fragment for that position exists, and the fragment holds it until notifyColorReady stores a
 * color. Each waiting place keeps only the latest receiver. A request made after the color is
 * known is answered at once. Click handling uses a single static ClickReceiver shared by every
 * adapter instance.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.R;
import com.telvara.nplayer.glide.PlayerGlideRequest;
import com.telvara.nplayer.utils.MusicUtils;

import java.util.Arrays;

public class AlbumCoverPagerAdapter
    extends
    StatefulFragmentPagerAdapter
  {
  
  /**
   * Static, so setting or clearing it through any adapter instance changes the one receiver seen
   * by all of them.
   */
  static AlbumCoverFragment.ClickReceiver clickReceiver;
  private int          count;
  private long[]       songIds;
  
  public AlbumCoverPagerAdapter(
                                final android.support.v4.app.FragmentManager fm,
                                final long[] songIds)
    {
    super(fm);
    count = songIds.length;
    // The ids are copied, so later edits to the caller's array do not change the pages; count is
    // fixed here, and a null array fails at its length.
    this.songIds = Arrays.copyOf(
                                 songIds,
                                 count);
    }
  
  public void setClickReceiver(
                               final AlbumCoverFragment.ClickReceiver receiver)
    {
    clickReceiver = receiver;
    }
  
  public void clearClickReceiver()
    {
    clickReceiver = null;
    }
  
  @Override
  public Fragment createFragment(
                                 final int position)
    {
    // Any failure while building the art URI, such as a position outside the copied ids, still
    // produces a fragment, built with an empty art string, so the pager gets a page for that
    // position.
    try
      {
      return AlbumCoverFragment
        .newInstance(""+MusicUtils.getAlbumArtUri(songIds[position]));
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return AlbumCoverFragment.newInstance("");
      }
    
    }
  
  @Override
  public int getCount()
    {
    return count;
    }
  
  public static class AlbumCoverFragment
      extends
      Fragment
    {
    
    /**
     * Kept public and argument-free because the framework recreates fragments through this
     * constructor; per-page data travels in the arguments bundle instead.
     */
    public AlbumCoverFragment()
      {
      
      }
    
    private String        songArt;
    private ImageView     playerImage;
    /**
     * A receiver that asked before the color was known, and the song position to hand back with
     * it; only one can wait at a time.
     */
    private ColorReceiver pendingColorReceiver;
    private int           pendingColorPosition;
    private boolean       colorReady;
    private int           colorValue;
    
    public static AlbumCoverFragment newInstance(
                                                 final String songArt)
      {
      final AlbumCoverFragment fragment = new AlbumCoverFragment();
      final Bundle args = new Bundle();
      args.putString(
                     "song_art",
                     songArt);
      fragment.setArguments(args);
      return fragment;
      }
    
    @Override
    public void onCreate(
                         final Bundle savedInstanceState)
      {
      super.onCreate(savedInstanceState);
      songArt = getArguments().getString("song_art");
      }
    
    @Override
    public View onCreateView(
                             final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
      {
      final View view = inflater.inflate(
                                         R.layout.fragment_album_cover,
                                         container,
                                         false);
      
      playerImage = (ImageView) view.findViewById(R.id.player_image);
      
      return view;
      }
    
    @Override
    public void onViewCreated(
                              final View view,
                              final Bundle savedInstanceState)
      {
      super.onViewCreated(
                          view,
                          savedInstanceState);
      
      setFitCenter(false);
      
      loadPalette();
      
      playerImage.setOnClickListener(new AlbumCoverClickListener(this));
      playerImage.setOnLongClickListener(new AlbumCoverLongClickListener(this));
      }
    
    @Override
    public void onDestroyView()
      {
      super.onDestroyView();
      // A receiver still waiting when the view goes away is dropped, so a color reported later is
      // only stored and goes to no one.
      pendingColorReceiver = null;
      }
    
    private void loadPalette()
      {
      // Glide.with(this) ties the request to this fragment's lifecycle; the target receives both
      // the fragment and the image view.
      PlayerGlideRequest.Builder.from(
                                          Glide.with(this),
                                          songArt)
                .checkIgnoreMediaStore()
                .generatePalette(getActivity())
                .build()
                .into(new AlbumCoverColorTarget(this, playerImage));
      }
    
    public void setFitCenter(
                             final boolean fitCenter)
      {
      playerImage.setScaleType(fitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
      }
    
    /**
     * Stores the color and marks it ready, then delivers it once to any waiting receiver and
     * clears that slot; receivers registered afterwards are answered from the stored value in
     * setColorReceiver.
     */
    final void notifyColorReady(
                                final int color)
      {
      colorValue = color;
      colorReady = true;
      
      if (pendingColorReceiver != null)
        {
        pendingColorReceiver.onColorChanged(
                                            color,
                                            pendingColorPosition);
        pendingColorReceiver = null;
        }
      }
    
    public void setColorReceiver(
                                 final ColorReceiver receiver,
                                 final int songPositionRequest)
      {
      // The song position is passed back unchanged so the caller can match the answer to its
      // request, whether it arrives now or later from notifyColorReady.
      if (colorReady)
        {
        receiver.onColorChanged(
                                colorValue,
                                songPositionRequest);
        }
      else
        {
        pendingColorReceiver = receiver;
        pendingColorPosition = songPositionRequest;
        }
      }
    
    public interface ClickReceiver
      {
      void onCoverClick();
      
      void onCoverLongClick();
      }
    
    public interface ColorReceiver
      {
      void onColorChanged(
                          final int color,
                          final int songPositionRequest);
      }
    }
  
  private AlbumCoverFragment.ColorReceiver pendingColorReceiver;
  private int                              pendingColorPosition = -1;
  
  @Override
  public Object instantiateItem(
                                final ViewGroup container,
                                final int position)
    {
    final Object o = super.instantiateItem(
                                           container,
                                           position);
    // Replays the waiting request when the pager builds that position: a request for position 4
    // made while only pages 2 and 3 exist is stored, then delivered here; if getFragment still
    // yields null, setColorReceiver simply stores it again.
    if (pendingColorReceiver != null && pendingColorPosition == position)
      {
      setColorReceiver(
                       pendingColorReceiver,
                       pendingColorPosition);
      }
    return o;
    }
  
  public void setColorReceiver(
                               final AlbumCoverFragment.ColorReceiver receiver,
                               final int songPositionRequest)
    {
    final AlbumCoverFragment fragment = (AlbumCoverFragment) getFragment(songPositionRequest);
    if (fragment != null)
      {
      // The slot is cleared before delegating so a later instantiateItem for this position does
      // not deliver the same request a second time.
      pendingColorReceiver = null;
      pendingColorPosition = -1;
      fragment.setColorReceiver(
                                receiver,
                                songPositionRequest);
      }
    else
      {
      pendingColorReceiver = receiver;
      pendingColorPosition = songPositionRequest;
      }
    }
  }
