// Stand-in for ChartSet of williamchart (com.db.chart), which no registry here serves: the labels
// of a data set and its values, one per label; the values can be replaced.
package com.db.chart.model;

public abstract class ChartSet {
    private final String[] labels;
    private final float[] values;

    protected ChartSet(String[] labels, float[] values) {
        this.labels = labels.clone();
        this.values = values.clone();
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public float getValue(int index) {
        return values[index];
    }

    /** New values for the same labels; the chart shows them after notifyDataUpdate. */
    public ChartSet updateValues(float[] newValues) {
        System.arraycopy(newValues, 0, values, 0, values.length);
        return this;
    }
}
