// Stand-in for the Tencent QQ open SDK (com.tencent.connect, not served by any registry). The QQ
// profile comes from Tencent's servers, which are out of reach, so getUserInfo reports an error to
// its listener (on the main looper, as the SDK's network answer would arrive).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private static final int ERROR_CONNECT = -2;

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final boolean signedIn = mToken != null && mToken.isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_CONNECT,
                        signedIn ? "QQ profile service unavailable" : "not signed in", null));
            }
        });
    }
}
