/*
 * Opens an equalizer for the home screen, both ways with a fade transition. When the app's setting
 * asks for it, it opens the system audio-effect panel; otherwise it opens the app's own
 * EqActivity.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.widget.Toast;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

class EqualizerLaunchRunnable implements Runnable {
    final NHomeActivity activity;
    EqualizerLaunchRunnable(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppController.getSystemEq()) {
            Intent effects = new Intent();
            effects.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // resolveActivity returns null when no installed app handles the panel intent, so a
            // toast is shown instead of starting an activity that cannot be found.
            if (effects.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(effects, 999);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                Toast.makeText(activity, R.string.cant_start_eq, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Intent eq = new Intent(activity, EqActivity.class);
            activity.startActivity(eq);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
