package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.StringHelper;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.controller.UserAccount;

import rx.Subscriber;

/**
 * Edits the signature, typed into the layout's et_nickname field. It is sent as the fourth
 * updateUser argument.
 */
public class EditSignActivity extends BaseActivity {

    private EditText etSign;
    private String nickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sign;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditSignActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void initBundleExtras(Bundle bundle) {


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        etSign = fvById(R.id.et_nickname);
        // There is no null check on getUserInfo() here, unlike the ID card screen. User info must
        // be loaded before this screen opens. An empty signature leaves the field blank.
        if (StringHelper.isNotEmpty(UserAccount.getInstance().getUserInfo().getSignature()))
            etSign.setText(UserAccount.getInstance().getUserInfo().getSignature());
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onRightNavigationClick() {
        super.onRightNavigationClick();
        UserAccount account = UserAccount.getInstance();
        // Only the fourth argument is filled; the other five are null. This runs when the right
        // navigation button is tapped.
        account.updateUser(null, null, null, etSign.getText().toString(), null, null, new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showMessage("修改失败");
            }

            @Override
            public void onNext(RespResult respResult) {
                // The response content is not checked, so the cached signature, when there is
                // one, is set to the sent text whenever a response arrives. Event 1009 is posted,
                // then the screen closes.
                if (UserAccount.getInstance().getUserInfo() != null)
                    UserAccount.getInstance().getUserInfo().setSignature(etSign.getText().toString());
                sendEventBus(1009);
                finish();
            }
        });
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

}
