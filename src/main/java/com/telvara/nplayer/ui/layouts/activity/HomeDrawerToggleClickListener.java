package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class HomeDrawerToggleClickListener implements View.OnClickListener {

    final NHomeActivity activity;

    HomeDrawerToggleClickListener(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When h() returns true the click does nothing. Otherwise slidingLayout.e() runs before
        // the drawer call.
        if (activity.slidingLayout.h())
            return;
        activity.slidingLayout.e();
        // 8388611 is Gravity.START
        activity.drawerLayout.f(8388611);
    }
}
