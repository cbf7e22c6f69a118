/*
 * Tints an album item's background from its loaded art. When a color is ready, onColorReady paints
 * holder.root with it if AppController.getAlbumCardBkg() is on, otherwise with the default footer
 * color. Clearing the load also resets the default, so a reused holder doesn't keep another
 * album's color.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.NColoredTarget;

class AlbumArtColorTarget extends NColoredTarget {
    final AlbumAdapter adapter;
    final AlbumAdapter.SimpleItemViewHolder holder;

    /**
     * The ImageView goes to the superclass, which loads into it; the holder is kept only so its
     * root can be recolored.
     */
    AlbumArtColorTarget(AlbumAdapter AlbumAdapter, ImageView imageView, AlbumAdapter.SimpleItemViewHolder simpleItemViewHolder) {
        super(imageView);
        this.adapter = AlbumAdapter;
        this.holder = simpleItemViewHolder;
    }

    public void onLoadCleared(Drawable placeHolderDrawable) {
        super.onLoadCleared(placeHolderDrawable);
        this.holder.root.setBackgroundColor(getDefaultFooterColor());
    }

    public void onColorReady(int color) {
        if (AppController.getAlbumCardBkg()) {
            this.holder.root.setBackgroundColor(color);
        } else {
            this.holder.root.setBackgroundColor(getDefaultFooterColor());
        }
    }
}
