/*
 * Exercises the life-service detail screen against the seeded backend. The first test opens seed
 * entry life_seed_2 as a logged-in user and walks its header fields, phone dialog, WeChat share
 * and comment screen, including comment loads made while the server is stopped; the second checks
 * the favourite count and icon of life_seed_3 logged out and then in. Every detail is opened
 * through LifeDetailActivity.start on the MainActivity built in setUp, and the Intent it starts is
 * built into the real screen. installWeChat and sharedUrl are public static and work on the
 * application's shadow, not on this test's activities.
 */
package com.talrorio.talrorio.life;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.PhoneDialog;
import com.talrorio.talrorio.acsc.view.ShareDialog;
import com.talrorio.talrorio.module.comment.activity.StrategyCommentActivity;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;
import com.talrorio.talrorio.support.SharedServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One life-service entry, its call, comment, share and favourite. */
@RunWith(AppTestRunner.class)
public class LifeDetailTest {

    /**
     * Built fresh before each test; open uses it as the context that starts each detail.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Backend.resetApp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void entryIsShownAndOffersCallCommentAndShare() {
        Session.logInNewUser();
        LifeDetailActivity detail = open("life_seed_2");
        TextView name = (TextView) detail.findViewById(R.id.tv_name);
        // The name arrives from the backend; the other fields are read only once it is shown.
        Backend.waitFor(() -> "前门老字号小吃".equals(name.getText().toString()));
        assertEquals("官方", text(detail, R.id.tv_auth_name));
        assertEquals("2026-03-02", text(detail, R.id.tv_time));
        // One banner image, shown as position over total.
        assertEquals("1/1", text(detail, R.id.tv_banner_num));
        // The body is loaded into the WebView as HTML data; Robolectric keeps the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("卤煮"));

        // The phone icon → PhoneDialog → the dialer.
        detail.findViewById(R.id.tv_phone).performClick();
        // The click only queues the DialogFragment; dialog runs pending transactions before
        // looking for it.
        Dialog phone = dialog(detail, PhoneDialog.class);
        phone.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01067000002", dial.getDataString());

        // 分享 → 微信好友 hands the entry's link to WeChat.
        installWeChat();
        detail.findViewById(R.id.tv_share).performClick();
        Dialog share = dialog(detail, ShareDialog.class);
        share.findViewById(R.id.wechat_share).performClick();
        // The dialog dismisses itself once the share is handed off.
        assertFalse(share.isShowing());
        assertTrue(sharedUrl().endsWith("hotel.html?id=life_seed_2"));

        // 评论 → the comment screen (type 3) → a comment the backend keeps.
        // Opened and pulled while the backend is down: the loads fail and say so; once it is back, a pull loads.
        detail.findViewById(R.id.tv_comment).performClick();
        StrategyCommentActivity comments;
        // Kept so the restarted server listens on the port the app already uses.
        int port = Backend.server().port();
        // IO work runs immediately on the calling thread, so both loads below hit the stopped
        // server inside this block, before the restart in finally.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            Backend.server().stop();
            // Creating the screen makes its first load and the pull a second; both fail with the
            // server down.
            comments = Robolectric.buildActivity(StrategyCommentActivity.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            ((XRecyclerView) comments.findViewById(R.id.rv_comment)).setRefreshing(true);
        } finally {
            // Restored in finally so a failure here still leaves later code with the normal IO
            // scheduler and a running server.
            RxJavaHooks.setOnIOScheduler(null);
            // A new server on the same port with the same seed, stored in SharedServer.server so
            // the shared handle points at the live instance.
            SharedServer.server = BackendServer.start(port, Paths.get("stubs/server/seed.json"));
        }
        // The failure toast goes through the main looper, so it is polled for.
        Backend.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        XRecyclerView rv = comments.findViewById(R.id.rv_comment);
        // A fresh pull after the restart; its success gives the list an adapter.
        rv.setRefreshing(true);
        Backend.waitFor(() -> rv.getAdapter() != null);
        ((EditText) comments.findViewById(R.id.et_content)).setText("豆汁很地道");
        comments.findViewById(R.id.tv_send).performClick();
        Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads comments back with the same object id and type 3; the first is the one just sent.
        JsonElement list = Backend.post("comment/queryCommentByObjectId", "objectId=life_seed_2&objectType=3").get("data");
        assertEquals("豆汁很地道", list.getAsJsonArray().get(0).getAsJsonObject().get("content").getAsString());
    }

    /** The favour icon shows what the server keeps; a tap favours, logged out it asks to log in. */
    @Test
    public void favouriteFollowsTheServer() {
        // Logged out the count still loads, but a tap sends to login instead of favouring.
        LifeDetailActivity detail = open("life_seed_3");
        Backend.waitFor(() -> text(detail, R.id.tv_favor).equals("(0)"));
        detail.findViewById(R.id.tv_favor).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Session.logInNewUser();
        // A new detail after login, since the first was opened logged out.
        LifeDetailActivity before = open("life_seed_3");
        Backend.waitFor(() -> text(before, R.id.tv_favor).equals("(0)"));
        assertFalse(favoured(before));
        before.findViewById(R.id.tv_favor).performClick();
        // The count rises to (1) only after the server accepted the favour.
        Backend.waitFor(() -> text(before, R.id.tv_favor).equals("(1)"));
        // The server now lists this entry first among the user's favourites.
        JsonElement mine = Backend.post("life/queryLifeFavorByUserId", "userId=" + SPUtils.getStringData("userId")).get("data");
        assertEquals("life_seed_3", mine.getAsJsonArray().get(0).getAsJsonObject().get("lifeId").getAsString());

        // A third instance shows the count and the ic_zan_has icon from the server alone, with no
        // tap of its own.
        LifeDetailActivity again = open("life_seed_3");
        Backend.waitFor(() -> text(again, R.id.tv_favor).equals("(1)") && favoured(again));
    }

    /** Installs a WeChat the served SDK accepts (its signature), so a share reaches it; forgets earlier starts. */
    public static void installWeChat() {
        // Only the package name and one signature are set; the signature string is read by
        // reflection from the SDK's own class so its check of the installed app passes.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(LifeDetailTest.class.getClassLoader(),
                        "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Cleared so sharedUrl's next started activity is the one the share sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The web page a share handed to WeChat (the Intent the SDK started), once it arrives. */
    public static String sharedUrl() {
        // The SDK may start WeChat after the click has returned, so it waits until a start is
        // recorded.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilds the SDK request from the Intent extras and returns its webpage URL; a share of
        // another media type fails the cast.
        return ((WXWebpageObject) new SendMessageToWX.Req(toWeChat.getExtras()).message.mediaObject).webpageUrl;
    }

    /** Opens the detail with the Intent its callers (home, map, favourites) build. */
    private LifeDetailActivity open(String lifeId) {
        LifeDetailActivity.start(main, lifeId, 39.9055, 116.3976);
        return Robolectric.buildActivity(LifeDetailActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /**
     * True only when the left compound drawable was inflated from ic_zan_has; no drawable counts
     * as not favoured.
     */
    private static boolean favoured(LifeDetailActivity detail) {
        Drawable icon = ((TextView) detail.findViewById(R.id.tv_favor)).getCompoundDrawables()[0];
        return icon != null && shadowOf(icon).getCreatedFromResId() == R.drawable.ic_zan_has;
    }

    private static String text(LifeDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of that type in the manager, or fails the test naming the type.
     */
    private static <T extends Fragment> T find(LifeDetailActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static Dialog dialog(LifeDetailActivity detail, Class<? extends DialogFragment> type) {
        // Flushes queued transactions so a DialogFragment shown by the last click is in the
        // fragment list.
        detail.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = find(detail, type).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
