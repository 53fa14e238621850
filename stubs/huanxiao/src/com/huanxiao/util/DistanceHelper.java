// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.util;

import java.util.Locale;

public class DistanceHelper {

    /** A distance in kilometres as text with its unit: under 1 km in metres ("850米"), else "1.5公里". */
    public static String getDistanceStrKm(double km) {
        if (km < 1) {
            return Math.round(km * 1000) + "米";
        }
        return String.format(Locale.US, "%.1f", km) + "公里";
    }
}
