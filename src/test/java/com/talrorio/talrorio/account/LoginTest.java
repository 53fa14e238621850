/*
 * Drives the account screens end to end under Robolectric against the Backend server, starting
 * each flow from MainActivity's profile tab. setUp resets the app before every test, gate waits
 * for the LoginActivity that the profile tab starts, and logIn types credentials and presses the
 * button. Assertions check both the screens and the server's stored record. Backend.offline runs
 * steps while the server is unreachable, to reach the failure paths.
 */
package com.talrorio.talrorio.account;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huanxiao.base.constant.Const;
import com.huanxiao.util.SPHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.ui.activity.EditIdCardActivity;
import com.talrorio.talrorio.module.account.ui.activity.ForgetPswdActivity;
import com.talrorio.talrorio.module.account.ui.activity.PersonalActivity;
import com.talrorio.talrorio.module.account.ui.activity.RegisterActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talrorio.talrorio.account.Accounts.next;
import static com.talrorio.talrorio.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login from the 我的 tab's gate, register, reset; and their error paths. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before every test; the tests that wait for the login gate rely on the app being
        // logged out afterwards.
        Backend.resetApp();
    }

    private static LoginActivity gate(MainActivity main) {
        // With nobody logged in, the profile tab starts LoginActivity; next waits for that start
        // and builds the screen from its Intent.
        return next(main, LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce clears on the next loop
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void phoneLoginFromTheProfileTabFillsTheHeader() {
        // A fresh phone number keeps this test's user apart from users left behind by other tests.
        String phone = Session.newPhone();
        Session.register(phone, "secret1");
        // The profile fields are set on the server directly, so the header can show them only if
        // login fetched them.
        Backend.post("user/updateUser", "phone=" + phone + "&nickname=山行者&signature=在路上");
        MainActivity main = Accounts.profileTab();

        LoginActivity login = gate(main);
        logIn(login, phone, "secret1");
        // The login screen closing marks a successful login.
        Backend.waitFor(login::isFinishing);

        // Index 4 is the profile tab chosen by profileTab; its header fills in asynchronously,
        // hence the wait before reading it.
        View five = Accounts.tab(main, 4).getView();
        Backend.waitFor(() -> "山行者".contentEquals(((TextView) five.findViewById(R.id.name)).getText()));
        assertEquals("在路上", ((TextView) five.findViewById(R.id.tvSign)).getText().toString());
        JsonObject user = Accounts.user(phone);
        // Login state is checked in both preference stores the app uses, along with userId, token
        // and phone, against the server's own record.
        assertTrue(SPUtils.getFBooleanData("isLogin"));
        assertTrue(SPHelper.getBoolean("sp_is_login", false));
        assertEquals(user.get("userId").getAsString(), SPUtils.getStringData("userId"));
        assertEquals(user.get("token").getAsString(), Const.TOKEN);
        assertEquals(phone, SPHelper.get("sp_login_phone", ""));
    }

    @Test
    public void loginRefusesAMalformedPhoneAndShowsTheServersMessage() {
        String phone = Session.newPhone();
        Session.register(phone, "secret1");
        LoginActivity login = gate(Accounts.profileTab());

        // Dropping the first digit makes the number one digit short, which the screen refuses by
        // itself: the button ends up disabled and the toast shows the format message.
        logIn(login, phone.substring(1), "secret1");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        logIn(login, phone, "wrong-password");
        // The server's wrong-password message is shown as given, the screen stays open and no
        // login flag is set.
        Backend.waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getFBooleanData("isLogin"));

        // With the server unreachable, the request fails and the screen shows its own generic
        // failure toast.
        Backend.offline(() -> {
            logIn(login, phone, "secret1");
            Backend.waitFor(() -> ShadowToast.showedToast("登录失败"));
        });
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getFBooleanData("isLogin"));
    }

    /** 我的 could not load the profile (backend down), then 资料 → ID card is saved all the same. */
    @Test
    public void editTheIdCardWhenTheProfileDidNotLoad() {
        // This test uses a fixed phone and a session login made outside the UI, not a fresh
        // number.
        Session.logIn("13800000001", "secret1");
        // a profile request of the previous test may have answered into this app's store meanwhile
        SPHelper.remove("sp_user_info");
        // A one-element array carries the screen out of the lambda, since a lambda can capture
        // only effectively final locals.
        EditIdCardActivity[] idCard = new EditIdCardActivity[1];
        // The profile tab, the personal screen and the ID card screen are all opened while
        // offline, so none of them can load the profile.
        Backend.offline(() -> {
            MainActivity main = Accounts.profileTab();
            Accounts.tab(main, 4).getView().findViewById(R.id.ll_ziliao).performClick();
            PersonalActivity personal = next(main, PersonalActivity.class);
            personal.findViewById(R.id.slIdCard).performClick();
            idCard[0] = next(personal, EditIdCardActivity.class);
        });
        // On the ID card screen, the input field carries the et_nickname id.
        type(idCard[0], R.id.et_nickname, "110101199001011234");
        ((ViewGroup) idCard[0].findViewById(R.id.toolbar)).getChildAt(2).performClick();
        // After the toolbar's third child is pressed, the screen closing marks the save; the
        // server record is then checked for the number.
        Backend.waitFor(idCard[0]::isFinishing);
        assertEquals("110101199001011234", Accounts.user("13800000001").get("idCard").getAsString());
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        String phone = Session.newPhone();
        LoginActivity login = gate(Accounts.profileTab());
        // Registration is reached from the login screen, and next waits for RegisterActivity to
        // start.
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.cet_phone, phone);
        register.findViewById(R.id.cdb_validate).performClick();
        // Waits until the server has issued a code for the phone.
        Backend.waitFor(() -> Backend.server().verifyCode(phone) != null);
        type(register, R.id.cet_password, "secret1");
        // The wrong code is chosen to differ from the real one: 111111 if the server issued
        // 000000, otherwise 000000.
        type(register, R.id.cet_validate, "000000".equals(Backend.server().verifyCode(phone)) ? "111111" : "000000");
        register.findViewById(R.id.btn_next_step).performClick();
        // The progress dialog closing marks the server's answer.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse("a wrong code is refused", register.isFinishing());
        // A refused code leaves the screen open and creates no user on the server.
        assertNull(Accounts.user(phone));

        type(register, R.id.cet_validate, Backend.server().verifyCode(phone));
        register.findViewById(R.id.btn_next_step).performClick();
        Backend.waitFor(register::isFinishing);
        // A successful registration closes the screen and opens LoginActivity, where the new
        // password must work.
        LoginActivity again = next(register, LoginActivity.class);
        logIn(again, phone, "secret1");
        Backend.waitFor(again::isFinishing);
        assertTrue(SPUtils.getFBooleanData("isLogin"));
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithTheNewOne() {
        String phone = Session.newPhone();
        Session.register(phone, "secret1");
        LoginActivity login = gate(Accounts.profileTab());
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPswdActivity forget = next(login, ForgetPswdActivity.class);

        type(forget, R.id.cet_phone, phone);
        // The code left over from registration is recorded, so the wait below accepts only a newly
        // sent code.
        String before = Backend.server().verifyCode(phone);
        forget.findViewById(R.id.cdb_validate).performClick();
        Backend.waitFor(() -> !Backend.server().verifyCode(phone).equals(before));
        type(forget, R.id.cet_validate, Backend.server().verifyCode(phone));
        type(forget, R.id.cet_password, "newsecret");
        forget.findViewById(R.id.btn_next_step).performClick();
        Backend.waitFor(forget::isFinishing);

        // The first LoginActivity is still open under the reset screen and is reused: the old
        // password must now fail and the new one must succeed.
        logIn(login, phone, "secret1");
        Backend.waitFor(() -> ShadowToast.showedToast("密码错误"));
        logIn(login, phone, "newsecret");
        Backend.waitFor(login::isFinishing);
        assertTrue(SPUtils.getFBooleanData("isLogin"));
    }
}
