/*
 * Stand-in for the "advanced" (OpenSL) player factory of the OpenSL media-player library
 * (com.h6ah4i.android.media), which no registry here serves. There is no OpenSL engine here, so
 * its players are the same android.media.MediaPlayer ones as the standard factory's.
 */
package com.h6ah4i.android.media.hybrid;

import android.content.Context;

import com.h6ah4i.android.media.standard.StandardMediaPlayerFactory;

public class HybridMediaPlayerFactory extends StandardMediaPlayerFactory {

    public HybridMediaPlayerFactory(Context context) {
        super(context);
    }
}
