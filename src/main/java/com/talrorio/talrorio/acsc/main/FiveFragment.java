/*
 * Shows the signed-in user's profile summary and routes taps on its menu entries to other screens.
 * initView registers the fragment on the default EventBus and either sends the user to login or
 * fetches the profile. refreshUserInfo then fills the name, signature and avatar views bound by
 * FiveFragment$$ViewBinder and stores the user id and nickname through SPUtils. Location updates
 * arrive as MessageEvents and are kept for the collection screen, while several events trigger a
 * new profile fetch; the EventBus registration is undone in onDestroy.
 */
package com.talrorio.talrorio.acsc.main;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseFragment;
import com.talrorio.talrorio.acsc.bean.MessageEvent;
import com.talrorio.talrorio.acsc.clock.MyCircleActivity;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.mine.CollectionActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.utils.ToastUtil;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.bean.UserInfo;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.module.account.ui.activity.AcheivementActivity;
import com.talrorio.talrorio.module.account.ui.activity.DynamicActivity;
import com.talrorio.talrorio.module.account.ui.activity.MyDownloadActivity;
import com.talrorio.talrorio.module.account.ui.activity.MyTraceActivity;
import com.talrorio.talrorio.module.account.ui.activity.PersonalActivity;
import com.talrorio.talrorio.module.account.ui.activity.SettingsActivity;
import com.talrorio.talrorio.module.offline.OfflineMapActivity;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;
import com.talrorio.talrorio.module.trace.ui.activity.FriendTraceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class FiveFragment extends BaseFragment {

    /**
     * Filled in by FiveFragment$$ViewBinder and nulled by its unbinder; refreshUserInfo writes
     * into them.
     */
    TextView name;
    TextView tvSign;
    ImageView header;

    /**
     * Boxed so that null means no location has arrived yet. Both stay null until the first
     * "Location" event, and only the collection entry in onClick reads them.
     */
    private Double latitude;
    private Double longitude;

    @Override
    protected void initView(View view) {
        // EventBus throws if the same object registers twice, so this check lets initView run more
        // than once per instance. The registration lasts until onDestroy, not for the view's
        // lifetime.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Login state is read from the stored "isLogin" flag each time, not cached; when it is
        // false the profile views keep their layout defaults.
        if (!SPUtils.getFBooleanData("isLogin")){
            LoginActivity.start(getActivity());
        }else {
            refreshUserInfo();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_five;
    }

    /**
     * Every tap rechecks "isLogin" first, so a logged-out user is sent to LoginActivity instead of
     * to any of the screens below.
     */
    public void onClick(View view) {
        if (!SPUtils.getFBooleanData("isLogin")){
            LoginActivity.start(getActivity());
        }else {
            switch (view.getId()) {
                case R.id.ll_ziliao:
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                    break;
                case R.id.chengjiu: //成就
                    AcheivementActivity.start(getActivity());
                    break;
                case R.id.download://我的下载
                    MyDownloadActivity.start(getActivity());
                    break;
                case R.id.fl_collect://我的收藏
                    // A latitude of exactly 0 is treated like null, as no position yet. Longitude
                    // is not checked, since the Location event writes both together.
                    if (latitude == null || latitude == 0) {
                        ToastUtil.show("定位失败，请稍后再试");
                    } else {
                        Intent intent = new Intent(getActivity(), CollectionActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        startActivity(intent);
                    }
                    break;
                case R.id.my_record://我的记录
                    if (SPUtils.getFBooleanData("isLogin")) {
                        MyTraceActivity.start(getActivity());
                    } else {
                        LoginActivity.start(getActivity());
                    }
                    break;
                case R.id.its_record://他的记录
                    FriendTraceActivity.start(getActivity());
                    break;
                case R.id.leave_map://离线地图
                    OfflineMapActivity.start(getActivity());
                    break;
                case R.id.active://动态收藏
                    DynamicActivity.start(getActivity());
                    break;
                case R.id.setting://设置
                    SettingsActivity.start(getActivity());
                    break;
                case R.id.fl_clock:
                    startActivity(new Intent(getActivity(), MyCircleActivity.class));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // UserAccount performs the request. This Subscriber ignores errors and completion, so a
        // failed fetch leaves the current texts and avatar in place.
        UserAccount.getInstance().refreshUserInfo(new Subscriber<RespResult<UserInfo>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(RespResult<UserInfo> userInfoRespResult) {
                UserInfo userInfo = userInfoRespResult.getData();
                // 刷新头像等UI
                name.setText(userInfo.getNickname());
                // An empty signature is skipped rather than written, so tvSign keeps whatever text
                // it already shows.
                if (!TextUtils.isEmpty(userInfo.getSignature())) {
                    tvSign.setText(userInfo.getSignature());
                }
                // The head drawable covers loading, a null model and a failed load; centerCrop
                // followed by circleCrop gives a round avatar.
                if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                    RequestOptions mOptions = new RequestOptions()
                            .placeholder(R.drawable.head)
                            .fallback(R.drawable.head)
                            .error(R.drawable.head)
                            .centerCrop()
                            .circleCrop();
                    // The stored avatar value is a path appended to a fixed URL prefix constant.
                    // into(header) replaces any earlier Glide request on the same view, so
                    // repeated refreshes do not stack loads.
                    Glide.with(getActivity()).load(QiniuManager.QINIU_URL + userInfo.getAvatarUrl()).apply(mOptions).into(header);
                }
                // Written on every successful refresh, so these stored values track the latest
                // profile.
                SPUtils.saveData("userId", userInfo.getUserId());//用于保存userid等信息
                SPUtils.saveData("nickname",userInfo.getNickname());

            }
        });
    }

    // 接收经纬度更新和刷新用户信息的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Tags are compared as strings, and any tag other than these two is ignored. The
        // "Location" payload is cast to LocationInfo.
        if (messageEvent.getTag().equals("Location")) {
            LocationInfo location = (LocationInfo) messageEvent.getMessage();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else if (messageEvent.getTag().equals("refresh_user_info")) {
            refreshUserInfo();
        }
    }

    @Override
    public void onEventBusListener(EventMessage eventMessage) {
        // The super call keeps BaseFragment's own handling; the refresh below is added to it.
        super.onEventBusListener(eventMessage);
        // 1009: the profile was edited (PersonalActivity, Edit* screens); 1000: logged in, also
        // by a WeChat/QQ binding, which posts no "refresh_user_info".
        if (eventMessage.getTag() == 1009 || eventMessage.getTag() == 1000) {
            refreshUserInfo();
        }
    }

    /**
     * Returns false; this fragment registers and unregisters itself in initView and onDestroy
     * instead.
     */
    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public Lifecycle getLifecycle() {
        // FragmentActivity.onStop reads every fragment's lifecycle: null crashed leaving 我的.
        return super.getLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check pairs the unregister call with an actual registration, for instance when
        // initView never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
