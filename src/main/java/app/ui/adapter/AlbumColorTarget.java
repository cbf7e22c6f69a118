/*
 * Glide target for search results that keeps only the base class's clearing behavior; onColorReady
 * ignores the palette color, so nothing is tinted.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvara.nplayer.glide.NColoredTarget;

class AlbumColorTarget extends NColoredTarget {
    final SearchAdapter owner;

    AlbumColorTarget(SearchAdapter owner, final ImageView view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onColorReady(int color) {
    }
}
