// Stand-in for ColorUtil of appthemehelper (com.kabouzeid.appthemehelper), which no registry here
// serves: tells whether a colour is light enough to want dark text on it.
package com.kabouzeid.appthemehelper.util;

import android.graphics.Color;

public final class ColorUtil {
    private ColorUtil() {
    }

    /** Light when its perceived brightness (ITU-R BT.601 weights) is above 60 %. */
    public static boolean isColorLight(int color) {
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return brightness > 0.6;
    }
}
