// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.huanxiao.util.CtxHelper;

/**
 * Screen size in pixels and density, from the application's resources.
 */
public class DisplayUtil {

    private static DisplayMetrics metrics() {
        Resources res = CtxHelper.getApp() != null ? CtxHelper.getApp().getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }
}
