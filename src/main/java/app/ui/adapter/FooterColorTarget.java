/*
 * Image target bound to one album-art view that forwards a footer colour for a given holder and
 * song id to AlbumAdapter2.applyFooterColor, either the colour from the image or a default one.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.NColoredTarget;

class FooterColorTarget extends NColoredTarget {
    final AlbumAdapter2 adapter;
    final AlbumAdapter2.SimpleItemViewHolder holder;
    final long songId;

    FooterColorTarget(AlbumAdapter2 adapter, ImageView albumart, AlbumAdapter2.SimpleItemViewHolder holder, long songId) {
        super(albumart);
        this.adapter = adapter;
        this.holder = holder;
        this.songId = songId;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // A cleared load resets the footer to the default colour.
        adapter.applyFooterColor(getDefaultFooterColor(), holder, songId);

    }

    @Override
    public void onColorReady(int color) {
        // The colour taken from the image is used only while the album-card background setting is
        // on; otherwise the default colour is applied.
        if (AppController.getAlbumCardBkg())
            adapter.applyFooterColor(color, holder, songId);
        else adapter.applyFooterColor(getDefaultFooterColor(), holder, songId);
    }
}
