/*
 * Glide target for album rows in SearchAdapter that tints the row through owner.applyAlbumColors.
 * A cleared load restores the default footer color. A ready palette color is used only when album
 * card backgrounds are enabled in AppController; otherwise the default is applied.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.NColoredTarget;

class ColoredAlbumTarget extends NColoredTarget {
    final SearchAdapter owner;
    final SearchAdapter.SimpleItemViewHolder holder;
    final long albumId;

    ColoredAlbumTarget(SearchAdapter owner, final ImageView view, SearchAdapter.SimpleItemViewHolder holder, long albumId) {
        super(view);
        this.owner = owner;
        this.holder = holder;
        this.albumId = albumId;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        owner.applyAlbumColors(getDefaultFooterColor(), holder, this.albumId);
    }

    @Override
    public void onColorReady(int color) {
        if (AppController.getAlbumCardBkg())
            owner.applyAlbumColors(color, holder, this.albumId);
        else
            owner.applyAlbumColors(getDefaultFooterColor(), holder, this.albumId);
    }
}
