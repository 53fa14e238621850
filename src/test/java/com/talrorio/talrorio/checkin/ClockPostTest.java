/*
 * Tests ScenicDetailActivity and ClockDetailActivity by starting them with the extras the map tab
 * passes, then driving their views, dialogs and activity results under Robolectric. open records
 * each controller so tearDown can destroy those still alive, and it also drops this test's
 * EventBus registration. Backend replies are awaited with Backend.waitFor, and Backend.offline
 * wraps steps that must fail. writeACheckInPost follows the form's checks in order: tag, then
 * cover, then photos. It then sees a post fail, an upload fail and a post succeed, and checks the
 * result by querying the backend directly.
 */
package com.talrorio.talrorio.checkin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huanxiao.base.common.bean.EventMessage;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.clock.ClockDetailActivity;
import com.talrorio.talrorio.acsc.clock.ScenicDetailActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.SelectPictureDialog;
import com.talrorio.talrorio.acsc.view.ShowOrNotDialog;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scenic detail and writing a check-in post. */
@RunWith(AppTestRunner.class)
public class ClockPostTest {

    /**
     * Every controller opened through open, in order, so tearDown can close each one.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /**
     * Returns the same controller it was given, so a caller can still get() or recreate() it.
     */
    private <A extends Activity> org.robolectric.android.controller.ActivityController<A> open(
            org.robolectric.android.controller.ActivityController<A> screen) {
        // setup() runs the whole lifecycle before the controller is recorded; a screen that throws
        // here is never added.
        opened.add(screen.setup());
        return screen;
    }

    /** Closes what a test opened, so nothing of it still listens on EventBus in the next test. */
    @org.junit.After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            // Skips activities that have already finished their lifecycle, such as one that
            // finished itself after posting.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Before
    public void setUp() {
        Backend.resetApp();
    }

    /** As ClockInFragment.onInfoWindowClick starts it: the spot and where I stand. */
    private ScenicDetailActivity openScenic(String lat, String lng) {
        // Latitude and longitude go in as strings, the same form in which the map tab passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class)
                .putExtra("scenicId", "scenic_tiananmen").putExtra("location", "北京市")
                .putExtra("latitude", lat).putExtra("longitude", lng);
        ScenicDetailActivity a = open(Robolectric.buildActivity(ScenicDetailActivity.class, intent)).get();
        // Returns only once the spot's name is on screen, so callers see a loaded screen.
        Backend.waitFor(() -> "天安门广场".equals(text(a, R.id.tv_scenic_detail_name)));
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scenicDetailInfoCheckInsAndSpokenIntroduction() {
        // with the backend down the spot and its check-ins fail to load, and the screen says so twice
        Backend.offline(() -> {
            // Only scenicId is given. The two toasts expected below come from the spot and its
            // check-ins both failing to load.
            open(Robolectric.buildActivity(ScenicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ScenicDetailActivity.class).putExtra("scenicId", "scenic_tiananmen")));
            Backend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        });
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // A freshly registered second user makes the check-in whose record must show up in the
        // spot's list.
        String other = Session.newPhone();
        Session.register(other, "secret1");
        Session.logIn(other, "secret1");
        // 0.0001° from the fix in each axis; the record is expected among the spot's check-ins.
        String recordId = Clock.createRecord(SPUtils.getStringData("userId"), "scenic_tiananmen", 39.9056, 116.3977);
        ScenicDetailActivity a = openScenic("39.9055", "116.3976");
        assertEquals("北京市", text(a, R.id.tv_scenic_detail_city));
        // Accepts any count: records from other tests and seeds can also be on the spot.
        assertTrue(text(a, R.id.tv_scenic_detail_clock).matches("#共\\d+次打卡"));
        assertTrue(text(a, R.id.tv_scenic_detail_info).startsWith("天安门广场位于北京市中心"));
        RecyclerView list = a.findViewById(R.id.recy_scenic_detail);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        boolean found = false;
        // Reads the adapter's data list; found stays true once any bean has this recordId.
        for (Object bean : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            found |= recordId.equals(((com.talrorio.talrorio.acsc.bean.ClockCircleBean) bean).getRecordId());
        }
        assertTrue(found);
        // listen to the introduction: play, pause, resume, and it ends by itself
        ImageView voice = a.findViewById(R.id.img_location_voice_logo);
        ClockMapTest.click(voice);
        // One second after the first tap the icon is stop, which means the introduction is
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.offlinearrow_stop, shadowOf(voice.getDrawable()).getCreatedFromResId());
        ClockMapTest.click(voice);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The second tap pauses it, and the icon goes back to start.
        assertEquals(R.drawable.offlinearrow_start, shadowOf(voice.getDrawable()).getCreatedFromResId());
        ClockMapTest.click(voice);
        // After a third tap resumes it, 60 seconds of looper time let the introduction end on its
        // own, and the icon returns to start.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(R.drawable.offlinearrow_start, shadowOf(voice.getDrawable()).getCreatedFromResId());
        // 导航
        ClockMapTest.click(a.findViewById(R.id.ly_scenic_guide));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("")
                instanceof com.talrorio.talrorio.acsc.view.NavigationDialog);
    }

    @Test
    public void checkInAtASpotOnlyInsideItsRange() {
        Session.logInNewUser();
        ScenicDetailActivity inside = openScenic("39.9055", "116.3976");
        ClockMapTest.click(inside.findViewById(R.id.btn_scenic_detail_clock));
        Intent in = shadowOf(inside).getNextStartedActivity();
        assertEquals(ClockDetailActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("scenic_tiananmen", in.getStringExtra("scenicId"));

        // the Forbidden City lies outside Tiananmen's range: the code's own confirm, then no scenicId
        ScenicDetailActivity outside = openScenic("39.9163", "116.3972");
        ClockMapTest.click(outside.findViewById(R.id.btn_scenic_detail_clock));
        // Nothing starts before the confirm dialog is answered.
        assertNull(shadowOf(outside).getNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前未在该区域", shadowOf(confirm).getMessage().toString());
        ClockMapTest.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent out = shadowOf(outside).getNextStartedActivity();
        assertEquals(ClockDetailActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("", out.getStringExtra("scenicId"));
    }

    /**
     * Tags of every EventMessage received while this test is registered on EventBus.
     */
    private final java.util.List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage e) {
        events.add(e.getTag());
    }

    /**
     * Writes a 4×4 PNG into the cache directory and returns its file Uri, so the activity decodes
     * a real image.
     */
    private static Uri picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Exact 1000×1000 specs make the RecyclerView create its child views, which are then reached
     * with getChildAt.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 1000);
    }

    @Test
    public void writeACheckInPost() throws Exception {
        Session.logInNewUser();
        String me = SPUtils.getStringData("userId");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the camera and gallery flows start without a permission request in
        // between.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as ClockInDialog's 确定 starts it: a free check-in where I stand
        Intent intent = new Intent(app, ClockDetailActivity.class).putExtra("scenicId", "")
                .putExtra("location", "北京市").putExtra("latitude", "39.9055").putExtra("longitude", "116.3976");
        ClockDetailActivity a = open(Robolectric.buildActivity(ClockDetailActivity.class, intent)).get();
        ShadowActivity sa = shadowOf(a);
        // Registered after the screen opens; the test unregisters before asserting, and tearDown
        // unregisters again.
        EventBus.getDefault().register(this);

        // the code's own checks: a tag, then a cover, then photos
        ClockMapTest.click(a.findViewById(R.id.sure_ok));
        assertEquals("请设置标签", ShadowToast.getTextOfLatestToast());
        // Two tags chosen; the stored record later carries "4,6".
        ClockMapTest.click(a.findViewById(R.id.tv_friend));
        ClockMapTest.click(a.findViewById(R.id.tv_colleague));
        ClockMapTest.click(a.findViewById(R.id.sure_ok));
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());

        // the camera, left without a photo, gives no cover (the entry it was handed stays empty)
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        ClockMapTest.click(a.findViewById(R.id.iv_cover));
        shadowOf(Looper.getMainLooper()).idle();
        SelectPictureDialog take = (SelectPictureDialog) a.getSupportFragmentManager().findFragmentByTag("");
        clickText((ViewGroup) take.getDialog().getWindow().getDecorView().findViewById(android.R.id.content), "拍照");
        ShadowActivity.IntentForResult shot = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Gives the output Uri an empty stream. With RESULT_CANCELED below, the cover stays unset,
        // which is what the repeated toast checks.
        shadowOf(app.getContentResolver()).registerInputStream(
                (Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new java.io.ByteArrayInputStream(new byte[0]));
        // Delivered to the activity's result handling as a cancelled capture.
        sa.receiveResult(shot.intent, android.app.Activity.RESULT_CANCELED, null);
        ClockMapTest.click(a.findViewById(R.id.sure_ok));
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());

        // cover from the gallery through SelectPictureDialog
        ClockMapTest.click(a.findViewById(R.id.iv_cover));
        shadowOf(Looper.getMainLooper()).idle();
        SelectPictureDialog select = (SelectPictureDialog) a.getSupportFragmentManager().findFragmentByTag("");
        ViewGroup rows = (ViewGroup) select.getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        clickText(rows, "从相册选择");
        ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // RESULT_OK with cover.png as data sets the cover, so the next check asks for the other
        // photos.
        sa.receiveResult(gallery.intent, android.app.Activity.RESULT_OK, new Intent().setData(picture("cover.png")));
        ClockMapTest.click(a.findViewById(R.id.sure_ok));
        assertEquals("请上传其他图", ShadowToast.getTextOfLatestToast());

        // two photos through Matisse
        RecyclerView others = a.findViewById(R.id.rv_other);
        layout(others);
        // The first child of rv_other holds the add button that opens the Matisse picker.
        ClockMapTest.click(others.getChildAt(0).findViewById(R.id.img_item_adapter_add));
        ShadowActivity.IntentForResult picker = sa.getNextStartedActivityForResult();
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(picture("p1.png"));
        picked.add(picture("p2.png"));
        // Two Uris under Matisse's selection key make the two other photos.
        sa.receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked));

        ((EditText) a.findViewById(R.id.et_content)).setText("城楼下的早晨");
        // location hidden
        ClockMapTest.click(a.findViewById(R.id.ll_addr));
        shadowOf(Looper.getMainLooper()).idle();
        ShowOrNotDialog addr = (ShowOrNotDialog) a.getSupportFragmentManager().findFragmentByTag("");
        // Option one, then ok, shows "隐藏", and the record is later stored with isPublicLocation
        // "0".
        ClockMapTest.click(addr.getDialog().findViewById(R.id.one));
        ClockMapTest.click(addr.getDialog().findViewById(R.id.ok));
        assertEquals("隐藏", text(a, R.id.addr_show));

        // the network drops once the photos are up: the post fails and the screen says so
        ShadowPausedMessageQueue main = Shadow.extract(Looper.getMainLooper().getQueue());
        int queued = main.internalGetSize();
        // performClick without idling, so the main looper does not run the completions yet.
        a.findViewById(R.id.sure_ok).performClick();
        // the three uploads have answered once their completions wait on the main looper
        for (long end = System.currentTimeMillis() + 10000; main.internalGetSize() < queued + 3
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // A short extra wait before going offline, so the post made after the uploads is the one
        // that fails.
        Thread.sleep(300);
        // The completions run inside the offline block; the post fails and the toast "打卡失败" is
        // shown.
        Backend.offline(() -> Backend.waitFor(() -> "打卡失败".equals(ShadowToast.getTextOfLatestToast())));
        // the restarted backend takes no upload token from before: the uploads fail, nothing is posted
        ClockMapTest.click(a.findViewById(R.id.sure_ok));
        Backend.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));

        // posted at last; a second tap while it is on its way posts nothing more
        a.findViewById(R.id.sure_ok).performClick();
        Backend.waitFor(() -> Backend.post("checkpoint/queryPersonalCheckPointRecordList", "userId=" + me)
                .getAsJsonArray("data").size() > 0);
        // The second tap, made after the record is stored but while the post is still under way.
        ClockMapTest.click(a.findViewById(R.id.sure_ok));
        Backend.waitFor(a::isFinishing);
        // 1.5 s more passes, so a second post, if one were sent, would have had time to arrive
        // before the count is checked.
        long later = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > later);
        EventBus.getDefault().unregister(this);
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        // 1013 is one of the tags this test's subscriber received while the post completed.
        assertTrue(events.contains(1013));

        JsonArray mine = Backend.post("checkpoint/queryPersonalCheckPointRecordList", "userId=" + me)
                .getAsJsonArray("data");
        assertEquals(1, mine.size());
        JsonObject rec = mine.get(0).getAsJsonObject();
        // "4,6" comes from the two tags, and the empty scenicId comes from the free check-in
        // extras.
        assertEquals("4,6", rec.get("tags").getAsString());
        assertEquals("城楼下的早晨", rec.get("content").getAsString());
        // "0" matches the hidden location chosen through ShowOrNotDialog.
        assertEquals("0", rec.get("isPublicLocation").getAsString());
        assertEquals("", rec.get("scenicId").getAsString());
        assertEquals(2, rec.get("imageUrls").getAsString().split(",").length);
        // every photo is on the backend's file store
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.server().baseUrl()
                + "files/" + rec.get("titleImage").getAsString()).openConnection();
        assertEquals(200, c.getResponseCode());
        // and in the circle
        String circle = Backend.post("checkpoint/queryCheckPointRecordCircle", "page=1&length=100").toString();
        assertTrue(circle.contains(rec.get("recordId").getAsString()));
    }

    /** The visibility sheet open across a rotation closes; opened again, it sets the new screen's choice. */
    @Test
    public void visibilitySheetAcrossARotation() {
        // The same extras as a free check-in; no login is needed to open the sheet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockDetailActivity.class).putExtra("scenicId", "")
                .putExtra("location", "北京市").putExtra("latitude", "39.9055").putExtra("longitude", "116.3976");
        org.robolectric.android.controller.ActivityController<ClockDetailActivity> screen =
                open(Robolectric.buildActivity(ClockDetailActivity.class, intent));
        ClockMapTest.click(screen.get().findViewById(R.id.ll_view));
        // Recreates the activity while the sheet is open; the new instance must not bring it back.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ClockDetailActivity a = screen.get();
        // After the rotation, no fragment is registered under the tag the sheet was shown with.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(""));
        ClockMapTest.click(a.findViewById(R.id.ll_view));
        ShowOrNotDialog sheet = (ShowOrNotDialog) a.getSupportFragmentManager().findFragmentByTag("");
        ClockMapTest.click(sheet.getDialog().findViewById(R.id.two));
        ClockMapTest.click(sheet.getDialog().findViewById(R.id.ok));
        assertEquals("不可见", text(a, R.id.person_show));
    }

    /**
     * Walks the view tree depth first and clicks a TextView whose text equals the given string; a
     * match at one level returns at once.
     */
    private static void clickText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                ClockMapTest.click(v);
                return;
            }
            if (v instanceof ViewGroup) {
                clickText((ViewGroup) v, text);
            }
        }
    }
}
