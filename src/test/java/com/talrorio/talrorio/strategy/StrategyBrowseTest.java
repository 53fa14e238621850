/*
 * Checks strategy browsing through the app's screens against the seeded backend, with the fix set
 * in amap.location before each test. Tests cover the main screen's second tab (map routes and
 * topic and strategy lists), search over strategies and tracks, the drawer's strategy home with
 * its city, topic, continent, province and city filters leading to the strategy map, that map
 * without a fix, and refreshing the strategy list after a failed load and over a pending page 2.
 * Helpers from HomeJobsTest open the main screen, tap, click list rows and take the next started
 * Intent; titles, pick and strategyMarkers read this file's list, selector dialog and map. The
 * last test stops and reseeds the shared server, then restores it and the IO scheduler in finally.
 */
package com.talrorio.talrorio.strategy;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.ui.activity.SearchActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyHomeActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyMapActivity;
import com.talrorio.talrorio.module.trace.ui.activity.NetTraceDetailActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.SharedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static com.talrorio.talrorio.home.HomeJobsTest.adapter;
import static com.talrorio.talrorio.home.HomeJobsTest.click;
import static com.talrorio.talrorio.home.HomeJobsTest.find;
import static com.talrorio.talrorio.home.HomeJobsTest.next;
import static com.talrorio.talrorio.home.HomeJobsTest.openMain;
import static com.talrorio.talrorio.home.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Strategy browsing from the app's own screens, against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class StrategyBrowseTest {

    @Before
    public void setUp() {
        Backend.resetApp();
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
    }

    /**
     * Taps the second tab and returns the root view of the fragment the manager holds under tag
     * tab_1.
     */
    private static View tabTwo(MainActivity main) {
        tap(main.findViewById(R.id.tab_two));
        return main.getSupportFragmentManager().findFragmentByTag("tab_1").getView();
    }

    @Test
    public void strategyTabDrawsRoutesNearTheCurrentLocation() {
        MainActivity main = openMain();
        AMap map = find(tabTwo(main), MapView.class).getMap();
        // Three seconds of main-looper time let the fix and the route loads posted after it run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // One polyline: only the default topic's strategy is drawn near the fix.
        Backend.waitFor(() -> map.getPolylines().size() == 1);
        // s_strategy:1001 (the default topic, starting here) is drawn with its title marker, beside
        // the location marker.
        assertEquals(39.9055, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(4, map.getPolylines().get(0).getPoints().size()); // all four points, the last one too
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void strategyTabListsTopicsAndTheSelectedTopicsStrategies() {
        MainActivity main = openMain();
        View two = tabTwo(main);
        // Three topics, and one strategy for the default topic.
        Backend.waitFor(() -> adapter(two, R.id.rv1).getItemCount() == 3 && adapter(two, R.id.rv_2).getItemCount() == 1);
        assertEquals("s_strategy:1001", ((Strategy) adapter(two, R.id.rv_2).getItem(0)).getStrategyId());
        // Selecting the second topic reloads the strategy list for it and sets the tab title.
        click(two.findViewById(R.id.rv1), 1);
        Backend.waitFor(() -> ((Strategy) adapter(two, R.id.rv_2).getItem(0)).getStrategyId().equals("s_strategy:1002"));
        assertEquals("古都漫步", ((TextView) two.findViewById(R.id.tv_tab)).getText().toString());
        click(two.findViewById(R.id.rv_2), 0);
        assertEquals("s_strategy:1002", next(main, StrategyDetailActivity.class).getStringExtra("extra_strategy_id"));
    }

    @Test
    public void searchFindsStrategiesAndTracksByTitleAndOpensThem() throws Exception {
        // A track whose title matches too, so the search returns one strategy and one track.
        Backend.post("track/createTrack", "userId=u_search&title=" + java.net.URLEncoder.encode("故宫夜游足迹", "UTF-8")
                + "&trackMoveRecords=[]&trackPhotoRecords=[]");
        MainActivity main = openMain();
        tap(tabTwo(main).findViewById(R.id.fl_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        ListView list = search.findViewById(R.id.lv_strategy);
        ((EditText) search.findViewById(R.id.et_search)).setText("故宫");
        // The search runs on text change; two hits.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 is the strategy and row 1 the track, each opening its own detail screen.
        tap(list.getAdapter().getView(0, null, list));
        assertEquals("s_strategy:1002", next(search, StrategyDetailActivity.class).getStringExtra("extra_strategy_id"));
        tap(list.getAdapter().getView(1, null, list));
        next(search, NetTraceDetailActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("无此攻略");
        // With no match the empty image shows and the list hides.
        Backend.waitFor(() -> search.findViewById(R.id.iv_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // A reply that comes after its text was cleared from the box is not shown.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        // With IO immediate, the 故宫 request completes inside the first setText and its reply waits
        // on the main looper until after the box has been cleared.
        try {
            ((EditText) search.findViewById(R.id.et_search)).setText("故宫");
            ((EditText) search.findViewById(R.id.et_search)).setText("");
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        // Delivers that queued reply; it must be dropped because the box is now empty.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void drawerStrategyHomeFiltersByProvinceCityAndTopicThenMapsAroundTheCentre() {
        MainActivity main = openMain();
        ((AdapterView<?>) find(main.findViewById(R.id.fl_drawer_menu), AdapterView.class)).performItemClick(null, 1, 1);
        // Drawer row 1 opens the strategy home.
        StrategyHomeActivity home = Robolectric.buildActivity(StrategyHomeActivity.class,
                next(main, StrategyHomeActivity.class)).setup().get();
        GridView hotCities = home.findViewById(R.id.gv_hot_city);
        // Both grids must have loaded before their clicks have items to act on.
        Backend.waitFor(() -> hotCities.getAdapter() != null && ((GridView) home.findViewById(R.id.gv_topic)).getAdapter() != null);
        hotCities.performItemClick(null, 0, 0); // 北京
        StrategyActivity list = Robolectric.buildActivity(StrategyActivity.class, next(home, StrategyActivity.class)).setup().get();
        // Two strategies for the chosen city.
        Backend.waitFor(() -> titles(list).size() == 2);
        ((GridView) home.findViewById(R.id.gv_topic)).performItemClick(null, 1, 1); // 古都漫步
        StrategyActivity topic = Robolectric.buildActivity(StrategyActivity.class, next(home, StrategyActivity.class)).setup().get();
        Backend.waitFor(() -> titles(topic).equals(java.util.Collections.singletonList("故宫-景山一日游")));
        // the continent 中国 opens the unfiltered list; province 河北省 then narrows it to Chengde
        ((GridView) home.findViewById(R.id.gv_continent)).performItemClick(null, 0, 0);
        StrategyActivity all = Robolectric.buildActivity(StrategyActivity.class, next(home, StrategyActivity.class)).setup().get();
        Backend.waitFor(() -> titles(all).size() == 3);
        // The province field opens a selector dialog; pick chooses its row.
        tap(all.findViewById(R.id.tv_province));
        pick(1); // 河北省
        Backend.waitFor(() -> titles(all).equals(java.util.Collections.singletonList("承德避暑山庄两日游")));
        tap(all.findViewById(R.id.tv_city));
        pick(0); // 石家庄市
        // No strategy in that city, so the list empties.
        Backend.waitFor(() -> titles(all).isEmpty());
        // tv_map opens the map of strategies around the centre.
        tap(all.findViewById(R.id.tv_map));
        StrategyMapActivity around = Robolectric.buildActivity(StrategyMapActivity.class,
                next(all, StrategyMapActivity.class)).setup().get();
        AMap map = find(around.getWindow().getDecorView(), MapView.class).getMap();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Only markers whose object is a String are counted, which leaves out the location marker.
        Backend.waitFor(() -> strategyMarkers(map).size() == 2);
        map.performMarkerClick(strategyMarkers(map).get(0));
        next(around, StrategyDetailActivity.class);
    }

    /** Before any fix: a pan marks the strategies around the centre, and no own location. */
    @Test
    public void strategyMapWithoutAFixMarksOnlyStrategies() {
        // Clearing the property leaves the screen without a fix.
        System.clearProperty("amap.location");
        StrategyMapActivity around = Robolectric.buildActivity(StrategyMapActivity.class).setup().get();
        AMap map = find(around.getWindow().getDecorView(), MapView.class).getMap();
        // The pan alone brings the query around the camera centre.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.9055, 116.3976), 15, 0, 0)));
        Backend.waitFor(() -> strategyMarkers(map).size() == 2);
        // All markers are strategy markers; there is no location marker.
        assertEquals(2, map.getMarkers().size());
    }

    /**
     * Pulls: one while the backend is down ends, so the next refreshes; one while page 2 is
     * on its way leaves page 1. Replies wait on the main looper in the order the requests went.
     */
    @Test
    public void strategyListRefreshesAfterAFailureAndOverALoadMore() throws Exception {
        // Opened with no filter, so the list holds the three seeded strategies.
        StrategyActivity all = Robolectric.buildActivity(StrategyActivity.class).setup().get();
        XRecyclerView rv = all.findViewById(R.id.rv_strategy);
        Backend.waitFor(() -> titles(all).size() == 3);
        int port = Backend.server().port();
        // Immediate IO makes each request run inside the call that starts it, so the stopped
        // server fails the next pull and replies queue on the main looper in request order.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            Backend.server().stop();
            // This pull fails; idling delivers the failure so the pull ends and a later one is
            // allowed.
            rv.setRefreshing(true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            SharedServer.server = BackendServer.start(port, Paths.get("stubs/server/seed.json"));
            // Back up, with 12 strategies: more than a page.
            StringBuilder more = new StringBuilder("{'ids': {'strategies': 'strategyId'}, 'strategies': [");
            // Nine added to the three seeded make 12, more than the first page of ten shows.
            for (int i = 1; i <= 9; i++) {
                more.append(i > 1 ? "," : "").append("{'strategyId': 's_more_").append(i).append("', 'title': 'more")
                        .append(i).append("', 'addTime': '2026-01-0").append(i).append("'}");
            }
            Path seed = Files.createTempFile("more", ".json");
            Files.write(seed, (more + "]}").getBytes(StandardCharsets.UTF_8));
            // Reached by reflection through the server's store field, and loadSeed is called while
            // holding the store's lock.
            Object store = ReflectionHelpers.getField(Backend.server(), "store");
            synchronized (store) {
                ReflectionHelpers.callInstanceMethod(store, "loadSeed", ClassParameter.from(Path.class, seed));
            }
            Files.delete(seed);
            // The pull after the restart succeeds and shows the first page of ten.
            rv.setRefreshing(true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(10, titles(all).size());

            // Scrolled to its end (page 2 is asked for), then pulled before page 2 has landed.
            rv.scrollToPosition(9);
            // Scrolled to row 9 in a laid-out 300 px high list, an idle scroll state then makes
            // the list ask for page 2.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 300);
            rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            // Pulled while page 2's reply is still queued.
            rv.setRefreshing(true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Both replies have landed and only page 1 shows: the page-2 reply did not append to
            // the refreshed list.
            assertEquals(10, titles(all).size());
        } finally {
            // Restored in finally: the normal IO scheduler, and a server loaded from the seed file
            // alone, so the twelve strategies do not reach later tests.
            RxJavaHooks.setOnIOScheduler(null);
            Backend.server().stop();
            SharedServer.server = BackendServer.start(port, Paths.get("stubs/server/seed.json"));
        }
    }

    /**
     * Keeps only markers whose object is a String, which the strategy markers are and the location
     * marker is not.
     */
    private static List<Marker> strategyMarkers(AMap map) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof String) {
                out.add(m);
            }
        }
        return out;
    }

    /** Picks row i of the selector dialog the screen just opened. */
    private static void pick(int i) {
        // The selector dialog may show after the tap returns, so it waits for it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridView) dialog.findViewById(R.id.lv_list)).performItemClick(null, i, i);
    }

    private static List<String> titles(StrategyActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv_strategy);
        List<String> out = new ArrayList<>();
        if (rv.getAdapter() != null) {
            // Measured unconstrained and laid out 1000 by 4000 px so each row up to the adapter
            // count has a view holder; a row beyond that would give null and throw.
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 4000);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString());
            }
        }
        return out;
    }
}
