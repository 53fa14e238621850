/*
 * An OkHttp interceptor whose intercept reads the chain's request and then returns null.
 */
package com.talrorio.talrorio.acsc.net;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this object must be
     * built on a thread that has one.
     */
    private Handler mHandler = new Handler();
    private String resultStr;

    @Override
    public Response intercept(Chain chain) throws IOException {
        chain.request();
        return null;
    }
}
