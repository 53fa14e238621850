/*
 * Drives the check-in map tab end to end under Robolectric, as a user reaches it from
 * MainActivity. Each test starts from a reset backend and from system properties that set the
 * location fix, weather and geocode answers, then opens the tab through openTab, which also starts
 * LocationService by hand so a fix reaches the fragment. Tests wait on Backend for markers or
 * replies, act through click, idle and map camera moves, and read the screen that was started
 * through nextStarted or startedScreen. openTab creates MainActivity itself unless a test has
 * already called startMain, and tearDown destroys the service and the screen whenever a screen was
 * built.
 */
package com.talrorio.talrorio.checkin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;
import com.talrorio.talrorio.acsc.clock.ClockDetailActivity;
import com.talrorio.talrorio.acsc.clock.MyCircleActivity;
import com.talrorio.talrorio.acsc.clock.ScenicDetailActivity;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.ClockInDialog;
import com.talrorio.talrorio.acsc.view.NavigationDialog;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.module.offline.OfflineMapActivity;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.service.LocationService;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 打卡 tab (ClockInFragment) as the user reaches it from MainActivity. */
@RunWith(AppTestRunner.class)
public class ClockMapTest {

    /**
     * Kept so tearDown can drive the activity through pause, stop and destroy after each test.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;
    /**
     * Built in openTab rather than by the activity, so the test controls when the location
     * service's first command arrives.
     */
    private org.robolectric.android.controller.ServiceController<LocationService> service;
    private MainActivity main;
    /**
     * The fragment that MainActivity shows under tag "tab_2" once the tab has been tapped.
     */
    private Fragment tab;
    /**
     * Taken from the fragment's MapView; markers, camera moves and marker clicks all go through
     * it.
     */
    private AMap map;

    @Before
    public void setUp() {
        // Runs before the properties are set, so each test starts from the same fix and answers
        // unless it overrides them before openTab.
        Backend.resetApp();
        // The values here come back in the assertions: latitude 39.9055 becomes the "39.9055"
        // latitude extra, and 50 shows as "50.0米" in tv_height.
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
        System.setProperty("amap.weather", "北京市,晴,25");
        // Two entries separated by ';'. The Shanghai point 31.2304,121.4737 and the point near the
        // Forbidden City are what the chosen-point tests expect to resolve to "上海市" and "北京市".
        System.setProperty("amap.geocode", "31.2304,121.4737,上海市,上海市,黄浦区,上海市黄浦区人民大道;"
                + "39.9163,116.3972,北京市,北京市,东城区,北京市东城区景山前街");
    }

    @org.junit.After
    public void tearDown() {
        // Stays null when a test failed before any screen was built; there is then nothing to tear
        // down.
        if (screen != null) {
            service.destroy();
            // Follows the lifecycle order, so the activity releases what it registered in its
            // resume and start steps.
            screen.pause().stop().destroy();
        }
    }

    private void startMain() {
        // setup() runs create, start, resume and visible, so views and fragments exist as soon as
        // this returns.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    /** Taps the 打卡 tab of MainActivity and lets the location service deliver a fix. */
    private void openTab() {
        // The chosen-point tests call startMain first to open 我的, and they reuse that same
        // activity here.
        if (main == null) {
            startMain();
        }
        click(main.findViewById(R.id.tab_clock));
        // Must run after the click's idle, because the fragment is only added when the main looper
        // runs the transaction.
        tab = main.getSupportFragmentManager().findFragmentByTag("tab_2");
        map = ((MapView) tab.getView().findViewById(R.id.map)).getMap();
        // the system starts the service MainActivity asked for
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // One second of looper time lets the service's first fix and the fragment's replies be
        // handled.
        idle(1);
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second tap until it has). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        Backend.waitFor(() -> true);
    }

    /**
     * Counts only visible markers whose attached object is of the given type. mapControls relies
     * on this: hiding untagged spots takes the count from 3 to 2.
     */
    private int markers(Class<?> type) {
        int n = 0;
        for (Marker m : map.getMarkers()) {
            n += type.isInstance(m.getObject()) && m.isVisible() ? 1 : 0;
        }
        return n;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the reply that starts the next screen, and returns that screen's Intent. */
    private Intent startedScreen() {
        // A one-element array, because a lambda can only write to a captured variable through a
        // holder like this.
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the Intent that ended the wait, so it is not
        // read from the shadow a second time.
        Backend.waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The next screen started, past the system's permission request. */
    private Intent nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Started intents without a component, such as a permission request, are skipped. The
        // method returns null once none are left.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void nearbySpotsByCategoryAndMyCheckInsOnTheMap() {
        Session.logInNewUser();
        // A record for this user a few hundred metres from the fix, so exactly one ClockCircleBean
        // marker is expected beside the 3 spots.
        Clock.createRecord(SPUtils.getStringData("userId"), "", 39.9070, 116.3990);
        openTab();
        Backend.waitFor(() -> markers(RoundingScenicBean.class) == 3 && markers(ClockCircleBean.class) == 1);
        // the user nudges the map: the panel counts the spots now on screen
        map.moveCamera(CameraUpdateFactory.newCameraPosition(map.getCameraPosition()));
        idle(1);
        View v = tab.getView();
        assertEquals("北京市", text(v, R.id.tv_location));
        assertEquals("50.0米", text(v, R.id.tv_height));
        assertEquals("晴25℃", text(v, R.id.tv_weather));
        RecyclerView panel = v.findViewById(R.id.rv);
        Backend.waitFor(() -> panel.getAdapter().getItemCount() == 4);
        // Until the RecyclerView is measured and laid out it has no children, so getChildAt would
        // return null.
        panel.measure(1000, 2000);
        panel.layout(0, 0, 1000, 2000);
        // spots on screen / all: at zoom 15 only Tiananmen is in view
        assertEquals("全部  1/3", text(panel.getChildAt(0), R.id.tv_category));
        assertEquals("红旅  1/1", text(panel.getChildAt(1), R.id.tv_category));
        // my own check-in marker opens it in MyCircleActivity
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof ClockCircleBean) {
                map.performMarkerClick(m);
            }
        }
        assertEquals(MyCircleActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mapControls() {
        Session.logInNewUser();
        openTab();
        Backend.waitFor(() -> markers(RoundingScenicBean.class) == 3);
        View v = tab.getView();
        // recentre on my position after panning away
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(31.2, 121.4), 12, 0, 0)));
        click(v.findViewById(R.id.iv_locate));
        idle(1);
        // Compared with the fix latitude 39.9055, within 1e-6.
        assertEquals(39.9055, map.getCameraPosition().target.latitude, 1e-6);
        // map type, record precision, offline maps
        click(v.findViewById(R.id.iv_map_select));
        // Each tap on iv_map_select opens a fresh dialog, so the latest dialog is the one that was
        // just opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_map_satellite));
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(v.findViewById(R.id.iv_map_select));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_net));
        // Choosing tv_net sets TraceManager's record distance to 30; the reopened dialog below
        // must show that choice as selected.
        assertEquals(30, TraceManager.getInstance().getRecordDistance(), 0);
        click(v.findViewById(R.id.iv_map_select));
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select.findViewById(R.id.tv_net).isSelected());
        // The selected option's text colour, an opaque ARGB value.
        assertEquals(0xFF00873D, ((TextView) select.findViewById(R.id.tv_net)).getCurrentTextColor());
        assertFalse(select.findViewById(R.id.tv_gps).isSelected());
        click(select.findViewById(R.id.tv_offline));
        assertEquals(OfflineMapActivity.class.getName(), nextStarted().getComponent().getClassName());
        // fold and unfold the category panel
        click(v.findViewById(R.id.fl_open));
        assertEquals(View.GONE, v.findViewById(R.id.fl_open).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.fl_more).getVisibility());
        click(v.findViewById(R.id.fl_more));
        assertEquals(View.VISIBLE, v.findViewById(R.id.fl_open).getVisibility());
        // hide untagged spots: 景山 has no tag, the two tagged spots stay shown
        click(v.findViewById(R.id.img_clock_scenic_visible));
        // Three spots become two, because markers() counts only visible ones.
        assertEquals(2, markers(RoundingScenicBean.class));
    }

    @Test
    public void spotInfoWindowNavigationAndDetail() {
        openTab();
        Backend.waitFor(() -> markers(RoundingScenicBean.class) == 3);
        // Stays null when no marker carries scenic_tiananmen, and the click below then gets null.
        Marker spot = null;
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof RoundingScenicBean
                    && "scenic_tiananmen".equals(((RoundingScenicBean) m.getObject()).getScenicId())) {
                spot = m;
            }
        }
        map.performMarkerClick(spot);
        idle(1);
        View window = infoWindow();
        assertEquals("天安门广场", text(window, R.id.tv_name));
        // The spot lies close enough to the fix that, shown in kilometres with one decimal, the
        // distance rounds to 0.0.
        assertEquals("0.0公里", text(window, R.id.tv_far));
        click(window.findViewById(R.id.ll_dh));
        idle(1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("") instanceof NavigationDialog);
        // A tap on the window itself, not on its navigation row, opens the spot's detail with its
        // scenicId.
        click(window);
        Intent detail = nextStarted();
        assertEquals(ScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("scenic_tiananmen", detail.getStringExtra("scenicId"));
    }

    /**
     * Searches only the MapView's direct children for the one that holds tv_far. If none does, it
     * throws an AssertionError so the test fails with a message.
     */
    private View infoWindow() {
        ViewGroup mapView = tab.getView().findViewById(R.id.map);
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).findViewById(R.id.tv_far) != null) {
                return mapView.getChildAt(i);
            }
        }
        throw new AssertionError("no info window");
    }

    @Test
    public void checkInWhereIStandOffersNearbySpots() {
        Session.logInNewUser();
        openTab();
        Backend.waitFor(() -> markers(RoundingScenicBean.class) == 3);
        // the nearby query fails once (the backend is down): the searching dialog goes
        Backend.offline(() -> {
            click(tab.getView().findViewById(R.id.iv_daka));
            Backend.waitFor(() -> tab.getChildFragmentManager().findFragmentByTag("searching") == null);
        });
        // A second tap with the backend back gets the nearby spots and shows ClockInDialog.
        click(tab.getView().findViewById(R.id.iv_daka));
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ClockInDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView spots = dialog.findViewById(R.id.rcy_clock_scenic);
        spots.measure(1000, 2000);
        spots.layout(0, 0, 1000, 2000);
        // All 3 seeded spots lie within range of the fix, and 天安门广场 is listed first.
        assertEquals(3, spots.getAdapter().getItemCount());
        assertEquals("天安门广场", text(spots.getChildAt(0), R.id.tv_item_clock_in_name));
        // 确定 starts a free check-in: an empty scenicId, and the fix latitude passed on as a
        // string.
        click(dialog.findViewById(R.id.ok));
        Intent free = nextStarted();
        assertEquals(ClockDetailActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("", free.getStringExtra("scenicId"));
        assertEquals("39.9055", free.getStringExtra("latitude"));
    }

    @Test
    public void noSpotWithinTenKilometresMeansFreeCheckIn() {
        Session.logInNewUser();
        // 20 km south of Tiananmen
        System.setProperty("amap.location", "39.7255,116.3976,40,北京市,北京市大兴区");
        openTab();
        click(tab.getView().findViewById(R.id.iv_daka));
        // No dialog is shown on this path, so the test waits for the started screen itself.
        Intent free = startedScreen();
        assertEquals(ClockDetailActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("", free.getStringExtra("scenicId"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ClockInDialog);
    }

    @Test
    public void checkInAtAChosenMapPoint() {
        // the seeded operator account, identity "1"
        Session.logIn("13800000001", "secret1");
        // 我的 loads my profile
        startMain();
        // The profile is loaded first; after that, this account expects tv_mark_move to be shown
        // on the tab.
        click(main.findViewById(R.id.tab_five));
        Backend.waitFor(() -> UserAccount.getInstance().getUserInfo() != null);
        openTab();
        Backend.waitFor(() -> markers(RoundingScenicBean.class) == 3);
        View v = tab.getView();
        // Only visible for this account once its profile is loaded; logInNewUser tests never tap
        // it.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_mark_move).getVisibility());
        click(v.findViewById(R.id.tv_mark_move));
        // pan to the Forbidden City: the pick marker follows the map centre
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.9160, 116.3970), 15, 0, 0)));
        idle(1);
        // Drops screens that were started earlier, so startedScreen returns the one that the tap
        // below causes.
        shadowOf(main).clearNextStartedActivities();
        click(v.findViewById(R.id.iv_daka));
        Intent intent = startedScreen();
        assertEquals(ClockDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("scenic_gugong", intent.getStringExtra("scenicId"));
        // The double 39.9160 reaches the extra as "39.916", without its trailing zero.
        assertEquals("39.916", intent.getStringExtra("latitude"));
        // Comes from the geocode entry at 39.9163,116.3972 set in setUp.
        assertEquals("北京市", intent.getStringExtra("location"));
    }

    @Test
    public void checkInAtAChosenMapPointBeforeAFixAndFarFromIt() {
        // setUp set a fix. Clearing it before openTab means the service has none to deliver.
        System.clearProperty("amap.location");   // no fix yet
        Session.logIn("13800000001", "secret1");
        startMain();
        click(main.findViewById(R.id.tab_five));
        Backend.waitFor(() -> UserAccount.getInstance().getUserInfo() != null);
        openTab();
        View v = tab.getView();
        // in Shanghai, with no spot within 10 km: a free check-in at the marker
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(31.2304, 121.4737), 15, 0, 0)));
        idle(1);
        // Pick mode is switched on only after the pan, so the marker starts at the Shanghai
        // centre.
        click(v.findViewById(R.id.tv_mark_move));
        click(v.findViewById(R.id.iv_daka));
        Intent free = startedScreen();
        assertEquals("", free.getStringExtra("scenicId"));
        // The marker's point is used even without a fix, and the geocode entry for it gives "上海市".
        assertEquals("31.2304", free.getStringExtra("latitude"));
        assertEquals("上海市", free.getStringExtra("location"));
        // a fix 20 km south of the Forbidden City: its spot still counts for the marker placed there
        System.setProperty("amap.location", "39.7255,116.3976,40,北京市,北京市大兴区");
        // Three seconds of looper time give the service room to pick up the new fix before the
        // next pan.
        idle(3);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.9160, 116.3970), 15, 0, 0)));
        idle(1);
        click(v.findViewById(R.id.iv_daka));
        // The spot is chosen from the marker's position, not from the fix 20 km away.
        assertEquals("scenic_gugong", startedScreen().getStringExtra("scenicId"));
    }
}
