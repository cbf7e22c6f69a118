/*
 * Shows search results as one flat list split into three sections, artists, albums and songs, each
 * led by a header row. setData derives the header positions and the row count from the three list
 * sizes. viewTypeOf turns a position into one of six row types, toDataPosition turns it into an
 * index within that section's list, and binding relies on both. Images load through Glide, and
 * album rows get colours computed once per album id and kept in a shared ArrayCache. refresh swaps
 * in a new SearchResult and recomputes positions before the list is notified.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.AlbumGlideRequest;
import com.telvara.nplayer.glide.CropCircleTransformation;
import com.telvara.nplayer.glide.artistimage.ArtistImage;
import com.telvara.nplayer.glide.palette.BitmapPaletteTranscoder;
import com.telvara.nplayer.glide.palette.BitmapPaletteWrapper;
import com.telvara.nplayer.items.Album;
import com.telvara.nplayer.items.Artist;
import com.telvara.nplayer.items.Music;
import com.telvara.nplayer.items.SearchResult;
import com.telvara.nplayer.ui.layouts.activity.EditTagSongActivity;
import com.telvara.nplayer.ui.layouts.fragments.SearchFragment;
import com.telvara.nplayer.ui.widget.NonScrollImageButton;
import com.telvara.nplayer.utils.ArtistSignatures;
import com.telvara.nplayer.utils.MusicUtils;
import app.player.AppPreferences;
import app.utils.ArrayCache;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SimpleItemViewHolder> {

    Context context;
    ArrayList<Music> musics;
    ArrayList<Album> albums;
    ArrayList<Artist> artists;
    SearchFragment fragment;
    /**
     * Read for isCurrentThemeDark, which decides the tint of each song row's overflow icon.
     */
    AppPreferences themeHelper;
    /**
     * Target width and height for artist images, from toPixels(50), applied through override.
     */
    private int artSize;
    /**
     * One circular crop reused for every artist image load.
     */
    private CropCircleTransformation cropTransform;

    /**
     * Always 0, because the artists header is the first row.
     */
    private int headerStartPos;
    /**
     * Row of the albums header, one past the last artist row.
     */
    private int albumHeaderPos;
    /**
     * Row of the songs header, one past the last album row.
     */
    private int songHeaderPos;
    /**
     * Three header rows plus every result; it stays fixed until setData runs again.
     */
    private int itemCount;

    public SearchAdapter(Context context, SearchFragment fragment, ArrayList<Music> musics, ArrayList<Album> albums, ArrayList<Artist> artists) {
        this.context = context;
        this.fragment = fragment;
        setData(musics, albums, artists);
        this.themeHelper = new AppPreferences(AppController.getInstance());
        this.artSize = AppController.toPixels(50.0F);
        this.cropTransform = new CropCircleTransformation(context);
    }

    /**
     * Header rows are placed even when a section is empty. Example with 2 artists, 1 album and 3
     * songs: artists header 0, artists 1–2, albums header 3, album 4, songs header 5, songs 6–8,
     * so itemCount is 2+1+3+3 = 9.
     */
    private void setData(ArrayList<Music> musics, ArrayList<Album> albums, ArrayList<Artist> artists) {
        this.musics = musics;
        this.albums = albums;
        this.artists = artists;
        this.headerStartPos = 0;
        this.albumHeaderPos = artists.size() + 1;
        this.songHeaderPos = artists.size() + albums.size() + 2;
        this.itemCount = musics.size() + albums.size() + artists.size() + 3;
    }

    // 0-2: section headers (artists, albums, songs), 3: artist, 4: album, 5: song
    public int viewTypeOf(int pos) {
        // Header checks come first because a header index could otherwise satisfy a range test.
        // With no artists, albumHeaderPos is 1 and the artist test pos > 0 && pos < 1 matches
        // nothing.
        if (pos == headerStartPos) {
            return 0;
        }
        else if (pos == albumHeaderPos) {
            return 1;
        }
        else if (pos == songHeaderPos) {
            return 2;
        }
        else if (pos > 0 && pos < albumHeaderPos) {
            return 3;
        }
        else if (pos > albumHeaderPos && pos < songHeaderPos) {
            return 4;
        }
        else {
            // Every position after songHeaderPos falls here, as a song row.
            return 5;
        }
    }

    public void refresh(SearchResult results) {
        // setData must run before notifyDataSetChanged so that getItemViewType and getItemCount
        // already see the new section sizes.
        setData(results.getSongs(), results.getAlbums(), results.getArtists());
        notifyDataSetChanged();
    }

    // Maps an adapter position to the index in its section's list, skipping the header rows
    public final int toDataPosition(int position) {
        // With 2 artists and 1 album, row 4 maps to album 4−2−2 = 0 and row 7 maps to song 7−2−1−3
        // = 1.
        if (position > headerStartPos && position < albumHeaderPos) {
            return position - 1;
        }
        else if (position > albumHeaderPos && position < songHeaderPos) {
            return position - artists.size() - 2;
        }
        else {
            return position - artists.size() - albums.size() - 3;
        }
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            // The three header types share one layout, and only the text set in onBindViewHolder
            // tells them apart.
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header, parent, false);
                return new SimpleItemViewHolder(v);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header, parent, false);
                return new SimpleItemViewHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header, parent, false);
                return new SimpleItemViewHolder(v);
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_list_item_search, parent, false);
                return new SimpleItemViewHolder(v);
            case 4:
                // The album layout, rounded or rectangular, follows a global setting read each
                // time a holder is created, so holders already made keep their shape.
                if (AppController.getAlbumCardRoundCorner()) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_grid_item_search, parent, false);
                }
                else {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_grid_item_search_rect, parent, false);
                }
                return new SimpleItemViewHolder(v);
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.songs_list_item, parent, false);
                return new SimpleItemViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder holder, final int position) {
        try {
            // The empty state is re-evaluated on every bind, from whichever row is bound. With no
            // results only the three header rows exist, so this check still runs.
            if (musics.size() == 0 && albums.size() == 0 && artists.size() == 0) {
                this.fragment.showEmptyState(true);
            }
            else {
                this.fragment.showEmptyState(false);
            }
            // Header rows get raised elevation and return before the zero-elevation step at the
            // end of the try block.
            if (viewTypeOf(position) == 0) {
                holder.headerText.setText(R.string.artists);
                applyHeaderStyle(holder);
                return;
            }
            else if (viewTypeOf(position) == 1) {
                holder.headerText.setText(R.string.albums);
                applyHeaderStyle(holder);
                return;
            }
            else if (viewTypeOf(position) == 2) {
                holder.headerText.setText(R.string.songs);
                applyHeaderStyle(holder);
                return;
            }
            else if (viewTypeOf(position) == 3) {
                // Size guard before reading the list. toDataPosition is recomputed for each lookup
                // rather than stored.
                if (this.artists.size() == 0) {
                    return;
                }
                holder.artistImage.setImageResource(R.drawable.default_artist_art);
                loadArtistImage(holder, toDataPosition(position));
                holder.artistName.setText(artists.get(toDataPosition(position)).getName());
                holder.artistSongCount.setText(artists.get(toDataPosition(position)).getSongCount() + " " + context.getString(R.string.songs) + " " + context.getString(R.string.bullet) + " " + artists.get(toDataPosition(position)).getAlbumCount() + " " + context.getString(R.string.albums));
                // Click listeners receive the adapter position, not the index within the section.
                holder.rootView.setOnClickListener(new OpenArtistClickListener(this, position));
            }
            else if (viewTypeOf(position) == 4) {
                if (this.albums.size() == 0) {
                    return;
                }
                holder.albumName.setText(albums.get(toDataPosition(position)).getName());
                holder.albumArtist.setText(albums.get(toDataPosition(position)).getArtist());
                // The load target gets the holder and the album id as well as the image view.
                loadAlbumCover(holder, toDataPosition(position));
                holder.rootView.setOnClickListener(new OpenAlbumClickListener(this, position));
            }
            else {
                if (this.musics.size() == 0) {
                    return;
                }
                loadSongArt(toDataPosition(position), holder);
                holder.songName.setText(musics.get(toDataPosition(position)).getTitle());
                holder.songMenu.setVisibility(View.VISIBLE);
                if (themeHelper.isCurrentThemeDark()) {
                    // mutate gives this row its own drawable state, so the colour filter does not
                    // change the shared overflow icon used elsewhere. Dark and light themes differ
                    // only in the tint colour.
                    Drawable icon = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                    icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99f1f5f7"), PorterDuff.Mode.MULTIPLY));
                    holder.songMenu.setImageDrawable(icon);
                }
                else {
                    Drawable icon = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha).mutate();
                    icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#B3333742"), PorterDuff.Mode.MULTIPLY));
                    holder.songMenu.setImageDrawable(icon);
                }
                holder.songArtist.setText(musics.get(toDataPosition(position)).getArtist());
                holder.rootView.setOnClickListener(new PlaySearchSongClickListener(this, position));
                holder.songMenu.setOnClickListener(new SongMenuListener(this, position));
            }

            ViewCompat.setElevation(holder.rootView, AppController.toPixels(0.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyHeaderStyle(SimpleItemViewHolder holder) {
        ViewCompat.setElevation(holder.rootView, AppController.toPixels(4.0F));
    }

    /**
     * Song art comes from the album art URI for the song's album id, sized toPixels(50) on both
     * sides, and is not cached on disk. The default song art shows while loading and on error.
     */
    private void loadSongArt(final int position, final SimpleItemViewHolder holder) {
        try {
            Glide.with(this.context)
                    .load(MusicUtils.getAlbumArtUri(musics.get(position).getAlbumId()))
                    .override(AppController.toPixels(50.0F), AppController.toPixels(50.0F))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .placeholder(R.drawable.default_song_art)
                    .error(R.drawable.default_song_art).into(holder.songImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Artist images load as bitmaps transcoded with a palette, cached on disk as source data,
     * faded in at low priority and cropped to a circle. The ArtistSignatures signature for the
     * artist name becomes part of Glide's cache key, so a changed signature forces a fresh load
     * instead of reusing a cached image.
     */
    public void loadArtistImage(final SimpleItemViewHolder holder, int position) {
        try {
            Glide.with(this.fragment.getActivity())
                    .load(new ArtistImage(artists.get(position).getName(), false))
                    .asBitmap().transcode(new BitmapPaletteTranscoder(this.fragment.getActivity()), BitmapPaletteWrapper.class)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.default_artist_art)
                    .animate(android.R.anim.fade_in)
                    .priority(Priority.LOW)
                    .signature(ArtistSignatures.getInstance(this.fragment.getActivity()).getSignature(artists.get(position).getName()))
                    .override(artSize, artSize)
                    .centerCrop()
                    .transform(cropTransform)
                    .into(new AlbumColorTarget(this, holder.artistImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request through AlbumGlideRequest from the album's art path with palette
     * generation. The result goes to a ColoredAlbumTarget that also holds the holder and the album
     * id.
     */
    private void loadAlbumCover(final SimpleItemViewHolder holder, int position) {
        try {
            String lastAdded = albums.get(position).getAlbumArt();
            final long albumId = albums.get(position).getId();
            AlbumGlideRequest.Builder.from(Glide.with(fragment.getActivity()), lastAdded)
                    .checkIgnoreMediaStore()
                    .generatePalette(fragment.getActivity())
                    .build()
                    .into(new ColoredAlbumTarget(this, holder.albumImage, holder, albumId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours for an album caption are a three-int array: background, name text, artist text. A
     * cached array for the album id is reused as it stands, so the first colour seen for an album
     * also wins on later binds.
     */
    void applyAlbumColors(int currentColor, SimpleItemViewHolder holder, long albumId) {
        if (ArrayCache.getInstance().getCache().get(albumId) != null) {
            int[] toneArray = ArrayCache.getInstance().getCache().get(albumId);
            if (holder.albumBottom != null)
                holder.albumBottom.setBackgroundColor(toneArray[0]);
            if (holder.albumName != null)
                holder.albumName.setTextColor(toneArray[1]);
            if (holder.albumArtist != null)
                holder.albumArtist.setTextColor(toneArray[2]);
        }
        else {
            // On a cache miss, the given colour becomes the background. The two text colours are
            // the theme's primary and secondary text colours, chosen by whether that colour is
            // light.
            int toneColor = currentColor;
            int prim = toneColor;
            int sec = com.kabouzeid.appthemehelper.util.MaterialValueHelper.getPrimaryTextColor(fragment.getActivity(), com.kabouzeid.appthemehelper.util.ColorUtil.isColorLight(toneColor));
            int text = com.kabouzeid.appthemehelper.util.MaterialValueHelper.getSecondaryTextColor(fragment.getActivity(), com.kabouzeid.appthemehelper.util.ColorUtil.isColorLight(toneColor));
            int[] toneArray = {prim, sec, text};
            holder.albumBottom.setBackgroundColor(toneArray[0]);
            holder.albumName.setTextColor(toneArray[1]);
            holder.albumArtist.setTextColor(toneArray[2]);
            // Stored only after the views are coloured, keyed by album id in the cache shared
            // through ArrayCache.getInstance.
            ArrayCache.getInstance().getCache().put(albumId, toneArray);
        }
    }

    /**
     * Opens the tag editor with the song URI as a string, the album id and the adapter position.
     * 499 is the request code the result returns to the activity with, and the transition fades.
     */
    void editSongTag(Music currentSong, int position) {
        try {
            Intent intent = new Intent(fragment.getActivity(), EditTagSongActivity.class);
            intent.putExtra("songUri", "" + currentSong.getSongUri());
            intent.putExtra("albumId", currentSong.getAlbumId());
            intent.putExtra("pos", position);
            fragment.getActivity().startActivityForResult(intent, 499);
            fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(position);
    }

    /**
     * One holder type serves every layout. findViewById returns null for ids the inflated layout
     * lacks, so only the fields for that row type are set.
     */
    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        public TextView songName;
        public TextView songArtist;
        public ImageView songImage;
        public NonScrollImageButton songMenu;
        public TextView artistName;
        public TextView artistSongCount;
        public ImageView artistImage;
        public NonScrollImageButton artistMenu;
        public TextView albumName;
        public TextView albumArtist;
        public ImageView albumImage;
        public View albumBottom;
        public View rootView;
        public TextView headerText;
        public View headerHolder;

        public SimpleItemViewHolder(View view) {
            super(view);
            rootView = view;
            headerHolder = view.findViewById(R.id.search_header_holder);
            headerText = (TextView) view.findViewById(R.id.search_header_text);
            songName = (TextView) view.findViewById(R.id.song_item_name);
            songArtist = (TextView) view.findViewById(R.id.song_item_artist);
            songImage = (ImageView) view.findViewById(R.id.song_item_img);
            songMenu = (NonScrollImageButton) view.findViewById(R.id.song_item_menu);
            artistName = (TextView) view.findViewById(R.id.artist_item_name);
            artistSongCount = (TextView) view.findViewById(R.id.artist_item_song_count);
            artistImage = (ImageView) view.findViewById(R.id.artist_item_img);
            artistMenu = (NonScrollImageButton) view.findViewById(R.id.artist_item_menu);
            albumName = (TextView) view.findViewById(R.id.album_list_name);
            albumArtist = (TextView) view.findViewById(R.id.album_list_artist);
            albumImage = (ImageView) view.findViewById(R.id.album_list_img);
            albumBottom = (View) view.findViewById(R.id.album_list_bottom);
        }
    }
}
