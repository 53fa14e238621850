/*
 * Robolectric tests that drive the strategy detail screen and its comment screen against the
 * backend server that AppTestRunner starts. Each test first resets the app's static singletons and
 * sets the location property. It then opens the detail the way its callers do, through
 * StrategyDetailActivity.start, and taps views. It polls with Backend.waitFor until the server's
 * replies have been handled on the main looper. Tests that favourite, download or comment log in a
 * fresh user through Session first. Backend.post reads the server's state back where a label alone
 * would not prove the change was stored.
 */
package com.talrorio.talrorio.strategy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.ui.activity.MyDownloadActivity;
import com.talrorio.talrorio.module.comment.activity.StrategyCommentActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.trace.ui.activity.TraceMapActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talrorio.talrorio.home.HomeJobsTest.find;
import static com.talrorio.talrorio.home.HomeJobsTest.next;
import static com.talrorio.talrorio.home.HomeJobsTest.openMain;
import static com.talrorio.talrorio.home.HomeJobsTest.shows;
import static com.talrorio.talrorio.home.HomeJobsTest.tap;
import static com.talrorio.talrorio.life.LifeDetailTest.installWeChat;
import static com.talrorio.talrorio.life.LifeDetailTest.sharedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The strategy detail and its comments, against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class StrategyDetailTest {

    @Before
    public void setUp() {
        // Statics such as the singletons, the ORMLite helper and EventBus would otherwise carry
        // over from the previous test, because Robolectric builds a new application but keeps
        // static fields.
        Backend.resetApp();
        // Set before any activity is built, so every test starts from the same amap.location
        // value.
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
    }

    /** The detail as its callers open it (StrategyDetailActivity.start). */
    private static StrategyDetailActivity openDetail(String strategyId) {
        // A plain activity serves only as the caller: start records its intent there, next reads
        // that intent back, and the detail is built from it, so it gets exactly the extras start
        // puts in.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StrategyDetailActivity.start(caller, strategyId);
        return Robolectric.buildActivity(StrategyDetailActivity.class, next(caller, StrategyDetailActivity.class)).setup().get();
    }

    /**
     * The view must be a TextView or the cast fails; returns its current text as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTitlePhotosAndText() {
        StrategyDetailActivity detail = openDetail("s_strategy:1001");
        ViewPager photos = detail.findViewById(R.id.vp_photos);
        // The detail fills in asynchronously, so the test waits until the photo pager's adapter
        // exists and holds two pages before it asserts anything.
        Backend.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        assertTrue(shows(detail.getWindow().getDecorView(), "天安门-前门红色之旅"));
        assertTrue(shows(photos, "天安门广场"));
        // The body text is loaded into the WebView as data, so it is read back from Robolectric's
        // record of the last loadDataWithBaseURL call rather than from a view.
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data.contains("人民英雄纪念碑"));
    }

    @Test
    public void favouriteTogglesAndFollowsTheServer() throws Exception {
        // Favouriting is tied to a user, and the server query below needs the userId stored at
        // login.
        Session.logInNewUser();
        StrategyDetailActivity detail = openDetail("s_strategy:1002");
        // The first label comes from the server's reply, so the test waits for 收藏 before tapping
        // instead of racing the load.
        Backend.waitFor(() -> text(detail, R.id.tv_favor).equals("收藏"));
        tap(detail.findViewById(R.id.tv_favor));
        Backend.waitFor(() -> text(detail, R.id.tv_favor).equals("已收藏"));
        // a new screen reads the state from the server
        StrategyDetailActivity again = openDetail("s_strategy:1002");
        Backend.waitFor(() -> text(again, R.id.tv_favor).equals("已收藏"));
        tap(again.findViewById(R.id.tv_favor));
        Backend.waitFor(() -> text(again, R.id.tv_favor).equals("收藏"));
        // Queries the server directly and matches "isFavored":0 in the envelope, which proves the
        // second tap was stored and did not only change the label.
        assertTrue(Backend.post("strategy/queryIsFavored", "strategyId=s_strategy:1002&userId="
                + SPUtils.getStringData("userId")).toString().contains("\"isFavored\":0"));
    }

    @Test
    public void downloadedStrategyIsListedUnderMyDownloadsAndReadableFromThere() {
        Session.logInNewUser();
        StrategyDetailActivity detail = openDetail("s_strategy:1002");
        Backend.waitFor(() -> shows(detail.getWindow().getDecorView(), "故宫-景山一日游"));
        tap(detail.findViewById(R.id.tv_download));
        // Asserted with no wait, so the label must change during the tap itself.
        assertEquals("已下载", text(detail, R.id.tv_download));
        MainActivity main = openMain();
        tap(main.findViewById(R.id.tab_five));
        // Reached as a user would: tab_five shows the fragment tagged tab_4, whose download entry
        // starts MyDownloadActivity.
        tap(main.getSupportFragmentManager().findFragmentByTag("tab_4").getView().findViewById(R.id.download));
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class,
                next(main, MyDownloadActivity.class)).setup().get();
        ListView list = find(downloads.getWindow().getDecorView(), ListView.class);
        // Exactly one row is expected because the user was created for this test and downloaded
        // only this strategy.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        StrategyDetailActivity offline = Robolectric.buildActivity(StrategyDetailActivity.class,
                next(downloads, StrategyDetailActivity.class)).setup().get();
        // shown from the local copy before any reply
        assertTrue(shows(offline.getWindow().getDecorView(), "故宫-景山一日游"));
        // Also checked without waiting, so the downloaded state is read from the local record.
        assertEquals("已下载", text(offline, R.id.tv_download));
    }

    @Test
    public void followedRouteIsDrawnOnTheRecorderAndTheStrategyMap() {
        StrategyDetailActivity detail = openDetail("s_strategy:1003");
        Backend.waitFor(() -> shows(detail.getWindow().getDecorView(), "承德避暑山庄两日游"));
        // No login here; the follow button starts TraceMapActivity, which must draw the route as a
        // single polyline.
        tap(detail.findViewById(R.id.tv_follow));
        TraceMapActivity recorder = Robolectric.buildActivity(TraceMapActivity.class,
                next(detail, TraceMapActivity.class)).setup().get();
        AMap recorderMap = find(recorder.getWindow().getDecorView(), MapView.class).getMap();
        Backend.waitFor(() -> recorderMap.getPolylines().size() == 1);
        MainActivity main = openMain();
        tap(main.findViewById(R.id.tab_two));
        AMap strategyMap = find(main.getSupportFragmentManager().findFragmentByTag("tab_1").getView(), MapView.class).getMap();
        // the followed route (Chengde, far from here) stays when the nearby routes arrive
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
        // Two polylines are expected once the nearby routes have arrived on top of the followed
        // one.
        Backend.waitFor(() -> strategyMap.getPolylines().size() == 2);
        // The first polyline's first point must sit near latitude 40.98 (±0.1), far from the
        // Beijing start at 39.9, so index 0 is the followed route and not a nearby one.
        assertEquals(40.98, strategyMap.getPolylines().get(0).getPoints().get(0).latitude, 0.1);
        // with its photo marker (烟雨楼)
        assertTrue(strategyMap.getMarkers().stream().anyMatch(m -> "1_seed/photo3.png".equals(m.getObject())));
    }

    @Test
    public void shareToAWeChatFriendHandsTheStrategysLinkToWeChat() {
        installWeChat();
        StrategyDetailActivity detail = openDetail("s_strategy:1001");
        Backend.waitFor(() -> shows(detail.getWindow().getDecorView(), "天安门-前门红色之旅"));
        tap(detail.findViewById(R.id.tv_share));
        // The share dialog is a fragment transaction; running pending transactions makes it the
        // latest dialog before its WeChat button is clicked.
        detail.getSupportFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_share).performClick();
        // The link is read from what was handed to WeChat and must end with the strategy page and
        // this id.
        assertTrue(sharedUrl().endsWith("strategy.html?id=s_strategy:1001"));
    }

    @Test
    public void commentsOnAStrategyAreReadLikedAndPosted() {
        Session.logInNewUser();
        StrategyDetailActivity detail = openDetail("s_strategy:1001");
        Backend.waitFor(() -> shows(detail.getWindow().getDecorView(), "天安门-前门红色之旅"));
        tap(detail.findViewById(R.id.tv_comment));
        // The intent is kept so the same comment screen can be built twice, once to post and once
        // to re-read.
        Intent toComments = next(detail, StrategyCommentActivity.class);
        // -1 as the default tells a missing extra apart from the type value 1 the detail must
        // pass.
        assertEquals(1, toComments.getIntExtra(StrategyCommentActivity.EXTRA_TYPE, -1));
        StrategyCommentActivity comments = Robolectric.buildActivity(StrategyCommentActivity.class, toComments).setup().get();
        // an empty comment is refused before any request
        tap(comments.findViewById(R.id.tv_send));
        // The refusal is a toast shown at once; no waiting is needed because no request is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_content)).setText("  红色之旅很好走  ");
        tap(comments.findViewById(R.id.tv_send));
        Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the input is cleared.
        assertEquals("", ((EditText) comments.findViewById(R.id.et_content)).getText().toString());
        // A fresh activity from the same intent loads the list from the server, so the row proves
        // the comment was stored.
        StrategyCommentActivity reread = Robolectric.buildActivity(StrategyCommentActivity.class, toComments).setup().get();
        RecyclerView rv = reread.findViewById(R.id.rv_comment);
        Backend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass, the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shows(row, "红色之旅很好走"));
        tap(row.findViewById(R.id.tv_favor_number));
        Backend.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Trimmed because the count text may carry padding; one like on a new comment gives "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_favor_number)).getText().toString().trim());
    }
}
