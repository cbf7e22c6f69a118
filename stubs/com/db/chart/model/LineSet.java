// Stand-in for LineSet of williamchart (com.db.chart), which no registry here serves: a data set
// that a LineChartView draws as a line, in its colour and thickness, straight or smooth.
package com.db.chart.model;

import android.graphics.Color;

public class LineSet extends ChartSet {
    private int color = Color.BLACK;
    private float thickness = 4f;
    private boolean smooth;

    public LineSet(String[] labels, float[] values) {
        super(labels, values);
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }
}
