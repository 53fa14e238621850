/*
 * Runs the two requests behind the phone-binding screen and turns their results into view
 * callbacks. Each method does nothing unless a view is attached. Otherwise it applies the shared
 * RxScheduler transformer, ties the subscription to the view's AutoDispose binding and subscribes
 * with a success consumer and an error consumer. A response counts as success only at status 0;
 * any other status shows the server message. Transport errors go to onError with code 0 for the
 * code request and 1 for binding. A successful bind stores the login data, publishes the token and
 * an event, and then lets the view finish.
 */
package com.talrorio.talrorio.acsc.login;

import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.constant.Const;
import com.huanxiao.util.SPHelper;
import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.utils.ToastUtil;
import com.talrorio.talrorio.module.account.bean.UserInfo;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SendCodePresenter extends BasePresenter<SendCodeContract.View> implements SendCodeContract.Presenter {
    private static final String SP_IS_LOGIN = "sp_is_login";
    private static final String SP_TOKEN = "sp_token";
    private static final String SP_USER_INFO = "sp_user_info";
    SendCodeModel model = new SendCodeModel();
    /**
     * This field is never reassigned, so the login flag written on a successful bind is always
     * true.
     */
    private boolean isLogin = true;
    @Override
    public void getVerifyCodeForBind(Map<String, String> map) {
        // With no attached view the request is never made, so no callback arrives either.
        if (isViewAttached()) {
            model.getVerifyCodeForBind(map)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<BaseObjectBean<String>>() {
                        @Override
                        public void accept(BaseObjectBean<String> stringBaseObjectBean) throws Exception {
                            // Only status 0 counts as sent; any other status shows the server
                            // message.
                            if (stringBaseObjectBean.getStatus() == 0) {
                                mView.onGetVerifyCodeForBind();
                            } else {
                                ToastUtil.show(stringBaseObjectBean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onError(throwable, 0);
                        }
                    });
        }
    }

    @Override
    public void bindPhoneToOpenId(Map<String, String> map) {
        if (isViewAttached()) {
            model.bindPhoneToOpenId(map)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<BaseObjectBean<UserInfo>>() {
                        @Override
                        public void accept(BaseObjectBean<UserInfo> userInfoBaseObjectBean) throws Exception {
                            // On status 0 the token from getData is written three times: under
                            // token via SPUtils, under sp_token via SPHelper, and into
                            // Const.TOKEN.
                            if(userInfoBaseObjectBean.getStatus() == 0){
                                SPUtils.saveData("isLogin",true);
                                //保存用户数据
                                SPUtils.saveData("token",userInfoBaseObjectBean.getData().getToken());

                                //保存userId
                                SPUtils.saveData("userId",userInfoBaseObjectBean.getData().getUserId());
                                SPUtils.saveData("searchTraceId",userInfoBaseObjectBean.getData().getSearchTraceId());
                                //用户昵称
                                SPUtils.saveData("nickname",userInfoBaseObjectBean.getData().getNickname());

                                //保存登录状态到sp
                                SPHelper.saveBoolean(SP_IS_LOGIN, isLogin);
                                //保存用户token
                                SPHelper.save(SP_TOKEN, userInfoBaseObjectBean.getData().getToken());
                                SPHelper.save("sp_login_phone", userInfoBaseObjectBean.getData().getPhone());


                                Const.TOKEN = userInfoBaseObjectBean.getData().getToken();
                                // The event is posted only after every value above is saved and
                                // Const.TOKEN is set, so any handler run by this post already sees
                                // the new token.
                                EventBus.getDefault().post(new EventMessage<>(1000));

                                // This comes last because the view's handler finishes the
                                // activity.
                                mView.onBindPhoneToOpenId();
                            }else {
                                ToastUtil.show(userInfoBaseObjectBean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Code 1 makes the view show the bind failure message instead of the
                            // code failure message.
                            mView.onError(throwable, 1);
                        }
                    });
        }
    }
}
