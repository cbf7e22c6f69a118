package base.chart.core.model;

import com.db.chart.model.LineSet;

/**
 * The equalizer's gain curve: one point per band label, drawn by a LineChartView.
 */
public class GainLineDataSet extends LineSet {

    public GainLineDataSet(String[] labels, float[] values) {
        super(labels, values);
    }
}
