/*
 * slideOffset is the single position value. setSlideOffset clamps it, moves the panel through
 * placePanel and reports it, while settleTo animates toward 0 or 1 and dispatchSettled reports
 * where it landed. Children are laid out at 0,0 and the panel moves only by translationY, so it is
 * placed again after every layout. The hidden flag overrides the offset without changing it. Touch
 * input reaches trackDrag through both the intercept path and the touch path.
 */
package com.telvara.nplayer.ui.widget.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.telvara.nplayer.R;

/**
 * Holds two children: the main content (child 0) and a sliding panel (child 1). Collapsed, the
 * panel shows only its top strip of panelHeight at the bottom and the content fills the rest;
 * expanded, it covers the whole layout; hidden, it is below the bottom edge and the content fills
 * everything. It is moved by the calls below, or by dragging or flinging it up and down.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        /**
         * slideOffset runs from 0 (collapsed) to 1 (expanded).
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private static final int SETTLE_DURATION = 250;

    /**
     * A move counts as a drag only after exceeding this many pixels vertically, and more
     * vertically than horizontally.
     */
    private final int touchSlop;
    /**
     * In pixels per second; a release faster than this is decided by its direction alone.
     */
    private final int minFlingVelocity;
    /**
     * Height of the strip left showing when collapsed; the content's height depends on it.
     */
    private final int panelHeight;

    /**
     * Between 0 (collapsed) and 1 (expanded); kept while hidden, so showPanel returns the panel to
     * the same place.
     */
    private float slideOffset;
    private boolean hidden;
    private boolean slidingEnabled = true;
    private PanelSlideListener slideListener;

    /**
     * The running settle, or null. It also serves as a token, so that only the current animator
     * reports on ending.
     */
    private ValueAnimator settleAnimator;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    /**
     * Offset at ACTION_DOWN, so the drag position comes from the finger's total travel instead of
     * adding up each step.
     */
    private float dragStartOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        // The default is 68dp; for example, density 2 gives 136 pixels.
        panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_panelHeight,
                (int) (68 * getResources().getDisplayMetrics().density));
        a.recycle();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        slideListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public boolean isPanelExpanded() {
        // Only an exact 1 counts, so a panel mid-settle is not expanded.
        return !hidden && slideOffset == 1f;
    }

    public boolean isPanelHidden() {
        return hidden;
    }

    public void expandPanel() {
        // Also runs when already at 1 while a settle is in flight, for instance one heading to 0,
        // so that settle is replaced.
        if (!hidden && (slideOffset != 1f || settleAnimator != null)) {
            settleTo(1f);
        }
    }

    public void collapsePanel() {
        if (!hidden && (slideOffset != 0f || settleAnimator != null)) {
            settleTo(0f);
        }
    }

    /**
     * Back to the collapsed strip, as after the player's back arrow.
     */
    public void resetPanel() {
        collapsePanel();
    }

    public void showPanel() {
        if (hidden) {
            // The flag is cleared before placePanel so the panel returns to its offset;
            // requestLayout is needed because the content's height depends on hidden.
            hidden = false;
            requestLayout();
            placePanel();
        }
    }

    public void hidePanel() {
        if (!hidden) {
            // Cancelling first keeps a running settle from later reporting expanded or collapsed
            // for a hidden panel.
            cancelSettle();
            hidden = true;
            requestLayout();
            placePanel();
            if (slideListener != null) {
                slideListener.onPanelHidden(getPanel());
            }
        }
    }

    private View getPanel() {
        return getChildAt(1);
    }

    /**
     * How far the panel's top is from the layout's top while collapsed.
     */
    private int collapsedTop() {
        // For example, height 1000 with a strip of 136 gives 864. The result is 0 when the layout
        // is shorter than the strip.
        return Math.max(0, getHeight() - panelHeight);
    }

    private void placePanel() {
        View panel = getPanel();
        if (panel != null) {
            // For example, offset 0.25 with collapsedTop 864 gives 648. When hidden, the panel
            // moves down by the full height, so its top sits on the bottom edge.
            panel.setTranslationY(hidden ? getHeight() : collapsedTop() * (1f - slideOffset));
        }
    }

    private void setSlideOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        placePanel();
        if (slideListener != null) {
            slideListener.onPanelSlide(getPanel(), slideOffset);
        }
    }

    private void dispatchSettled() {
        if (slideListener == null) {
            return;
        }
        // Exact matches only; an offset in between reports nothing.
        if (slideOffset == 1f) {
            slideListener.onPanelExpanded(getPanel());
        } else if (slideOffset == 0f) {
            slideListener.onPanelCollapsed(getPanel());
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            ValueAnimator animator = settleAnimator;
            // Cleared before cancel, because cancel also fires onAnimationEnd, which then sees a
            // different animator and skips dispatchSettled.
            settleAnimator = null;
            animator.cancel();
        }
    }

    /**
     * Slides the panel to the offset, then tells the listener it is expanded or collapsed. Before
     * the first layout it jumps there.
     */
    private void settleTo(float target) {
        cancelSettle();
        // Before the first layout the height is 0, and at the target there is nothing to animate;
        // both cases still report the end state.
        if (getHeight() == 0 || slideOffset == target) {
            setSlideOffset(target);
            dispatchSettled();
            return;
        }
        // Starts from the current offset, so any distance takes the same 250 ms.
        final ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled slide was replaced by another one or by hiding.
                if (settleAnimator == animator) {
                    settleAnimator = null;
                    dispatchSettled();
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View main = getChildAt(0);
        if (main != null) {
            // The content stops above the collapsed strip so the strip never covers it, and fills
            // everything when hidden.
            int mainHeight = hidden ? height : Math.max(0, height - panelHeight);
            main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
        }
        View panel = getPanel();
        if (panel != null) {
            // Full height, so that at offset 1 (translation 0) the panel covers the layout.
            panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < Math.min(2, getChildCount()); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        // The translation depends on the height, which a layout pass may have changed.
        placePanel();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is never intercepted, because dragging is still false then, so children keep
        // taps until a vertical drag starts.
        return trackDrag(ev) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true for a down on the panel keeps the later events of the gesture coming here
        // when no child took it.
        return trackDrag(ev);
    }

    /**
     * Follows a vertical drag that starts on the panel: the panel follows the finger, and on
     * release it settles open or shut by the fling direction, or else by how far it is open.
     * Returns whether the gesture belongs to the panel.
     */
    private boolean trackDrag(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null || hidden || !slidingEnabled) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The panel's visible top is its laid-out top (0) plus its translation; touches
                // above it belong to the content.
                if (ev.getY() < panel.getTop() + panel.getTranslationY()) {
                    return false;
                }
                // A down can arrive twice, through intercept and then touch, so the earlier
                // tracker is released.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                downX = ev.getX();
                downY = ev.getY();
                dragStartOffset = slideOffset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(ev);
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                    cancelSettle();
                }
                // The check on collapsedTop avoids dividing by zero when the layout is no taller
                // than the strip.
                if (dragging && collapsedTop() > 0) {
                    // Moving the finger up gives a negative dy and raises the offset; for example,
                    // start 0 and dy -432 with collapsedTop 864 gives 0.5.
                    setSlideOffset(dragStartOffset - dy / collapsedTop());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    return false;
                }
                boolean wasDragging = dragging;
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    // A negative velocity is upward and opens the panel. Below the fling speed,
                    // only an offset above 0.5 opens it, so exactly 0.5 closes it.
                    boolean open = Math.abs(velocity) > minFlingVelocity ? velocity < 0 : slideOffset > 0.5f;
                    settleTo(open ? 1f : 0f);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // A tap that never became a drag is not claimed on release.
                return wasDragging;
            default:
                // Other actions, such as a second pointer, are claimed only while a gesture is
                // being tracked.
                return velocityTracker != null;
        }
    }
}
