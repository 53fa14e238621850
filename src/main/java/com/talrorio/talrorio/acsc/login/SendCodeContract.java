/*
 * Defines the contract for the phone-binding screen. The View receives success and error
 * callbacks, and the Presenter starts the two requests from a string map. The Model returns each
 * request as a Flowable of a BaseObjectBean wrapping a String or a UserInfo.
 */
package com.talrorio.talrorio.acsc.login;

import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.module.account.bean.UserInfo;

import io.reactivex.Flowable;

import java.util.Map;

public class SendCodeContract {
    interface View extends BaseView {

        @Override
        void onError(Throwable throwable, int code);

        void onGetVerifyCodeForBind();
        void onBindPhoneToOpenId();

        @Override
        void showLoading();

        @Override
        void hideLoading();

    }

    interface Presenter {
        void getVerifyCodeForBind(Map<String, String> map);
        void bindPhoneToOpenId(Map<String, String> map);
    }

    interface Model {
        Flowable<BaseObjectBean<String>> getVerifyCodeForBind(Map<String, String> map);
        Flowable<BaseObjectBean<UserInfo>> bindPhoneToOpenId(Map<String, String> map);
    }
}
