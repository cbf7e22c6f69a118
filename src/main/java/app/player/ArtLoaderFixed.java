/*
 * Loads album art for the player notification through Glide at one fixed square size when run. It
 * hands the bitmap to an ArtTargetFixed, which reads service and scaledSize back from this loader.
 */
package app.player;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvara.nplayer.R;

class ArtLoaderFixed implements Runnable {
    final Uri uri;
    final int size, scaledSize;
    final PlayerNotification service;

    ArtLoaderFixed(final PlayerNotification service, final int size,
                   final int scaledSize, final Uri uri) {
        this.service = service;
        this.size = size;
        this.scaledSize = scaledSize;
        this.uri = uri;
    }

    @Override
    public void run() {
        final ArtTargetFixed target = new ArtTargetFixed(this, size, size);
        try {
            // Nothing is written to Glide's disk cache, and a failed load shows the default album
            // art drawable.
            Glide.with(service.context.getApplicationContext()).load(uri).asBitmap()
                    .override(size, size).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.color.colorPrimaryFallBck)
                    .error(R.drawable.default_album_art)
                    .into(target);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
