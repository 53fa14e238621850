/*
 * Lets the user edit their nickname. initView fills the field with UserAccount's current nickname.
 * The right navigation action sends the text as the first updateUser argument, with all other
 * arguments null. When a response arrives, the cached UserInfo nickname is updated, event 1009 is
 * posted and the screen closes. On error a toast is shown and the screen stays open, so the user
 * can edit and send again.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.controller.UserAccount;

import rx.Subscriber;

public class EditNicknameActivity extends BaseActivity {

    private EditText etNickname;
    private String nickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditNicknameActivity.class);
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
        etNickname = fvById(R.id.et_nickname);
        etNickname.setText(UserAccount.getInstance().getNickname());
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onRightNavigationClick() {
        // The base navigation handling runs first, then the request is sent with the field's text
        // as it reads at the moment of the click.
        super.onRightNavigationClick();
        UserAccount account = UserAccount.getInstance();
        account.updateUser(etNickname.getText().toString(), null, null, null, null, null, new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The screen is not closed here, so the typed text is kept for another attempt.
                ToastHelper.showMessage("修改失败");
            }

            @Override
            public void onNext(RespResult respResult) {
                // The response content is not checked, so the cached nickname, when there is
                // one, follows the sent text whenever a response arrives. Event 1009 is posted
                // before closing.
                if (UserAccount.getInstance().getUserInfo() != null)
                    UserAccount.getInstance().getUserInfo().setNickname(etNickname.getText().toString());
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
