/*
 * Registers an account from a phone number, an SMS code and a password. initView looks up the
 * views, and initListener attaches the text watchers and click handlers. The watchers keep two
 * buttons in step with the input: the SMS button follows StringHelper.is11Number on the phone, and
 * the submit button also needs a non-empty code and a password of at least six characters.
 * Submitting calls UserAccount.register, and on success this screen closes and login opens.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.view.ClearEditText;
import com.huanxiao.base.view.CountDownButton;
import com.huanxiao.base.view.DesignToolbar;
import com.huanxiao.base.view.PartClickableTextView;
import com.huanxiao.util.StringHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.module.account.controller.UserAccount;

import rx.Subscriber;

public class RegisterActivity extends BaseActivity {

    private ClearEditText mCetValidate;
    private ClearEditText mCetPhone;
    private CountDownButton mCdbValidate;
    private Button mBtnNextStep;
    private EditText mCetPassword;
    private DesignToolbar mToolbar;
    /**
     * The three watchers are kept as fields so onDestroy can detach the same instances that
     * initListener added.
     */
    private TextWatcher mTextWatcher;
    private TextWatcher mTextWatcherValidate;
    private PartClickableTextView mPartClickableTextView;
    private TextWatcher mTextWatcherPassword;

    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Testing mTextWatcher alone is enough because initListener creates all three watchers one
        // after another. If initListener never ran, the edit-text fields may also be unset, so
        // nothing is removed.
        if (mTextWatcher != null) {
            mCetValidate.removeTextChangedListener(mTextWatcherValidate);
            mCetPhone.removeTextChangedListener(mTextWatcher);
            mCetPassword.removeTextChangedListener(mTextWatcherPassword);
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    public void initBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {
        mCetValidate = findViewById(R.id.cet_validate);
        mCdbValidate = findViewById(R.id.cdb_validate);
        mBtnNextStep = findViewById(R.id.btn_next_step);
        mCetPhone = findViewById(R.id.cet_phone);
        mCetPassword = fvById(R.id.cet_password);
        mToolbar = findViewById(R.id.toolbar);
        mPartClickableTextView = findViewById(R.id.pct_protocol);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {

        // Phone edits toggle the SMS button and recheck the submit button.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone change affects both buttons, so both checks run; the code and password
                // watchers rerun only the submit check.
                checkPhone();
                checkValidate();
            }
        };
        mTextWatcherValidate = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkValidate();
            }
        };
        mTextWatcherPassword = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkValidate();
            }
        };
        mBtnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        mCetValidate.addTextChangedListener(mTextWatcherValidate);
        mCetPhone.addTextChangedListener(mTextWatcher);
        mCetPassword.addTextChangedListener(mTextWatcherPassword);
        // Sends whatever the phone field holds with a null type; checkPhone disables this button
        // whenever the phone text is not accepted.
        mCdbValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode(mCetPhone.getText().toString(), null);
            }
        });

        mToolbar.setOnRightMenuClickListener(new DesignToolbar.OnRightMenuClickListener() {
            @Override
            public void onRightClick() {
                finish();
            }
        });
        mPartClickableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichTextActivity.start(RegisterActivity.this, "用户协议", "agreement", "");
            }
        });
    }

    /**
     * Enables the SMS button only when StringHelper.is11Number accepts the current phone text, and
     * disables it otherwise.
     */
    private void checkPhone() {
        if (StringHelper.is11Number(mCetPhone.getText().toString())) {
            mCdbValidate.setEnabled(true);
        } else {
            mCdbValidate.setEnabled(false);
        }
    }

    /**
     * Worked example: with an accepted phone, code "1234" and the 5-character password "abc12",
     * the button stays disabled, and typing one more password character enables it.
     */
    private void checkValidate() {
        boolean canSubmit = false;
        if (StringHelper.is11Number(mCetPhone.getText().toString())) {
            if (!isEmpty(mCetValidate) && mCetPassword.getText().toString().length() >= 6) {
                canSubmit = true;
            }
        }
        mBtnNextStep.setEnabled(canSubmit);
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * The countdown starts only after the server accepts the request, so a failed send does not
     * start the timer. The loading indicator is hidden on every path.
     */
    private void sendSmsCode(String phone, String type) {
        showLoading("发送中...");
        UserAccount.getInstance().sendSmsCode(phone, type, new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onNext(RespResult respResult) {
                hideLoading();
                mCdbValidate.startTimer();
            }
        });
    }

    /**
     * On success this screen finishes and starts LoginActivity with itself as context. On error
     * only the loading indicator is hidden and the user stays here with the inputs unchanged.
     */
    private void register() {
        showLoading("正在登陆...");
        UserAccount.getInstance().register(mCetPhone.getText().toString(), mCetValidate.getText().toString(), mCetPassword.getText().toString(), new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onNext(RespResult respResult) {
                hideLoading();
                finish();
                LoginActivity.start(RegisterActivity.this);
            }
        });

    }

}
