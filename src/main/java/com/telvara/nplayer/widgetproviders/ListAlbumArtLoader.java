/*
 * Runnable that replaces the list update task's album art request: it cancels the task's previous
 * Glide target, then starts a bitmap load for songPath at albumArtSize square and stores the new
 * target on the task.
 */
package com.telvara.nplayer.widgetproviders;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.AlbumGlideRequest;

class ListAlbumArtLoader implements Runnable {

    final String songPath;
    final ListWidgetUpdateTask owner;

    ListAlbumArtLoader(ListWidgetUpdateTask owner, String songPath) {
        this.owner = owner;
        this.songPath = songPath;
    }

    @Override
    public void run() {
        // Null on a task's first art load.
        if (owner.albumArtTarget != null) {
            Glide.clear(owner.albumArtTarget);
        }

        owner.albumArtTarget = AlbumGlideRequest.Builder.from(Glide.with(AppController.getInstance()), songPath)
                .checkIgnoreMediaStore()
                .asBitmap()
                .build()
                .into(new ListAlbumArtTarget(this, owner.albumArtSize, owner.albumArtSize));
    }
}
