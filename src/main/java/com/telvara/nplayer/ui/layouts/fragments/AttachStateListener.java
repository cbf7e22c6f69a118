/*
 * Watches a view's window attachment for PlayerFragment: attaching does nothing, while detaching
 * schedules a ClearFlagRunnable to run 300 ms later.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.os.Handler;
import android.view.View;

class AttachStateListener implements View.OnAttachStateChangeListener { final PlayerFragment fragment; AttachStateListener(PlayerFragment playerFragment) {
        fragment = playerFragment;
    }

public void onViewAttachedToWindow(View view) {
        }

public void onViewDetachedFromWindow(View view) {
        // new Handler() binds to the looper of the thread that delivers the detach callback, so
        // the runnable runs on that thread after the delay.
        new Handler().postDelayed(new ClearFlagRunnable(this), 300);
    }
    }
