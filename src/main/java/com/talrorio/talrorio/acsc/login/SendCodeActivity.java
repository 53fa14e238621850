/*
 * Screen where the user enters an SMS code to bind a phone number to an openId login. initView
 * reads phone, openId, accessToken and type from the launching intent. It then asks the presenter
 * for a code and starts a 60-step resend countdown, driven by a Handler and a Runnable that
 * reposts itself. The login button is enabled only when six characters are typed. Tapping it sends
 * all five values to the presenter, whose success callback finishes the activity.
 */
package com.talrorio.talrorio.acsc.login;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpActivity;
import com.talrorio.talrorio.acsc.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SendCodeActivity extends BaseMvpActivity<SendCodePresenter> implements SendCodeContract.View {
    // Views are bound by SendCodeActivity$$ViewBinder
    TextView tv_phone;
    EditText et_phone;

    private Handler mHandler = new Handler();
    /**
     * Also works as state: 60 means no countdown is running, and the resend branch of onClick uses
     * this to ignore taps during a countdown.
     */
    private int mCountTime = 60;

    TextView resend;
    TextView btn_login;
    private String openId;
    private String accessToken;
    private String type;
    private String phone;




    @Override
    public int getLayoutId() {
        return R.layout.activity_send_code;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        type = intent.getStringExtra("type");
        phone = intent.getStringExtra("phone");
        tv_phone.setText("短信验证码已发送至" + phone);
        Map<String, String> map = new HashMap<>();
        map.put("phone",phone);
        mPresenter.getVerifyCodeForBind(map);
        startCount();
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly six characters enables the button; five or seven both disable it and
                // switch to the disabled background.
                if (s.length() == 6) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_login));
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_login_un));
                    btn_login.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * code 0: the code request failed; 1: the bind request failed.
     */
    @Override
    public void onError(Throwable throwable, int code) {
        ToastUtil.show(code == 0 ? "短信发送失败" : "绑定失败");
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Map<String, String> map = new HashMap<>();
                map.put("phone",phone);
                map.put("openId",openId);
                map.put("accessToken",accessToken);
                map.put("type",type);
                // The typed text is sent as verifyCode without further checks; the button can only
                // be tapped while the text is six characters long.
                map.put("verifyCode",et_phone.getText().toString());
                mPresenter.bindPhoneToOpenId(map);
                break;
            case R.id.resend:
                // During a countdown mCountTime is below 60, so a tap does nothing until run
                // resets it.
                if (mCountTime != 60) {
                    return;
                }
                startCount();
                Map<String, String> getverifyCodeMap = new HashMap<>();
                getverifyCodeMap.put("phone",phone);
                mPresenter.getVerifyCodeForBind(getverifyCodeMap);
                break;
        }
    }

    @Override
    protected SendCodePresenter setMPresenter() {
        SendCodePresenter sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.attachView(this);
        return sendCodePresenter;
    }

    @Override
    public void onGetVerifyCodeForBind() {
        ToastUtil.show("短信发送成功");
    }

    @Override
    public void onBindPhoneToOpenId() {
        finish();
    }

    private void startCount() {
        // With zero delay, the first tick runs on the next pass of the message loop, and that tick
        // already drops the count to 59.
        mHandler.postDelayed(run, 0);
    }


    private void removeRunable() {
        mHandler.removeCallbacks(run);
    }


    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Traced from 60: the ticks show 59 down to 1, one second apart. The tick that reaches
            // 0 resets the count to 60 and restores the label instead of posting itself again.
            mCountTime--;
            if ( mCountTime > 0) {
                resend.setText("重新获取(" + mCountTime + ")");
                mHandler.postDelayed(this, 1000);
            } else {
                mCountTime = 60;
                resend.setText("获取验证码");
                removeRunable();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the Runnable does not touch the views after the screen is
        // destroyed.
        removeRunable();
    }







}
