package com.talrorio.talrorio.acsc.utils;

import android.text.TextUtils;

import com.huanxiao.util.ToastHelper;

public class ToastUtil {

    /**
     * Short toast through ToastHelper (application Context, main thread); an empty message shows
     * nothing.
     */
    public static void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastHelper.showMessage(message);
    }
}
