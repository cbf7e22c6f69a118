/*
 * Applies the tag editor's theme colour. The status bar gets a darkened version from
 * PlaylistMenuHelper, then the colour scheme is applied with the undarkened themeColor.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import com.telvara.nplayer.utils.PlaylistMenuHelper;

class StatusBarColorRunnable implements Runnable {
    final BaseTagEditorActivity activity;
    StatusBarColorRunnable(BaseTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setStatusBarColor(
                PlaylistMenuHelper.darkenColor(
                        activity.themeColor));
        activity.applyColorScheme(activity.themeColor);
    }
}
