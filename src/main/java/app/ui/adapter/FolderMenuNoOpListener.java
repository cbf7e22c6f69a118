/*
 * A popup menu listener for folder cards that ignores every item and returns false, so no item is
 * reported as handled.
 */
package app.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class FolderMenuNoOpListener implements PopupMenu.OnMenuItemClickListener {
    final FolderGridAdapter adapter;

    FolderMenuNoOpListener(FolderGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
