package app.playqueue.api;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import app.ui.adapter.PlayQueueAdapter;

/**
 * Turns ItemTouchHelper gestures into OnItemMoveListener calls. Every holder must be a
 * PlayQueueAdapter.ClipViewHolder, or the casts below throw ClassCastException.
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener listener;

    /**
     * fromPosition keeps where a drag began and toPosition its latest target, so a multi-step drag
     * is reported once as one move; both are null between drags.
     */
    private Integer fromPosition = null;
    private Integer toPosition = null;

    public DragSwipeCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder,
                     RecyclerView.ViewHolder targetHolder) {

        int src = sourceHolder.k();
        int target = targetHolder.k();

        // A step is accepted only when k() matches on both holders; a rejected step leaves
        // fromPosition and toPosition untouched.
        if (src != target) {
            return false;
        }

        // Set only on the first accepted step, so the reported move starts where the drag began.
        if (fromPosition == null)
            fromPosition = sourceHolder.g();

        toPosition = targetHolder.g();
        listener.canDropOver(sourceHolder.g(), targetHolder.g());

        return true;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // movement flags: drag directions, swipe directions
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid layouts drag in all four directions with swipe off; lists drag vertically and
            // swipe to either side.
            return ItemTouchHelper.Callback.b(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0
            );
        } else {
            return ItemTouchHelper.Callback.b(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END
            );
        }
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismissed(viewHolder.g());
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                               float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe only the foreground moves, fading linearly: alpha = 1 - |dX| / width,
        // e.g. dX -150 on a 600 px view gives 0.75.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View mClipForeground = ((PlayQueueAdapter.ClipViewHolder) viewHolder).clipForeground;

            final float alpha = 1 - Math.abs(dX) / mClipForeground.getWidth();
            mClipForeground.setAlpha(alpha);
            mClipForeground.setTranslationX(dX);


            ImageView binLeft = ((PlayQueueAdapter.ClipViewHolder)viewHolder).leftBin;
            ImageView binRight = ((PlayQueueAdapter.ClipViewHolder)viewHolder).rightBin;

            // Only the bin on the uncovered side shows: dX > 0 shows leftBin, dX <= 0 shows
            // rightBin. Visibility is set only when it differs, so repeated frames make no
            // redundant calls.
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
            ItemTouchHelper.Callback
                    .getDefaultUIUtil().a(c, recyclerView, mClipForeground, dX, dY, actionState,
                            isCurrentlyActive);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int actionState) {
        // For a swipe on a non-null holder, only the foreground view is passed to
        // getDefaultUIUtil(); all other states go to the superclass.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (viewHolder != null) {
                View ICClipForeground = ((PlayQueueAdapter.ClipViewHolder) viewHolder).clipForeground;
                ItemTouchHelper.Callback.getDefaultUIUtil().b(ICClipForeground);
            } else if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder instanceof OnDragStateListener) {
                    ((OnDragStateListener) viewHolder).onDragEnded();
                }
            } else {
                super.b(viewHolder, actionState);
            }
        } else {
            super.b(viewHolder, actionState);
        }

    }

    /**
     * Restores full alpha and both bins so a reused holder keeps no swipe state, then reports the
     * accumulated move once.
     */
    @Override
    public void d(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.d(recyclerView, viewHolder);
        View foregroundView = ((PlayQueueAdapter.ClipViewHolder) viewHolder)
                .clipForeground;
        foregroundView.setAlpha(1.f);

        if (viewHolder instanceof OnDragStateListener) {
            ((OnDragStateListener) viewHolder).onDragStarted();
        }

        ItemTouchHelper.Callback.getDefaultUIUtil().a(foregroundView);
        ImageView binLeft = ((PlayQueueAdapter.ClipViewHolder)viewHolder).leftBin;
        ImageView binRight = ((PlayQueueAdapter.ClipViewHolder)viewHolder).rightBin;
        if(binLeft.getVisibility()!=View.VISIBLE){
            binLeft.setVisibility(View.VISIBLE);
        }
        if(binRight.getVisibility()!=View.VISIBLE){
            binRight.setVisibility(View.VISIBLE);
        }
        // No move is reported unless a step was accepted; clearing both afterwards keeps the next
        // drag from inheriting this one's start.
        if (fromPosition != null && toPosition != null)
            listener.onItemMoved(fromPosition, toPosition);
        fromPosition = toPosition = null;
    }

    @Override
    public void b(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                               float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // As in the other Canvas overload, a swipe passes only the foreground view to
        // getDefaultUIUtil().
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View mClipForeground = ((PlayQueueAdapter.ClipViewHolder) viewHolder).clipForeground;
            ItemTouchHelper.Callback
                    .getDefaultUIUtil()
                    .b(c, recyclerView, mClipForeground, dX, dY, actionState,
                            isCurrentlyActive);
        } else {
            super.b(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }
}
