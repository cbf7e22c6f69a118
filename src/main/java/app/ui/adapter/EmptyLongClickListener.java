/*
 * A long-press handler that does nothing and returns false, so the press is not consumed.
 */
package app.ui.adapter;

import android.view.View;

class EmptyLongClickListener implements View.OnLongClickListener {
    final PlaylistAdapter2 adapter;

    EmptyLongClickListener(PlaylistAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        //do nothing
        return false;
    }
}
