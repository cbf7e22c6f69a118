package base.chart.core.util;

import android.content.res.Resources;

public class ChartTools {

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
