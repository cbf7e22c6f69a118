/*
 * Asks the fragment's player service to play the queue position captured at construction; any
 * exception is printed and does not reach the caller.
 */
package com.telvara.nplayer.ui.layouts.fragments;

class QueuePositionRunnable implements Runnable {
    final PlayerAlbumCoverFragment fragment;
    final int position;

    QueuePositionRunnable(PlayerAlbumCoverFragment fragment, int position) {
        this.fragment = fragment;

        this.position = position;
    }

    @Override
    public void run() {
        try {
            fragment.activity.getPlayerService().playQueuePos(position);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
