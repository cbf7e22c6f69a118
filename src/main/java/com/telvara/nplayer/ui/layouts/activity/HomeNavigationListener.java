/*
 * Drawer-menu handler for the home screen. Each known item asks the activity to show a page, post
 * a delayed message to its handler, or start the ad-free purchase. Page items pass their item id
 * to a delayed show method. All items except remove-ads also collapse the sliding panel.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

class HomeNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    final NHomeActivity activity;

    HomeNavigationListener(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            // The default case is listed first but only catches ids not matched below; it does
            // nothing, so an unknown id just closes the drawers.
            default:
                break;

            // Search is the one page item that collapses the panel before its show call; the other
            // page items call show first and collapse afterwards.
            case com.telvara.nplayer.R.id.navigation_search:
                activity.collapsePanelIfExpanded();
                activity.showSearchDelayed(menuitem.getItemId());
                break;

            case com.telvara.nplayer.R.id.navigation_songs:
                activity.showPageDelayed(menuitem.getItemId());
                activity.collapsePanelIfExpanded();
                break;

            case com.telvara.nplayer.R.id.navigation_playlist:
                activity.showPlaylistsDelayed(menuitem.getItemId());
                activity.collapsePanelIfExpanded();
                break;

            case com.telvara.nplayer.R.id.navigation_playlist_system:
                activity.showSystemPlaylistsDelayed(menuitem.getItemId());
                activity.collapsePanelIfExpanded();
                break;

            case com.telvara.nplayer.R.id.navigation_folder:
                activity.showFoldersDelayed(menuitem.getItemId());
                activity.collapsePanelIfExpanded();
                break;

            case com.telvara.nplayer.R.id.navigation_albums:
                activity.showAlbumsDelayed(menuitem.getItemId());
                activity.collapsePanelIfExpanded();
                break;

            case com.telvara.nplayer.R.id.navigation_artist:
                activity.showArtistsDelayed(menuitem.getItemId());
                activity.collapsePanelIfExpanded();
                break;

            case com.telvara.nplayer.R.id.navigation_genres:
                activity.showGenresDelayed(menuitem.getItemId());
                activity.collapsePanelIfExpanded();
                break;

            // Equalizer, settings and about do not act directly: after the collapse request they
            // post empty messages 1003, 1001 and 1002 to homeHandler, delayed by 250, 250 and 300
            // ms.
            case com.telvara.nplayer.R.id.navigation_equalizer:
                activity.collapsePanelIfExpanded();
                activity.homeHandler.sendEmptyMessageDelayed(1003, 250L);
                break;

            case com.telvara.nplayer.R.id.navigation_settings:
                activity.collapsePanelIfExpanded();
                activity.homeHandler.sendEmptyMessageDelayed(1001, 250L);
                break;

            // Remove-ads neither collapses the panel nor waits: the purchase starts at once.
            case com.telvara.nplayer.R.id.navigation_remove_ads:
                activity.purchaseAdFree();
                break;

            case com.telvara.nplayer.R.id.navigation_about:
                activity.collapsePanelIfExpanded();
                activity.homeHandler.sendEmptyMessageDelayed(1002, 300L);
                break;
        }
        // closeDrawers() runs for every item, even unknown ids. Returning true marks the item as
        // selected, remove-ads included.
        activity.drawerLayout.closeDrawers();
        return true;
    }
}
