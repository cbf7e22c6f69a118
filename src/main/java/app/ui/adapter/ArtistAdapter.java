/*
 * Binds a list of artists into RecyclerView rows, each with a circle-cropped thumbnail, a name and
 * song and album counts, and lets a row expand into a horizontal list of that artist's albums. The
 * expansion state lives in expandedPosition and selectedHolder. expandItem sets both and animates
 * the row's expanded area open, collapseItem animates it shut and clears them, and
 * onBindViewHolder re-expands or resets each row from expandedPosition so reused views stay
 * consistent. On Lollipop and later, rows register with the PeekPreview host for long press, and
 * onArtistClicked loads a larger image into the host's pop-up view.
 */
package app.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import peek.preview.ui.widget.PeekPreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.CropCircleTransformation;
import com.telvara.nplayer.glide.artistimage.ArtistImage;
import com.telvara.nplayer.glide.palette.BitmapPaletteTranscoder;
import com.telvara.nplayer.glide.palette.BitmapPaletteWrapper;
import com.telvara.nplayer.items.Artist;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.telvara.nplayer.ui.layouts.fragments.ArtistListFragment;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.ui.widget.GravitySnapper;
import com.telvara.nplayer.utils.ArtistSignatures;
import com.telvara.nplayer.utils.MusicUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.player.AppPreferences;
import app.ui.decoration.FirstItemSpacingDecoration;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.SimpleItemViewHolder> implements FastScrollRecyclerView.SectionedAdapter
{
	/**
	 * -1 means no row is expanded; onBindViewHolder and onBackPressed compare positions against
	 * it.
	 */
	int expandedPosition = -1;
	/**
	 * The constructor replaces this start value with AppController.toPixels(230); it is the target
	 * height of the expanded area in animateHeight.
	 */
	private int expandedHeight = 263;

	Context context;
	ArrayList<Artist> artists;
	ArtistListFragment fragment;
	private CropCircleTransformation cropTransform;
	private int thumbSize;
	/**
	 * Holder of the expanded row. onViewRecycled clears it when that holder is reused, so
	 * collapseItem does not animate a view now bound to another artist.
	 */
	private SimpleItemViewHolder selectedHolder;
	private AlbumAdapter subAdapter;
	private View rootView;
	private ImageView popImage;
	private int popImageSize;
	private PeekPreview host;
	AppPreferences settings;

	/**
	 * Class constructor.
	 * @param context
	 * @param artists list of Artist objects.
	 */
	public ArtistAdapter(Context context, ArrayList<Artist> artists, ArtistListFragment frag, PeekPreview host)
	{
		this.context = context;
		this.artists = artists;
		this.fragment = frag;
		this.cropTransform = new CropCircleTransformation(context);
		this.thumbSize = AppController.toPixels(50);
		this.expandedHeight = AppController.toPixels(230);
		this.rootView = host.getPeekView();
		this.host = host;
		this.popImage = (ImageView) rootView.findViewById(R.id.image_pop);
		// The pop-up image size and the host action listener are set up only on Lollipop and
		// later, matching the long-click registration in onBindViewHolder.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			try
			{
				// Reads the size from the fragment's activity. If that throws, for example when
				// the fragment has no activity, it falls back to the application's resources.
				this.popImageSize = (int) fragment.getActivity().getResources().getDimension(R.dimen.image_pop_size);
			}
			catch (Exception ex)
			{
				this.popImageSize = (int) AppController.getInstance().getResources().getDimension(R.dimen.image_pop_size);
				ex.printStackTrace();
			}

			registerListener();
		}
		settings = new AppPreferences(AppController.getInstance());
	}

	private void registerListener()
	{
		this.host.setActionListener(new PopActionListener(this));
	}

	/**
	 * Loads the artist's image into the pop-up image view.
	 * @param pos
	 */
	public void onArtistClicked(int pos)
	{
		String name = artists.get(pos).getName();
		// A fresh Artist carries the position and zero counts; loadPopImage uses only its name.
		Artist artist = new Artist(pos, name, 0, 0);
		loadPopImage(artist);
	}

	private void loadPopImage(final Artist artist)
	{
		// The source is cached on disk, and a per-name signature from ArtistSignatures is part of
		// the cache key, so a changed signature makes Glide fetch again instead of reusing the
		// cached image. The result is center-cropped to a popImageSize square.
		Glide.with(fragment.getActivity())
			.load(new ArtistImage(artist.getName(), false))
			.asBitmap()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.placeholder(R.drawable.default_artist_art_full)
			.animate(android.R.anim.fade_in)
			.priority(Priority.LOW)
			.signature(ArtistSignatures.getInstance(fragment.getActivity()).getSignature(artist.getName()))
			.override(popImageSize, popImageSize)
			.centerCrop()
			.into(popImage);
	}

	/**
	 * Load artist image into image view.
	 * @param artist
	 * @param itemViewHolder
	 */
	protected void loadItemImage(Artist artist, SimpleItemViewHolder itemViewHolder)
	{
		final ImageView imageView = itemViewHolder.artistImage;
		// With no image view the row keeps the default art set in onBindViewHolder.
		if(imageView == null)
			return;

		// The image is center-cropped to thumbSize, then circle-cropped, transcoded into a
		// BitmapPaletteWrapper and delivered to ArtistImageTarget rather than straight into the
		// ImageView.
		Glide.with(fragment.getActivity())
				.load(new ArtistImage(artist.getName(), false))
				.asBitmap()
				.transcode(new BitmapPaletteTranscoder(fragment.getActivity()), BitmapPaletteWrapper.class)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.default_artist_art)
				.animate(android.R.anim.fade_in)
				.priority(Priority.LOW)
				.signature(ArtistSignatures.getInstance(fragment.getActivity()).getSignature(artist.getName()))
				.override(thumbSize, thumbSize)
				.centerCrop()
				.transform(cropTransform)
				.into(new ArtistImageTarget(this, imageView));
	}

	@Override
	public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_list_item, parent, false);
		return new SimpleItemViewHolder(view);
	}

	/**
	 * Clears the holder's image and drops it as the selected holder.
	 * @param holder
	 */
	@Override
	public void onViewRecycled(SimpleItemViewHolder holder)
	{
		super.onViewRecycled(holder);
		// Clearing the drawable keeps a reused row from briefly showing the previous artist's
		// image.
		holder.artistImage.setImageDrawable(null);
		if(holder == selectedHolder)
		{
			selectedHolder = null;
		}
	}

	@Override
	public void onBindViewHolder(final SimpleItemViewHolder holder, int position)
	{
		try
		{
			// Resets to the default art before the asynchronous load, because holders are reused
			// across artists.
			holder.artistImage.setImageResource(R.drawable.default_artist_art);
			String name = artists.get(position).getName();
			holder.nameText.setText(name);
			Artist artist = new Artist(position, name, 0, 0);
			loadItemImage(artist, holder);
			// Builds the song count, a singular or plural word, the bullet string, then the album
			// count the same way. Only counts above 1 take the plural, so 0 and 1 both use the
			// singular; 12 songs and 1 album give "12 " + songs + " " + bullet + " 1 " + album.
			holder.countText.setText(artists.get(position).getSongCount()+" "+(artists.get(position).getSongCount()>1?context.getResources().getString(R.string.songs):context.getResources().getString(R.string.song))+" "+context.getString(R.string.bullet)+" "+artists.get(position).getAlbumCount()+" "+(artists.get(position).getAlbumCount()>1?context.getResources().getString(R.string.albums):context.getResources().getString(R.string.album)));
			// The expanded position is re-expanded with a 5 ms duration so it appears almost at
			// once. Every other row has its expanded area set to height 0, undoing any expansion
			// left on a reused holder.
			if(position == expandedPosition)
			{
				expandItem(holder, position, 5);
			}
			else
			{
				resetItemLayout(holder);
			}
			// Dark themes use the blue background when the theme id is "6" and the plain one
			// otherwise; light themes use the light background.
			if(settings.isCurrentThemeDark())
			{
				if("6".equals(AppController.getAppTheme()))
				{
					holder.rootLayout.setBackgroundResource(R.drawable.artist_item_blue_bg);
				}
				else
				{
					holder.rootLayout.setBackgroundResource(R.drawable.artist_item_bg);
				}
			}
			else
			{
				holder.rootLayout.setBackgroundResource(R.drawable.artist_item_bg_light);
			}
			// Listeners are rebuilt on every bind so they carry this row's current position.
			setClickListeners(holder, position);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// The position is passed along so the host knows which artist a long press refers
				// to.
				host.addLongClickView(holder.rootLayout, position);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Set operations called onclick of various views.
	 * @param holder
	 * @param position
	 */
	private void setClickListeners(final SimpleItemViewHolder holder, final int position)
	{
		try
		{
			holder.itemView.setOnClickListener(new ArtistItemClickListener(this, position, holder));

			holder.songButton.setOnClickListener(new ArtistSongsClickListener(this, position));

			holder.shuffleButton.setOnClickListener(new ArtistShuffleClickListener(this));

			holder.menuButton.setOnClickListener(new ItemClickNoopListener(this));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Open the expanded section of this item.
	 * @param holder
	 * @param position
	 */
	void expandItem(SimpleItemViewHolder holder, int position, int animateDuration)
	{
		try
		{
			// The state is set before animating because setupSubList reads selectedHolder. Since
			// expandedPosition now equals position, any real position takes the delayed branch, so
			// the height grows only after a wait equal to animateDuration.
			expandedPosition = position;
			selectedHolder = holder;
			animateColor(0, 12, holder.itemView);
			if(expandedPosition==-1)
				animateHeight(0, expandedHeight, holder.expandedArea, false, animateDuration);
			else
				animateHeight(0, expandedHeight, holder.expandedArea, true, animateDuration);
			setupSubList(position);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Animates only while the expanded row is still bound. The state is cleared either way, so the
	 * next bind of that position resets its layout.
	 */
	final void collapseItem(int animateDuration)
	{
		if(selectedHolder != null)
		{
			animateColor(6, 0, selectedHolder.itemView);
			animateHeight(expandedHeight, 0, selectedHolder.expandedArea, false, animateDuration);
		}
		expandedPosition = -1;
		selectedHolder = null;
	}

	/**
	 * Close the expanded view and reset its layout.
	 * @param holder
	 */
	private void resetItemLayout(SimpleItemViewHolder holder)
	{
		// Removes the elevation and sets the expanded area to full width and zero height, the
		// collapsed form used for every non-expanded row.
		ViewCompat.setElevation(holder.itemView, 0f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																					 AppController.toPixels(0));
		holder.expandedArea.setLayoutParams(params);
	}

	@Override
	public int getItemCount()
	{
		return artists.size();
	}

	private void animateColor(int fromColor, int toColor, View view)
	{
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// The two ints are interpolated with ArgbEvaluator and each value is passed with
				// the view to AlphaAnimatorListener. Below Lollipop no animation runs.
				ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
				colorAnimation.addUpdateListener(new AlphaAnimatorListener(this, view));
				colorAnimation.start();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Change the view height to expand or retract animated way.
	 * @param start
	 * @param end
	 * @param view
	 * @param expand
	 */
	private void animateHeight(int start, int end, View view, boolean expand, int animateDuration)
	{
		try
		{
			// Each animated int goes with the view to HeightAnimatorListener. With expand true the
			// start is delayed by the duration, so a 500 ms expansion waits 500 ms and then runs
			// for 500 ms.
			ValueAnimator heightAnim = ValueAnimator.ofInt(start, end);
			heightAnim.setDuration(animateDuration);
			heightAnim.setInterpolator(new DecelerateInterpolator());
			if(expand)
				heightAnim.setStartDelay(animateDuration);
			heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			heightAnim.addUpdateListener(new HeightAnimatorListener(this, view));
			heightAnim.start();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Setup Layoutmanager, ItemDecoration for album list.
	 * @param position
	 */
	public void setupSubList(int position)
	{
		try
		{
			// create layout manager for sub list
			if(selectedHolder.subRecycler.getAdapter() == null)
			{
				LinearLayoutManager layoutManager = new LinearLayoutManager(this.context,
																																			 LinearLayoutManager.HORIZONTAL, false);
				selectedHolder.subRecycler.setLayoutManager(layoutManager);
				// add item decoration
				final FirstItemSpacingDecoration albumItemDecorator = new FirstItemSpacingDecoration(this.context,
																																														 AppController.toPixels(5));
				selectedHolder.subRecycler.addItemDecoration(albumItemDecorator);

				new GravitySnapper(Gravity.START)
						.attachToRecyclerView(selectedHolder.subRecycler);
			}
			this.subAdapter = new AlbumAdapter(this.context, fragment.getActivity(),
																				 artists.get(position).getAlbums());
			selectedHolder.subRecycler.setAdapter(subAdapter);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onRefresh()
	{

	}

	public void onDragStart()
	{

	}

	/**
	 * Back collapses an open row over 500 ms. Otherwise it defers to the activity, which must be
	 * an NHomeActivity for the cast to succeed.
	 */
	public void onBackPressed()
	{
		try
		{
			if(expandedPosition != -1)
			{
				collapseItem(500);
			}
			else
			{
				((NHomeActivity) fragment.getActivity()).handleBackFallback();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public String getSectionName(int position)
	{
		try
		{
			// Any exception while taking the section letter falls back to "#" for the fast-scroll
			// bubble.
			return MusicUtils.getSectionLetter(artists.get(position).getName());
		}
		catch(Exception ex)
		{
			return String.valueOf("#");
		}
	}

	/**
	 * Holder class for artist list item view elements.
	 */
	public class SimpleItemViewHolder extends RecyclerView.ViewHolder
	{
		public View itemView;
		public LinearLayout rootLayout;
		public ImageView artistImage;
		public NonScrollImageButton menuButton;
		public TextView nameText;
		public TextView songButton;
		public TextView shuffleButton;
		public TextView countText;
		public LinearLayout expandedArea;
		public RecyclerView subRecycler;

		/**
		 * Looks up each child view once per holder. The casts require these ids to have these
		 * types in artist_list_item.
		 */
		public SimpleItemViewHolder(View itemView)
		{
			super(itemView);
			this.itemView = itemView;
			this.rootLayout = (LinearLayout) itemView.findViewById(R.id.artist_item_root);
			this.artistImage = (ImageView) itemView.findViewById(R.id.artist_item_img);
			this.menuButton = (NonScrollImageButton) itemView.findViewById(R.id.artist_item_menu);
			this.nameText = (TextView) itemView.findViewById(R.id.artist_item_name);
			this.songButton = (TextView) itemView.findViewById(R.id.artist_song_button);
			this.shuffleButton = (TextView) itemView.findViewById(R.id.artist_shuffle_button);
			this.expandedArea = (LinearLayout) itemView.findViewById(R.id.expanded_area);
			this.countText = (TextView) itemView.findViewById(R.id.artist_item_song_count);
			this.subRecycler = (RecyclerView) itemView.findViewById(R.id.artist_sub_rv);
		}
	}
}
