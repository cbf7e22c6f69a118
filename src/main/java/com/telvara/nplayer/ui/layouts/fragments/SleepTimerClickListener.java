/*
 * Opens SleepTimePickerActivity for a result from the home activity, with a fade in and fade out
 * transition.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.SleepTimePickerActivity;

class SleepTimerClickListener implements View.OnClickListener {
    final PlayerFragment playerFragment;

    SleepTimerClickListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(playerFragment.appContext, SleepTimePickerActivity.class);
        // Started through the home activity, not the fragment, so the result for request code 960
        // goes to that activity.
        playerFragment.getHomeActivity().startActivityForResult(intent, 960);
        playerFragment.getHomeActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
