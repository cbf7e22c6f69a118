/*
 * Receives DragSwipeCallback's events: a drop check for each accepted step, one move per finished
 * drag, and the position of a swiped item.
 */
package app.playqueue.api;

public interface OnItemMoveListener {

    boolean canDropOver(int originPosition, int drawPosition);

    void onItemMoved(Integer fromPosition, Integer toPosition);

    void onItemDismissed(int position);
}
