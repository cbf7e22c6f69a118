package com.telvara.nplayer.widgetproviders;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvara.nplayer.R;

/**
 * Glide target that puts the loaded cover, or the default art on failure, into the task's shared
 * views and pushes them to all of the task's widget ids.
 */
class TransAlbumArtTarget extends SimpleTarget<Bitmap> {

	TransAlbumArtLoader loader;
	
	TransAlbumArtTarget(TransAlbumArtLoader loader, int width, int height){
		super(width, height);
		this.loader = loader;
	}
	
	private void setAlbumArt(Bitmap resource){
		// Under the task's lock, so the views are never changed here while its loop builds them.
		synchronized (loader.task) {
			// set the album art
			if (resource == null)
				loader.task.views.setImageViewResource(R.id.widget_album_art, R.drawable.default_album_art);
			else{
				loader.task.views.setImageViewBitmap(R.id.widget_album_art, resource);
			}

			// return the update instruction to manager
			loader.task.widgetManager.updateAppWidget(loader.task.widgetIds, loader.task.views);
		}
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
		// A null bitmap selects the default album art.
		setAlbumArt(null);
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
		setAlbumArt(resource);
	}

}
