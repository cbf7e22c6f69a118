// Stand-in for the time-picker dial library (picker.ugurtekbas.com.Picker), which no registry
// here serves: a round clock dial whose handle is dragged round to pick a time. One turn is
// twelve hours; passing twelve o'clock switches between the morning and afternoon half, so the
// hour runs 0..23. Shows the time in its middle and tells its TimeChangedListener.
package picker.ugurtekbas.com.Picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

public class Picker extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minutesOfDay;
    private TimeChangedListener listener;

    public Picker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setClockColor(0xff333742);
    }

    public void setClockColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTime(int hour, int minute) {
        minutesOfDay = (hour % 24) * 60 + minute % 60;
        invalidate();
    }

    public int getCurrentHour() {
        return minutesOfDay / 60;
    }

    public int getCurrentMin() {
        return minutesOfDay % 60;
    }

    public void setTimeChangedListener(TimeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.85f;
        double angle = Math.toRadians((minutesOfDay % 720) / 2.0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 30);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), radius / 10, paint);
        paint.setTextSize(radius / 3);
        canvas.drawText(String.format(Locale.getDefault(), "%02d:%02d", getCurrentHour(), getCurrentMin()), cx, cy + radius / 9, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        int halfDayMinutes = (int) ((degrees + 360) % 360 * 2);
        int oldHalfDayMinutes = minutesOfDay % 720;
        boolean afternoon = minutesOfDay >= 720;
        // Dragging across twelve o'clock, one way or the other, turns to the other half of the day.
        if (action == MotionEvent.ACTION_MOVE && Math.abs(halfDayMinutes - oldHalfDayMinutes) > 360) {
            afternoon = !afternoon;
        }
        minutesOfDay = (afternoon ? 720 : 0) + halfDayMinutes;
        invalidate();
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
            calendar.set(Calendar.MINUTE, getCurrentMin());
            calendar.set(Calendar.SECOND, 0);
            listener.timeChanged(calendar.getTime());
        }
        return true;
    }
}
