package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.controller.UserAccount;

import rx.Subscriber;

/**
 * Edits the ID card value, typed into the layout's et_nickname field. It is sent as the third
 * updateUser argument.
 */
public class EditIdCardActivity extends BaseActivity {

    private EditText etIdCard;
    private String nickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_id_card;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditIdCardActivity.class);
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
        etIdCard = fvById(R.id.et_nickname);
        // Prefills only when user info exists and its ID card is non-empty; otherwise the field
        // starts blank.
        if (UserAccount.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserAccount.getInstance().getUserInfo().getIdCard()))
            etIdCard.setText(UserAccount.getInstance().getUserInfo().getIdCard());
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
        // Only the third argument is filled; the other five are passed as null. The save is
        // triggered from the right navigation button.
        account.updateUser(null, null, etIdCard.getText().toString(), null, null, null, new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The screen stays open with the typed text, so the user can retry.
                ToastHelper.showMessage("修改失败");
            }

            @Override
            public void onNext(RespResult respResult) {
                // onNext runs for any delivered response without checking its content, so the
                // cached value, when there is one, changes whenever a response arrives. Event 1009
                // is posted before the screen closes.
                if (UserAccount.getInstance().getUserInfo() != null)
                    UserAccount.getInstance().getUserInfo().setIdCard(etIdCard.getText().toString());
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
