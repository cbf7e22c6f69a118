/*
 * Runnable run on the UI thread that starts a Glide bitmap load of album art for a
 * RectWidgetUpdateTask, keeping the target on the task so the next run can cancel it.
 */
package com.telvara.nplayer.widgetproviders;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.AlbumGlideRequest;

class TransAlbumArtLoader implements Runnable {
	
	RectWidgetUpdateTask task;
	String path;
	TransAlbumArtLoader(RectWidgetUpdateTask task, String path){
		this.task = task;
		this.path = path;
	}

	@Override
	public void run() {
		// Clearing first stops an older request from delivering its art after a newer one has
		// started.
		if (task.albumArtTarget != null) {
			Glide.clear(task.albumArtTarget);
		}

		// The target is square, albumArtSize on each side, and writes into the task's views under
		// its lock.
		task.albumArtTarget = AlbumGlideRequest.Builder.from(Glide.with(AppController.getInstance()), path)
				.checkIgnoreMediaStore().asBitmap()
				.build().into(new TransAlbumArtTarget(this, task.albumArtSize, task.albumArtSize));
	}
}
