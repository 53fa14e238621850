/*
 * Personal center screen: it loads the user's avatar, cover and signature through
 * UserAccount.refreshUserInfo and routes taps on the setting rows to their screens. On the event
 * bus, tags 1000 and 1009 reload the profile, and tag 1001 resets the header to the default
 * avatar, an empty cover and an empty signature. The material and footprint rows open their
 * screens only when the stored isLogin flag is true, and open LoginActivity otherwise. Activity
 * results are forwarded to UMShareAPI, and the toolbar's right navigation opens SettingsActivity.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.view.SettingLayout;
import com.huanxiao.util.GlideHelper;
import com.huanxiao.util.ToastHelper;
import com.umeng.socialize.UMShareAPI;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.bean.UserInfo;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.module.offline.OfflineMapActivity;

import rx.Subscriber;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivAvatar;
    private ImageView ivCover;
    private TextView  tvSign;
    private SettingLayout slMaterial;
    private SettingLayout slAcheivement;
    private SettingLayout slMessage;
    private SettingLayout slDownload;
    private SettingLayout slFoot;
    private SettingLayout slOfflineMap;
    private SettingLayout slTrends;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void initBundleExtras(Bundle bundleExtras) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        slMaterial = fvById(R.id.sl_material);
        slAcheivement = fvById(R.id.sl_achievement);
        slMessage = fvById(R.id.sl_message);
        slDownload = fvById(R.id.sl_download);
        slFoot = fvById(R.id.sl_foot);
        slOfflineMap = fvById(R.id.sl_offline_map);
        slTrends = fvById(R.id.sl_trends);
        ivAvatar = fvById(R.id.iv_avatar);
        ivCover = fvById(R.id.iv_cover);
        tvSign = fvById(R.id.tv_sign);
    }

    @Override
    protected void initData(Bundle savesInstance) {
        // The profile is loaded once here; later changes arrive through the event bus handler
        // below.
        refreshUserInfo();

    }

    @Override
    protected void initListener() {
        slMaterial.setOnClickListener(this);
        slAcheivement.setOnClickListener(this);
        slMessage.setOnClickListener(this);
        slDownload.setOnClickListener(this);
        slFoot.setOnClickListener(this);
        slOfflineMap.setOnClickListener(this);
        slTrends.setOnClickListener(this);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    public void refreshUserInfo() {
        UserAccount.getInstance()
                   .refreshUserInfo(new Subscriber<RespResult<UserInfo>>() {
                       @Override
                       public void onCompleted() {

                       }

                       @Override
                       public void onError(Throwable e) {

                       }

                       @Override
                       public void onNext(RespResult<UserInfo> userInfoRespResult) {
                           UserInfo userInfo = userInfoRespResult.getData();
                           // Avatar and cover values are keys joined to QINIU_URL; an empty value
                           // skips loading and leaves the current image in place.
                           if (!TextUtils.isEmpty(userInfo.getAvatarUrl()))
                               GlideHelper.display(QiniuManager.QINIU_URL + userInfo.getAvatarUrl(), ivAvatar);
                           if (!TextUtils.isEmpty(userInfo.getCoverUrl()))
                               GlideHelper.display(QiniuManager.QINIU_URL + userInfo.getCoverUrl(), ivCover);
                           // The label is prefixed in code, so the text view is set even when the
                           // signature is empty.
                           tvSign.setText("签名：" + userInfo.getSignature());
                       }
                   });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK receive the results of flows it started from this screen.
        UMShareAPI.get(this)
                  .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventBusListener(EventMessage eventMessage) {
        super.onEventBusListener(eventMessage);
        switch (eventMessage.getTag()) {
            // Both tags lead to the same reload; any other tag gets only the superclass handling.
            case 1000:
            case 1009:
                refreshUserInfo();
                break;
            case 1001:
                // Resets the header locally without a network call.
                ivCover.setImageBitmap(null);
                ivAvatar.setImageResource(R.drawable.ic_default_avatar);
                tvSign.setText("");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sl_achievement:
                AcheivementActivity.start(this);
                break;
            case R.id.sl_download:
                MyDownloadActivity.start(this);
                break;
            case R.id.sl_foot:
                // Login state is read from the isLogin preference on each tap, so a login done
                // elsewhere takes effect on the next tap.
                if (SPUtils.getFBooleanData("isLogin")) {
                    MyTraceActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;

            case R.id.sl_material:
                if (SPUtils.getFBooleanData("isLogin"))
                    PersonalActivity.start(this);
                else
                    LoginActivity.start(this);
                break;
            case R.id.sl_message:
                // This row opens nothing; it only shows a toast.
                ToastHelper.showMessage("程序猿同志正在努力开发，敬请期待哦！！！");
                break;
            case R.id.sl_offline_map:
                OfflineMapActivity.start(this);
                break;
            case R.id.sl_trends:
                DynamicActivity.start(this);
                break;
        }
    }

    @Override
    protected void onRightNavigationClick() {
        super.onRightNavigationClick();
        // The right toolbar action opens the settings screen after the base handling.
        SettingsActivity.start(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
