/*
 * Robolectric tests for traces saved on the device and tracks uploaded to the backend server.
 * saveTrace records a local trace by driving TraceManager the way the recorder does and writes its
 * photo rows directly. createTrack posts a server track as a fixture. Each test reaches a screen
 * by real navigation, through MainActivity's tabs or list clicks, reads the started intent with
 * getNextStartedActivity and builds the next activity from it. Results are checked on the map's
 * polylines and markers, on dialogs and toasts, in the DAOs and through backend queries. The
 * offline test points HttpClient at an unreachable address and restores the server address in a
 * finally block.
 */
package com.talrorio.talrorio.trace;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huanxiao.base.net.HttpClient;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.db.dao.TraceDao;
import com.talrorio.talrorio.db.dao.TraceDetailDao;
import com.talrorio.talrorio.db.dao.TraceImageDao;
import com.talrorio.talrorio.db.dao.TraceRecordDao;
import com.talrorio.talrorio.module.account.ui.activity.MyDownloadActivity;
import com.talrorio.talrorio.module.account.ui.activity.MyTraceActivity;
import com.talrorio.talrorio.module.account.ui.fragment.DownloadTraceFragment;
import com.talrorio.talrorio.module.account.ui.fragment.MyLocalTraceFragment;
import com.talrorio.talrorio.module.account.ui.fragment.MyNetTraceFragment;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;
import com.talrorio.talrorio.module.trace.en.TraceTypeEnum;
import com.talrorio.talrorio.module.trace.ui.activity.FriendTraceActivity;
import com.talrorio.talrorio.module.trace.ui.activity.NetTraceDetailActivity;
import com.talrorio.talrorio.module.trace.ui.activity.TraceDetailActivity;
import com.talrorio.talrorio.module.trace.util.MapUtils;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved and uploaded traces: 我的 → 我的记录 / 他的记录 / 下载, the detail screens and the upload. */
@RunWith(AppTestRunner.class)
public class TraceLibraryTest {

    /**
     * Three latitude/longitude points forming an L: north along one longitude, then east. Point 0
     * is saved as the start and point 2 as the stop; photos are placed on points 1 and 2.
     */
    private static final double[][] ROUTE = {{39.9055, 116.3976}, {39.9100, 116.3976}, {39.9100, 116.4030}};
    /**
     * Gives each saved photo a distinct id; setUp never resets it, so ids keep rising across
     * tests.
     */
    private static int nextPhotoId = 1000;

    @Before
    public void setUp() {
        // Clears the static singletons, including TraceManager, so a trace id or state left by an
        // earlier test cannot leak into this one.
        Backend.resetApp();
        // Every test starts from the same amap.location value.
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
    }

    /** 我的 → 我的记录 lists the saved traces; a long press deletes one with its points. */
    @Test
    public void savedTracesAreListedAndDeleted() throws Exception {
        Session.logInNewUser();
        // saveTrace sleeps past a second between calls, so the two traces get different ids.
        int first = saveTrace("故宫一日");
        int second = saveTrace("景山半日");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_five));
        tap(main.findViewById(R.id.my_record));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTraceActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity traces = Robolectric.buildActivity(MyTraceActivity.class, intent).setup().get();
        ListView list = list(traces, MyLocalTraceFragment.class);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 holds the trace saved second, so the list keeps save order.
        assertEquals("景山半日", ((TraceRecord) list.getAdapter().getItem(1)).getTitle());

        // The long-click listener is called directly with a null view; the position and the id
        // passed are both 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);   // the last row
        // Confirms the delete dialog with its positive button; the tap helper then idles the
        // looper so the deletion and its toast finish.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("故宫一日", ((TraceRecord) list.getAdapter().getItem(0)).getTitle());
        // The record is gone, its points are gone, and the first trace still has all three ROUTE
        // points, so only the chosen trace was deleted.
        assertNull(new TraceRecordDao(traces).getById(second));
        assertEquals(0, new TraceDao(traces).getTraceList(second).size());
        assertEquals(3, new TraceDao(traces).getTraceList(first).size());
    }

    /** A saved trace opens with its route, start/stop and photo markers; a photo marker or a flag opens the pager, which reads aloud. */
    @Test
    public void savedTraceShowsRouteMarkersAndPhotos() throws Exception {
        // No login is needed to view a local trace.
        int traceId = saveTrace("故宫一日", photo("城楼", true), photo("角楼", true));
        // Row 0 is the only saved trace.
        Activity detail = openSavedTrace(0);
        assertEquals(traceId, detail.getIntent().getIntExtra("EXTRA_TRACE_ID", 0));
        AMap map = map(detail);
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(4, map.getMarkers().size());   // two photos, start, stop
        // The upload button shows because this trace has not been uploaded yet.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_upload).getVisibility());

        Marker second = null;
        for (Marker m : map.getMarkers()) {
            // Photo markers carry their image id as the marker object, so the marker for the
            // second photo is found by comparing it with the stored images.
            if (m.getObject() != null && m.getObject().equals(images(traceId).get(1).getId())) {
                second = m;
            }
        }
        map.performMarkerClick(second);
        // Clicking a photo marker opens the pager dialog on that photo.
        Dialog pager = ShadowDialog.getLatestDialog();
        assertEquals("角楼", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        tap(pager.findViewById(R.id.iv_volume));
        // The volume button answers with the 开始播放 toast.
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        pager.dismiss();
        map.performMarkerClick(map.getMarkers().get(2));   // the start flag opens the first photo
        assertEquals("城楼", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    /** A trace without photos opens, and its flags open no pager; one whose points are gone opens without a line. */
    @Test
    public void savedTraceWithoutPhotosOrPoints() throws Exception {
        int traceId = saveTrace("故宫一日");
        AMap map = map(openSavedTrace(0));
        // The number of dialogs shown so far is counted so the test can prove the flag click
        // opened none.
        int shown = ShadowDialog.getShownDialogs().size();
        map.performMarkerClick(map.getMarkers().get(0));   // the start flag
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Deleting the trace's points while keeping its record leaves a trace with nothing to
        // draw.
        new TraceDao(RuntimeEnvironment.getApplication()).delete(traceId);
        // Reopening row 0 shows a map with no polyline instead of failing.
        assertEquals(0, map(openSavedTrace(0)).getPolylines().size());
    }

    /**
     * 上传 sends the photos one by one, then the track (its distance summed along the points);
     * the trace is then marked uploaded in the list. 我的记录 is reached without 我的, so no profile was fetched.
     */
    @Test
    public void uploadSendsPhotosThenTheTrack() throws Exception {
        Session.logInNewUser();
        int traceId = saveTrace("故宫一日", photo("城楼", true), photo("角楼", true));
        // MyTraceActivity is built on its own, not through MainActivity; the same activity is used
        // again at the end to read the list state.
        FragmentActivity traces = Robolectric.buildActivity(MyTraceActivity.class).setup().get();
        Activity detail = openSavedTrace(traces, 0);
        tap(detail.findViewById(R.id.btn_upload));
        // The upload runs off the main thread; the button disappearing marks the end of the
        // upload.
        Backend.waitFor(() -> detail.findViewById(R.id.btn_upload).getVisibility() == View.GONE);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        TraceRecord record = new TraceRecordDao(detail).getById(traceId);
        assertTrue(record.isUpload());
        // The new user has uploaded nothing else, so the first page of their tracks must hold just
        // this one.
        JsonArray mine = Backend.post("track/queryByUserId", "userId=" + SPUtils.getStringData("userId") + "&page=1&length=10").get("data")
                .getAsJsonArray();
        assertEquals(1, mine.size());
        JsonObject track = Backend.post("track/queryByTrackId", "trackId=" + mine.get(0).getAsJsonObject().get("trackId")
                .getAsString()).get("data").getAsJsonObject();
        assertEquals("故宫一日", track.get("title").getAsString());
        // The expected distance sums the two legs of ROUTE. Because ROUTE turns a corner, the
        // straight start-to-stop distance is shorter and would fall outside the 0.01 tolerance.
        double along = MapUtils.getDistance(new LatLng(ROUTE[0][0], ROUTE[0][1]), new LatLng(ROUTE[1][0], ROUTE[1][1]))
                + MapUtils.getDistance(new LatLng(ROUTE[1][0], ROUTE[1][1]), new LatLng(ROUTE[2][0], ROUTE[2][1]));
        assertEquals(along, Double.parseDouble(track.get("distance").getAsString()), 0.01);
        JsonArray photos = track.getAsJsonArray("trackPhotoRecords");
        assertEquals(2, photos.size());
        // Photos are compared in order: each is flagged uploaded locally, its URL matches the
        // server record, and the bytes served under files/<key> equal the local file.
        for (int i = 0; i < 2; i++) {
            TraceImage image = images(traceId).get(i);
            assertTrue(image.isUploaded());
            assertEquals(image.getImageUrl(), photos.get(i).getAsJsonObject().get("imageUrl").getAsString());
            assertArrayEquals(Files.readAllBytes(new File(image.getImagePaths()).toPath()), file(image.getImageUrl()));
        }
        ListView list = list(traces, MyLocalTraceFragment.class);
        // The row view is built from the adapter to read tv_state, which now shows 已上传 for the
        // trace.
        assertEquals("已上传", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state)).getText().toString());
    }

    /** An upload that fails part-way (the second photo's file is gone) sends no track and leaves the trace not uploaded. */
    @Test
    public void uploadFailingPartWayLeavesTheTraceNotUploaded() throws Exception {
        Session.logInNewUser();
        // The second photo's file is never written, so its upload fails after the first succeeds.
        int traceId = saveTrace("故宫一日", photo("城楼", true), photo("角楼", false));
        Activity detail = openSavedTrace(0);
        tap(detail.findViewById(R.id.btn_upload));
        // The upload fails asynchronously, so the test waits for the failure toast.
        Backend.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_upload).getVisibility());
        assertFalse(new TraceRecordDao(detail).getById(traceId).isUpload());
        // The first photo stays marked uploaded while the second does not; only whole-trace
        // completion is withheld.
        assertTrue(images(traceId).get(0).isUploaded());
        assertFalse(images(traceId).get(1).isUploaded());
        // No track reached the server, so the user's track list is empty.
        assertEquals(0, Backend.post("track/queryByUserId", "userId=" + SPUtils.getStringData("userId") + "&page=1&length=10").get("data")
                .getAsJsonArray().size());
    }

    /** 我的记录 → 全部足迹 lists my uploaded traces and opens one as mine (no favourite); without photos, its flags open no pager. */
    @Test
    public void myUploadedTracesOpenTheirDetail() {
        Session.logInNewUser();
        // "[]" gives a track with no photos, owned by the logged-in user.
        String trackId = createTrack(SPUtils.getStringData("userId"), "长城", "[]");
        FragmentActivity traces = Robolectric.buildActivity(MyTraceActivity.class).setup().get();
        ListView list = list(traces, MyNetTraceFragment.class);
        // The list of the user's uploaded tracks loads from the server, so the test waits for its
        // single row.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(traces).getNextStartedActivity();
        assertEquals(NetTraceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(trackId, intent.getStringExtra("EXTRA_TRACE_ID"));
        Activity detail = Robolectric.buildActivity(NetTraceDetailActivity.class, intent).setup().get();
        // The favourite button is hidden when the track is opened as the user's own.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_favor).getVisibility());
        // The track is drawn only after the reply arrives, hence the wait for its polyline.
        Backend.waitFor(() -> map(detail).getPolylines().size() == 1);
        int shown = ShadowDialog.getShownDialogs().size();
        map(detail).performMarkerClick(map(detail).getMarkers().get(0));   // the start flag
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** 我的 → 他的记录 lists everyone's traces and opens one as another's. */
    @Test
    public void othersTracesOpenTheirDetail() {
        Session.logInNewUser();
        // Owned by another user id, so it shows under 他的记录 and opens as someone else's.
        String trackId = createTrack("traveller_13", "颐和园");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_five));
        tap(main.findViewById(R.id.its_record));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendTraceActivity.class.getName(), intent.getComponent().getClassName());
        Activity friends = Robolectric.buildActivity(FriendTraceActivity.class, intent).setup().get();
        RecyclerView rv = friends.findViewById(R.id.rv_trace);
        // The server is shared across the run and keeps tracks from other tests, so any non-empty
        // list is enough; the new track is found by position, not by count.
        Backend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        // Layout is needed before view holders exist; the height of 4000 makes room for more than
        // one row.
        rv.layout(0, 0, 1000, 4000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;   // newest first
        assertEquals("颐和园", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        tap(row);
        intent = shadowOf(friends).getNextStartedActivity();
        assertEquals(trackId, intent.getStringExtra("EXTRA_TRACE_ID"));
        // The default true means the assertion passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra("EXTRA_IS_MINE", true));
    }

    /** An online trace shows its route and photos; favourite, share and download reach the backend and the DB. */
    @Test
    public void onlineTraceDetailFavourShareDownload() {
        Session.logInNewUser();
        String trackId = createTrack("traveller_14", "天坛");
        Activity detail = openOnline(trackId);
        AMap map = map(detail);
        // The three ROUTE points posted in createTrack arrive as one polyline.
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(4, map.getMarkers().size());   // two photos, start, stop
        Marker photo = null;
        for (Marker m : map.getMarkers()) {
            // Keeps the last marker that has an object, which is a photo marker; the pager's 2/2
            // and 祈年殿 confirm it is the second photo.
            photo = m.getObject() != null ? m : photo;
        }
        map.performMarkerClick(photo);
        Dialog pager = ShadowDialog.getLatestDialog();
        assertTrue(pager.isShowing());
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("祈年殿", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        pager.dismiss();
        map.performMarkerClick(map.getMarkers().get(2));   // the start flag opens the first photo
        pager = ShadowDialog.getLatestDialog();
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("回音壁", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        pager.dismiss();

        TextView favor = detail.findViewById(R.id.tv_favor);
        // The initial favourite state comes from the server, so the test waits for 收藏 before
        // tapping.
        Backend.waitFor(() -> "收藏".equals(favor.getText().toString()));
        tap(favor);
        Backend.waitFor(() -> "已收藏".equals(favor.getText().toString()));
        // Reads the stored flag from the server, not only the label.
        assertEquals(1, Backend.post("track/queryIsFavored", "trackId=" + trackId + "&userId=" + SPUtils.getStringData("userId")).get("data")
                .getAsJsonObject().get("isFavored").getAsInt());

        tap(detail.findViewById(R.id.tv_share));
        // The track was just created, so one share brings the server's shareNumber to exactly 1.
        Backend.waitFor(() -> Backend.post("track/queryByTrackId", "trackId=" + trackId).get("data").getAsJsonObject()
                .get("shareNumber").getAsInt() == 1);

        TextView download = detail.findViewById(R.id.tv_download);
        tap(download);
        // The label changes during the tap, and the track's title is then readable from the local
        // TraceDetailDao.
        assertEquals("已下载", download.getText().toString());
        assertEquals("天坛", new TraceDetailDao(detail).getNetTraceById(trackId).getTitle());
    }

    /** 我的 → 下载 → 轨迹 lists the downloaded trace, which opens without the backend; one not downloaded says it failed. */
    @Test
    public void downloadsListAndOpenOffline() {
        Session.logInNewUser();
        String trackId = createTrack("traveller_15", "北海");
        // A second track is created but never downloaded; it is used below for the failing case.
        String other = createTrack("traveller_15", "景山");
        tap(openOnline(trackId).findViewById(R.id.tv_download));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_five));
        tap(main.findViewById(R.id.download));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDownloadActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class, intent).setup().get();
        ListView list = list(downloads, DownloadTraceFragment.class);
        // Only the downloaded track is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("北海", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());

        // Port 1 on loopback refuses connections, so any request fails and the detail must draw
        // from the local copy.
        HttpClient.init("http://127.0.0.1:1/");   // no network
        try {
            list.performItemClick(null, 0, 0);
            intent = shadowOf(downloads).getNextStartedActivity();
            Activity detail = Robolectric.buildActivity(NetTraceDetailActivity.class, intent).setup().get();
            // With no network the polyline can come only from the downloaded data.
            Backend.waitFor(() -> map(detail).getPolylines().size() == 1);
            assertEquals(3, map(detail).getPolylines().get(0).getPoints().size());
            assertEquals("已下载", ((TextView) detail.findViewById(R.id.tv_download)).getText().toString());

            // The undownloaded track has neither network nor local copy, so the screen shows 加载失败
            // and draws nothing.
            NetTraceDetailActivity.start(downloads, other, false);
            Activity missing = Robolectric.buildActivity(NetTraceDetailActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
            Backend.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, map(missing).getPolylines().size());
        } finally {
            // Restored in finally; otherwise later tests would keep sending requests to the dead
            // address.
            HttpClient.init(Backend.server().baseUrl());
        }
    }

    // ---------------------------------------------------------------- helpers

    static void tap(View view) {
        // The assertion requires performClick to return true, so the view must have had a click
        // listener. Idling the main looper then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AMap map(Activity activity) {
        // Each screen here must have a MapView with id map.
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    static ListView list(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the list of the first attached fragment of that type. DownloadTraceFragment uses
        // lv_my_download and the others use lv_trace; an absent fragment fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(type == DownloadTraceFragment.class ? R.id.lv_my_download : R.id.lv_trace);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static Activity openSavedTrace(int row) {
        // Builds a fresh MyTraceActivity as the starting point.
        return openSavedTrace(Robolectric.buildActivity(MyTraceActivity.class).setup().get(), row);
    }

    /** A row of 本地足迹 → TraceDetailActivity. */
    private static Activity openSavedTrace(FragmentActivity traces, int row) {
        // The row index is passed as both the position and the id.
        list(traces, MyLocalTraceFragment.class).performItemClick(null, row, row);
        Intent intent = shadowOf(traces).getNextStartedActivity();
        assertEquals(TraceDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TraceDetailActivity.class, intent).setup().get();
        // Idling lets the detail run its posted drawing, so the map is complete when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** NetTraceDetailActivity as FriendTraceActivity starts it, once the track has arrived. */
    private static Activity openOnline(String trackId) {
        // FriendTraceActivity serves only as the caller that records the started intent.
        Activity from = Robolectric.buildActivity(FriendTraceActivity.class).setup().get();
        NetTraceDetailActivity.start(from, trackId, false);
        Activity detail = Robolectric.buildActivity(NetTraceDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for the route polyline, so every track opened this way must have move points.
        Backend.waitFor(() -> map(detail).getPolylines().size() == 1);
        return detail;
    }

    private static List<TraceImage> images(int traceId) {
        // Returns the trace's photo rows from the DAO; tests index them by photo order.
        return new TraceImageDao(RuntimeEnvironment.getApplication()).getListByTraceId(traceId);
    }

    /** A photo point: its text, and whether its file is on the device. */
    private static String[] photo(String content, boolean onDevice) throws IOException {
        // The nanoTime suffix keeps file names distinct; when onDevice is false the file is never
        // written, leaving a path to nothing.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "point_" + System.nanoTime() + ".png");
        if (onDevice) {
            Files.write(file.toPath(), ("photo " + content).getBytes("UTF-8"));
        }
        return new String[]{file.getPath(), content};
    }

    /** A trace along ROUTE with photo points, saved as the recorder saves it (then reset for the next). */
    private static int saveTrace(String title, String[]... photos) throws InterruptedException {
        TraceManager tm = TraceManager.getInstance();
        // The id is read before startTrace, and it is the id the saved record ends up with.
        int traceId = tm.getTraceId();
        tm.startTrace(new LatLng(ROUTE[0][0], ROUTE[0][1]), "北京市");
        for (int i = 0; i < ROUTE.length; i++) {
            // With three points this gives START, NORMAL, STOP.
            int type = i == 0 ? TraceTypeEnum.START_POINT.getType()
                    : i == ROUTE.length - 1 ? TraceTypeEnum.STOP_POINT.getType() : TraceTypeEnum.NORMAL_POINT.getType();
            tm.savePoint(new LatLng(ROUTE[i][0], ROUTE[i][1]), 50, type);
        }
        for (int i = 0; i < photos.length; i++) {
            TraceImage image = new TraceImage();
            image.setId(nextPhotoId++);
            image.setTraceId(traceId);
            image.setImagePaths(photos[i][0]);
            image.setContent(photos[i][1]);
            image.setTag("风景");
            // Photo i sits on ROUTE[i + 1], so at most two photos fit; a third would index past
            // ROUTE.
            image.setLatitude(ROUTE[i + 1][0]);
            image.setLongitude(ROUTE[i + 1][1]);
            new TraceImageDao(RuntimeEnvironment.getApplication()).saveTraceImage(image);
        }
        tm.stopTrace(new LatLng(ROUTE[2][0], ROUTE[2][1]), title, "北京市");
        Thread.sleep(1100);   // trace ids are the current second: the next one is drawn by clear
        // Resets TraceManager so the next saveTrace starts a new trace.
        tm.clear();
        return traceId;
    }

    /** A track on the backend stand-in (a fixture posted directly): ROUTE with two photos. */
    private static String createTrack(String userId, String title) {
        // Two photos placed on ROUTE points 1 and 2, with keys k1 and k2.
        return createTrack(userId, title, "[{\"latitude\":39.91,\"longitude\":116.3976,\"type\":\"风景\",\"description\":\"回音壁\",\"imageUrl\":\"k1\"},"
                + "{\"latitude\":39.91,\"longitude\":116.403,\"type\":\"风景\",\"description\":\"祈年殿\",\"imageUrl\":\"k2\"}]");
    }

    /** ROUTE with these photos (JSON). */
    private static String createTrack(String userId, String title, String photos) {
        // The same three points as ROUTE.
        String moves = "[{\"latitude\":39.9055,\"longitude\":116.3976},{\"latitude\":39.91,\"longitude\":116.3976},"
                + "{\"latitude\":39.91,\"longitude\":116.403}]";
        // Each value is URL-encoded for the form body; the new trackId is taken from the reply's
        // data object.
        return Backend.post("track/createTrack", "userId=" + enc(userId) + "&title=" + enc(title) + "&distance=500&nickname=" + enc("旅行者")
                + "&startTime=" + enc("2026-05-01 08:00:00") + "&startAddress=" + enc("北京市")
                + "&trackMoveRecords=" + enc(moves) + "&trackPhotoRecords=" + enc(photos)).get("data")
                .getAsJsonObject().get("trackId").getAsString();
    }

    private static byte[] file(String key) throws IOException {
        // Reads back the bytes the server stores under files/<key>.
        try (InputStream in = new URL(Backend.server().baseUrl() + "files/" + key).openStream()) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 at the end of the stream, copying only the n bytes each call
        // filled.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Used for the JSON and text fields posted by createTrack.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
