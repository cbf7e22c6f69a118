/*
 * Drives long-press drag and swipe on the play queue list through ItemTouchHelper. Each accepted
 * drag step is reported to canDropOver while the callback remembers the first origin and latest
 * target, and clearView reports the whole gesture once as onItemMoved before resetting them. A
 * swipe reports onItemDismissed and, while it runs, moves and fades only the holder's foreground
 * view and shows the bin icon on the side being uncovered. Every holder it draws or clears is cast
 * to PlayQueueAdapter.ClipViewHolder, and holders that implement OnDragStateListener hear when a
 * drag starts and ends.
 */
package app.playqueue.api;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import app.ui.adapter.PlayQueueAdapter;

public class DragSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Receives per-step drop checks, the final move and dismissals.
     */
    private final OnItemMoveListener listener;

    /**
     * Null until the first accepted step of a gesture; set once so it keeps the drag's origin.
     */
    private Integer fromPosition = null;
    /**
     * Updated on every accepted step, so dragging 2 to 3 to 4 ends with from 2 and to 4 and a
     * single onItemMoved(2, 4).
     */
    private Integer toPosition = null;

    public DragSwipeCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder,
                     RecyclerView.ViewHolder targetHolder) {

        int src = sourceHolder.getItemViewType();
        int target = targetHolder.getItemViewType();

        // A step is accepted only when getItemViewType() matches on both holders; a rejected step leaves
        // fromPosition and toPosition untouched.
        if (src != target) {
            return false;
        }

        if (fromPosition == null)
            fromPosition = sourceHolder.getAdapterPosition();

        toPosition = targetHolder.getAdapterPosition();
        // The returned Boolean is ignored; the step is accepted regardless of what canDropOver
        // answers.
        listener.canDropOver(sourceHolder.getAdapterPosition(), targetHolder.getAdapterPosition());

        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // movement flags: drag directions, swipe directions
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0
            );
        } else {
            // Linear lists drag vertically and swipe toward start or end.
            return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END
            );
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Uses the adapter position at the moment of the swipe; the listener is expected to remove
        // that item.
        listener.onItemDismissed(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                               float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Only the foreground view moves, so the layer holding the bin icons stays in place
            // beneath it.
            View clipForeground = ((PlayQueueAdapter.ClipViewHolder) viewHolder).clipForeground;

            // Fades with distance: width 400 and dX of -100 give alpha 0.75, and a full-width
            // swipe gives 0.
            final float alpha = 1 - Math.abs(dX) / clipForeground.getWidth();
            clipForeground.setAlpha(alpha);
            clipForeground.setTranslationX(dX);


            ImageView binLeft = ((PlayQueueAdapter.ClipViewHolder)viewHolder).leftBin;
            ImageView binRight = ((PlayQueueAdapter.ClipViewHolder)viewHolder).rightBin;

            // A rightward swipe uncovers the left side, so only the left bin shows; dX of 0 takes
            // the else branch and shows the right bin.
            if(dX > 0){
                if(binRight.getVisibility()==View.VISIBLE){
                    binRight.setVisibility(View.INVISIBLE);
                }
                if(binLeft.getVisibility()!=View.VISIBLE){
                    binLeft.setVisibility(View.VISIBLE);
                }
            } else{
                if(binLeft.getVisibility()==View.VISIBLE){
                    binLeft.setVisibility(View.INVISIBLE);
                }
                if(binRight.getVisibility()!=View.VISIBLE){
                    binRight.setVisibility(View.VISIBLE);
                }
            }
            // Passing the foreground view instead of the whole item keeps the default translation
            // off the background.
            ItemTouchHelper.Callback
                    .getDefaultUIUtil().onDraw(c, recyclerView, clipForeground, dX, dY, actionState,
                            isCurrentlyActive);
        } else {
            // Drags and idle drawing keep the standard behavior on the whole item.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // For a swipe on a non-null holder, only the foreground view is passed to
        // getDefaultUIUtil(); a drag tells its holder that it started, and all other states go to
        // the superclass.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (viewHolder != null) {
                View clipForeground = ((PlayQueueAdapter.ClipViewHolder) viewHolder).clipForeground;
                ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(clipForeground);
            } else {
                super.onSelectedChanged(viewHolder, actionState);
            }
        } else {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof OnDragStateListener) {
                ((OnDragStateListener) viewHolder).onDragStarted();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

    }

    /**
     * Restores full alpha and both bins so a reused holder keeps no swipe state, tells the holder
     * that its drag ended, then reports the accumulated move once.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        View foregroundView = ((PlayQueueAdapter.ClipViewHolder) viewHolder)
                .clipForeground;
        foregroundView.setAlpha(1.f);

        if (viewHolder instanceof OnDragStateListener) {
            ((OnDragStateListener) viewHolder).onDragEnded();
        }

        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
        ImageView binLeft = ((PlayQueueAdapter.ClipViewHolder)viewHolder).leftBin;
        ImageView binRight = ((PlayQueueAdapter.ClipViewHolder)viewHolder).rightBin;
        if(binLeft.getVisibility()!=View.VISIBLE){
            binLeft.setVisibility(View.VISIBLE);
        }
        if(binRight.getVisibility()!=View.VISIBLE){
            binRight.setVisibility(View.VISIBLE);
        }
        // A swipe, or a drag whose steps were all rejected, leaves these null, so no move is
        // reported.
        if (fromPosition != null && toPosition != null)
            listener.onItemMoved(fromPosition, toPosition);
        // Reset so the next gesture records a fresh origin.
        fromPosition = toPosition = null;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                               float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Draw-over during a swipe targets the same foreground view as onChildDraw so the two
            // stay in step.
            View clipForeground = ((PlayQueueAdapter.ClipViewHolder) viewHolder).clipForeground;
            ItemTouchHelper.Callback
                    .getDefaultUIUtil()
                    .onDrawOver(c, recyclerView, clipForeground, dX, dY, actionState,
                            isCurrentlyActive);
        } else {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }
}
