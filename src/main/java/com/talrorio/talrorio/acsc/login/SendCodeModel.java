/*
 * Wraps the two network calls for the binding screen. Each passes its map straight to the API from
 * the RetrofitClient singleton and returns the Flowable unsubscribed, so the presenter decides
 * threading and lifecycle.
 */
package com.talrorio.talrorio.acsc.login;

import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.module.account.bean.UserInfo;

import io.reactivex.Flowable;

import java.util.Map;

public class SendCodeModel implements SendCodeContract.Model {


    @Override
    public Flowable<BaseObjectBean<String>> getVerifyCodeForBind(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().getVerifyCodeForBind(map);
    }

    @Override
    public Flowable<BaseObjectBean<UserInfo>> bindPhoneToOpenId(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().bindPhoneToOpenId(map);
    }
}
