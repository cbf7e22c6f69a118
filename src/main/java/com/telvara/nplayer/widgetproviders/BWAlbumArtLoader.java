/*
 * Runnable posted to the UI thread that starts a Glide bitmap load of album art for a
 * FourOneBWUpdateTask, keeping the target on the task so the next run can cancel it.
 */
package com.telvara.nplayer.widgetproviders;

import com.bumptech.glide.Glide;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.AlbumGlideRequest;

class BWAlbumArtLoader implements Runnable {
	
	FourOneBWUpdateTask task;
	String path;
	BWAlbumArtLoader(FourOneBWUpdateTask task, String path){
		this.task = task;
		this.path = path;
	}

	@Override
	public void run() {
		// Clearing the previous target first stops an older request from delivering its art after
		// a newer one has started.
		if (task.albumArtTarget != null) {
			Glide.clear(task.albumArtTarget);
		}

		// Both sides are albumArtSize. The new target writes into the task's views.
		task.albumArtTarget = AlbumGlideRequest.Builder.from(Glide.with(AppController.getInstance()), path)
				.checkIgnoreMediaStore().asBitmap()
				.build().into(new BWAlbumArtTarget(this, task.albumArtSize, task.albumArtSize));
	}
}
