// Stand-in for ToolbarContentTintHelper of appthemehelper (com.kabouzeid.appthemehelper), which no
// registry here serves: the title colour that stays readable on a toolbar of the given colour.
package com.kabouzeid.appthemehelper.util;

import android.content.Context;

public final class ToolbarContentTintHelper {
    private ToolbarContentTintHelper() {
    }

    public static int toolbarTitleColor(Context context, int toolbarColor) {
        return MaterialValueHelper.getPrimaryTextColor(context, ColorUtil.isColorLight(toolbarColor));
    }
}
