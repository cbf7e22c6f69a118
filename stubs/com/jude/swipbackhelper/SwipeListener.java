// Stand-in for the SwipeListener of swipebackhelper (com.jude.swipbackhelper), which no registry
// here serves: what a SwipeBackPage tells while its activity is dragged away from the left edge.
package com.jude.swipbackhelper;

public interface SwipeListener {
    /** The content is dragged: percent of the width (0..1) and the offset in pixels. */
    void onScroll(float percent, int px);

    /** A drag began at the left edge. */
    void onEdgeTouch();

    /** The drag went far enough: the activity is to close. */
    void onScrollToClose();
}
