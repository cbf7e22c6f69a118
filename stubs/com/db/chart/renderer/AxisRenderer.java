// Stand-in for AxisRenderer of williamchart (com.db.chart), which no registry here serves: only
// its LabelPosition, which tells a LineChartView whether to draw an axis's labels.
package com.db.chart.renderer;

public abstract class AxisRenderer {
    public enum LabelPosition {
        NONE, OUTSIDE
    }
}
