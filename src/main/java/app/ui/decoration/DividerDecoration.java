/*
 * Draws a line drawable under every attached child of a RecyclerView, inset from both edges, after
 * the children are drawn so it sits on top of them.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvara.nplayer.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int startPadding;
    private int endPadding;

    public DividerDecoration(Context context, int startPadding, int endPadding) {
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        // Loaded once; its intrinsic height sets each line's thickness.
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Start padding counts twice: parent left padding 0 and startPadding 16 put the line at x
        // = 32.
        int left = parent.getPaddingLeft() + (startPadding * 2);
        // End padding counts once, measured in from the parent's right padding.
        int right = parent.getWidth() - parent.getPaddingRight() - endPadding;

        int childCount = parent.getChildCount();
        // Covers only the children attached right now, the last one included, so the final row
        // also gets a line.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin so the line sits in the gap rather than over
            // the item.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
