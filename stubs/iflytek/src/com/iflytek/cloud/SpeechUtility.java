// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud, not served by any registry): the SDK
// initialisation; with no service to sign in to it always succeeds.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    private SpeechUtility() {
    }

    /** params is the SDK's "appid=..." string; it is not checked. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
