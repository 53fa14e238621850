/*
 * Drives the trace recorder end to end under Robolectric. Each test opens the home screen and
 * starts the LocationService it launches, then opens the recorder and taps through its controls,
 * checking TraceManager, the stored traces, the map and the views. Position changes only through
 * moveTo, which writes the amap.location system property and runs the main looper for two seconds
 * so the next fix arrives. Every activity controller built goes into opened and the running
 * service into service, so tearDown and restart can destroy them. restart leaves the database
 * alone, so stored rows can still be checked after it.
 */
package com.talrorio.talrorio.trace;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.huanxiao.base.common.bean.EventMessage;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.MessageEvent;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.map.TracePhotoEditActivity;
import com.talrorio.talrorio.alive.service.WhiteService;
import com.talrorio.talrorio.db.dao.TraceDao;
import com.talrorio.talrorio.db.dao.TraceImageDao;
import com.talrorio.talrorio.module.account.ui.activity.MyTraceActivity;
import com.talrorio.talrorio.module.account.ui.fragment.MyLocalTraceFragment;
import com.talrorio.talrorio.module.offline.OfflineMapActivity;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;
import com.talrorio.talrorio.module.trace.en.TraceTypeEnum;
import com.talrorio.talrorio.module.trace.receiver.LocationBroadcastReceiver;
import com.talrorio.talrorio.module.trace.service.LocationService;
import com.talrorio.talrorio.module.trace.ui.activity.TraceMapActivity;
import com.talrorio.talrorio.module.trace.ui.activity.TraceSaveSuccessActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.talrorio.talrorio.home.HomeJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trace recorder: home 找足迹 → TraceMapActivity hosting ThreeFragment, fed by the
 * LocationService MainActivity starts, with the AMap stand-in's position moved between fixes.
 */
@RunWith(AppTestRunner.class)
public class TraceRecorderTest {

    /**
     * Controllers in the order they were built. closeAll casts every entry to ActivityController,
     * so only activity controllers may be added.
     */
    private final List<Object> opened = new ArrayList<>();
    /**
     * The LocationService started by the latest openMain. It is null when none is running, which
     * closeAll checks.
     */
    private ServiceController<LocationService> service;
    /**
     * Home activity from the latest openMain. Tests tap its tabs and read the intents it starts.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Backend.resetApp();
        // Every test starts from this point, which later assertions such as the 39.906°N label and
        // the first kept point refer to.
        moveTo(39.9055, 116.3976);
        // Fields are city, weather text and temperature; homeOpensTheRecorder expects them shown
        // as 晴25℃.
        System.setProperty("amap.weather", "北京市,晴,25");
    }

    @After
    public void tearDown() {
        // No screen or service built in a test stays alive into the next one.
        closeAll();
    }

    // ---------------------------------------------------------------- tests

    /**
     * Fixes reach TraceManager and both events, one per interval after a second start; the receiver and the
     * keep-alive service are started, the latter in the foreground on a notification channel.
     */
    @Test
    public void locationServiceFeedsTheApp() {
        // Heard is registered before home opens, so the very first fix is counted too.
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        openMain();
        assertEquals(39.9055, TraceManager.getInstance().getCurrentLatlng().latitude, 1e-9);
        moveTo(39.9100, 116.4000);
        // Two seconds on the main looper let the service deliver the new fix.
        idle(2);
        assertEquals(39.9100, TraceManager.getInstance().getCurrentLatlng().latitude, 1e-9);
        assertEquals("北京市", TraceManager.getInstance().getCurrentAddress());
        // The last EventMessage tagged 1012 carries the newest fix.
        assertEquals(39.9100, heard.fixes.get(heard.fixes.size() - 1).getLatitude(), 1e-9);
        assertTrue(heard.locationTags > 0);
        // After this second start, the next assertion checks that fixes still come once per
        // interval: only one more arrives in two seconds.
        service.startCommand(0, 2);   // home opened again
        int fixes = heard.fixes.size();
        idle(2);
        assertEquals(1, heard.fixes.size() - fixes);
        EventBus.getDefault().unregister(heard);

        Application app = RuntimeEnvironment.getApplication();
        boolean broadcast = false;
        // Any broadcast addressed to LocationBroadcastReceiver counts; every intent Robolectric
        // recorded for the application is checked.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            broadcast |= LocationBroadcastReceiver.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(broadcast);
        // Waits until an intent for WhiteService appears among the started services.
        Backend.waitFor(() -> started(WhiteService.class));
        // A fresh instance is created and started so its foreground notification can be read. The
        // channel that notification names must already be registered with NotificationManager.
        Notification shown = shadowOf(Robolectric.buildService(WhiteService.class).create().startCommand(0, 1).get())
                .getLastForegroundNotification();
        assertTrue(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels().stream()
                .anyMatch(c -> c.getId().equals(shown.getChannelId())));
    }

    /** 找足迹 opens the recorder; the first fix shows position, altitude and weather; logged out, 开始 asks to log in. */
    @Test
    public void homeOpensTheRecorder() {
        // openRecorder has already idled past the first fix, so the labels are filled.
        Activity recorder = openRecorder();
        // Latitude 39.9055 is shown with three decimals, rounded to 39.906, followed by a
        // hemisphere letter.
        assertEquals("39.906°N", text(recorder, R.id.tv_latitude));
        assertEquals("116.398°E", text(recorder, R.id.tv_longitude));
        // The altitude field of amap.location, 50, appears with one decimal and the 米 unit.
        assertEquals("50.0米", text(recorder, R.id.tv_height));
        assertEquals("晴25℃", text(recorder, R.id.tv_weather));
        assertEquals(39.9055, map(recorder).getCameraPosition().target.latitude, 1e-9);

        // The user is logged out here, because this test never calls Session.logInNewUser.
        tap(recorder.findViewById(R.id.btn_start_trace));
        assertEquals(LoginActivity.class.getName(), shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        // State 0 means not recording. The other tests see 1 while recording and 2 while paused.
        assertEquals(0, TraceManager.getInstance().getState());
    }

    /** Recording and the record-distance rule: a point is kept only after moving more than 5 m; a slow move is not drawn green. */
    @Test
    public void recordingKeepsPointsBeyondTheRecordDistance() throws InterruptedException {
        // startRecording logs in, so 开始 starts a recording that keeps the current position as its
        // first point.
        Activity recorder = startRecording();
        TraceManager tm = TraceManager.getInstance();
        assertEquals(1, tm.getTraceList().size());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.rl_on_going).getVisibility());
        assertEquals("北京市", text(recorder, R.id.tv_start_address));

        // 0.00003° of latitude is about 3.3 m, below the 5 m record distance.
        moveTo(39.90553, 116.3976);         // about 3 m: not kept
        assertEquals(1, tm.getTraceList().size());
        // 0.001° of latitude is about 111.3 m, which the distance label shows as 0.1113195公里.
        moveTo(39.9065, 116.3976);          // about 111 m from the kept point
        assertEquals(2, tm.getTraceList().size());
        // Kept points are also written to the database under the current trace id.
        assertEquals(2, new TraceDao(recorder).getTraceList(tm.getTraceId()).size());
        assertEquals("0.1113195公里", text(recorder, R.id.tv_distance));
        assertTrue(text(recorder, R.id.tv_duration).matches("\\d\\d:\\d\\d:\\d\\d"));
        // One polyline joins the two kept points.
        assertEquals(1, map(recorder).getPolylines().size());
        // points are dated by the wall clock; 6.1 s after the last one keeps the drawn seconds whole
        Thread.sleep(tm.getTraceList().get(1).getDate() + 6100 - System.currentTimeMillis());
        moveTo(39.90655, 116.3976);         // about 6 m in 6 s: between yellow and green
        // Speed is metres over whole seconds. The millisecond difference is a long divided by
        // 1000, so 6.1 s counts as 6, and about 5.57 m over 6 s gives roughly 0.93 m/s.
        Trace from = tm.getTraceList().get(1), to = tm.getTraceList().get(2);
        float speed = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude())) / ((to.getDate() - from.getDate()) / 1000);
        assertTrue(speed > 0.5 && speed < 1.0);
        // Green stays at 255 while red is 510 minus 510 times the speed. At 0.93 m/s red is about
        // 36, close to green; at 0.5 m/s it would be 255, which is yellow.
        assertEquals(Color.rgb((int) (510 - speed * 510), 255, 0), map(recorder).getPolylines().get(1).getColor());
    }

    /** Paused, moves are not kept; resumed, the line goes on from the last kept point and moves are kept. */
    @Test
    public void pauseAndResume() {
        Activity recorder = startRecording();
        TraceManager tm = TraceManager.getInstance();
        // A move of about 111 m, so a second point is kept before pausing.
        moveTo(39.9065, 116.3976);
        tap(recorder.findViewById(R.id.btn_pause_trace));
        // The pause button reads 继续 while paused and 暂停 again once resumed.
        assertEquals("继续", text(recorder, R.id.btn_pause_trace));
        assertEquals(2, tm.getState());
        // Another 111 m move while paused, which must not add a point.
        moveTo(39.9075, 116.3976);
        assertEquals(2, tm.getTraceList().size());

        tap(recorder.findViewById(R.id.btn_pause_trace));
        assertEquals("暂停", text(recorder, R.id.btn_pause_trace));
        // After resuming, a new polyline starts at the last point kept before the pause.
        assertEquals(39.9065, map(recorder).getPolylines().get(1).getPoints().get(0).latitude, 1e-9);
        // 0.002° from the last kept point, about 222 m, so this becomes the third point.
        moveTo(39.9085, 116.3976);
        assertEquals(3, tm.getTraceList().size());
        assertEquals(39.9085, tm.getTraceList().get(2).getLatitude(), 1e-9);
    }

    /**
     * 结束 → name → record saved with its points and a stop flag → TraceSaveSuccessActivity; deleting it
     * in 我的记录 while recording again leaves the recording alone.
     */
    @Test
    public void stopNameAndSave() {
        Activity recorder = startRecording();
        // Read before stopping, because the saved record must carry this same id.
        int traceId = TraceManager.getInstance().getTraceId();
        moveTo(39.9065, 116.3976);
        tap(recorder.findViewById(R.id.btn_stop_trace));
        // 结束 opens a dialog whose text field takes the record name; its positive button saves.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class).setText("故宫一日");
        tap(name.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(TraceSaveSuccessActivity.class.getName(),
                shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        List<Marker> markers = map(recorder).getMarkers();
        // The newest marker sits on the last kept point, where the recording ended.
        assertEquals(39.9065, markers.get(markers.size() - 1).getPosition().latitude, 1e-9);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.btn_start_trace).getVisibility());
        assertEquals(0, TraceManager.getInstance().getState());
        List<TraceRecord> records = TraceManager.getInstance().getTraceRecordList();
        assertEquals(1, records.size());
        assertEquals("故宫一日", records.get(0).getTitle());
        assertEquals(traceId, records.get(0).getId());
        List<Trace> points = new TraceDao(recorder).getTraceList(traceId);
        assertEquals(3, points.size());   // start, the move, stop
        // The final stored point carries the stop type from TraceTypeEnum.
        assertEquals(TraceTypeEnum.STOP_POINT.getType(), (int) points.get(2).getType());
        assertFalse(TraceManager.getInstance().isNeedShowContinue());

        idle(2);
        // A second recording starts from the same screen; its single point is checked at the end.
        tap(recorder.findViewById(R.id.btn_start_trace));
        tap(main.findViewById(R.id.tab_five));
        tap(main.findViewById(R.id.my_record));
        // The intent home started for 我的记录 builds the list screen, which is added to opened for
        // teardown.
        ActivityController<MyTraceActivity> traces = Robolectric.buildActivity(MyTraceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        opened.add(traces);
        ListView list = TraceLibraryTest.list(traces.get(), MyLocalTraceFragment.class);
        // A long press on the first row opens a support-library confirmation dialog whose positive
        // button deletes the saved record.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, TraceManager.getInstance().getTraceRecordList().size());
        // Deleting the saved record leaves the running recording in state 1 with its one point.
        assertEquals(1, TraceManager.getInstance().getState());
        assertEquals(1, TraceManager.getInstance().getTraceList().size());
    }

    /** State across a restart: an unfinished recording is offered again, continued, or discarded. */
    @Test
    public void unfinishedRecordingAfterRestart() {
        Activity recorder = startRecording();
        // Kept so it can be compared with the id offered after the restart.
        int traceId = TraceManager.getInstance().getTraceId();
        moveTo(39.9065, 116.3976);
        // The recording is neither stopped nor saved before the process ends.
        restart();

        recorder = openRecorder();
        // Opening the recorder again shows a dialog offering to continue.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));   // 确定: continue
        TraceManager tm = TraceManager.getInstance();
        assertEquals(traceId, tm.getTraceId());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.rl_on_going).getVisibility());
        assertEquals(3, tm.getTraceList().size());   // both saved points and where the user is now
        moveTo(39.9080, 116.3976);
        // The continued recording writes to the same trace id, so this move makes a fourth row.
        assertEquals(4, new TraceDao(recorder).getTraceList(traceId).size());
        restart();

        openRecorder();
        // The negative button of the same dialog discards the unfinished recording.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, TraceManager.getInstance().getState());
        assertFalse(TraceManager.getInstance().isNeedShowContinue());
        // Discarding also deletes the trace's stored points.
        assertEquals(0, new TraceDao(RuntimeEnvironment.getApplication()).getTraceList(traceId).size());
    }

    /** Camera → TracePhotoEditActivity (photo, tag, text) → TraceImage, marker; the marker shows, reads and edits it. */
    @Test
    public void photoPointIsAddedShownAndRead() throws Exception {
        Activity recorder = startRecording();
        // Permissions are granted before the tap so the capture button goes straight to the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(recorder.findViewById(R.id.iv_capture));
        Intent camera = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera was asked to write to EXTRA_OUTPUT, so the test writes an image at that path
        // itself before returning RESULT_OK.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeImage(photo);
        // Delivering the result makes the recorder open the editor with the photo.
        shadowOf(recorder).receiveResult(camera, Activity.RESULT_OK, null);

        Intent edit = shadowOf(recorder).getNextStartedActivity();
        assertEquals(TracePhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<TracePhotoEditActivity> editor = Robolectric.buildActivity(TracePhotoEditActivity.class, edit).setup();
        opened.add(editor);
        RecyclerView tags = editor.get().findViewById(R.id.rv_tag);
        // The RecyclerView is measured and laid out by hand so that view holders exist and
        // position 2 can be found.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 2000);
        tap(tags.findViewHolderForAdapterPosition(2).itemView);
        ((EditText) editor.get().findViewById(R.id.et_desc)).setText("城楼很壮观");
        tap(editor.get().findViewById(R.id.btn_confirm));
        // Confirming saves the point and finishes the editor.
        assertTrue(editor.get().isFinishing());

        List<TraceImage> images = new TraceImageDao(recorder).getListByTraceId(TraceManager.getInstance().getTraceId());
        assertEquals(1, images.size());
        // The stored image path equals the file path the camera was asked to write.
        assertEquals(photo.getPath(), images.get(0).getImagePaths());
        assertEquals("城楼很壮观", images.get(0).getContent());
        String tag = images.get(0).getTag();
        assertEquals("WC", tag);   // the third tag, as tapped
        Marker marker = null;
        for (Marker m : map(recorder).getMarkers()) {
            // Photo markers carry 0_ followed by the image path as their object; if several match,
            // the loop keeps the last one.
            if (("0_" + photo.getPath()).equals(m.getObject())) {
                marker = m;
            }
        }
        assertNotNull(marker);
        // The photo point lies at the current fix.
        assertEquals(39.9055, marker.getPosition().latitude, 1e-9);

        map(recorder).performMarkerClick(marker);
        ((TraceMapActivity) recorder).getSupportFragmentManager().executePendingTransactions();
        DialogFragment tagDialog = (DialogFragment) ((TraceMapActivity) recorder).getSupportFragmentManager()
                .findFragmentByTag("1");
        Dialog shown = tagDialog.getDialog();
        assertEquals("城楼很壮观", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        // The volume icon starts reading the text aloud, which speaking checks.
        tap(shown.findViewById(R.id.iv_volume));
        assertTrue(speaking(tagDialog));

        // The edit icon opens the editor again for the same image.
        tap(shown.findViewById(R.id.edit));
        editor = Robolectric.buildActivity(TracePhotoEditActivity.class, shadowOf(recorder).getNextStartedActivity()).setup();
        opened.add(editor);
        ((EditText) editor.get().findViewById(R.id.et_desc)).setText("城楼夜景");
        tap(editor.get().findViewById(R.id.btn_confirm));
        images = new TraceImageDao(recorder).getListByTraceId(TraceManager.getInstance().getTraceId());
        // Editing replaces the stored image instead of adding a second one, and keeps the tag
        // chosen earlier.
        assertEquals(1, images.size());
        assertEquals("城楼夜景", images.get(0).getContent());
        assertEquals(tag, images.get(0).getTag());
    }

    /** Recentre, map type, record precision (30 m then keeps a 20 m move out), offline maps entry. */
    @Test
    public void recorderMapTools() {
        Activity recorder = startRecording();
        AMap map = map(recorder);
        // Moves the camera far away, to 30, 120 at zoom 10, so that recentring can be seen.
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newCameraPosition(
                new com.amap.api.maps.model.CameraPosition(new LatLng(30, 120), 10, 0, 0)));
        idle(1);
        // The locate button brings the camera back to the current fix.
        tap(recorder.findViewById(R.id.iv_locate));
        idle(1);
        assertEquals(39.9055, map.getCameraPosition().target.latitude, 1e-9);

        tap(recorder.findViewById(R.id.iv_map_select));
        Dialog tools = ShadowDialog.getLatestDialog();
        // GPS is the precision selected by default.
        assertTrue(tools.findViewById(R.id.tv_gps).isSelected());
        tap(tools.findViewById(R.id.iv_map_satellite));
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());

        tap(recorder.findViewById(R.id.iv_map_select));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_net));
        // Choosing network precision raises the record distance from 5 m to 30 m.
        assertEquals(30, TraceManager.getInstance().getRecordDistance());
        // 0.00018° of latitude is about 20 m, under 30 m, so the point is not kept.
        moveTo(39.90568, 116.3976);            // about 20 m
        assertEquals(1, TraceManager.getInstance().getTraceList().size());
        // 0.0005° is about 56 m, beyond 30 m, so the point is kept.
        moveTo(39.90600, 116.3976);            // about 50 m
        assertEquals(2, TraceManager.getInstance().getTraceList().size());

        tap(recorder.findViewById(R.id.iv_map_select));
        tools = ShadowDialog.getLatestDialog();
        // The choice is remembered: the network option is still selected when the dialog reopens.
        assertTrue(tools.findViewById(R.id.tv_net).isSelected());
        tap(tools.findViewById(R.id.tv_offline));
        assertEquals(OfflineMapActivity.class.getName(),
                shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的 → 离线地图 opens the offline map screen. */
    @Test
    public void offlineMapsFromMine() {
        Session.logInNewUser();
        openMain();
        // Opens the 我的 tab, then taps its 离线地图 entry.
        tap(main.findViewById(R.id.tab_five));
        tap(main.findViewById(R.id.leave_map));
        assertEquals(OfflineMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A photo point before the first fix: the camera does not open, as a photo point is placed where the user is. */
    @Test
    public void noPhotoPointBeforeTheFirstFix() {
        // With the property cleared, no fix arrives, so the recorder has no current position.
        System.clearProperty("amap.location");
        Activity recorder = openRecorder();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Earlier starts are cleared so the assertion sees only what this tap did.
        shadowOf(recorder).clearNextStartedActivities();
        tap(recorder.findViewById(R.id.iv_capture));
        assertNull(shadowOf(recorder).getNextStartedActivityForResult());
    }

    // ---------------------------------------------------------------- helpers

    public static class Heard {
        /**
         * Fixes from EventMessage events tagged 1012, in the order they arrived.
         */
        final List<LocationInfo> fixes = new ArrayList<>();
        /**
         * Counts MessageEvent events tagged Location.
         */
        int locationTags;

        /**
         * EventBus chooses a handler by its parameter type, so each overload receives only its own
         * event class.
         */
        @Subscribe
        public void on(EventMessage event) {
            if (event.getTag() == 1012) {
                fixes.add((LocationInfo) event.getData());
            }
        }

        @Subscribe
        public void on(MessageEvent event) {
            if ("Location".equals(event.getTag())) {
                locationTags++;
            }
        }
    }

    /** A tap, then the main looper runs (the view binder ignores a second tap until it has). */
    static void tap(View view) {
        // performClick returns false when the view has no click listener, so a tap on an inert
        // view fails the test at once.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void moveTo(double lat, double lng) {
        // The third field, 50, is shown as altitude, and 北京市 is what the address label and
        // getCurrentAddress return.
        System.setProperty("amap.location", lat + "," + lng + ",50,北京市,北京市东城区");
        // Two seconds let the service pick up the new value as its next fix.
        idle(2);
    }

    static void idle(int seconds) {
        // Advances the main looper's clock and runs every task due in that time. Where the app
        // reads the wall clock, the tests use Thread.sleep instead.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Home as the user opens it, with the LocationService MainActivity starts. */
    private void openMain() {
        // setup runs the launch lifecycle, so home starts its services as it does on a real
        // launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        main = controller.get();
        Intent started = shadowOf(main).getNextStartedService();
        // Relies on MainActivity having started LocationService; any services started before it
        // are skipped.
        while (!LocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedService();   // skips WhiteService from an earlier run
        }
        // Start id 1 is the first start; locationServiceFeedsTheApp later sends id 2.
        service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        // One second lets the service deliver its first fix.
        idle(1);
    }

    /** Home 找足迹 → the recorder, after its first fix. */
    private Activity openRecorder() {
        openMain();
        tap(main.findViewById(R.id.btn_record));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TraceMapActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TraceMapActivity> recorder = Robolectric.buildActivity(TraceMapActivity.class, intent).setup();
        opened.add(recorder);
        // Three seconds give the recorder its first fix before the caller reads labels or taps.
        idle(3);
        return recorder.get();
    }

    private Activity startRecording() {
        Session.logInNewUser();
        Activity recorder = openRecorder();
        // Because the user is logged in, 开始 starts recording right away instead of opening the
        // login screen.
        tap(recorder.findViewById(R.id.btn_start_trace));
        assertEquals(1, TraceManager.getInstance().getState());
        return recorder;
    }

    /** The app's process ends (screens and service gone, singletons forgotten); stored data stays. */
    private void restart() {
        closeAll();
        Backend.resetApp();
    }

    private void closeAll() {
        // Screens are paused, stopped and destroyed in reverse of the order they were opened, so
        // editors and the recorder go before home.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ((ActivityController<?>) opened.get(i)).pause().stop().destroy();
        }
        opened.clear();
        // The service goes last, after every screen.
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    private static boolean started(Class<?> type) {
        // Checks every service intent the application started, skipping any intent without a
        // component.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    static AMap map(Activity activity) {
        // The MapView under R.id.map holds the AMap that the tests inspect.
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void writeImage(File file) throws IOException {
        // The camera's output directory may not exist yet.
        file.getParentFile().mkdirs();
        // An 8 by 8 PNG, so any code that decodes the photo gets a valid image.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether the iFlytek stand-in held by this owner (field mTts) is speaking. */
    static boolean speaking(Object owner) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so mTts must sit on the
        // owner's own class and mCurrent on the declared type of mTts.
        java.lang.reflect.Field tts = owner.getClass().getDeclaredField("mTts");
        tts.setAccessible(true);
        java.lang.reflect.Field current = tts.getType().getDeclaredField("mCurrent");
        current.setAccessible(true);
        // A non-null mCurrent counts as speaking.
        return current.get(tts.get(owner)) != null;
    }
}
