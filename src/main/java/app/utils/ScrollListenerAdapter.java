/*
 * Adapter for ObservableScrollViewCallbacks that leaves only onScrollChanged abstract. Subclasses
 * react to scroll position, while the down and up-or-cancel motion events are ignored.
 */
package app.utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public abstract class ScrollListenerAdapter implements ObservableScrollViewCallbacks {

    @Override
    public abstract void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        /* empty implementation */
    }


    @Override
    public void onDownMotionEvent() {
        /* empty implementation */
    }
}
