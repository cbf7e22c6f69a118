package app.ui.adapter;

import android.view.View;

import peek.preview.ui.widget.PeekPreview;

/**
 * Fills the peek view with the long-pressed artist's image.
 */
class PopActionListener implements PeekPreview.ActionListener {
    final ArtistAdapter adapter;

    PopActionListener(ArtistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPeek(View peekView, int position) {
        adapter.onArtistClicked(position);
    }
}
