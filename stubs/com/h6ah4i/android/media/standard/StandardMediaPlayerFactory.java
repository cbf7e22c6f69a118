/*
 * Stand-in for the standard player factory of the OpenSL media-player library
 * (com.h6ah4i.android.media), which no registry here serves: it makes players backed by
 * android.media.MediaPlayer.
 */
package com.h6ah4i.android.media.standard;

import android.content.Context;

import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;

public class StandardMediaPlayerFactory implements IMediaPlayerFactory {

    public StandardMediaPlayerFactory(Context context) {
    }

    @Override
    public IBasicMediaPlayer createMediaPlayer() {
        return new StandardMediaPlayer();
    }
}
