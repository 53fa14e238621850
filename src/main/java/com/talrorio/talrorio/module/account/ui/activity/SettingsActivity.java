/*
 * Settings screen. initView shows the password block and the logout button only when the stored
 * isLogin flag is true. initListener routes nine views to onClick, which dispatches by id to the
 * password change, feedback, five web pages, an about dialog or logout. changePswd and logout each
 * show a loading indicator and hide it in the onNext or onError of the subscriber passed to
 * UserAccount.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.net.Url;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.YesDialog;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.ui.WebViewActivity;

import rx.Subscriber;

/**
 * Settings (我的 → 设置, MyActivity's toolbar): change password and log out (logged in only),
 * feedback, the agreement and help pages, about.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private EditText etOldPswd;
    private EditText etNewPswd;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        etOldPswd = fvById(R.id.et_old_pswd);
        etNewPswd = fvById(R.id.et_new_pswd);
        // A single visibility value drives both views, so they always appear or hide together. It
        // is read only here, so a login change made while this screen is open has no effect until
        // initView runs again.
        int loggedIn = SPUtils.getFBooleanData("isLogin") ? View.VISIBLE : View.GONE;
        fvById(R.id.ll_change_pswd).setVisibility(loggedIn);
        fvById(R.id.btn_logout).setVisibility(loggedIn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        // Each id here needs a matching case in onClick, or the view is clickable but does
        // nothing. The views that initView hides still get listeners, but they cannot be tapped
        // while GONE.
        int[] ids = {R.id.btn_change_pswd, R.id.sl_feedback, R.id.sl_user_agreement, R.id.sl_privacy,
                R.id.sl_service, R.id.sl_explain, R.id.sl_new_person, R.id.sl_about, R.id.btn_logout};
        for (int id : ids) {
            fvById(id).setOnClickListener(this);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_pswd:
                changePswd();
                break;
            case R.id.sl_feedback:
                FeedbackActivity.start(this);
                break;
            case R.id.sl_user_agreement:
                WebViewActivity.start(this, "用户协议", Url.userXiey);
                break;
            case R.id.sl_privacy:
                WebViewActivity.start(this, "隐私政策", Url.ysXiey);
                break;
            case R.id.sl_service:
                WebViewActivity.start(this, "客服中心", Url.service);
                break;
            case R.id.sl_explain:
                WebViewActivity.start(this, "使用说明", Url.action);
                break;
            case R.id.sl_new_person:
                WebViewActivity.start(this, "新人礼包", Url.newPerson);
                break;
            case R.id.sl_about:
                // version stays empty if the package lookup throws, so the dialog then shows only
                // the app name. Otherwise a leading space separates the app name from versionName.
                String version = "";
                try {
                    version = " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // The tag "about" identifies this dialog in the fragment manager.
                YesDialog.newInstance(getString(R.string.app_name) + version).show(getSupportFragmentManager(), "about");
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void changePswd() {
        String oldPswd = etOldPswd.getText().toString();
        String newPswd = etNewPswd.getText().toString();
        // The new password must be at least six characters, and the old one must pass isEmpty. For
        // example, a five-character new password is rejected here before any request or loading
        // indicator.
        if (isEmpty(etOldPswd) || newPswd.length() < 6) {
            showToast("请输入原密码和至少6位的新密码");
            return;
        }
        showLoading("正在修改");
        UserAccount.getInstance().changePswd(oldPswd, newPswd, new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showToast("修改失败");
            }

            @Override
            public void onNext(RespResult respResult) {
                hideLoading();
                // Code 0 means success. Any other code shows the server's message and keeps the
                // typed text so the user can correct it.
                if (respResult.getCode() == 0) {
                    showToast("密码已修改");
                    // Both fields are cleared only after a successful change.
                    etOldPswd.setText("");
                    etNewPswd.setText("");
                } else {
                    showToast(respResult.getMessage());
                }
            }
        });
    }

    /**
     * UserAccount clears the login and posts EventMessage 1001 once the server answers.
     */
    private void logout() {
        // Any response that reaches onNext closes the screen. Only onError keeps it open.
        showLoading("正在退出");
        UserAccount.getInstance().loginOutRequest(new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showToast("退出失败");
            }

            @Override
            public void onNext(RespResult respResult) {
                hideLoading();
                showToast("已退出登录");
                finish();
            }
        });
    }
}
