/*
 * Long-click listener for playlist items that returns false, leaving the long press unconsumed.
 */
package app.ui.adapter;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
    final PlaylistAdapter adapter;

    NoOpLongClickListener(PlaylistAdapter PlaylistAdapter) {
        this.adapter = PlaylistAdapter;
    }

    public boolean onLongClick(View view) {
        // false means the event isn't consumed, so the view's other long-press handling still
        // runs.
        return false;
    }
}
