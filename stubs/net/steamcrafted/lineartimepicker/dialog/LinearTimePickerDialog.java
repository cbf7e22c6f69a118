// Stand-in for the linear time-picker dialog (net.steamcrafted.lineartimepicker), which no
// registry here serves: a dialog with one slider for the hour (0..23) and one for the minute,
// showing the picked time, that hands it to its ButtonCallback when confirmed. The sleep timer's
// "edit time" icon opens it.
package net.steamcrafted.lineartimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The picked hour and minute are read straight from the two bars' progress, so values passed to
 * setHour or setMinute outside 0..23 or 0..59 are clamped by SeekBar. Each callback method runs
 * only when a callback has been set, and dismissing the dialog by back or by a tap outside it
 * calls neither method.
 */
public class LinearTimePickerDialog {

    public interface ButtonCallback {
        void onNegative(DialogInterface dialog);

        void onPositive(DialogInterface dialog, int hour, int minute);
    }

    public static class Builder {
        private final Context context;
        private boolean showTutorial;
        private int dialogBackgroundColor = 0xffffffff;
        private int pickerBackgroundColor = 0xffffffff;
        private int textColor = 0xff333742;
        private int hour;
        private int minute;
        private ButtonCallback callback;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder with(Context context) {
            return new Builder(context);
        }

        public Builder setShowTutorial(boolean showTutorial) {
            this.showTutorial = showTutorial;
            return this;
        }

        public Builder setDialogBackgroundColor(int color) {
            dialogBackgroundColor = color;
            return this;
        }

        public Builder setPickerBackgroundColor(int color) {
            pickerBackgroundColor = color;
            return this;
        }

        /** Colour of the time, the hint and the sliders. */
        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public Builder setButtonCallback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public AlertDialog build() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(pickerBackgroundColor);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            if (showTutorial) {
                TextView hint = new TextView(context);
                hint.setTextColor(textColor);
                hint.setText("Slide the upper bar to set the hours and the lower bar to set the minutes.");
                layout.addView(hint);
            }
            final TextView time = new TextView(context);
            time.setTextColor(textColor);
            time.setTextSize(32);
            time.setGravity(Gravity.CENTER);
            layout.addView(time);
            final SeekBar hourBar = addBar(layout, 23, hour);
            final SeekBar minuteBar = addBar(layout, 59, minute);
            SeekBar.OnSeekBarChangeListener showTime = new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    time.setText(String.format(Locale.getDefault(), "%02d:%02d", hourBar.getProgress(), minuteBar.getProgress()));
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            showTime.onProgressChanged(hourBar, hour, false);
            hourBar.setOnSeekBarChangeListener(showTime);
            minuteBar.setOnSeekBarChangeListener(showTime);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onPositive(dialog, hourBar.getProgress(), minuteBar.getProgress());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onNegative(dialog);
                            }
                        }
                    })
                    .create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(dialogBackgroundColor));
            return dialog;
        }

        private SeekBar addBar(LinearLayout layout, int max, int progress) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(max);
            bar.setProgress(progress);
            bar.setProgressTintList(ColorStateList.valueOf(textColor));
            bar.setThumbTintList(ColorStateList.valueOf(textColor));
            layout.addView(bar);
            return bar;
        }
    }
}
