// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.util;

import android.app.Application;

/**
 * Holds the application Context. The app's BaseApplication calls {@link #init(Application)} in onCreate.
 */
public class CtxHelper {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * The application given to init; before init, the running process's application (ActivityThread).
     */
    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    sApp = (Application) app;
                }
            } catch (Exception ignored) {
            }
        }
        return sApp;
    }
}
