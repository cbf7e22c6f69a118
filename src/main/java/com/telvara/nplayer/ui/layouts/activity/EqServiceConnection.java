/*
 * Connects the equalizer screen to the player service. On connection it stores the service on the
 * activity, marks it bound and decides whether to show the loudness row. The row is shown, with
 * the activity's loudness listener attached, only on KitKat or later when the equalizer helper
 * reports loudness enhancement as supported. In every other case the row is hidden.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import com.telvara.nplayer.service.PlayerService;

class EqServiceConnection implements ServiceConnection {
    private final EqActivity activity;

    EqServiceConnection(final EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, final IBinder service) {
        // We've bound to PlayerService, cast the IBinder and get the PlayerService instance
        final PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
        activity.playerService = binder.getService();
        activity.serviceBound = true;
        try {
            // Below KitKat the row is hidden without querying the helper at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (activity.getPlayerService().getEqualizerHelper().isLoudnessEnhancerSupported()) {
                    activity.loudnessLayout.setVisibility(View.VISIBLE);
                    activity.loudnessSeekBar.setOnSeekBarChangeListener(activity.loudnessListener);
                }
                else {
                    activity.loudnessLayout.setVisibility(View.GONE);
                }
            }
            else {
                activity.loudnessLayout.setVisibility(View.GONE);
            }

        }
        catch (Exception e) {
            // A failing support check still ends with the row hidden, not left in its earlier
            // state.
            e.printStackTrace();
            activity.loudnessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Only the flag is cleared; the stored playerService reference remains set.
        activity.serviceBound = false;
    }
}
