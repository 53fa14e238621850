/*
 * Robolectric tests that drive the profile tab of MainActivity and the screens it opens, checking
 * both what is shown and the user record the Backend keeps. setUp resets the app, logs in a fresh
 * user and waits until UserAccount caches that user's info, so each test starts from the same
 * logged-in state. The helpers personal, choose, save and header hold the taps and reads the tests
 * repeat. Edits made in the UI are checked against Accounts.user(phone), and screens are reached
 * through next, which yields the activity of a given class opened from the given one.
 */
package com.talrorio.talrorio.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.view.ShareDialog;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.module.account.ui.activity.AcheivementActivity;
import com.talrorio.talrorio.module.account.ui.activity.EditIdCardActivity;
import com.talrorio.talrorio.module.account.ui.activity.EditNicknameActivity;
import com.talrorio.talrorio.module.account.ui.activity.EditSignActivity;
import com.talrorio.talrorio.module.account.ui.activity.MyActivity;
import com.talrorio.talrorio.module.account.ui.activity.PersonalActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.talrorio.talrorio.account.Accounts.next;
import static com.talrorio.talrorio.account.Accounts.text;
import static com.talrorio.talrorio.account.Accounts.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile on 我的, personal data and its edits, achievements, the old centre. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    /**
     * Phone number of the user logged in by setUp; it is the key every Accounts.user lookup uses.
     */
    private String phone;
    private MainActivity main;
    /**
     * Root view of the fragment at tab index 4, where the profile header and its entries (资料, 成就,
     * 设置) live.
     */
    private View five;

    @Before
    public void setUp() {
        Backend.resetApp();
        phone = Session.logInNewUser();
        main = Accounts.profileTab();
        five = Accounts.tab(main, 4).getView();
        // Several tests read UserAccount's cached info or expect it on screen, so setup blocks
        // until the login's user fetch has filled it in.
        Backend.waitFor(() -> UserAccount.getInstance().getUserInfo() != null);
    }

    /**
     * Taps the 资料 row on the profile tab and returns the PersonalActivity it starts; each call
     * opens a new instance, which is how a test sees values reloaded after an edit.
     */
    private PersonalActivity personal() {
        five.findViewById(R.id.ll_ziliao).performClick();
        return next(main, PersonalActivity.class);
    }

    /** Taps the action-sheet row with this label. */
    private static void choose(String label) {
        // Uses the most recent dialog, so choose must come right after the tap that opened the
        // sheet; if no row has the label, rows.get(0) throws and the test fails.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> rows = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(rows, label, View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
    }

    /**
     * The toolbar child at index 2 is tapped as the save control, and the wait ends only once the
     * edit screen is finishing, so later checks run after the save has gone through.
     */
    private static void save(Activity edit) {
        ((ViewGroup) edit.findViewById(R.id.toolbar)).getChildAt(2).performClick();
        Backend.waitFor(edit::isFinishing);
    }

    /**
     * Reads a TextView on the profile tab, used to see that edits made in other screens reach the
     * header.
     */
    private String header(int id) {
        return ((TextView) five.findViewById(id)).getText().toString();
    }

    @Test
    public void personalDataShowsTheCachedUser() {
        JsonObject user = Accounts.user(phone);
        PersonalActivity personal = personal();
        // These are the values a freshly registered user carries; slNumber shows "旅行者:" followed
        // by the stored searchTraceId.
        assertEquals("寻者", text(personal, R.id.slNickname));
        assertEquals(phone, text(personal, R.id.slPhone));
        assertEquals("男", text(personal, R.id.slSex));
        assertEquals("旅行者:" + user.get("searchTraceId").getAsString(), text(personal, R.id.slNumber));
    }

    @Test
    public void changeTheAvatarFromTheGallery() throws Exception {
        PersonalActivity personal = personal();
        // the camera answers without having written a photo: the upload fails and nothing is stored
        personal.findViewById(R.id.ivAvatar).performClick();
        choose("拍照");
        // The camera intent is answered with RESULT_OK but null data, so there is no file to
        // upload.
        Intent camera = shadowOf(personal).getNextStartedActivityForResult().intent;
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
        Backend.waitFor(() -> ShadowToast.showedToast("上传失败"));
        assertEquals("", Accounts.user(phone).get("avatarUrl").getAsString());

        personal.findViewById(R.id.ivAvatar).performClick();
        choose("相册");
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        // The gallery path uses ACTION_PICK; the test writes known bytes to a temp file and
        // returns its file Uri as the picked image.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("avatar", ".jpg");
        byte[] bytes = "a photo of me".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Three checks in order: the stored avatarUrl turns non-empty, the cached UserInfo takes
        // the same key, and downloading QINIU_URL + key gives back the exact bytes that were
        // picked.
        Backend.waitFor(() -> !Accounts.user(phone).get("avatarUrl").getAsString().isEmpty());
        String key = Accounts.user(phone).get("avatarUrl").getAsString();
        Backend.waitFor(() -> key.equals(UserAccount.getInstance().getUserInfo().getAvatarUrl()));
        try (InputStream in = new URL(QiniuManager.QINIU_URL + key).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    @Test
    public void changeTheGender() {
        PersonalActivity personal = personal();
        personal.findViewById(R.id.slSex).performClick();
        choose("女");
        Backend.waitFor(() -> "女".equals(text(personal, R.id.slSex)));
        // Picking 女 in the UI is stored as gender "0".
        assertEquals("0", Accounts.user(phone).get("gender").getAsString());
    }

    @Test
    public void editNicknameSignatureAndIdCard() {
        PersonalActivity personal = personal();
        personal.findViewById(R.id.slNickname).performClick();
        EditNicknameActivity nickname = next(personal, EditNicknameActivity.class);
        type(nickname, R.id.et_nickname, "山行者");
        save(nickname);
        // Nickname and signature both appear on the profile tab, so each save is confirmed there;
        // the ID card is not in the header, so it is checked on a reopened PersonalActivity
        // instead.
        Backend.waitFor(() -> "山行者".equals(header(R.id.name)));

        personal.findViewById(R.id.tvSign).performClick();
        EditSignActivity sign = next(personal, EditSignActivity.class);
        type(sign, R.id.et_nickname, "在路上");
        save(sign);
        Backend.waitFor(() -> "在路上".equals(header(R.id.tvSign)));

        personal.findViewById(R.id.slIdCard).performClick();
        EditIdCardActivity idCard = next(personal, EditIdCardActivity.class);
        type(idCard, R.id.et_nickname, "110101199001011234");
        save(idCard);
        assertEquals("110101199001011234", text(personal(), R.id.slIdCard));

        JsonObject user = Accounts.user(phone);
        assertEquals("山行者", user.get("nickname").getAsString());
        assertEquals("在路上", user.get("signature").getAsString());
        assertEquals("110101199001011234", user.get("idCard").getAsString());
    }

    @Test
    public void achievementsCountTheUploadedTracesAndShare() {
        // The track is created straight on the Backend with start and end in two different cities,
        // so the achievement screen must count 1 trace and 2 cities.
        String userId = Accounts.user(phone).get("userId").getAsString();
        Backend.post("track/createTrack", "userId=" + userId + "&startAddress=北京市东城区&endAddress=河北省承德市"
                + "&trackMoveRecords=[]&trackPhotoRecords=[]");
        five.findViewById(R.id.chengjiu).performClick();
        AcheivementActivity achievement = next(main, AcheivementActivity.class);
        Backend.waitFor(() -> text(achievement, R.id.tv_trace).equals("您已经记录了1条轨迹"));
        assertEquals("您已经去过2个城市", text(achievement, R.id.tv_city));

        achievement.findViewById(R.id.btn_share).performClick();
        // Idling the looper lets the share dialog fragment be committed before it is looked up by
        // the tag "share".
        shadowOf(achievement.getMainLooper()).idle();
        ShareDialog share = (ShareDialog) achievement.getSupportFragmentManager().findFragmentByTag("share");
        assertNotNull(share);
        assertTrue(share.getArguments().getString("url").endsWith("id=" + userId));
    }

    @Test
    public void oldPersonalCentreFromTheDrawerMenu() {
        // The signature is set on the Backend, not in the UI, so the old centre can only show
        // "签名：在路上" by loading it.
        Backend.post("user/updateUser", "phone=" + phone + "&signature=在路上");
        GridView menu = main.findViewById(R.id.sv_menu);
        // Position 3 of the drawer grid opens MyActivity; its 资料 row must lead to the same
        // PersonalActivity as the profile tab.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        MyActivity my = next(main, MyActivity.class);
        Backend.waitFor(() -> "签名：在路上".equals(text(my, R.id.tv_sign)));
        my.findViewById(R.id.sl_material).performClick();
        next(my, PersonalActivity.class);
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns no more data.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
