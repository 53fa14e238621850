/*
 * Password reset screen: the user enters a phone number, requests an SMS code, then submits phone,
 * code and new password to UserAccount.resetPswd. Three text watchers re-run the checks on every
 * edit. The code button is enabled only when StringHelper.is11Number accepts the phone. The
 * next-step button is enabled only when the phone passes, a code is present and the password has
 * at least six characters. The watchers are attached in initListener and detached in onDestroy.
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
import com.huanxiao.util.StringHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.controller.UserAccount;

import rx.Subscriber;

public class ForgetPswdActivity extends BaseActivity {

    private ClearEditText mCetValidate;
    private CountDownButton mCdbValidate;
    private Button mBtnNextStep;
    private ClearEditText mCetPhone;
    private EditText mCetPassword;
    /**
     * Watcher for the phone field; it also refreshes the next-step button, because that button
     * depends on the phone as well.
     */
    private TextWatcher mTextWatcher;
    private TextWatcher mTextWatcherValidate;
    private DesignToolbar mToolbar;
    private TextWatcher mTextWatcherPassword;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPswdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pswd;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public void initBundleExtras(Bundle bundleExtras) {

    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        mCetValidate = findViewById(R.id.cet_validate);
        mCdbValidate = findViewById(R.id.cdb_validate);
        mBtnNextStep = findViewById(R.id.btn_next_step);
        mCetPhone = findViewById(R.id.cet_phone);
        mCetPassword = fvById(R.id.cet_password);
        mToolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initData(Bundle savesInstance) {
    }

    @Override
    protected void initListener() {
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The phone affects both buttons, so both checks run here, while the code and
                // password watchers only need checkValidate.
                checkPhone();
                checkValidate();
            }
        };

        mTextWatcherValidate = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkValidate();
            }
        };
        mTextWatcherPassword = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkValidate();
            }
        };

        // Next step calls resetPassword without checking again; the enabled state kept by
        // checkValidate is the only gate.
        mBtnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        // No check runs until the first edit, so before that both buttons keep the enabled state
        // they start with.
        mCetValidate.addTextChangedListener(mTextWatcherValidate);
        mCetPhone.addTextChangedListener(mTextWatcher);
        mCetPassword.addTextChangedListener(mTextWatcherPassword);

        mCdbValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is read at click time, when checkPhone has last accepted it.
                sendSmsCode(mCetPhone.getText()
                                     .toString());
            }
        });

        // The toolbar's right menu closes the screen without resetting anything.
        mToolbar.setOnRightMenuClickListener(new DesignToolbar.OnRightMenuClickListener() {
            @Override
            public void onRightClick() {
                finish();
            }
        });
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // mTextWatcher serves as the sign that initListener ran, since all three watchers are
        // created and registered together there.
        if (mTextWatcher != null) {
            mCetValidate.removeTextChangedListener(mTextWatcherValidate);
            mCetPhone.removeTextChangedListener(mTextWatcher);
            mCetPassword.removeTextChangedListener(mTextWatcherPassword);
        }
        super.onDestroy();
    }

    /**
     * Drives only the code button's enabled state from the phone text.
     */
    private void checkPhone() {
        if (StringHelper.is11Number(mCetPhone.getText()
                                             .toString()))
            mCdbValidate.setEnabled(true);
        else
            mCdbValidate.setEnabled(false);
    }

    private void checkValidate() {
        if (StringHelper.is11Number(mCetPhone.getText()
                                             .toString())) {
            // isEmpty is the base-class check on the code field. Password length counts chars:
            // "abcde" (5) keeps the button disabled and "abcdef" (6) enables it, given a code and
            // an accepted phone.
            if (isEmpty(mCetValidate) || (mCetPassword.getText()
                                                      .toString()
                                                      .length() < 6))
                mBtnNextStep.setEnabled(false);
            else
                mBtnNextStep.setEnabled(true);

        } else
            mBtnNextStep.setEnabled(false);
    }

    private void sendSmsCode(String phone) {
        // A loading dialog covers the screen while the code request is pending.
        showLoading("发送中...");
        UserAccount.getInstance()
                   .sendForgetSmsCode(phone, new Subscriber<RespResult>() {
                       @Override
                       public void onCompleted() {
                           hideLoading();
                       }

                       @Override
                       public void onError(Throwable e) {
                           hideLoading();
                           // Send errors are only logged; the user sees no message and the
                           // countdown does not start.
                           e.printStackTrace();
                       }

                       @Override
                       public void onNext(RespResult respResult) {
                           hideLoading();
                           // The countdown starts only after a result is delivered, not when the
                           // button is tapped.
                           mCdbValidate.startTimer();
                       }
                   });
    }

    private void resetPassword() {
        // On success the screen closes; on error only the dialog is hidden, and the entered values
        // stay for another try.
        showLoading("正在登陆...");
        UserAccount.getInstance()
                   .resetPswd(mCetPhone.getText()
                                       .toString(), mCetValidate.getText()
                                                                .toString(), mCetPassword.getText()
                                                                                         .toString(), new Subscriber<RespResult>() {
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
                       }
                   });
    }

}
