/*
 * Stand-in for the player factory interface of the OpenSL media-player library
 * (com.h6ah4i.android.media), which no registry here serves. Only the member the app calls.
 */
package com.h6ah4i.android.media;

public interface IMediaPlayerFactory {

    IBasicMediaPlayer createMediaPlayer();
}
