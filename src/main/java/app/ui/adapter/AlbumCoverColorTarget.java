/*
 * Loads a cover into an ImageView through the colored Glide target and passes each color it
 * reports to the cover fragment that created it.
 */
package app.ui.adapter;

import android.widget.ImageView;

import com.telvara.nplayer.glide.NColoredTarget;

class AlbumCoverColorTarget extends NColoredTarget {

    final AlbumCoverPagerAdapter.AlbumCoverFragment fragment;

    AlbumCoverColorTarget(AlbumCoverPagerAdapter.AlbumCoverFragment fragment, ImageView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onColorReady(int color) {
        fragment.notifyColorReady(color);
    }
}
