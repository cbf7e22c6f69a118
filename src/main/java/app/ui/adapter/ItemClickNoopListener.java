/*
 * Click listener that ignores every click; the adapter reference it holds is never read.
 */
package app.ui.adapter;

import android.view.View;

class ItemClickNoopListener implements View.OnClickListener {
    final ArtistAdapter owner;

    ItemClickNoopListener(ArtistAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
