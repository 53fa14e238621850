/*
 * Collects a phone number to bind: the button is enabled only while the field holds exactly 11
 * characters. On click, the number is passed on to SendCodeActivity together with the openId,
 * accessToken and type extras received in the intent, after which this screen finishes.
 */
package com.talrorio.talrorio.acsc.login;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;
import com.talrorio.talrorio.acsc.utils.ToastUtil;

/**
 * 绑定手机号
 */
public class BindActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.btn_login)
    TextView btn_login;
    /**
     * Copied from the launching intent in initView and only forwarded; any that are absent stay
     * null.
     */
    private String openId, accessToken, type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void initView() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Only the length is checked here: at 11 characters the button gets the active
                // background and is enabled, and any other length restores the disabled look.
                if (charSequence.length() == 11) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_login));
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.btn_login_un));
                    btn_login.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        type = intent.getStringExtra("type");
    }

    @OnClick({R.id.btn_login})
    public void OnClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Repeats the 11-character check before leaving and shows an error toast when it
            // fails.
            if (et_phone.getText().toString().length() != 11) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            }
            Intent intent = new Intent(this, SendCodeActivity.class);
            intent.putExtra("phone", et_phone.getText().toString());
            intent.putExtra("openId", openId);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("type", type);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from the code
            // screen does not return here.
            finish();
        }
    }

    @Nullable
    @Override
    public Lifecycle getLifecycle() {
        return null;
    }
}
