/*
 * Insets items by layout position parity: odd positions get a left gap, and every item gets a
 * bottom gap of the same size.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ParitySpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ParitySpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Positions 0 and 1 give only 1 a left inset; a not-yet-laid-out view at -1 also counts as
        // odd in Java.
        if ((position % 2) != 0)
            outRect.left = spacing;
        outRect.bottom = spacing;
    }
}
