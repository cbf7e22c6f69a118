// Stand-in for SeekBarPreferenceCompat (com.pavelsikun.seekbarpreference), which no registry here
// serves: a support-library preference that keeps an int between android:min and android:max
// (0 and 100 unless the XML gives them; android:defaultValue as usual). Its summary shows the
// value; a tap opens a dialog with a slider that stores the chosen one.
package com.pavelsikun.seekbarpreference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreferenceCompat extends Preference {
    // Sorted by attribute id, as obtainStyledAttributes wants.
    private static final int[] RANGE_ATTRS = {android.R.attr.max, android.R.attr.min};

    private int minValue;
    private int maxValue;
    private int currentValue;

    public SeekBarPreferenceCompat(Context context) {
        this(context, null);
    }

    public SeekBarPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray range = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
        maxValue = range.getInt(0, 100);
        minValue = range.getInt(1, 0);
        range.recycle();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        int fallback = defaultValue instanceof Integer ? (Integer) defaultValue : minValue;
        setValue(restorePersistedValue ? getPersistedInt(fallback) : fallback);
    }

    private void setValue(int value) {
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        persistInt(currentValue);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        return summary == null ? String.valueOf(currentValue) : summary + " (" + currentValue + ")";
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        final TextView valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        valueText.setText(String.valueOf(currentValue));
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress + minValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        content.addView(valueText);
        content.addView(seekBar);
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int value = seekBar.getProgress() + minValue;
                        if (callChangeListener(value)) {
                            setValue(value);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
