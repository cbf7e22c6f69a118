/*
 * Adds horizontal spacing to list items: the first item gets it on both sides, every other item
 * only on the right, so neighbours are one spacing apart.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private Context context;

    public EdgeSpacingDecoration(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Layout position 0 is the only one with a left inset; for a view not yet laid out the
        // position is -1 and it is skipped.
        if (position == 0) {
            outRect.left = spacing;
        }
        // Applied to every item, giving the last one a trailing gap too.
        outRect.right = spacing;
    }
}
