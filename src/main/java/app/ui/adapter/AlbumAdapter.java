/*
 * Binds each Album of the list to a tile inflated from artist_album_item. Each bind sets the name
 * and artist text and starts a Glide load, keyed by the album id as a string, with palette
 * generation into an AlbumArtColorTarget that is also given the holder. It then attaches an
 * AlbumItemClickListener that receives the bind position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.R;
import com.telvara.nplayer.glide.AlbumGlideRequest;
import com.telvara.nplayer.items.Album;

import java.util.ArrayList;

/**
 * The horizontal strip of an artist's albums inside an expanded artist row. A tile's footer takes
 * the colour of its cover, and a tap opens the album.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.SimpleItemViewHolder> {
    Context context;
    Activity activity;
    /**
     * This is the caller's list itself, not a copy; getItemCount and binding read it live, so
     * whoever changes it must notify the adapter.
     */
    ArrayList<Album> albums;

    public AlbumAdapter(Context context, Activity activity, ArrayList<Album> albums) {
        this.context = context;
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_album_item, parent, false);
        return new SimpleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.nameText.setText(album.getName());
        holder.artistText.setText(album.getArtist());
        AlbumGlideRequest.Builder.from(Glide.with(context), String.valueOf(album.getId())).checkIgnoreMediaStore()
                .generatePalette(context).build()
                .into(new AlbumArtColorTarget(this, holder.artImage, holder));
        // The listener keeps the position of this bind; a recycled holder gets a fresh listener on
        // each bind.
        holder.itemView.setOnClickListener(new AlbumItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView artImage;
        public TextView nameText;
        public TextView artistText;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            // root is the footer child found by id, not the whole tile; clicks are set on itemView
            // instead.
            root = itemView.findViewById(R.id.artist_album_footer);
            artImage = (ImageView) itemView.findViewById(R.id.artist_album_img);
            nameText = (TextView) itemView.findViewById(R.id.artist_album_name);
            artistText = (TextView) itemView.findViewById(R.id.artist_album_artist);
        }
    }
}
