/*
 * Process-wide account session holder that wraps the user model's network calls and keeps the
 * login flag, the token and the cached profile in step with persistent storage. Each request
 * builds its parameters through ParamManager, runs on the io scheduler and delivers its results on
 * the Android main thread. There a private Subscriber updates the shared state and then passes
 * onNext, onError and onCompleted on to the caller's optional subscriber. The token lives both
 * under SP_TOKEN and in the global Const.TOKEN, and init() restores it from storage. Login and
 * third-party login write both copies and post event 1000, while loginOutRequest clears the
 * session through logout() and posts 1001.
 */
package com.talrorio.talrorio.module.account.controller;

import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.constant.Const;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.SPHelper;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.bean.TokenInfo;
import com.talrorio.talrorio.module.account.bean.UserInfo;
import com.talrorio.talrorio.module.account.mvp.model.IUserModel;
import com.talrorio.talrorio.module.account.mvp.model.impl.UserModel;
import com.talrorio.talrorio.net.ParamManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserAccount {

    /**
     * volatile so that a thread which sees a non-null reference in the unsynchronized first check
     * of getInstance also sees the fully constructed object.
     */
    private static volatile UserAccount sInstance;
    /**
     * Lazily filled from SP_USER_INFO by getUserInfo, or set by setUserInfo; it is null after
     * logout() and before any profile has been stored.
     */
    private UserInfo mUserInfo;
    private IUserModel mUserModel;
    /**
     * Loaded from SP_IS_LOGIN by init() and set true by login or third-party login;
     * refreshUserInfo does not read this field but checks the SPUtils key "isLogin" instead, which
     * logout() sets false.
     */
    private boolean isLogin = false;

    private static final String SP_IS_LOGIN = "sp_is_login";
    private static final String SP_USER_INFO = "sp_user_info";
    private static final String SP_TOKEN = "sp_token";

    /**
     * Upload token kept only in memory and not persisted here; it stays null until
     * refreshQiniuToken succeeds or setQiniuToken is called.
     */
    private String mQiniuToken;

    /**
     * Private, so getInstance is the only way to obtain an instance; the one model built here
     * serves every request.
     */
    private UserAccount() {
        mUserModel = new UserModel();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two racing threads from each creating an instance.
     */
    public static UserAccount getInstance() {
        if (sInstance == null) {
            synchronized (UserAccount.class) {
                if (sInstance == null) {
                    sInstance = new UserAccount();
                }
            }
        }
        return sInstance;
    }

    public String getQiniuToken() {
        return mQiniuToken;
    }

    public void setQiniuToken(String token) {
        this.mQiniuToken = token;
    }
    /**
     * Writes storage and the global in one step, so requests made now and requests made after a
     * restart through init() carry the same token.
     */
    public void setToken(String token) {
        SPHelper.save(SP_TOKEN, token);
        Const.TOKEN = token;
    }

    /**
     * Loads from storage only while the cache is null; if storage holds nothing it returns null
     * and tries again on the next call.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = (UserInfo) SPHelper.getObject(SP_USER_INFO);
        }
        return mUserInfo;
    }

    /**
     * Reads the cached user, loading it from storage like getUserInfo; it returns an empty string
     * while no profile has been stored.
     */
    public String getUserId() {
        if (getUserInfo() == null) {
            return "";
        }
        return mUserInfo.getUserId();
    }

    /**
     * Reads only the in-memory cache, so it returns an empty string until getUserInfo, getUserId,
     * setUserInfo or refreshUserInfo has filled mUserInfo, even when a profile is already stored.
     */
    public String getNickname() {
        if (mUserInfo == null) {
            return "";
        }
        return mUserInfo.getNickname();
    }

    /**
     * Updates the cache and storage together, so a getUserInfo call in a later process returns the
     * same profile.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
        SPHelper.saveObject(SP_USER_INFO, userInfo);
    }

    /**
     * Copies the stored token into Const.TOKEN and the stored flag into isLogin; missing entries
     * give an empty token and false. Call it before any request that reads Const.TOKEN, so that
     * request carries the saved token.
     */
    public void init() {
        Const.TOKEN = SPHelper.get(SP_TOKEN, "");
        isLogin = SPHelper.getBoolean(SP_IS_LOGIN, false);
    }

    /**
     * Requests a new token using parameters built from an empty map; on success setToken persists
     * it before the caller's onNext runs, so the caller already sees the new Const.TOKEN.
     */
    public void refreshToken(final Subscriber<RespResult<TokenInfo>> subscriber) {
        mUserModel.tokenCreate(ParamManager.token(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<TokenInfo>>() {
                    // The null checks here and in every other forwarding Subscriber let callers
                    // pass null when they want no callback.
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult<TokenInfo> tokenInfoRespResult) {
                        setToken(tokenInfoRespResult.getData().getToken());
                        if (subscriber != null) {
                            subscriber.onNext(tokenInfoRespResult);
                        }
                    }
                });
    }

    /**
     * No caller is told of the outcome: on success mQiniuToken takes the response data, and on
     * error it keeps its previous value.
     */
    public void refreshQiniuToken() {
        mUserModel.getQiniuUpToken(ParamManager.onlyTokenParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult<String> resp) {
                        mQiniuToken = resp.getData();
                    }
                });
    }

    /**
     * Sends all six profile fields in one request and only forwards the result; it does not update
     * mUserInfo, so callers who want the new profile cached must call refreshUserInfo.
     */
    public void updateUser(String nickname, String gender, String idCard, String signature,
                           String avatarUrl, String coverUrl,
                           final Subscriber<RespResult> subscriber) {
        mUserModel.updateUser(ParamManager.updateUser(nickname, gender, idCard, signature, avatarUrl, coverUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult s) {
                        if (subscriber != null) {
                            subscriber.onNext(s);
                        }
                    }
                });
    }

    /**
     * When the SPUtils flag is false it returns before making any request, and the caller's
     * subscriber gets no callback at all, not even onCompleted.
     */
    public void refreshUserInfo(final Subscriber<RespResult<UserInfo>> subscriber) {

        //判断是否登录状态
        final boolean isLogin = SPUtils.getFBooleanData("isLogin");
        if (!isLogin) {
            return;
        }

        // The profile request is keyed by the phone stored under "sp_login_phone", or by an empty
        // string if none was saved.
        String phone = SPHelper.get("sp_login_phone","");
        mUserModel.userInfo(ParamManager.getUserInfoParam(phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult<UserInfo> resp) {
                        // Caches and stores the profile before the caller's onNext, so getUserInfo
                        // already returns the new data inside that callback.
                        setUserInfo(resp.getData());
                        if (subscriber != null) {
                            subscriber.onNext(resp);
                        }
                    }
                });
    }

    public void sendSmsCode(String phone, String type, final Subscriber<RespResult> subscriber) {
        mUserModel.sendCode(ParamManager.getSmscodeParam(phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult s) {
                        if (subscriber != null) {
                            subscriber.onNext(s);
                        }
                    }
                });
    }


    /**
     * Uses the same parameter builder as sendSmsCode but the model's separate forget-password
     * call.
     */
    public void sendForgetSmsCode(String phone, final Subscriber<RespResult> subscriber) {
        mUserModel.sendForgetCode(ParamManager.getSmscodeParam(phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult respResult) {
                        if (subscriber != null) {
                            subscriber.onNext(respResult);
                        }
                    }
                });
    }

    public void login(String account, String password, String captcha,
                      final Subscriber<RespResult<UserInfo>> subscriber) {
        mUserModel.userLogin(ParamManager.loginParam(account, password, captcha))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult<UserInfo> respResult) {
                        // The flag, the stored token and Const.TOKEN are all updated, and event
                        // 1000 is posted, before the caller's onNext, so the caller runs with the
                        // new session in place.
                        isLogin = true;
                        SPHelper.saveBoolean(SP_IS_LOGIN, isLogin);
                        SPHelper.save(SP_TOKEN, respResult.getData().getToken());
                        Const.TOKEN = respResult.getData().getToken();
                        // 1000: login succeeded
                        EventBus.getDefault().post(new EventMessage<>(1000));

                        if (subscriber !=null){
                            subscriber.onNext(respResult);
                        }
                    }
                });
    }

    /**
     * Only forwards the result: a successful registration sets no flag or token, so a login is
     * still needed to obtain a session.
     */
    public void register(String account, String code, String password,
                         final Subscriber<RespResult> subscriber) {
        mUserModel.register(ParamManager.register(account, code, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult respResult) {
                        if (subscriber != null) {
                            subscriber.onNext(respResult);
                        }
                    }
                });
    }

    /**
     * Forwards the result only; the login flag, the cached profile and the token are left
     * untouched.
     */
    public void resetPswd(String account, String code, String password,
                          final Subscriber<RespResult> subscriber) {
        mUserModel.resetPswd(ParamManager.resetPassword(account, code, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult respResult) {
                        if (subscriber != null) {
                            subscriber.onNext(respResult);
                        }
                    }
                });
    }

    /**
     * Sends the current and the new password; the session and token stay as they are after
     * success.
     */
    public void changePswd(String origin, String newPswd,
                           final Subscriber<RespResult> subscriber) {
        mUserModel.changePswd(ParamManager.changePswd(origin, newPswd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult respResult) {
                        if (subscriber != null) {
                            subscriber.onNext(respResult);
                        }
                    }
                });
    }

    public void thirdLogin(String unionId, final String mplatform, String accessToken,
                           final Subscriber<RespResult<TokenInfo>> subscriber) {
        mUserModel.thirdLogin(ParamManager.thirdLogin(accessToken, unionId, mplatform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<TokenInfo>>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult<TokenInfo> respResult) {
                        // Unlike login, the caller's onNext runs before the flag, the token and
                        // event 1000 are set, so code in that callback still sees the previous
                        // Const.TOKEN and isLogin.
                        if (subscriber != null) {
                            subscriber.onNext(respResult);
                        }

                        isLogin = true;
                        SPHelper.saveBoolean(SP_IS_LOGIN, isLogin);
                        SPHelper.save(SP_TOKEN, respResult.getData().getToken());
                        Const.TOKEN = respResult.getData().getToken();
                        // 1000: login succeeded
                        EventBus.getDefault().post(new EventMessage<>(1000));

                    }
                });
    }

    /**
     * The local session is cleared only in onNext; on error the stored flag, the profile and the
     * token all remain in place.
     */
    public void loginOutRequest(final Subscriber<RespResult> subscriber) {
        mUserModel.loginOut(ParamManager.onlyTokenParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult respResult) {
                        // The caller's onNext runs before logout() and event 1001, so it can still
                        // read getUserInfo and Const.TOKEN.
                        if (subscriber != null) {
                            subscriber.onNext(respResult);
                        }
                        logout();
                        // 1001: logout succeeded
                        EventBus.getDefault().post(new EventMessage<>(1001));
                    }
                });
    }

    /**
     * Clears the flag (also SPUtils isLogin/userId, which the login gates read), stored user info
     * and the in-memory token, but leaves the stored token under SP_TOKEN, so a later init() loads
     * it back into Const.TOKEN.
     */
    public void logout() {
        isLogin = false;
        SPHelper.remove(SP_IS_LOGIN);
        SPUtils.saveData("isLogin", false);
        SPUtils.saveData("userId", "");
        SPHelper.remove(SP_USER_INFO);
        // Nulling the cache is needed because getUserInfo reloads only when mUserInfo is null;
        // with SP_USER_INFO already removed, the next read returns null instead of the old
        // profile.
        mUserInfo = null;
        Const.TOKEN = "";
    }

}
