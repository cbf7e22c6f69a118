/*
 * Implemented by list view holders that want drag notices: DragSwipeCallback calls onDragStarted
 * when a drag selects the holder and onDragEnded from clearView.
 */
package app.playqueue.api;

public interface OnDragStateListener {

    void onDragStarted();

    void onDragEnded();
}
