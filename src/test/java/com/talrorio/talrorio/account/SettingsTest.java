/*
 * Robolectric tests for the settings screen reached from the profile tab: feedback with an
 * attached photo, logging out, and changing the password. Each test starts from a reset app with a
 * freshly logged-in user, and settings() opens SettingsActivity from the tab's setting entry.
 * Results are checked against the Backend, through its endpoints for login and, because feedback
 * has no reading endpoint, by reading its store reflectively through backendRows.
 */
package com.talrorio.talrorio.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.huanxiao.base.constant.Const;
import com.huanxiao.util.SPHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.ui.activity.FeedbackActivity;
import com.talrorio.talrorio.module.account.ui.activity.MyActivity;
import com.talrorio.talrorio.module.account.ui.activity.SettingsActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talrorio.talrorio.account.Accounts.next;
import static com.talrorio.talrorio.account.Accounts.text;
import static com.talrorio.talrorio.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with a photo, log out, change password (from 我的 → 设置). */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    private String phone;
    private MainActivity main;
    private View five;

    @Before
    public void setUp() {
        Backend.resetApp();
        phone = Session.logInNewUser();
        main = Accounts.profileTab();
        // Root view of the fragment at tab index 4, holding the setting, 资料 and other profile
        // entries.
        five = Accounts.tab(main, 4).getView();
    }

    private SettingsActivity settings() {
        five.findViewById(R.id.setting).performClick();
        return next(main, SettingsActivity.class);
    }

    @Test
    public void feedbackWithAPhoto() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.sl_feedback).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        feedback.findViewById(R.id.iv_image).performClick();
        // The image tap starts a picker for a result; the answer carries the temp file's path in a
        // "data" string-list extra, the shape FeedbackActivity reads.
        Intent album = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("feedback", ".jpg");
        Files.write(photo.toPath(), "a broken map".getBytes("UTF-8"));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        // Waits until the most recent dialog has closed, so the text is typed and submitted only
        // after the photo step has finished.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        type(feedback, R.id.et_content, "地图打不开");
        feedback.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor(feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("反馈成功"));
        // Scans every stored feedback row for this content; if several match, the last one wins.
        Map<String, Object> row = null;
        for (Map<String, Object> f : backendRows("feedback")) {
            if ("地图打不开".equals(f.get("content"))) {
                row = f;
            }
        }
        // The stored row must name the submitter's userId and have a non-empty imageUrl, proving
        // the photo was uploaded along with the text.
        assertEquals(Accounts.user(phone).get("userId").getAsString(), row.get("userId"));
        assertFalse(((String) row.get("imageUrl")).isEmpty());
    }

    @Test
    public void logOutMakesEveryGateAskAgain() {
        GridView menu = main.findViewById(R.id.sv_menu);
        // MyActivity is opened before logging out so that it is still alive afterwards, which lets
        // the test check that its signature field is cleared.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        MyActivity my = next(main, MyActivity.class);

        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_logout).performClick();
        Backend.waitFor(settings::isFinishing);

        // Login state is kept in several places, and each of them must be reset by logout.
        assertFalse(SPUtils.getFBooleanData("isLogin"));
        assertFalse(SPHelper.getBoolean("sp_is_login", false));
        assertEquals("", SPUtils.getStringData("userId"));
        assertEquals("", Const.TOKEN);
        assertEquals("", text(my, R.id.tv_sign));
        // Drains the recorded activity starts so that next sees only the LoginActivity started by
        // the taps below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // forget earlier starts: the gates below must start LoginActivity now
        }
        five.findViewById(R.id.ll_ziliao).performClick();
        next(main, LoginActivity.class);
        my.findViewById(R.id.sl_material).performClick();
        next(my, LoginActivity.class);
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() {
        SettingsActivity settings = settings();
        // A wrong old password must be refused with 修改失败 before the correct one is tried; the test
        // takes secret1 as the current password.
        type(settings, R.id.et_old_pswd, "not-it");
        type(settings, R.id.et_new_pswd, "newsecret");
        settings.findViewById(R.id.btn_change_pswd).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("修改失败"));

        type(settings, R.id.et_old_pswd, "secret1");
        type(settings, R.id.et_new_pswd, "newsecret");
        settings.findViewById(R.id.btn_change_pswd).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("密码已修改"));
        // After the change, the new password logs in with code 0 and the old one is refused with
        // code 1.
        assertEquals(0, Backend.post("user/login", "phone=" + phone + "&password=newsecret").get("code").getAsInt());
        assertEquals(1, Backend.post("user/login", "phone=" + phone + "&password=secret1").get("code").getAsInt());
    }

    /** A table as the backend stand-in keeps it (feedback has no reading endpoint). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> backendRows(String table) {
        // Reads the private field store of Backend.server() and calls its rows(String) method
        // reflectively, returning that table's rows as maps.
        Object store = ReflectionHelpers.getField(Backend.server(), "store");
        return (List<Map<String, Object>>) ReflectionHelpers.callInstanceMethod(store, "rows",
                ReflectionHelpers.ClassParameter.from(String.class, table));
    }
}
