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
            // Parity uses the index within the album group, so the rows above it don't shift
            // which column gets the side insets.
            if ((sectionAdapter.toDataPosition(position) % 2) == 0)
                outRect.left = outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
