package com.telvara.nplayer.ui.layouts.activity;

import android.support.v4.view.GravityCompat;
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
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
