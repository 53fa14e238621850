/*
 * Reads the current display width in pixels from a Context's resource metrics.
 */
package com.talrorio.talrorio.acsc.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
