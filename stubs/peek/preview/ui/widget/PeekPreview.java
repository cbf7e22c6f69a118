// Stand-in for the PeekPreview widget (peek.preview.ui.widget), which no registry here serves:
// a hidden overlay declared in a layout, holding the peek content as its children. Long-pressing
// a view added with addLongClickView shows the overlay, tells the action listener which position
// is peeked, and hides it again when the finger lifts. The artists list peeks artist images.
package peek.preview.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PeekPreview extends FrameLayout {

    public interface ActionListener {
        void onPeek(View peekView, int position);
    }

    private ActionListener actionListener;

    public PeekPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public View getPeekView() {
        return this;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addLongClickView(View view, final int position) {
        view.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (actionListener != null) {
                    actionListener.onPeek(PeekPreview.this, position);
                }
                setVisibility(VISIBLE);
                bringToFront();
                return true;
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    setVisibility(GONE);
                }
                return false;
            }
        });
    }
}
