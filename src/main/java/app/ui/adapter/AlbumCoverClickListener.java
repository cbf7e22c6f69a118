/*
 * Forwards a tap on an album cover to the static receiver held by AlbumCoverPagerAdapter, if one
 * is registered.
 */
package app.ui.adapter;

import android.view.View;

class AlbumCoverClickListener implements View.OnClickListener {

    final AlbumCoverPagerAdapter.AlbumCoverFragment fragment;

    AlbumCoverClickListener(AlbumCoverPagerAdapter.AlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The receiver is static and may be unset, so a tap with no receiver does nothing.
        if (AlbumCoverPagerAdapter.clickReceiver != null) {
            AlbumCoverPagerAdapter.clickReceiver.onCoverClick();
        }
    }
}
