/*
 * Runs the login screen's two network calls for an attached view. userLogin and isBound each
 * compose the model's Flowable with RxScheduler, tie the subscription to the view through
 * bindAutoDispose, and report back through the view's methods. A successful login stores the
 * session in two preference stores and the static Const.TOKEN, posts an EventMessage of 1000, then
 * calls onUserLogin. The bound check passes only the reply's status on to the view.
 */
package com.talrorio.talrorio.acsc.login;

import android.util.Log;

import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.constant.Const;
import com.huanxiao.base.net.RespResult;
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

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    /**
     * Holds no state, so one model instance serves every request.
     */
    LoginModel model = new LoginModel();
    /**
     * 用户登录的重复标记
     */
    private static final String SP_IS_LOGIN = "sp_is_login";
    /**
     * 存储用户信息
     */
    private static final String SP_USER_INFO = "sp_user_info";
    /**
     * 存储用户授权验证的token
     */
    private static final String SP_TOKEN = "sp_token";

    /**
     * Never changed in this class, so the value saved under SP_IS_LOGIN is always true.
     */
    private boolean isLogin = true;
    @Override
    public void userLogin(Map<String, String> map) {
        // When no view is attached the request is skipped without any feedback.
        if (isViewAttached()) {
            model.userLogin(map).compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<UserInfo>>() {
                        @Override
                        public void accept(RespResult<UserInfo> result) throws Exception {
                            // Success means non-null data, not a status code: a reply with null
                            // data shows its message as a toast and the screen stays open.
                            if (result.getData() != null) {
                                // The token is written to SPUtils, to SPHelper and to Const.TOKEN,
                                // so code that reads any of these sees the new login.
                                SPUtils.saveData("isLogin",true);
                                SPUtils.saveData("token",result.getData().getToken());//token
                                SPUtils.saveData("userId",result.getData().getUserId());
                                SPUtils.saveData("searchTraceId",result.getData().getSearchTraceId());
                                SPUtils.saveData("nickname",result.getData().getNickname());
                                SPUtils.saveData("nickname",result.getData().getNickname());
                                SPHelper.saveBoolean(SP_IS_LOGIN, isLogin);
                                SPHelper.save(SP_TOKEN, result.getData().getToken());
                                Const.TOKEN=result.getData().getToken();
                                // Posted before onUserLogin, so subscribers hear of the login
                                // before the activity finishes.
                                EventBus.getDefault().post(new EventMessage<Integer>(1000));
                                mView.onUserLogin();
                            }else {
                                ToastUtil.show(result.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network errors are logged and reach the view's onError.
                            Log.i("csc",""+throwable);
                            mView.onError(throwable, 0);
                        }
                    });
        }
    }

    @Override
    public void isBound(Map<String, String> map) {
        // Skipped when no view is attached, as in userLogin.
        if (isViewAttached()) {
            model.isBound(map).compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<BaseObjectBean<String>>() {
                        @Override
                        public void accept(BaseObjectBean<String> baseObjectBean) throws Exception {
                            // Only the status goes on; LoginActivity acts on 0 and 23 and ignores
                            // every other value.
                            mView.isBound(baseObjectBean.getStatus());
                        }
                    }, new Consumer<Throwable>() {
                        // A failed bound check reaches the view's onError; the user stays on this
                        // screen.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onError(throwable, 0);
                        }
                    });
        }
    }
}
