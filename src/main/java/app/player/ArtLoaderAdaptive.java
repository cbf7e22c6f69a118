/*
 * Loads album art for the player notification through Glide when run, choosing the request size
 * from the notification style setting. run() builds an ArtTargetAdaptive that holds a reference
 * back to this loader. That target later reads service and scaledSize from the loader to fill the
 * notification views, so these fields must be set before run().
 */
package app.player;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class ArtLoaderAdaptive implements Runnable {
    final Uri uri;
    /**
     * size sizes the target built in run(); scaledSize is not used here but is read by the target
     * for the compact view.
     */
    final int size, scaledSize, fallbackSize;
    final PlayerNotification service;

    ArtLoaderAdaptive(final PlayerNotification service, final int size,
                      final int scaledSize, final Uri uri, final int fallbackSize) {
        this.service = service;
        this.size = size;
        this.scaledSize = scaledSize;
        this.uri = uri;
        this.fallbackSize = fallbackSize;
    }

    @Override
    public void run() {
        final ArtTargetAdaptive target = new ArtTargetAdaptive(this, size, size);
        try {
            // the N-style notification loads the artwork at a fixed converted size
            if (AppController.getNotifiStyleN()) {
                // This local size shadows the field, so the target above was already built with
                // the field value, not this one.
                int size = AppController.toPixels(80.0F);
                Glide.with(service.context.getApplicationContext()).load(uri).asBitmap()
                        .override(size, size).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.color.colorPrimaryFallBck)
                        .error(R.drawable.default_album_art)
                        .into(target);
            } else {
                Glide.with(service.context.getApplicationContext()).load(uri).asBitmap()
                        .override(fallbackSize, fallbackSize).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.color.colorPrimaryFallBck)
                        .error(R.drawable.default_album_art)
                        .into(target);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
