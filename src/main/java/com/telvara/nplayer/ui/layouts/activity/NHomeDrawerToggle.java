/*
 * ActionBarDrawerToggle for NHomeActivity's drawer that rebuilds the options menu and resyncs the
 * toggle indicator each time the drawer finishes opening or closing.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Both overridden callbacks run the superclass step first, then rebuild the options menu and call
 * syncState(), in that order.
 */
class NHomeDrawerToggle extends ActionBarDrawerToggle {
    /**
     * The home activity is kept separately from the Activity given to the superclass; only this
     * one has its menu invalidated.
     */
    final NHomeActivity activity;

    /**
     * The two int arguments are string resource ids passed straight to ActionBarDrawerToggle as
     * its open and close accessibility descriptions.
     */
    NHomeDrawerToggle(NHomeActivity homeActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = homeActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        this.activity.invalidateOptionsMenu();
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.activity.invalidateOptionsMenu();
        syncState();
    }
}
