/*
 * Forwards a long press on an album cover to the static receiver in AlbumCoverPagerAdapter when
 * one is set.
 */
package app.ui.adapter;

import android.view.View;

class AlbumCoverLongClickListener implements View.OnLongClickListener {

    final AlbumCoverPagerAdapter.AlbumCoverFragment fragment;

    AlbumCoverLongClickListener(AlbumCoverPagerAdapter.AlbumCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (AlbumCoverPagerAdapter.clickReceiver != null) {
            AlbumCoverPagerAdapter.clickReceiver.onCoverLongClick();
            return true;
        }
        // Returns true even with no receiver, so the long press is always consumed and no normal
        // click follows it.
        return true;
    }
}
