/*
 * Tests the user's favourites screen (CollectionActivity, with its strategy, life and trace tabs)
 * and the 动态 screen, both opened from MainActivity's 我的 tab. setUp resets the Backend, sets the
 * location, logs in a new user, builds MainActivity, starts its first started service, and
 * switches to the fifth tab. Each test seeds data through the Backend with the logged-in user's id
 * from SPUtils, builds the next screen from the intent MainActivity started, and waits for its
 * lists. Reading and tapping rows goes through LifeMapTest.text and LifeMapTest.layoutChild.
 */
package com.talrorio.talrorio.life;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.mine.CollectionActivity;
import com.talrorio.talrorio.acsc.mine.CollectionFragment;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.ui.activity.DynamicActivity;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.trace.service.LocationService;
import com.talrorio.talrorio.module.trace.ui.activity.NetTraceDetailActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的收藏 and 动态收藏, from the 我的 tab. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

    /**
     * Assigned in setUp, so every test starts on the 我的 tab of a fresh activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Backend.resetApp();
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
        // Logging in comes before the activity is built, so SPUtils holds the userId that the
        // tests read.
        Session.logInNewUser();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first service MainActivity started is built and given one start command, with no
        // check of its class.
        Robolectric.buildService(LocationService.class, shadowOf(main).getNextStartedService()).create()
                .startCommand(0, 1);
        main.findViewById(R.id.tab_five).performClick();
        // Three seconds of main-looper time let the tab switch and its delayed work finish before
        // a test starts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void myFavouritesListWhatTheUserFavouredAndOpenIt() {
        String userId = SPUtils.getStringData("userId");
        Backend.post("life/favorLife", "lifeId=life_seed_1&userId=" + userId);
        Backend.post("strategy/favorStrategy", "strategyId=s_strategy:1002&userId=" + userId);
        // The trackId comes from the data object of createTrack's JSON response. It is used to
        // favour the track and is later expected as the detail screen's EXTRA_TRACE_ID.
        String trackId = Backend.post("track/createTrack", "title=" + "后海骑行" + "&userId=" + userId).get("data")
                .getAsJsonObject().get("trackId").getAsString();
        Backend.post("track/favorTrack", "trackId=" + trackId + "&userId=" + userId);
        main.findViewById(R.id.fl_collect).performClick();
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Tab 0 is the strategies list; list() looks for the fragment whose flag is 1.
        RecyclerView strategies = list(collection, 0);
        Backend.waitFor(() -> strategies.getAdapter() != null && strategies.getAdapter().getItemCount() == 1);
        click(strategies);
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A pull refreshes the list, and the one after it can refresh again.
        SmartRefreshLayout smart = (SmartRefreshLayout) strategies.getParent();
        // A second favoured strategy is added, so a successful refresh shows 2 rows instead of 1.
        Backend.post("strategy/favorStrategy", "strategyId=s_strategy:1001&userId=" + userId);
        assertTrue(smart.autoRefresh());
        Backend.waitFor(() -> strategies.getAdapter().getItemCount() == 2);
        // A second autoRefresh returning true shows the first refresh has ended.
        assertTrue(smart.autoRefresh());

        RecyclerView lives = list(collection, 1);
        Backend.waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() == 1);
        assertEquals("奥森房车营地", LifeMapTest.text(lives, 0, R.id.tv_title));
        click(lives);
        detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(LifeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("life_seed_1", detail.getStringExtra("extra_life_id"));

        TabLayout tabs = (TabLayout) collection.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // list() throws AssertionError until this tab's fragment exists, which is why its tab was
        // clicked first.
        RecyclerView traces = list(collection, 2);
        Backend.waitFor(() -> traces.getAdapter() != null && traces.getAdapter().getItemCount() == 1);
        assertEquals("后海骑行", LifeMapTest.text(traces, 0, R.id.tv_title));
        click(traces);
        detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(NetTraceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(trackId, detail.getStringExtra("EXTRA_TRACE_ID"));

        // A pull while the backend is down fails, and ends, so the list can be pulled again.
        SmartRefreshLayout traceSmart = (SmartRefreshLayout) traces.getParent();
        // The trampoline makes the failing io request finish inside the offline block. The handler
        // is reset in finally.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            Backend.offline(() -> {
                assertTrue(traceSmart.autoRefresh());
                ShadowLooper.idleMainLooper();
            });
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertTrue(traceSmart.autoRefresh());
    }

    @Test
    public void dynamicFavouritesAreRequestedAndListed() throws Exception {
        // 动态 are operator articles filed under the user's id.
        String userId = SPUtils.getStringData("userId");
        // A temporary seed file holds one article whose infoType is the user's id, which files it
        // under that user. Its JSON uses single quotes.
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, ("{'ids': {'articles': 'articleId'}, 'articles': [{'articleId': 'dyn_" + userId
                + "', 'infoType': '" + userId + "', 'title': '后海骑行路线'}]}").getBytes(StandardCharsets.UTF_8));
        // The store's private loadSeed is called by reflection while holding the store's monitor.
        Object store = ReflectionHelpers.getField(Backend.server(), "store");
        synchronized (store) {
            ReflectionHelpers.callInstanceMethod(store, "loadSeed", ClassParameter.from(Path.class, content));
        }
        // The file is deleted only after loadSeed has returned.
        Files.delete(content);
        main.findViewById(R.id.active).performClick();
        DynamicActivity dynamic = Robolectric.buildActivity(DynamicActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rv = (RecyclerView) dynamic.findViewById(R.id.rv);
        Backend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals("后海骑行路线", LifeMapTest.text(rv, 0, R.id.tv_title));
    }

    /**
     * Fragments carry their flag as tab + 1, so tab 0 matches flag 1 and tab 2 matches flag 3.
     */
    private static RecyclerView list(CollectionActivity collection, int tab) {
        for (Fragment f : collection.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment && f.getArguments().getInt("flag") == tab + 1) {
                return (RecyclerView) f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("tab " + tab + " not built");
    }

    private static void click(RecyclerView rv) {
        // Only the first row, position 0, is laid out and clicked.
        LifeMapTest.layoutChild(rv, 0).performClick();
    }
}
