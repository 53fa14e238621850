/*
 * Shows the logged-in user's achievement figures and lets them share a summary. initPresenter
 * requests the figures for UserAccount's user id and writes four HTML-styled TextViews. The reply
 * is kept in achevement, which the share button reads: with data it opens a ShareDialog whose link
 * carries the user id, and without data it shows a toast. initView binds the views, fills the
 * platform list and asks for runtime permissions on API 23 and above. onActivityResult passes
 * results on to UMShareAPI.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.ToastHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.utils.StatusBarUtil;
import com.talrorio.talrorio.acsc.view.ShareDialog;
import com.talrorio.talrorio.module.account.bean.Achevement;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的成就
 */
public class AcheivementActivity extends BaseActivity {


    TextView tvTrace;
    TextView tvTraceRate;
    TextView tvCity;
    TextView tvCityRate;
    private TextView btnShare;
    /**
     * Set only in onNext; while it is null the share button shows the "no achievements" toast
     * instead of the dialog.
     */
    Achevement achevement;
    /**
     * onDestroy calls unsubscribe on this, so initPresenter must have assigned it before the
     * activity is destroyed.
     */
    private Subscription achievementRequest;
    //分享平台集合
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    /**
     * Starts the screen with no extras, which matches initBundleExtras reading nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AcheivementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Fetches the current user's figures on the io scheduler and writes the TextViews on the
        // main thread. Views may only be touched on the main thread, and the TextViews must
        // already be bound by initView when onNext runs. onDestroy unsubscribes it.
        achievementRequest = HttpClient.getAPIService(APIService.class).getPersonalAchievement(ParamManager.userIdParam(UserAccount.getInstance().getUserId())).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RespResult<Achevement>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RespResult<Achevement> achevementRespResult) {
                // A reply with null data sets achevement to null and leaves the four TextViews as
                // they were.
                achevement = achevementRespResult.getData();
                if (achevement != null){
                    // Each line puts the number in a larger red font between grey text. For
                    // example, a track count of 12 renders as grey prefix, red 12, grey suffix.
                    // The two percent lines add "%" right after the value.
                    tvTrace.setText(Html.fromHtml("<font size=\"3\" color=\"#333333\">您已经记录了</font>"+"<font size=5 color=\"red\">"+ achevement.getTrackCount()+"</font>"+"<font size=\"3\" color=\"#333333\">条轨迹</font>"));
                    tvTraceRate.setText(Html.fromHtml("<font size=\"3\" color=\"#333333\">战胜</font>"+"<font size=5 color=\"red\">"+ achevement.getTrackPercent()+"%</font>"+"<font size=\"3\" color=\"#333333\">驴友</font>"));
                    tvCity.setText(Html.fromHtml("<font size=\"3\" color=\"#333333\">您已经去过</font>"+"<font size=5 color=\"red\">"+ achevement.getCityCount()+"</font>"+"<font size=\"3\" color=\"#333333\">个城市</font>"));
                    tvCityRate.setText(Html.fromHtml("<font size=\"3\" color=\"#333333\">战胜</font>"+"<font size=5 color=\"red\">"+ achevement.getCityPercent()+"%</font>"+"<font size=\"3\" color=\"#333333\">驴友</font>"));

                }
            }
        });
    }

    @Override
    protected void initView() {

        StatusBarUtil.setLightStatusBar(this, ContextCompat.getColor(this,R.color.white));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTrace = fvById(R.id.tv_trace);
        tvTraceRate = fvById(R.id.tv_trace_rate);
        tvCity = fvById(R.id.tv_city);
        tvCityRate = fvById(R.id.tv_city_rate);
        btnShare = fvById(R.id.btn_share);
        initPlatforms();

        // Runtime permission requests are only made from API 23. onRequestPermissionsResult is
        // empty, so the user's answer does not change what this screen does.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList,123);
        }




    }


    @Override
    protected void initListener() {
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a tap before the reply arrives shows the toast.
                if (achevement !=null){
                    // The share text reuses the track count and percent from the same reply that
                    // filled the TextViews, and the link appends the current user id.
                    ShareDialog dialog = ShareDialog.newInstance(
                            "http://share.example/Home/open/achievement.html?id="+ UserAccount.getInstance().getUserId(),"我也要炫耀",
                            "您已经记录了"+ achevement.getTrackCount()+"，战胜了"+ achevement.getTrackPercent()+"%驴友", null
                    );
                    dialog.show(getSupportFragmentManager(), "share");
                }else {
                    ToastHelper.showMessage("你暂无成就");
                }

            }
        });



    }


    @Override
    protected void onRightNavigationClick() {
        super.onRightNavigationClick();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Passes the result on so UMShareAPI can handle replies to share flows started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
   }

    /**
     * Clears first so repeated calls do not duplicate entries. The order is WeChat, WeChat
     * Moments, QQ, then Qzone.
     */
    private void initPlatforms() {
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());

        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_achievement;
    }

    @Override
    public void initBundleExtras(Bundle bundle) {


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops a late reply from writing into the views of a finished
        // activity.
        achievementRequest.unsubscribe();
        super.onDestroy();
    }
}
