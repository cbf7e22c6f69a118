/*
 * NColoredTarget for a folder cover that passes a theme color to FolderActivity.applyThemeColor. A
 * ready color is used only when AppController.getAlbumCardBkg() is true. Otherwise, and whenever
 * the load is cleared, the default footer color is applied.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.glide.NColoredTarget;

class FolderCoverTarget extends NColoredTarget {
    final FolderActivity activity;

    FolderCoverTarget(FolderActivity folderActivity, ImageView view) {
        super(view);
        this.activity = folderActivity;
    }

    @Override
    public void onColorReady(int color) {
        if (AppController.getAlbumCardBkg()) {
            this.activity.applyThemeColor(color);
        } else {
            this.activity.applyThemeColor(getDefaultFooterColor());
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // The superclass handles the cleared placeholder first, then the theme falls back to the
        // default color.
        super.onLoadCleared(placeholder);
        this.activity.applyThemeColor(getDefaultFooterColor());
    }
}
