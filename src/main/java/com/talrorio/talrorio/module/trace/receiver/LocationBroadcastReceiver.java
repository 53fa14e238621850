/*
 * Logs each broadcast it receives, with its optional test text and its number extra.
 */
package com.talrorio.talrorio.module.trace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huanxiao.util.StringHelper;

public class LocationBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = "LocationBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG,"receive broadcast");
        String test = intent.getStringExtra("test");
        // The test extra is logged only when present and non-empty. LocationService sends it on
        // startup.
        if(StringHelper.isNotEmpty(test)){
            Log.e(TAG,test);
        }
        // A missing number extra logs as 1, the default given here.
        int number = intent.getIntExtra("number", 1);
        Log.e(TAG,"数字是：" + number);

    }

}
