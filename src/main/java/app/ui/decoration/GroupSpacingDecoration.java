package app.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.adapter.SearchAdapter;

public class GroupSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private SearchAdapter sectionAdapter;

    public GroupSpacingDecoration(int spacing, SearchAdapter adapter) {
        this.spacing = spacing;
        this.sectionAdapter = adapter;
    }

    /**
     * Only items the adapter reports as view type 4 get insets; all other view types keep zero
     * offsets.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int viewType = sectionAdapter.viewTypeOf(position);
        if (viewType == 4) {
            // Parity uses the global adapter position, not the index within the group, so items
            // before a group shift which members count as even.
            if ((position % 2) == 0 && position != 0)
                outRect.left = outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
