// Stand-in for SwipeBackPage of swipebackhelper (com.jude.swipbackhelper), which no registry here
// serves: a drag that starts within the left edge of the activity moves its content to the right;
// let go past a third of the width, the listeners are told to close it (the activity is finished
// when none is added), otherwise the content slides back.
package com.jude.swipbackhelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {
    private static final float CLOSE_PERCENT = 0.3f;

    private final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enabled = true;
    private float edgePercent = 0.1f;
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        enabled = enable;
        return this;
    }

    /** The share of the width, from the left edge, where a drag may begin. */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Puts the decor view's content inside a layout that follows the drag. */
    void attach() {
        if (layout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        layout = new SwipeLayout(activity);
        if (content != null) {
            decor.removeView(content);
            layout.addView(content);
        }
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private boolean tracking;
        private boolean dragging;
        private float downX;

        SwipeLayout(Activity activity) {
            super(activity);
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTracking(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && event.getX() - downX > touchSlop) {
                        dragging = true;
                    }
                    break;
                default:
                    tracking = false;
            }
            return dragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Already tracked when onInterceptTouchEvent saw the same down event.
                    if (!tracking) {
                        startTracking(event);
                    }
                    return tracking;
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        dragging = true;
                        moveContent(Math.max(0f, event.getX() - downX));
                    }
                    return tracking;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasDragging = dragging;
                    tracking = false;
                    dragging = false;
                    if (wasDragging) {
                        release(event.getActionMasked() == MotionEvent.ACTION_UP
                                ? Math.max(0f, event.getX() - downX) : 0f);
                    }
                    return wasDragging;
                default:
                    return tracking;
            }
        }

        private void startTracking(MotionEvent event) {
            downX = event.getX();
            dragging = false;
            tracking = enabled && getWidth() > 0 && downX <= getWidth() * edgePercent;
            if (tracking) {
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onEdgeTouch();
                }
            }
        }

        private void moveContent(float offset) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(offset);
            }
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onScroll(offset / getWidth(), (int) offset);
            }
        }

        private void release(float offset) {
            if (offset / getWidth() >= CLOSE_PERCENT) {
                moveContent(getWidth());
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollToClose();
                }
                if (listeners.isEmpty()) {
                    activity.finish();
                }
                if (activity.isFinishing()) {
                    return;
                }
            }
            moveContent(0f);
        }
    }
}
