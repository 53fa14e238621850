/*
 * Robolectric tests for WeChat and QQ sign-in, each ending in binding a phone by SMS code. The
 * tests produce the two apps' answers themselves: weChatAnswers builds the response intent and
 * launches WXEntryActivity with it, and qqAnswers calls LoginActivity.onActivityResult
 * reflectively with a QQ response. bindPhone then walks BindActivity and SendCodeActivity, reading
 * the sent code from Backend.server().verifyCode. Cases cover a first sign-in, a returning WeChat
 * user, a bind after another user logged out, QQ, requests failing while the Backend is offline,
 * and a wrong code.
 */
package com.talrorio.talrorio.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.BindActivity;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.login.SendCodeActivity;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.ui.activity.SettingsActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;
import com.talrorio.talrorio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static com.talrorio.talrorio.account.Accounts.next;
import static com.talrorio.talrorio.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat and QQ sign-in, then binding a phone by SMS code. */
@RunWith(AppTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void setUp() {
        // No user is logged in here; each test logs in through the sign-in flow itself, or through
        // Session where it needs an earlier user.
        Backend.resetApp();
    }

    /** Plays the WeChat app: it answers the SendAuth request by starting WXEntryActivity. */
    private static void weChatAnswers(String code) {
        // The response carries the given code, and toBundle writes it into the extras that the
        // entry activity reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "bind_in_setting";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The _mmessage extras describe the sender, and the checksum is computed from the same
        // content, sdkVersion and package put into the intent, so these three values have to stay
        // in agreement.
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // Building and setting up WXEntryActivity with this intent delivers the response the same
        // way an answer from the app would arrive.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** Plays the QQ app: its answer reaches LoginActivity.onActivityResult. */
    private static void qqAnswers(LoginActivity login, String openId) {
        // key_response holds QQ's JSON answer with openid, access_token and expires_in; it is
        // delivered with request code 11101 and RESULT_OK.
        Intent data = new Intent().putExtra("key_response",
                "{\"openid\":\"" + openId + "\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}");
        // onActivityResult is protected, so it is looked up on Activity.class and invoked
        // reflectively on the given LoginActivity.
        ReflectionHelpers.callInstanceMethod(Activity.class, login, "onActivityResult",
                ClassParameter.from(int.class, 11101), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, data));
    }

    /** BindActivity → SendCodeActivity (code sent on opening) → bound and logged in. */
    private static void bindPhone(LoginActivity login, String phone) {
        // Precondition: a sign-in answer has just made login start BindActivity.
        BindActivity bind = next(login, BindActivity.class);
        type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.btn_login).performClick();
        SendCodeActivity send = next(bind, SendCodeActivity.class);
        // SendCodeActivity sends the code as soon as it opens, so the test waits for the success
        // toast before reading the code the Backend generated for this phone.
        Backend.waitFor(() -> ShadowToast.showedToast("短信发送成功"));
        type(send, R.id.et_phone, Backend.server().verifyCode(phone));
        send.findViewById(R.id.btn_login).performClick();
        // SendCodeActivity finishing marks the bind and the login as done.
        Backend.waitFor(send::isFinishing);
    }

    @Test
    public void weChatSignInBindsAPhoneAndLogsIn() {
        MainActivity main = Accounts.profileTab();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.img_wx).performClick();
        // nanoTime makes the code unique, so the Backend sees a WeChat user it has not met before.
        weChatAnswers("wx-code-" + System.nanoTime());
        String phone = Session.newPhone();
        bindPhone(login, phone);

        TextView name = Accounts.tab(main, 4).getView().findViewById(R.id.name);
        // A newly bound user carries the default nickname 寻者, and it must reach the profile tab.
        Backend.waitFor(() -> "寻者".contentEquals(name.getText()));

        assertTrue(SPUtils.getFBooleanData("isLogin"));
        assertEquals(Accounts.user(phone).get("userId").getAsString(), SPUtils.getStringData("userId"));
        // Once logged in, calling onRestart on the LoginActivity left underneath must make it
        // finish.
        ReflectionHelpers.callInstanceMethod(login, "onRestart");
        assertTrue(login.isFinishing());
    }

    /** 我的 → 设置 → 退出登录, then the 资料 gate opens LoginActivity again. */
    private static LoginActivity logOutAndOpenLogin(MainActivity main) {
        // Logs out through 设置 and then taps 资料, which while logged out starts LoginActivity;
        // returns that screen.
        View five = Accounts.tab(main, 4).getView();
        five.findViewById(R.id.setting).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        Backend.waitFor(settings::isFinishing);
        five.findViewById(R.id.ll_ziliao).performClick();
        return next(main, LoginActivity.class);
    }

    /**
     * Waits until the profile tab's name view shows the given nickname.
     */
    private static void waitForName(MainActivity main, String nickname) {
        TextView name = Accounts.tab(main, 4).getView().findViewById(R.id.name);
        Backend.waitFor(() -> nickname.contentEquals(name.getText()));
    }

    @Test
    public void aReturningWeChatUserIsLoggedInAgain() {
        MainActivity main = Accounts.profileTab();
        LoginActivity login = next(main, LoginActivity.class);
        // The same code is answered in both sign-ins so the Backend can recognise the returning
        // user; the nickname is changed on the Backend in between, so seeing 归来者 proves the
        // account was loaded afresh.
        String code = "wx-code-" + System.nanoTime();
        login.findViewById(R.id.img_wx).performClick();
        weChatAnswers(code);
        String phone = Session.newPhone();
        bindPhone(login, phone);
        waitForName(main, "寻者");

        login = logOutAndOpenLogin(main);
        Backend.post("user/updateUser", "phone=" + phone + "&nickname=归来者");
        login.findViewById(R.id.img_wx).performClick();
        weChatAnswers(code);
        bindPhone(login, phone);

        waitForName(main, "归来者");
        assertTrue(SPUtils.getFBooleanData("isLogin"));
        assertEquals(Accounts.user(phone).get("userId").getAsString(), SPUtils.getStringData("userId"));
    }

    @Test
    public void aBindAfterAnotherUsersLogOutShowsTheBoundAccount() {
        // An earlier user logs in first and is given a distinct nickname; after the logout and the
        // bind, the tab must show the new account's 寻者 and its userId, not the earlier user's.
        String earlier = Session.logInNewUser();
        Backend.post("user/updateUser", "phone=" + earlier + "&nickname=先前的人");
        MainActivity main = Accounts.profileTab();
        waitForName(main, "先前的人");

        LoginActivity login = logOutAndOpenLogin(main);
        login.findViewById(R.id.img_wx).performClick();
        weChatAnswers("wx-code-" + System.nanoTime());
        String phone = Session.newPhone();
        bindPhone(login, phone);

        waitForName(main, "寻者");
        assertEquals(Accounts.user(phone).get("userId").getAsString(), SPUtils.getStringData("userId"));
    }

    @Test
    public void qqSignInBindsAPhoneAndLogsIn() {
        String phone = Session.newPhone();
        // The phone is registered before the QQ sign-in, so the bind attaches the openId to an
        // existing account.
        Session.register(phone, "secret1");
        LoginActivity login = next(Accounts.profileTab(), LoginActivity.class);
        login.findViewById(R.id.img_qq).performClick();
        String openId = "qq-open-" + System.nanoTime();
        qqAnswers(login, openId);
        bindPhone(login, phone);

        assertTrue(SPUtils.getFBooleanData("isLogin"));
        assertEquals(Accounts.user(phone).get("userId").getAsString(), SPUtils.getStringData("userId"));
        // After the bind, the Backend's answer for this openId with type 2 has status 0.
        assertEquals(0, Backend.post("user/judgeOpenIdIsBound", "type=2&openId=" + openId).get("status").getAsInt());
    }

    @Test
    public void failedRequestsOfSignInAndBindSaySo() {
        LoginActivity login = next(Accounts.profileTab(), LoginActivity.class);
        login.findViewById(R.id.img_qq).performClick();
        // These extras let SendCodeActivity be opened directly, without going through
        // BindActivity.
        Intent intent = new Intent().putExtra("phone", Session.newPhone()).putExtra("openId", "o-backend-down")
                .putExtra("accessToken", "t").putExtra("type", "2");
        // With the Backend offline, both the QQ sign-in request and the SMS send fail, each with
        // its own toast.
        Backend.offline(() -> {
            qqAnswers(login, "qq-open-" + System.nanoTime());
            Backend.waitFor(() -> ShadowToast.showedToast("登录失败"));
            Robolectric.buildActivity(SendCodeActivity.class, intent).setup();
            Backend.waitFor(() -> ShadowToast.showedToast("短信发送失败"));
        });
        assertFalse(ShadowToast.showedToast("短信发送成功"));
        assertFalse(SPUtils.getFBooleanData("isLogin"));
    }

    @Test
    public void aWrongBindCodeShowsTheServersMessageAndKeepsTheScreen() {
        Intent intent = new Intent().putExtra("phone", Session.newPhone()).putExtra("openId", "o-wrong-code")
                .putExtra("accessToken", "t").putExtra("type", "1");
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, intent).setup().get();
        Backend.waitFor(() -> ShadowToast.showedToast("短信发送成功"));
        // A code that cannot match is typed; the server's message 验证码错误 must be shown, and the
        // screen must stay open without logging in.
        type(send, R.id.et_phone, "12345x");
        send.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(send.isFinishing());
        assertFalse(SPUtils.getFBooleanData("isLogin"));
    }
}
