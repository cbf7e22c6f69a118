/*
 * TimerTask that, on the timer's own thread, passes each tick to ProgressTickRunnable on the UI
 * thread, because views may only be changed there. fragment.appContext must be an Activity, or the
 * cast throws.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.app.Activity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask { final PlayerFragment fragment; ProgressTimerTask(PlayerFragment playerFragment) {
            fragment = playerFragment;
        }

public void run() {
            ((Activity) fragment.appContext).runOnUiThread(new ProgressTickRunnable(this));
        }
        }
