// Stand-in for MaterialValueHelper of appthemehelper (com.kabouzeid.appthemehelper), which no
// registry here serves: the material text colours, dark ones (for a light background) or light
// ones (for a dark background).
package com.kabouzeid.appthemehelper.util;

import android.content.Context;

public final class MaterialValueHelper {
    private MaterialValueHelper() {
    }

    public static int getPrimaryTextColor(Context context, boolean dark) {
        return dark ? 0xDE000000 : 0xFFFFFFFF;
    }

    public static int getSecondaryTextColor(Context context, boolean dark) {
        return dark ? 0x8A000000 : 0xB3FFFFFF;
    }
}
