package com.telvara.nplayer.ui.layouts.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the search bar only on page 7 and keeps the current page in currentPage.
 */
final class NHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final NHomeActivity activity;

    NHomePageChangeListener(NHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * When the scroll state changes, the bar is reset to fully shown or hidden for the current
     * page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

        if (activity.currentPage == 7) {
            activity.searchBar.setAlpha(1.0F);
            activity.searchBar.setVisibility(View.VISIBLE);
        } else {
            activity.searchBar.setVisibility(View.GONE);
            activity.searchBar.setAlpha(0.0F);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging on page 7, the bar's alpha follows the drag offset, for example 0.3.
        if (activity.currentPage == 7 && positionOffset > 0.0F && positionOffsetPixels > 0) {
            activity.searchBar.setAlpha(positionOffset);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Stored first so the other two callbacks see the new page.
        activity.currentPage = position;
        if (position == 7) {
            activity.searchBar.setAlpha(1.0F);
            activity.searchBar.setVisibility(View.VISIBLE);
            activity.searchBar.hideSuggestionsList();
        } else {
            activity.searchBar.setVisibility(View.GONE);
            activity.searchBar.setAlpha(0.0F);
        }

        // Every page except 0 pauses the songs fragment.
        if (position != 0) {
            activity.pauseSongsFragment();
        }

        activity.showPage(position, false);
    }
}
