package com.telvara.nplayer.items;

/**
 * A page change of the album cover pager: the new position, and whether the user dragged to it.
 */
public class QueueEvent {
    private int position;
    private boolean userDragged;

    public QueueEvent(int position, boolean userDragged) {
        this.position = position;
        this.userDragged = userDragged;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only a page the user dragged to is played.
     */
    public boolean shouldPlay() {
        return userDragged;
    }
}
