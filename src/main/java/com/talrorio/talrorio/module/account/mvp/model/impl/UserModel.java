/*
 * Implements IUserModel by passing each call unchanged to the method of the same name on the
 * APIService returned by HttpClient.getAPIService, and returning that Observable directly. No
 * scheduler, mapping or error handling is added here. Subscribers therefore pick their own
 * threads, as the activities do with subscribeOn(Schedulers.io()), and they see errors exactly as
 * the service emits them. The class holds no fields, and every method calls getAPIService again on
 * each request.
 */
package com.talrorio.talrorio.module.account.mvp.model.impl;

import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.account.bean.TokenInfo;
import com.talrorio.talrorio.module.account.bean.UserInfo;
import com.talrorio.talrorio.module.account.mvp.model.IUserModel;
import com.talrorio.talrorio.net.APIService;

import java.util.Map;

import rx.Observable;

public class UserModel implements IUserModel {

    /**
     * The param map goes through as given: nothing here adds, checks or copies keys, so callers
     * must supply whatever the endpoint expects.
     */
    @Override
    public Observable<RespResult<TokenInfo>> tokenCreate(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).tokenCreate(param);
    }

    @Override
    public Observable<RespResult> sendCode(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).sendCode(param);
    }

    @Override
    public Observable<RespResult> sendForgetCode(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).sendForgetCode(param);
    }

    @Override
    public Observable<RespResult<UserInfo>> userLogin(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).userLogin(param);
    }

    @Override
    public Observable<RespResult<UserInfo>> userInfo(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).userInfo(param);
    }

    /**
     * The Object payload is not read here, so callers decide whether any content matters.
     */
    @Override
    public Observable<RespResult<Object>> loginOut(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).loginOut(param);
    }

    @Override
    public Observable<RespResult<Object>> refreshHeadIcon(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).refreshHeadIcon(param);
    }

    @Override
    public Observable<RespResult> register(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).register(param);
    }

    @Override
    public Observable<RespResult> resetPswd(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).resetPswd(param);
    }

    @Override
    public Observable<RespResult> changePswd(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).changePswd(param);
    }

    @Override
    public Observable<RespResult> authCertification(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).authCertification(param);
    }

    @Override
    public Observable<RespResult> authStatus(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).authStatus(param);
    }

    @Override
    public Observable<RespResult> authVerifyPhone(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).authVerifyPhone(param);
    }

    @Override
    public Observable<RespResult<TokenInfo>> thirdLogin(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).thirdLogin(param);
    }

    /**
     * The upload token arrives as the String payload of the RespResult.
     */
    @Override
    public Observable<RespResult<String>> getQiniuUpToken(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).getQiniuUpToken(param);
    }

    /**
     * Fields to change are chosen entirely by the keys present in param.
     */
    @Override
    public Observable<RespResult> updateUser(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).updateUser(param);
    }

}
