package com.talrorio.talrorio.support;

import android.widget.EditText;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/** A registered user on the backend stand-in, logged in through the app's LoginActivity. */
public final class Session {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Session() {
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** Registers phone/password on the backend stand-in directly (a fixture, not the app's path). */
    public static void register(String phone, String password) {
        Backend.post("user/getVerifyCodeForRegister", "phone=" + phone);
        Backend.post("user/register", "phone=" + phone + "&password=" + enc(password) + "&verifyCode="
                + Backend.server().verifyCode(phone));
    }

    /** Registers a new user and logs in as the user does, through LoginActivity; returns the phone. */
    public static String logInNewUser() {
        String phone = newPhone();
        register(phone, "secret1");
        logIn(phone, "secret1");
        return phone;
    }

    public static void logIn(String phone, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> SPUtils.getFBooleanData("isLogin"));
        Backend.waitFor(activity::isFinishing);
        login.pause().stop().destroy();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
