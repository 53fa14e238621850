/*
 * Drives the service map screen opened from home's 服务 button, with the fix set in the
 * amap.location system property before the main screen is built. One test walks the category tabs,
 * the sub-category grid and a zoom-out, checking list rows, markers and the bottom sheet each
 * time; another closes the screen before any fix and then supplies one; the last seeds two entries
 * by a Shanghai fix and reuses a list row between them. text and layoutChild read a row's text
 * from a ListView or a RecyclerView and are package-visible, which LifeAddTest uses.
 */
package com.talrorio.talrorio.life;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.map.LifeActivity;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The service map, its category and distance filters, from home; home's nearby services are in HomeJobsTest. */
@RunWith(AppTestRunner.class)
public class LifeMapTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Backend.resetApp();
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Home 服务 → map at the fix; a category tab and the sub-category grid decide what the request returns. */
    @Test
    public void categoriesAndMapSpanFilterTheServices() {
        main.findViewById(R.id.btn_service).performClick();
        LifeActivity life = Robolectric.buildActivity(LifeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) life.findViewById(R.id.tabLayout);
        // Waits for the tabs loaded from the backend; index 2 is 美食 in the seed.
        Backend.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("美食", tabs.getTabAt(2).getText());
        // Idles the main looper so delayed work such as the location fix runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AMap map = ((MapView) life.findViewById(R.id.map)).getMap();
        ListView list = (ListView) life.findViewById(R.id.lv_life);
        // 营地 (the default) has nothing within the ~1.2 km the zoom-15 map spans around Tiananmen.
        Backend.waitFor(() -> map.getMarkers().size() == 1);
        // Cleared so the null check below sees only what the marker tap started.
        shadowOf(life).clearNextStartedActivities();
        map.performMarkerClick(map.getMarkers().get(0));   // my own position opens nothing
        assertNull(shadowOf(life).getNextStartedActivity());

        // A click on the tab's own view selects it as a user would.
        tab(tabs, 2).performClick();
        RecyclerView subs = (RecyclerView) life.findViewById(R.id.rv_sub_category);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("地方小吃", text(subs, 0, R.id.tv_title));
        assertEquals("前门老字号小吃", text(list, 0, R.id.tv_name));
        // Own position plus the one food entry.
        assertEquals(2, map.getMarkers().size());
        // The view argument is null; the click is handled by position.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(life).getNextStartedActivity();
        assertEquals(LifeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("life_seed_2", detail.getStringExtra("extra_life_id"));

        // 住宿: 什刹海 (~4 km) only once the map is zoomed out far enough.
        tab(tabs, 3).performClick();
        // The sheet hides while the 住宿 query finds nothing in the zoom-15 span.
        Backend.waitFor(() -> life.findViewById(R.id.design_bottom_sheet).getVisibility() == View.GONE);
        // Zoom 12 on the same centre widens the span enough to reach the entry about 4 km away,
        // and the new span brings a new query.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(39.9055, 116.3976), 12, 0, 0)));
        Backend.waitFor(() -> life.findViewById(R.id.design_bottom_sheet).getVisibility() == View.VISIBLE);
        assertEquals("什刹海胡同民宿", text(list, 0, R.id.tv_name));

        // 全部: every category's services within the span.
        tab(tabs, 0).performClick();
        // Two rows, with the food entry first.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("前门老字号小吃", text(list, 0, R.id.tv_name));
    }

    /** Closed before any fix, the screen stops locating: a later fix reaches nothing of it. */
    @Test
    public void closedBeforeAFixTheScreenStopsLocating() {
        // With no property there is no fix, so the screen keeps waiting for one.
        System.clearProperty("amap.location");
        main.findViewById(R.id.btn_service).performClick();
        org.robolectric.android.controller.ActivityController<LifeActivity> life =
                Robolectric.buildActivity(LifeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Four seconds of main-looper time pass with no fix.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Destroyed before any fix; the property set afterwards and the further idle must not
        // throw on the destroyed screen, which is the whole check, as the test has no assertions.
        life.pause().stop().destroy();
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    private static View tab(TabLayout tabs, int index) {
        // TabLayout's first child is the tab strip; its children are the tab views in order.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    /**
     * For a ListView the adapter inflates a fresh row, for any other view a laid-out RecyclerView
     * child is read, so only rows that fit the layout can be reached.
     */
    static String text(View list, int row, int id) {
        View item = list instanceof ListView ? ((ListView) list).getAdapter().getView(row, null, (ListView) list)
                : layoutChild((RecyclerView) list, row);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    static View layoutChild(RecyclerView rv, int row) {
        // Lays the list out once at 320 px wide and at most 2000 px high when the row has no child
        // yet; a row still beyond that gives null and the caller fails.
        if (rv.getChildCount() <= row) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 320, rv.getMeasuredHeight());
        }
        return rv.getChildAt(row);
    }

    /** A list row reused for an entry without a principal shows none, not the previous entry's. */
    @Test
    public void reusedRowShowsNoPrincipalForAnEntryWithout() {
        // A fix far from the Beijing seed, so the list holds just the two entries put below.
        System.setProperty("amap.location", "31.2304,121.4737,10,上海市,上海市黄浦区");
        // One entry with a nickname and one without.
        Backend.post("life/putLife", "userId=u_named&nickname=Wang&categoryId=lc_camp&description=tent"
                + "&latitude=31.2305&longitude=121.4737");
        Backend.post("life/putLife", "userId=u_anon&categoryId=lc_camp&description=van&latitude=31.2305&longitude=121.4737");
        main.findViewById(R.id.btn_service).performClick();
        LifeActivity life = Robolectric.buildActivity(LifeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ListView list = (ListView) life.findViewById(R.id.lv_life);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The order of the two rows is not fixed, so the named row is found first.
        int named = "Wang".equals(text(list, 0, R.id.tv_author)) ? 0 : 1;
        // Passing the named row as convertView makes the adapter reuse it for the other entry,
        // whose author field must then be empty.
        View reused = list.getAdapter().getView(1 - named, list.getAdapter().getView(named, null, list), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_author)).getText().toString());
    }
}
