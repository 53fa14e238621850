/*
 * Declares the login screen's three roles: a View that receives results, a Presenter that starts
 * login and bound-check requests from a parameter map, and a Model that returns each request as an
 * RxJava Flowable. LoginActivity, LoginPresenter and LoginModel implement them.
 */
package com.talrorio.talrorio.acsc.login;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.module.account.bean.UserInfo;

import io.reactivex.Flowable;

import java.util.Map;

public class LoginContract {
    interface View extends BaseView {
        void onUserLogin();

        void onError(Throwable e, int code);

        void isBound(int status);
    }

    interface Presenter {
        void userLogin(Map<String, String> map);

        void isBound(Map<String, String> map);
    }

    interface Model {
        Flowable<RespResult<UserInfo>> userLogin(Map<String, String> map);

        Flowable<BaseObjectBean<String>> isBound(Map<String, String> map);
    }
}
