package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class HomeDrawerToggleClickListener implements View.OnClickListener {

    final NHomeActivity activity;

    HomeDrawerToggleClickListener(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When isPanelHidden() returns true the click does nothing. Otherwise expandPanel() runs before
        // the drawer call.
        if (activity.slidingLayout.isPanelHidden())
            return;
        activity.slidingLayout.expandPanel();
        // 8388611 is Gravity.START
        activity.drawerLayout.closeDrawer(8388611);
    }
}
