package com.talrorio.talrorio.iflytek.speech.util;

import android.app.Activity;

/**
 * Holds the screen that would offer to install the iFlytek speech service; the screens only keep
 * the instance.
 */
public class ApkInstaller {

    private final Activity mActivity;

    public ApkInstaller(Activity activity) {
        this.mActivity = activity;
    }
}
