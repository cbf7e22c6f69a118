/*
 * Gives the first item a fixed left inset and every item a right inset equal to the given spacing,
 * separating items by one spacing each.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvara.nplayer.app.AppController;

public class FirstItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private Context context;

    public FirstItemSpacingDecoration(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position == 0) {
            // The first item's left inset comes from AppController.toPixels(71f) and does not use
            // spacing.
            outRect.left = AppController.toPixels(71f);
        }
        // Every item, the first included, gets the configured right gap.
        outRect.right = spacing;
    }
}
