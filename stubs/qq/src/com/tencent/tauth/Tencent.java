// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served by any registry). Signing in
// is done by the QQ app, so login(...) starts nothing. The QQ app's answer comes back as it would:
// to the activity's onActivityResult with request code 11101 (the SDK's REQUEST_LOGIN), which passes
// it to onActivityResultData. A RESULT_OK Intent carrying the extra "key_response" = the JSON text
// {"openid":..,"access_token":..,"expires_in":..} is handed to the listener's onComplete as a
// JSONObject; any other result is onCancel. A run plays the QQ app by delivering that result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final int REQUEST_LOGIN = 11101;
    private static final String KEY_RESPONSE = "key_response";
    private static final int ERROR_JSON = -4;

    private static Tencent sInstance;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context, String authority) {
        if (sInstance == null || !appId.equals(sInstance.mToken.getAppId())) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    /** Starts nothing; the answer arrives through onActivityResultData. Returns 0. */
    public int login(Activity activity, String scope, IUiListener listener) {
        return 0;
    }

    public void logout(Context context) {
        mToken.setOpenId(null);
        mToken.setAccessToken(null, "0");
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public String getAccessToken() {
        return mToken.getAccessToken();
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /** Returns false for results that are not a QQ login answer (other request codes). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, "invalid login response", response));
            return true;
        }
        listener.onComplete(json);
        return true;
    }
}
