/*
 * Holds an Intent received by a PlaybackEventReceiver so it can be passed later to that receiver's
 * fragment through handlePlaybackIntent, on whichever thread runs it.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;

class BroadcastIntentRunnable implements Runnable { final PlaybackEventReceiver owner; final Intent intent; BroadcastIntentRunnable(PlaybackEventReceiver playbackEventReceiver, Intent intent) {
            owner = playbackEventReceiver;
            this.intent = intent;
        }

public void run() {
            owner.fragment.handlePlaybackIntent(intent);
        }
        }
