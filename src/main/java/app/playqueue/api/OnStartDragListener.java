/*
 * Lets a view holder ask its owner to begin dragging that holder, for a caller that starts a drag
 * itself.
 */
package app.playqueue.api;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
