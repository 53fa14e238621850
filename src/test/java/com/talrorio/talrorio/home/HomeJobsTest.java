/*
 * Drives MainActivity's home tab and side drawer under Robolectric. Each test starts from
 * Backend.resetApp and from system properties that set the location and weather the app reads. A
 * test opens the screen, waits with Backend.waitFor until the data has arrived, checks the text,
 * taps a view, then reads the next started intent with next. The refresh and paging tests route
 * RxJava's io scheduler to the trampoline while the Backend is offline, and restore it in finally
 * so later tests get the normal scheduler. The public static helpers (tap, openMain, shows, find,
 * pullUp and others) walk views and consume started intents in order.
 */
package com.talrorio.talrorio.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.ClockInFragment;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.main.TwoFragment;
import com.talrorio.talrorio.acsc.map.LifeActivity;
import com.talrorio.talrorio.acsc.travel.StrategyListActivity;
import com.talrorio.talrorio.acsc.travel.TravelListActivity;
import com.talrorio.talrorio.module.account.ui.activity.MyActivity;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.SearchActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyHomeActivity;
import com.talrorio.talrorio.module.trace.service.LocationService;
import com.talrorio.talrorio.module.trace.ui.activity.TraceMapActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and its drawer, run from MainActivity against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    /**
     * Each test assigns this, mostly through openMain. home() reads it, so home() only works after
     * the assignment.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The tests below depend on these exact values: latitude 39.9055 comes back as the
        // latitude extra for the nearby list, and weather "北京市,晴,25" must show as "晴25℃".
        Backend.resetApp();
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
        System.setProperty("amap.weather", "北京市,晴,25");
    }

    /** A tap as a user makes it: after the previous one's frame (ButterKnife drops taps within one frame). */
    public static void tap(View v) {
        // Idling the main looper first runs all pending posted work, so the click lands after the
        // previous frame.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** The launcher as a user opens it, with the LocationService it starts (its first service) running. */
    public static MainActivity openMain() {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // and services are started before the queue is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedService consumes one entry per call and returns null once the queue is
        // empty. If LocationService never started, service.getComponent() throws rather than
        // looping forever.
        Intent service = shadowOf(main).getNextStartedService();
        while (!LocationService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(main).getNextStartedService();   // skips WhiteService from an earlier test
        }
        // The service is created and given one start command (flags 0, startId 1), as the system
        // would start it.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        // Advancing the main looper one second lets delayed main-thread work from the activity and
        // the service run before a test looks at the screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return main;
    }

    private View home() {
        // "tab_0" is the home tab's fragment tag, so this finds its view even while another tab is
        // shown.
        return main.getSupportFragmentManager().findFragmentByTag("tab_0").getView();
    }

    public static BaseQuickAdapter<?, ?> adapter(View root, int id) {
        // Throws ClassCastException if the view is not a RecyclerView or its adapter is not a
        // BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** True when a TextView under root shows exactly text. */
    public static boolean shows(View root, String text) {
        // The search is depth-first. A TextView whose text matches counts only if isShown, meaning
        // it and all its ancestors are visible. A hidden match yields false here and the search
        // goes on to its siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Intent next(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // activity's starts in order. If nothing was started, intent is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void click(RecyclerView rv, int position) {
        // With 0 measure specs (unspecified) and a 1000x4000 layout, the list binds its visible
        // rows. Without a layout pass, findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void bannersShowAndOpenTheirStrategy() {
        main = openMain();
        // The banner container's first child is the ViewPager that holds the pages.
        ViewPager pager = (ViewPager) ((ViewGroup) home().findViewById(R.id.banner)).getChildAt(0);
        // Two banners must be loaded and at least one page attached before there is a child to
        // tap.
        Backend.waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        assertTrue(shows(pager, "天安门-前门红色之旅"));
        tap(pager.getChildAt(0));
        assertEquals("s_strategy:1001", next(main, StrategyDetailActivity.class).getStringExtra("extra_strategy_id"));
    }

    @Test
    public void weatherOfTheCurrentCityShows() {
        main = openMain();
        TextView weather = home().findViewById(R.id.tv_weather);
        // The weather property "北京市,晴,25" shows here as "晴25℃". The test passes once waitFor sees
        // that text.
        Backend.waitFor(() -> weather.getText().toString().equals("晴25℃"));
    }

    @Test
    public void featuredStrategiesShowAndMoreListsThem() {
        main = openMain();
        Backend.waitFor(() -> adapter(home(), R.id.rv_1).getItemCount() == 3);
        assertTrue(shows(home().findViewById(R.id.rv_1), "故宫-景山一日游"));
        click(home().findViewById(R.id.rv_1), 0);
        next(main, StrategyDetailActivity.class);
        tap(home().findViewById(R.id.strategy_more));
        StrategyListActivity list = Robolectric.buildActivity(StrategyListActivity.class,
                next(main, StrategyListActivity.class)).setup().get();
        Backend.waitFor(() -> adapter(list.getWindow().getDecorView(), R.id.rv).getItemCount() == 3);
        // A pull while the backend is down fails, and ends, so the list can be pulled again.
        SmartRefreshLayout smart = list.findViewById(R.id.smart);
        // The trampoline runs io work on the calling thread, so the failed request finishes inside
        // the offline block instead of after the Backend is back.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            Backend.offline(() -> {
                // autoRefresh returns true only when a refresh actually starts. The second true,
                // after the offline one, shows that the failed refresh ended.
                assertTrue(smart.autoRefresh());
                shadowOf(android.os.Looper.getMainLooper()).idle();
            });
        } finally {
            // Passing null restores RxJava's default io scheduler for later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertTrue(smart.autoRefresh());
    }

    @Test
    public void nearbyLifeServicesShowAndMoreListsThemAroundHere() {
        main = openMain();
        Backend.waitFor(() -> adapter(home(), R.id.rv_2).getItemCount() > 0);
        // The home list's count is kept, because the full list opened from "more" must show the
        // same number of entries.
        int near = adapter(home(), R.id.rv_2).getItemCount();
        click(home().findViewById(R.id.rv_2), 0);
        next(main, LifeDetailActivity.class);
        tap(home().findViewById(R.id.life_more));
        Intent more = next(main, TravelListActivity.class);
        // The latitude extra equals the first field of the location property, 39.9055.
        assertEquals(39.9055, more.getDoubleExtra("latitude", 0), 1e-9);
        TravelListActivity list = Robolectric.buildActivity(TravelListActivity.class, more).setup().get();
        Backend.waitFor(() -> adapter(list.getWindow().getDecorView(), R.id.rv).getItemCount() == near);
    }

    @Test
    public void nearbyListPagesOnFullPagesAndEndsOnAShortPage() throws Exception {
        // Twelve entries are posted at 39.906,116.397, next to the configured location. The home
        // list then shows the first 10 of them.
        for (int i = 1; i <= 12; i++) {
            Backend.post("life/putLife", "userId=u_page&categoryId=lc_food&description=paging" + i
                    + "&latitude=39.906&longitude=116.397");
        }
        main = openMain();
        Backend.waitFor(() -> adapter(home(), R.id.rv_2).getItemCount() == 10);
        tap(home().findViewById(R.id.life_more));
        TravelListActivity list = Robolectric.buildActivity(TravelListActivity.class,
                next(main, TravelListActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        Backend.waitFor(() -> adapter(root, R.id.rv).getItemCount() == 10);
        // A load-more while the backend is down fails and ends; back up (the same entries posted
        // again), the next one asks for page 2.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            Backend.offline(() -> {
                // This load-more happens while the Backend is down, so it fails and must leave the
                // page counter unchanged.
                pullUp(root.findViewById(R.id.smart));
                shadowOf(android.os.Looper.getMainLooper()).idle();
            });
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // With the entries posted again, the next pull-up asks for page 2.
        for (int i = 1; i <= 12; i++) {
            Backend.post("life/putLife", "userId=u_page&categoryId=lc_food&description=paging" + i
                    + "&latitude=39.906&longitude=116.397");
        }
        pullUp(root.findViewById(R.id.smart));
        // Page 2 arrives, and the total lands strictly between 10 and 20, so it is shorter than a
        // full page of 10.
        Backend.waitFor(() -> adapter(root, R.id.rv).getItemCount() > 10);
        int all = adapter(root, R.id.rv).getItemCount();
        assertTrue(all < 20);
        // After a short page, another pull-up adds nothing within a second, and the count stays
        // equal to all.
        pullUp(root.findViewById(R.id.smart));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(all, adapter(root, R.id.rv).getItemCount());
        // The activity's private page field is read by reflection. Its value of 2 shows the failed
        // offline load-more did not advance it.
        java.lang.reflect.Field page = TravelListActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        assertEquals(2, page.get(list));
    }

    /** Scrolls the list to its end and pulls it up, as a user asks for the next page. */
    public static void pullUp(View smart) {
        // The list is scrolled to its last item and the looper idled, so the layout sees the end
        // before the drag starts.
        RecyclerView rv = find(smart, RecyclerView.class);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long t = android.os.SystemClock.uptimeMillis();
        // Four touch events at x=100, 10 ms apart: down at y=600, moves to 500 and 300, up at 100.
        // That is a 500 px upward drag. MotionEvent.obtain takes the down time, event time,
        // action, x, y and meta state.
        int[] ys = {600, 500, 300, 100};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            smart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void latestCheckInsShowAndLoadMoreAppends() throws Exception {
        // Twelve check-ins are posted, so the home list first shows 10 of them and its "more"
        // control has entries left to append.
        for (int i = 1; i <= 12; i++) {
            Backend.post("checkpoint/createCheckPointRecord", "userId=u_home&content=home" + i + "&location=北京市东城区"
                    + "&latitude=39.9&longitude=116.39");
        }
        main = openMain();
        Backend.waitFor(() -> adapter(home(), R.id.rv_clock).getItemCount() == 10);
        tap(home().findViewById(R.id.ly_clock_more));
        Backend.waitFor(() -> adapter(home(), R.id.rv_clock).getItemCount() >= 12);
    }

    @Test
    public void shortcutsSwitchTabsAndOpenScreens() {
        main = openMain();
        // The 攻略 shortcut switches to tab_1 and hides the home fragment. tab_one brings home back
        // before each next shortcut, because home() reads tab_0's view.
        tap(home().findViewById(R.id.btn_gonglv));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_1") instanceof TwoFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_0").isHidden());
        tap(main.findViewById(R.id.tab_one));
        tap(home().findViewById(R.id.btn_clock));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_2") instanceof ClockInFragment);
        tap(main.findViewById(R.id.tab_one));
        tap(home().findViewById(R.id.btn_record));
        next(main, TraceMapActivity.class);
        tap(home().findViewById(R.id.btn_service));
        next(main, LifeActivity.class);
        tap(home().findViewById(R.id.fl_search));
        next(main, SearchActivity.class);
    }

    @Test
    public void drawerMenuAndBannersOpenTheirScreens() {
        main = openMain();
        ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout))
                .openDrawer(android.support.v4.view.GravityCompat.START, false);
        android.widget.AdapterView<?> menu = find(main.findViewById(R.id.fl_drawer_menu), android.widget.AdapterView.class);
        // The array's order is the menu's order: position i must open opens[i].
        Class<?>[] opens = {TraceMapActivity.class, StrategyHomeActivity.class, LifeActivity.class, MyActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // The click uses a null view, with position i and row id i.
            menu.performItemClick(null, i, i);
            next(main, opens[i]);
        }
        ViewPager banners = find(main.findViewById(R.id.fl_drawer_banner), ViewPager.class);
        Backend.waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        assertTrue(shows(main.findViewById(R.id.fl_drawer_banner), "天安门-前门红色之旅"));
        tap(banners.getChildAt(0));
        assertEquals("s_strategy:1001", next(main, StrategyDetailActivity.class).getStringExtra("extra_strategy_id"));
        ViewPager scroller = find(main.findViewById(R.id.fl_drawer_scroller), ViewPager.class);
        Backend.waitFor(() -> scroller.getAdapter() != null && scroller.getChildCount() > 0);
        // Tapping the scroller's first page opens WebViewActivity with a url ending in v1/gift.
        tap(scroller.getChildAt(0));
        assertTrue(next(main, com.talrorio.talrorio.ui.WebViewActivity.class)
                .getStringExtra("url").endsWith("v1/gift"));
    }

    /** The drawer's banners, failed once, come on a tap of 点击刷新. */
    @Test
    public void drawerBannersComeOnATapAfterAFailedRequest() {
        // The activity is built while the Backend is down, so the drawer's banner request fails
        // and its error view shows.
        Backend.offline(() -> {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView retry = main.findViewById(R.id.fl_drawer_banner).findViewById(R.id.tv_error);
            // once the request has failed a tap asks again, which fails too while the backend is down
            Backend.waitFor(() -> { retry.performClick(); return "正在刷新，请稍后。".contentEquals(retry.getText()); });
            // While offline, the retry fails too, and the text returns to 点击刷新.
            Backend.waitFor(() -> "点击刷新".contentEquals(retry.getText()));
        });
        // With the Backend back, one tap on the same error view loads the banners.
        tap(main.findViewById(R.id.fl_drawer_banner).findViewById(R.id.tv_error));
        ViewPager banners = find(main.findViewById(R.id.fl_drawer_banner), ViewPager.class);
        Backend.waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
    }

    /** Swipes in the drawer's carousel; AsyncTask's serial executor is the app's, so its queue must stay short. */
    @Test
    public void drawerCarouselKeepsOneAdvancePendingAndStopsWithTheScreen() throws Exception {
        // The controller is kept so that the activity can be paused, stopped and destroyed at the
        // end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager scroller = find(controller.get().findViewById(R.id.fl_drawer_scroller), ViewPager.class);
        Backend.waitFor(() -> scroller.getAdapter() != null && scroller.getChildCount() > 0);
        // mTasks is the serial executor's private queue of tasks waiting behind the running one.
        // It is read by reflection.
        ArrayDeque<?> queued = ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mTasks");
        for (int i = 0; i < 3; i++) {
            // Each fake drag moves half the page width to the left, a swipe toward the next page,
            // and the looper is idled after each one.
            scroller.beginFakeDrag();
            scroller.fakeDragBy(-scroller.getWidth() / 2f);
            scroller.endFakeDrag();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // After three swipes, at most one advance may be waiting in the queue.
        Backend.waitFor(() -> queued.size() <= 1);

        // Once the activity is destroyed, a task sent to the same serial executor must run within
        // one second, so nothing is left holding the executor.
        controller.pause().stop().destroy();
        boolean[] ran = new boolean[1];
        AsyncTask.execute(() -> ran[0] = true);
        Thread.sleep(1000);
        assertTrue("the executor is free once the screen is gone", ran[0]);
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
