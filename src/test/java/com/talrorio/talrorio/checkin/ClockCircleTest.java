/*
 * Robolectric tests of check-in cards and lists: the 打卡圈 circle list, 我的打卡, cards in the home
 * feed, and the record screen with its comments. setUp registers and logs in one user whose id is
 * kept as otherUser; most tests then log in another user, so the records they act on belong to
 * someone else. Screens are opened through open, which remembers each controller so that tearDown
 * can destroy them and unregister the test from EventBus. Lists are filled from records created
 * through Clock.createRecord or Backend.post, waited on with Backend.waitFor, and settled by
 * advancing the main looper's clock.
 */
package com.talrorio.talrorio.checkin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.huanxiao.base.common.bean.EventMessage;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.clock.ClockCircleActivity;
import com.talrorio.talrorio.acsc.clock.ClockRecordActivity;
import com.talrorio.talrorio.acsc.clock.MyCircleActivity;
import com.talrorio.talrorio.acsc.clock.imgpick.ImageShowActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check-in cards and lists: card actions, the circle, comments and my check-ins. */
@RunWith(AppTestRunner.class)
public class ClockCircleTest {

    /**
     * userId of the user logged in by setUp; records seeded under it appear as another person's
     * check-ins once a test logs in someone else.
     */
    private String otherUser;

    /**
     * Controllers set up during the current test, so that tearDown can destroy the screens still
     * alive.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    private <A extends Activity> org.robolectric.android.controller.ActivityController<A> open(
            org.robolectric.android.controller.ActivityController<A> screen) {
        // setup() takes the activity through creation to visible before the controller is
        // remembered.
        opened.add(screen.setup());
        return screen;
    }

    /** Closes what a test opened, so nothing of it still listens on EventBus in the next test. */
    @org.junit.After
    public void tearDown() {
        // Also unregisters the test in case a test stopped between its own register and unregister
        // calls.
        EventBus.getDefault().unregister(this);
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            // Screens a test already destroyed itself are skipped, as the home screen is in
            // likeAndCollectCountOnceShareAndPhotosFromTheHomeFeed.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Before
    public void setUp() {
        Backend.resetApp();
        String phone = Session.newPhone();
        Session.register(phone, "secret1");
        Session.logIn(phone, "secret1");
        // Read now, because the next login overwrites the stored userId.
        otherUser = SPUtils.getStringData("userId");
    }

    /** As ClockInFragment's 打卡圈 starts it. */
    private ClockCircleActivity openCircle() {
        // The "from" extra marks where the screen was opened from, matching the way
        // ClockInFragment opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockCircleActivity.class)
                .putExtra("from", "clockInFragment");
        ClockCircleActivity a = open(Robolectric.buildActivity(ClockCircleActivity.class, intent)).get();
        RecyclerView rv = a.findViewById(R.id.rv);
        // Waits both for loaded data and for laid-out rows, because tests reach into the card
        // views right after.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        settle();
        return a;
    }

    /** A second passes: the lists end their refresh 1000 ms after it started. */
    private static void settle() {
        // Advancing the main looper by 2 s runs past the 1000 ms at which the lists end their
        // refresh, so a later pull is not taken while the last one is still in progress.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static List<ClockCircleBean> cards(Activity a) {
        // Returns the adapter's data list, which counts every loaded item, unlike the laid-out
        // rows.
        return ((BaseQuickAdapter<ClockCircleBean, ?>) ((RecyclerView) a.findViewById(R.id.rv)).getAdapter()).getData();
    }

    private static View card(Activity a, int index) {
        // Returns the laid-out child at this index, which is the visible row rather than the
        // adapter position.
        return ((RecyclerView) a.findViewById(R.id.rv)).getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void drag(View v, float fromY, float toY) {
        // Sends down, two moves (the midpoint, then the target) and up at x=100, 50 ms apart; a
        // fromY above toY pulls up to load more (for example 600→100), and the reverse pulls down
        // to refresh.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void circleIsPagedWithPullToRefresh() {
        Session.logInNewUser();
        String me = SPUtils.getStringData("userId");
        // 12 records against a page of 10: the first load shows 10 cards, and one load-more brings
        // the other 2.
        for (int i = 0; i < 12; i++) {
            Clock.createRecord(me, "scenic_tiananmen", 39.9056, 116.3977);
        }
        ClockCircleActivity a = openCircle();
        assertEquals(10, cards(a).size());
        RecyclerView rv = a.findViewById(R.id.rv);
        // 我的打卡 is paged the same way
        MyCircleActivity mine = open(Robolectric.buildActivity(MyCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCircleActivity.class))).get();
        Backend.waitFor(() -> cards(mine).size() == 10 && ((RecyclerView) mine.findViewById(R.id.rv)).getChildCount() > 0);
        // scroll to the end and pull up with the backend down: the next page fails, each list says so
        rv.scrollToPosition(9);
        ((RecyclerView) mine.findViewById(R.id.rv)).scrollToPosition(9);
        settle();
        // The toast is reset between the two pulls so that the second wait can only end on a new
        // 加载失败.
        Backend.offline(() -> {
            drag(a.findViewById(R.id.smart), 600, 100);
            Backend.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            drag(mine.findViewById(R.id.smart), 600, 100);
            Backend.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // the backend is back with an empty store; the twelve posted again, pulling up brings page 2
        for (int i = 0; i < 12; i++) {
            Clock.createRecord(me, "scenic_tiananmen", 39.9056, 116.3977);
        }
        drag(a.findViewById(R.id.smart), 600, 100);
        drag(mine.findViewById(R.id.smart), 600, 100);
        // Page 2 adds the remaining 2 records to each list, making 12.
        Backend.waitFor(() -> cards(a).size() > 10 && cards(mine).size() > 10);
        settle();
        assertEquals(12, cards(a).size());
        assertEquals(12, cards(mine).size());
        // someone posts, without tags; pull down on the top of the list: page 1 again, newest first
        String newest = Backend.post("checkpoint/createCheckPointRecord", "userId=" + otherUser
                + "&titleImage=seed/scenic1a.png&imageUrls=seed/scenic1b.png").get("data").getAsString();
        rv.scrollToPosition(0);
        settle();
        drag(a.findViewById(R.id.smart), 100, 700);
        // A refresh replaces the list with page 1, 10 cards, with the newest record first.
        Backend.waitFor(() -> cards(a).size() == 10 && newest.equals(cards(a).get(0).getRecordId()));
        settle();
        // its card, bound again, shows no tags from before; each card's photos keep one spacing
        RecyclerView tags = card(a, 0).findViewById(R.id.rv_tags);
        // A recycled card that is bound again to this record must not keep tags from the record it
        // showed before.
        assertTrue(tags.getAdapter() == null || tags.getAdapter().getItemCount() == 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals(1, ((RecyclerView) card(a, i).findViewById(R.id.rv_list)).getItemDecorationCount());
        }
    }

    @Test
    public void likeAndCollectCountOnceShareAndPhotosFromTheHomeFeed() {
        // The record belongs to otherUser; after a new user logs in, it comes first in the home
        // feed rv_clock.
        String recordId = Clock.createRecord(otherUser, "scenic_tiananmen", 39.9056, 116.3977);
        Session.logInNewUser();
        org.robolectric.android.controller.ActivityController<com.talrorio.talrorio.acsc.main.MainActivity> screen =
                open(Robolectric.buildActivity(com.talrorio.talrorio.acsc.main.MainActivity.class));
        Activity home = screen.get();
        RecyclerView feed = home.findViewById(R.id.rv_clock);
        Backend.waitFor(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        assertEquals(recordId, ((BaseQuickAdapter<ClockCircleBean, ?>) feed.getAdapter()).getData().get(0).getRecordId());
        View card = feed.getChildAt(0);
        ClockMapTest.click(card.findViewById(R.id.img_zan));
        // A first like raises tv_zan to 1 with 点赞成功; a second like is refused with 已点赞 and the
        // count stays at 1.
        Backend.waitFor(() -> "1".equals(text(feed.getChildAt(0), R.id.tv_zan)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        ClockMapTest.click(feed.getChildAt(0).findViewById(R.id.img_zan));
        Backend.waitFor(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(feed.getChildAt(0), R.id.tv_zan));
        ClockMapTest.click(feed.getChildAt(0).findViewById(R.id.img_collect));
        Backend.waitFor(() -> "1".equals(text(feed.getChildAt(0), R.id.tv_collect)));
        // The Backend's own counts confirm one like and one collect.
        JsonObject rec = Backend.post("checkpoint/queryCheckPointRecordById", "recordId=" + recordId)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("1", rec.get("favorNumber").getAsString());
        assertEquals("1", rec.get("collectNumber").getAsString());
        // with the backend down a like fails, and the card says so
        Backend.offline(() -> {
            ClockMapTest.click(feed.getChildAt(0).findViewById(R.id.img_zan));
            Backend.waitFor(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        });

        // share the card as an image
        ClockMapTest.click(feed.getChildAt(0).findViewById(R.id.ll_share));
        // Idling lets the share dialog show; its first option must be 微信好友.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog share =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("微信好友", share.getListView().getAdapter().getItem(0).toString());
        // the cover full-screen
        ClockMapTest.click(feed.getChildAt(0).findViewById(R.id.iv_pic));
        Intent photos = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), photos.getComponent().getClassName());
        // The cover opens ImageShowActivity with a list of 2 images, matching the titleImage and
        // the one imageUrls entry createRecord posts.
        assertEquals(2, photos.getStringArrayListExtra("STR_IAMGE_LIST").size());
        open(Robolectric.buildActivity(ImageShowActivity.class, photos));
        screen.pause().stop().destroy();
    }

    @Test
    public void commentOnACheckIn() {
        // An empty scenicId makes a record with no scenic spot attached.
        String recordId = Clock.createRecord(otherUser, "", 39.9056, 116.3977);
        Session.logInNewUser();
        ClockCircleActivity a = openCircle();
        // ly_comment starts ClockRecordActivity; its intent is kept and reused to open the screen
        // again with the Backend offline.
        ClockMapTest.click(card(a, 0).findViewById(R.id.ly_comment));
        Intent open = shadowOf(a).getNextStartedActivity();
        ClockRecordActivity record = open(Robolectric.buildActivity(ClockRecordActivity.class, open)).get();
        ((EditText) record.findViewById(R.id.et_content)).setText("真好看");
        ClockMapTest.click(record.findViewById(R.id.tv_send));
        RecyclerView comments = record.findViewById(R.id.rv_comment);
        Backend.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful comment clears the input; a failed one keeps the typed text, as the offline
        // part checks.
        assertEquals("", ((EditText) record.findViewById(R.id.et_content)).getText().toString());
        assertTrue(Backend.post("comment/queryCommentByObjectId", "objectId=" + recordId).toString().contains("真好看"));
        // a second comment: the two stored, two rows
        ((EditText) record.findViewById(R.id.et_content)).setText("再来一次");
        ClockMapTest.click(record.findViewById(R.id.tv_send));
        Backend.waitFor(() -> comments.getAdapter().getItemCount() > 1);
        assertEquals(2, comments.getAdapter().getItemCount());
        // with the backend down the comments fail to load and a comment fails to post, each said so
        Backend.offline(() -> {
            ClockRecordActivity again = open(Robolectric.buildActivity(ClockRecordActivity.class, open)).get();
            Backend.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) again.findViewById(R.id.et_content)).setText("第三条");
            ClockMapTest.click(again.findViewById(R.id.tv_send));
            Backend.waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("第三条", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        });
    }

    /**
     * Tags of the EventMessages received while the test is registered on EventBus.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage e) {
        events.add(e.getTag());
    }

    @Test
    public void myCheckInsTogglePublicAndDeleteAfterConfirm() {
        Session.logInNewUser();
        String me = SPUtils.getStringData("userId");
        // Two records are created in order; the list shows the newest first, so card 0 is newer.
        String older = Clock.createRecord(me, "", 39.9056, 116.3977);
        String newer = Clock.createRecord(me, "scenic_tiananmen", 39.9056, 116.3977);
        // as FiveFragment's 我的打卡 starts it
        MyCircleActivity a = open(Robolectric.buildActivity(MyCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCircleActivity.class))).get();
        Backend.waitFor(() -> cards(a).size() == 2 && ((RecyclerView) a.findViewById(R.id.rv)).getChildCount() > 0);
        settle();
        assertEquals("我的打卡", text(a.getWindow().getDecorView(), R.id.title));
        // Tapping cb_show toggles whether the record is public: the first tap stores
        // isPublicRecord "0" while the record stays in the personal list, and the second stores
        // "1" again.
        ClockMapTest.click(card(a, 0).findViewById(R.id.cb_show));
        Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.post("checkpoint/queryPersonalCheckPointRecordList", "userId=" + me).toString()
                .contains("\"recordId\":\"" + newer + "\",\"userId\":\"" + me + "\""));
        assertEquals("0", Backend.post("checkpoint/queryCheckPointRecordById", "recordId=" + newer + "&userId=" + me)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("isPublicRecord").getAsString());
        // and back on in the same visit
        ShadowToast.reset();
        ClockMapTest.click(card(a, 0).findViewById(R.id.cb_show));
        Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Backend.post("checkpoint/queryCheckPointRecordById", "recordId=" + newer + "&userId=" + me)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("isPublicRecord").getAsString());

        // The test is registered only around the delete, so events holds just what the delete
        // posts; tag 1014 must be among them.
        EventBus.getDefault().register(this);
        ClockMapTest.click(card(a, 0).findViewById(R.id.ll_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message is checked exactly as the screen shows it.
        assertEquals("是否删除该评论？", shadowOf(confirm).getMessage().toString());
        ClockMapTest.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        Backend.waitFor(() -> cards(a).size() == 1);
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains(1014));
        assertEquals(older, cards(a).get(0).getRecordId());
        assertEquals(1, Backend.post("checkpoint/queryPersonalCheckPointRecordList", "userId=" + me)
                .getAsJsonArray("data").size());

        // the shown record was deleted elsewhere and another posted: deleting it fails, said so, the list reloads
        Backend.post("checkpoint/deleteCheckPointRecordById", "recordId=" + older + "&userId=" + me);
        String later = Clock.createRecord(me, "", 39.9056, 116.3977);
        settle();
        ClockMapTest.click(card(a, 0).findViewById(R.id.ll_delete));
        ClockMapTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Backend.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> cards(a).size() == 1 && later.equals(cards(a).get(0).getRecordId()));
        // that one too is deleted elsewhere: making it hidden fails, said so, the list reloads
        Backend.post("checkpoint/deleteCheckPointRecordById", "recordId=" + later + "&userId=" + me);
        settle();
        // A toggle on a record already deleted on the Backend fails with 修改失败, and the reload
        // leaves the list empty.
        ClockMapTest.click(card(a, 0).findViewById(R.id.cb_show));
        Backend.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> cards(a).isEmpty());
        // a new record, made hidden with the backend down: 修改失败, the reload fails too, the row stays public
        Clock.createRecord(me, "", 39.9056, 116.3977);
        settle();
        // Pulling down refreshes the list so that the new record appears.
        drag(a.findViewById(R.id.smart), 100, 700);
        Backend.waitFor(() -> cards(a).size() == 1 && card(a, 0) != null);
        settle();
        // With the Backend offline the toggle fails and its reload fails too, ending on 加载失败; the
        // loaded item keeps isPublicRecord "1" and the checkbox stays checked.
        Backend.offline(() -> {
            ClockMapTest.click(card(a, 0).findViewById(R.id.cb_show));
            Backend.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            settle();
            assertEquals("1", cards(a).get(0).getIsPublicRecord());
            assertTrue(((CheckBox) card(a, 0).findViewById(R.id.cb_show)).isChecked());
        });
    }
}
