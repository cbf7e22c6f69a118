/*
 * Receives the Glide result for an ArtLoaderAdaptive and pushes it into the player notification
 * and, when the lock-screen setting is on, into the media session. On success the full bitmap goes
 * to the expanded view and a scaled copy goes to the compact view. On failure both views get
 * bundled default drawables instead. In either case the notification is refreshed, with suppressed
 * cleared, only when a track name is set and the player queue is not empty.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class ArtTargetAdaptive extends SimpleTarget<Bitmap> {
    final ArtLoaderAdaptive loader;

    ArtTargetAdaptive(final ArtLoaderAdaptive loader, final int width, final int height) {
        super(width, height);
        this.loader = loader;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        try {
            loader.service.notification.bigContentView.setImageViewBitmap(R.id.noti_album_art, bitmap);
            // The copy is squeezed to scaledSize by scaledSize whatever the source shape, so a
            // scaledSize of 64 gives 64x64; filter false picks the nearest pixels without
            // smoothing.
            final Bitmap smaller = Bitmap.createScaledBitmap(bitmap, loader.scaledSize,
                    loader.scaledSize, false);
            loader.service.notification.contentView
                    .setImageViewBitmap(R.id.noti_album_art, smaller);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // This is a separate try, so a failing view update above still lets the session metadata
        // update and the refresh run.
        try {
            if (AppController.getLockScreenArt())
                loader.service.playerService.updateMediaSessionMetaData(bitmap);
            if (loader.service.name != null && !TextUtils.isEmpty(loader.service.name)
                    && loader.service.playerService.getPlayerHandler(loader.service.context).getQueue().size() != 0) {
                loader.service.suppressed = false;
                loader.service.refreshNotification();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        try {
            loader.service.notification.bigContentView
                    .setImageViewResource(R.id.noti_album_art, R.drawable.default_album_art);
            loader.service.notification.contentView
                    .setImageViewResource(R.id.noti_album_art, R.drawable.default_song_art);
        } catch (final Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (AppController.getLockScreenArt()) {
                // If errorDrawable is null or not a BitmapDrawable this line throws, and the catch
                // then skips the refresh below as well.
                Bitmap bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
                loader.service.playerService.updateMediaSessionMetaData(bitmap);
            }
            if (loader.service.name != null && !TextUtils.isEmpty(loader.service.name)
                    && loader.service.playerService.getPlayerHandler(loader.service.context).getQueue().size() != 0) {
                loader.service.suppressed = false;
                loader.service.refreshNotification();
            }
        } catch (final Exception e1) {
            e1.printStackTrace();
        }
    }
}
