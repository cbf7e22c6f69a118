// Stand-in for LineChartView of williamchart (com.db.chart), which no registry here serves: draws
// its line data sets over a grid, scaled between the axis border values, with the x labels (the
// sets' labels) below and the y labels (the border values) on the left unless set to NONE. Nothing is
// drawn before show(); notifyDataUpdate() redraws after the sets' values change.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {
    private final List<ChartSet> data = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Paint gridPaint;
    private int gridRows;
    private int gridColumns;
    private int borderSpacing;
    private float minValue = 0f;
    private float maxValue = 100f;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private boolean xAxis = true;
    private boolean yAxis = true;
    private boolean shown;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void addData(ChartSet set) {
        data.add(set);
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    /** Space, in pixels, between the plot's border and its first and last points. */
    public LineChartView setBorderSpacing(int spacing) {
        borderSpacing = spacing;
        return this;
    }

    public LineChartView setAxisBorderValues(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    public LineChartView setYLabels(AxisRenderer.LabelPosition position) {
        yLabels = position;
        return this;
    }

    public LineChartView setLabelsColor(int color) {
        labelPaint.setColor(color);
        return this;
    }

    public LineChartView setGrid(int rows, int columns, Paint paint) {
        gridRows = rows;
        gridColumns = columns;
        gridPaint = paint;
        return this;
    }

    public LineChartView setXAxis(boolean hasAxis) {
        xAxis = hasAxis;
        return this;
    }

    public LineChartView setYAxis(boolean hasAxis) {
        yAxis = hasAxis;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        float textHeight = labelPaint.getTextSize();
        float left = getPaddingLeft();
        if (yLabels != AxisRenderer.LabelPosition.NONE) {
            left += Math.max(labelPaint.measureText(format(minValue)),
                    labelPaint.measureText(format(maxValue))) + textHeight / 2;
        }
        float top = getPaddingTop() + textHeight / 2;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        if (right <= left || bottom <= top) {
            return;
        }

        if (gridPaint != null) {
            for (int row = 0; row <= gridRows && gridRows > 0; row++) {
                float y = top + (bottom - top) * row / gridRows;
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            for (int column = 0; column <= gridColumns && gridColumns > 0; column++) {
                float x = left + (right - left) * column / gridColumns;
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
        }
        if (xAxis) {
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
        }
        if (yAxis) {
            canvas.drawLine(left, top, left, bottom, axisPaint);
        }
        // Only the two border values get a label here, while williamchart labels the y axis at
        // each step between them.
        if (yLabels != AxisRenderer.LabelPosition.NONE) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format(maxValue), left - textHeight / 4, top + textHeight / 2, labelPaint);
            canvas.drawText(format(minValue), left - textHeight / 4, bottom, labelPaint);
        }

        float plotLeft = left + borderSpacing;
        float plotRight = right - borderSpacing;
        float range = maxValue - minValue == 0 ? 1 : maxValue - minValue;
        for (ChartSet set : data) {
            int count = set.size();
            if (count == 0) {
                continue;
            }
            float step = count > 1 ? (plotRight - plotLeft) / (count - 1) : 0;
            boolean smooth = false;
            linePaint.setColor(Color.BLACK);
            if (set instanceof LineSet) {
                LineSet line = (LineSet) set;
                linePaint.setColor(line.getColor());
                linePaint.setStrokeWidth(line.getThickness());
                smooth = line.isSmooth();
            }
            path.reset();
            float previousX = 0;
            float previousY = 0;
            for (int i = 0; i < count; i++) {
                float x = plotLeft + step * i;
                float y = bottom - (set.getValue(i) - minValue) / range * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (smooth) {
                    float middleX = (previousX + x) / 2;
                    path.cubicTo(middleX, previousY, middleX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                previousX = x;
                previousY = y;
                labelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(set.getLabel(i), x, bottom + textHeight * 1.25f, labelPaint);
            }
            canvas.drawPath(path, linePaint);
        }
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
