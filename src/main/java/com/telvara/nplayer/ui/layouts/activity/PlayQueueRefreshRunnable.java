/*
 * Refreshes the play queue screen after a song update. It highlights the current track, scrolls it
 * into view with an offset of 65 converted by toPixels, and picks the empty or the queue state
 * from the track count.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.telvara.nplayer.app.AppController;

class PlayQueueRefreshRunnable implements Runnable {
    final PlayQueueSongReceiver receiver;

    PlayQueueRefreshRunnable(PlayQueueSongReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.queueAdapter.refreshHighlight();
        // The current position is scrolled to with the offset from the top, so the playing track
        // is not pinned against the list's edge.
        receiver.activity.layoutManager.scrollToPositionWithOffset(
                receiver.activity.queueAdapter.getCurrentPosition(), AppController.toPixels(65.0F));
        if (receiver.activity.queueAdapter.getTracks().size() < 1) {
            receiver.activity.showEmptyState();
        } else {
            receiver.activity.showQueueState();
        }
    }
}
