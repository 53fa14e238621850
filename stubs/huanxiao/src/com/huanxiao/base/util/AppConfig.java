// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.huanxiao.util.CtxHelper;

/**
 * The app's version (from its PackageInfo) and the device description.
 */
public class AppConfig {

    private static AppConfig sInstance;

    public int versionCode;
    public String versionName;

    private AppConfig(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            versionCode = 0;
            versionName = "";
        }
    }

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig(CtxHelper.getApp());
        }
        return sInstance;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
