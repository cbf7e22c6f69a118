/*
 * After a scroll settles, LinearSnapHelper asks findSnapView which item to align and then asks
 * calculateDistanceToFinalSnap how far to scroll so that item's edge meets the list's padded edge.
 * Both methods share one cached horizontal OrientationHelper. A vertical manager falls back to the
 * base choice of view, but it is given a zero distance.
 */
package com.telvara.nplayer.ui.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a horizontal list so that an item lines up with its start edge (Gravity.START) or its
 * end edge (Gravity.END) when a scroll settles.
 */
public class GravitySnapper extends LinearSnapHelper {
    private final int gravity;
    private OrientationHelper helper;

    public GravitySnapper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper h = helper(layoutManager);
            // A positive distance scrolls forward; for example, with START, an item whose
            // decorated start is at 30 inside padding of 10 gives out[0] = 20. out[1] stays 0.
            out[0] = gravity == Gravity.END ? h.getDecoratedEnd(targetView) - h.getEndAfterPadding()
                    : h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        }
        return out;
    }

    /**
     * The edge item snaps when at least half of it shows, otherwise its neighbour does; at the end
     * of the list nothing moves.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        OrientationHelper h = helper(layoutManager);
        boolean end = gravity == Gravity.END;
        int edge = end ? manager.findLastVisibleItemPosition() : manager.findFirstVisibleItemPosition();
        int complete = end ? manager.findFirstCompletelyVisibleItemPosition() : manager.findLastCompletelyVisibleItemPosition();
        // No snap when nothing is visible, or when the last item (START) or the first item (END)
        // is fully shown, so the list rests at its end instead of being pulled back.
        if (edge == RecyclerView.NO_POSITION || complete == (end ? 0 : manager.getItemCount() - 1)) {
            return null;
        }
        View child = manager.findViewByPosition(edge);
        // Visible extent of the edge item. For example, with START, a 200-wide item whose
        // decorated end is at 80 shows 80, which is less than 100, so the next item is chosen.
        int shown = end ? h.getEnd() - h.getDecoratedStart(child) : h.getDecoratedEnd(child);
        if (shown >= h.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return manager.findViewByPosition(end ? edge - 1 : edge + 1);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the layout manager changes, so a snapper moved to another list never
        // measures with the old manager.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }
}
