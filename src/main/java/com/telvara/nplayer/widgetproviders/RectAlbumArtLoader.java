/*
 * Runnable that cancels the RectWidgetUpdateTask2 owner's previous Glide art target, then starts a
 * bitmap load for songPath at artSize square and stores the new target in artTarget, with a
 * RectAlbumArtTarget receiving the result.
 */
package com.telvara.nplayer.widgetproviders;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.AlbumGlideRequest;

class RectAlbumArtLoader implements Runnable {

    final String songPath;
    final RectWidgetUpdateTask2 owner;

    RectAlbumArtLoader(RectWidgetUpdateTask2 owner, String songPath) {
        this.owner = owner;
        this.songPath = songPath;
    }

    @Override
    public void run() {
        if (owner.artTarget != null) {
            Glide.clear(owner.artTarget);
        }

        owner.artTarget = AlbumGlideRequest.Builder.from(Glide.with(AppController.getInstance()), songPath)
                .checkIgnoreMediaStore()
                .asBitmap()
                .build()
                .into(new RectAlbumArtTarget(this, owner.artSize, owner.artSize));
    }
}
