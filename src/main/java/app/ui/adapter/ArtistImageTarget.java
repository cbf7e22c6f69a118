/*
 * Glide ImageViewTarget that, once a BitmapPaletteWrapper has loaded, sets only its bitmap on the
 * ImageView given to the constructor; the ArtistAdapter it is built with is only stored.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.telvara.nplayer.glide.palette.BitmapPaletteWrapper;

/**
 * Shows a loaded artist image in its row.
 */
class ArtistImageTarget extends ImageViewTarget<BitmapPaletteWrapper> {
    final ArtistAdapter adapter;

    ArtistImageTarget(ArtistAdapter adapter, ImageView view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    protected void setResource(BitmapPaletteWrapper resource) {
        view.setImageBitmap(resource.getBitmap());
    }
}
