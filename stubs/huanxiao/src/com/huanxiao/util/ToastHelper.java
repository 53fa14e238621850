// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {

    /** Short toast with the application Context; may be called from any thread. */
    public static void showMessage(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CtxHelper.getApp(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CtxHelper.getApp(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
