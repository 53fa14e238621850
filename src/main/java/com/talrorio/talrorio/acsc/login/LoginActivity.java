/*
 * Shows the login screen and offers three ways in: phone and password, WeChat, and QQ. The phone
 * path sends both fields to LoginPresenter.userLogin; on success the presenter calls onUserLogin,
 * which posts a refresh event and closes the screen. The WeChat path sends an authorization
 * request and waits for a bind_in_setting MessageEvent on the EventBus, while the QQ path receives
 * its result in QQLoginListener through onActivityResult. Both third-party paths then call the
 * presenter's isBound with openId, accessToken and type 1 for WeChat or 2 for QQ, and the status
 * that comes back opens BindActivity. wxLoginBean is the shared state that decides which account's
 * credentials BindActivity receives.
 */
package com.talrorio.talrorio.acsc.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huanxiao.util.SPHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseApplication;
import com.talrorio.talrorio.acsc.base.BaseMvpActivity;
import com.talrorio.talrorio.acsc.bean.MessageEvent;
import com.talrorio.talrorio.acsc.bean.WxLoginBean;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.utils.ToastUtil;
import com.talrorio.talrorio.module.account.ui.activity.ForgetPswdActivity;
import com.talrorio.talrorio.module.account.ui.activity.RegisterActivity;
import com.talrorio.talrorio.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Package-private so the view binder can assign these views; they are null again after
     * unbinding.
     */
    EditText     et_phone;
    EditText     et_password;
    TextView     btn_login;
    //腾讯QQ
    String openID;
    private UserInfo mInfo;
    private Tencent                      mTencent;
    LoginActivity.QQLoginListener        mListener;
    /**
     * Set by the WeChat event and cleared when the QQ button is pressed; isBound reads it to
     * choose between WeChat and QQ credentials.
     */
    private WxLoginBean                  wxLoginBean;
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled only at exactly 11 characters: a 10- or 12-character phone
                // shows the disabled drawable and blocks clicks. onClick checks the same length
                // again.
                if (charSequence.length() == 11) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_login));
                    btn_login.setEnabled(true);
                }else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_login_un));
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //腾讯
        mListener = new LoginActivity.QQLoginListener();
        // The single QQLoginListener is used both by login and by onActivityResult, so both routes
        // reach the same onComplete. The Tencent instance is created at most once per activity.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginActivity.this,"com.talrorio.talrorio.fileprovider");
        }
    }

    @Override
    protected LoginPresenter setMPresenter() {
        LoginPresenter loginPresenter = new LoginPresenter();
        // The presenter is attached before it is returned, so its isViewAttached checks pass for
        // requests made from onClick.
        loginPresenter.attachView(this);
        return loginPresenter;
    }

    @Override
    public void onUserLogin() {
        // Posts refresh_user_info with an empty message so other subscribers can reload the user,
        // then closes this screen.
        EventBus.getDefault().post(new MessageEvent("","refresh_user_info"));
        finish();
    }

    @Override
    public void onError(Throwable e, int code) {
        // The same toast is shown for every failure; the code argument is not examined.
        ToastUtil.show("登录失败");
    }

    @Override
    public void isBound(int status) {
        // 23 (not bound) and 0 (bound) both open BindActivity, whose bind logs the account in; any
        // other status is ignored here. wxLoginBean is checked first, so a WeChat result wins
        // unless the QQ button has cleared it.
        if (status==23 || status==0) {
            if (wxLoginBean!=null) {
                Intent i = new Intent(this, BindActivity.class);
                i.putExtra("openId",wxLoginBean.getOpenid());
                i.putExtra("accessToken",wxLoginBean.getAccess_token());
                i.putExtra("type","1");
                startActivity(i);
            }else if (mTencent!=null){
                Intent i = new Intent(this, BindActivity.class);
                i.putExtra("openId",mTencent.getOpenId());
                i.putExtra("accessToken",mTencent.getAccessToken());
                i.putExtra("type","2");
                startActivity(i);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            //登录
            case R.id.btn_login:
                // The request uses the text as typed, while the copy saved below is trimmed.
                String phone = et_phone.getText().toString();
                String password = et_password.getText().toString();
                // Rejects any phone that is not exactly 11 characters; the password is sent as
                // typed, even when it is empty.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.show("手机号格式不正确");
                } else {
                    Map<String, String> map = new HashMap();
                    map.put("phone", phone);
                    map.put("password", password);
                    mPresenter.userLogin(map);
                }
                // Runs after both branches, so the typed phone is saved even when the format check
                // failed.
                SPHelper.save("sp_login_phone", et_phone.getText().toString().trim());
                break;
            //协议
            case R.id.agreement:
                WebViewActivity.start(this, "用户协议", "http://app.example/user.html");
                break;
            //隐私政策
            case R.id.agreement_2:
                WebViewActivity.start(this, "隐私政策", "http://app.example/agreement.html");
                break;
            //注册
            case R.id.tv_register:
                RegisterActivity.start(this);
                break;
            //忘记密码
            case R.id.tv_forget:
                ForgetPswdActivity.start(this);
                break;
            //返回
            case R.id.iv_close:
                finish();
                break;
            case R.id.img_wx:
                //微信登录
                final SendAuth.Req req = new SendAuth.Req();
                // Nothing is awaited here; the WeChat login goes on only when a MessageEvent
                // tagged bind_in_setting, the same string as this state, reaches Event.
                req.scope = "snsapi_userinfo";
                req.state = "bind_in_setting";
                BaseApplication.getInstance().getApi().sendReq(req);
                break;
            case R.id.img_qq:
                //腾讯
                wxLoginBean=null;
                // wxLoginBean was cleared just above so that isBound takes the QQ branch. A live
                // session is logged out first because QQLogin starts a login only when no session
                // is valid; without the logout the button would do nothing for a user who is still
                // signed in.
                if (mTencent.isSessionValid()){
                    mTencent.logout(this);
                }
                QQLogin();
                break;
        }
    }
    /**
     * An Application context is not an Activity and has no task of its own, so NEW_TASK is added;
     * startActivity from such a context needs it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Events with any other tag are ignored. The message is cast to WxLoginBean and kept, so
        // that isBound can later pass its openid and token to BindActivity.
        if (event.getTag().equals("bind_in_setting")) {
            wxLoginBean = (WxLoginBean) event.getMessage();
            Map<String,String> map = new HashMap<>();
            map.put("openId",wxLoginBean.getOpenid());
            map.put("accessToken",wxLoginBean.getAccess_token());
            map.put("type","1");
            mPresenter.isBound(map);
        }
    }

    private void QQLogin() {
        // With a valid session no login starts and no callback arrives, which is why the QQ button
        // logs out first.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", mListener);
        }
    }

    /**
     * Receives the QQ authorization result, which onActivityResult forwards.
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            //到这里为授权成功，然后调用以下方法获取用户信息
            JSONObject jsonObject = (JSONObject) response;
            try {
                // If openid is missing, the error is only printed; initOpenIdAndToken then fails
                // the same way, so no bound check is sent.
                openID = jsonObject.getString("openid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Credentials are stored on mTencent before getUserInfo, which builds its token from
            // them.
            initOpenIdAndToken(response);
            getUserInfo();
        }



        @Override
        public void onError(UiError uiError) {
            // Errors and cancellation are only logged, and the user stays on this screen.
            Log.e("csc", uiError.toString());
        }

        @Override
        public void onCancel() {
            Log.e("csc", "quxiaole");
        }
    }

    private void initOpenIdAndToken(Object response) {
        JSONObject jb = (JSONObject) response;
        try {
            // This local hides the openID field, so the field is not changed here.
            String openID = jb.getString("openid");
            String access_token = jb.getString("access_token");
            String expires = jb.getString("expires_in");
            Log.i("csc","openid=" + openID + "expires=" + expires);
            // Copied into mTencent so isBound can read them back through getOpenId and
            // getAccessToken when it opens BindActivity.
            mTencent.setOpenId(openID);
            mTencent.setAccessToken(access_token, expires);
            Map<String,String> map = new HashMap<>();
            map.put("openId",openID);
            map.put("accessToken",access_token);
            map.put("type","2");
            // Type 2 marks a QQ account, the same type isBound's QQ branch gives to BindActivity.
            mPresenter.isBound(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo() {
        // Depends on initOpenIdAndToken having already set the openid and token on mTencent.
        QQToken mToken = mTencent.getQQToken();
        mInfo = new UserInfo(LoginActivity.this, mToken);
        Log.i("csc","mInfo=" + JSON.toJSONString(mInfo));

        // The profile is only logged; nothing on this screen uses it.
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                Log.i("csc","jb" + JSON.toJSONString(o));
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the QQ result to mListener; without this call QQLoginListener would never run.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // isLogin is the flag LoginPresenter stores when a login succeeds; if it is set when the
        // user comes back to this screen, the screen closes itself.
        if (SPUtils.getFBooleanData("isLogin")) {
            finish();
        }
    }
}
