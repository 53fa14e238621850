/*
 * Robolectric tests that drive screens reached from a MainActivity built fresh before each test.
 * Most tests call a screen's static launcher, take the intent it started from the shadow activity,
 * and build that screen from it. They then click views and check the resulting views, toast text,
 * stored rows or started intents. The conditions handed to Backend.waitFor click again on every
 * evaluation, so a click made before the screen's data has loaded is simply repeated. The private
 * dialog helper finds a shown DialogFragment by tag.
 */
package com.talrorio.talrorio.web;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.clock.ScenicDetailActivity;
import com.talrorio.talrorio.acsc.clock.imgpick.ImageShowActivity;
import com.talrorio.talrorio.acsc.main.ClockInFragment;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.view.NavigationDialog;
import com.talrorio.talrorio.db.dao.StrategyDetailDao;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.trace.service.LocationService;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos full-screen, navigation, and the dialogs where the screens open them. */
@RunWith(AppTestRunner.class)
public class MiscScreensTest {

    /**
     * Fully set-up activity, rebuilt in setUp for every test; tests use it as the context that
     * launches the screen under test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Resets before the activity is built, so MainActivity starts from the reset app state.
        Backend.resetApp();
        // The AMap location stub reads this property on every fix: latitude 39.9055, longitude
        // 116.3976, altitude 50, city, then address. Setting it before MainActivity is built means
        // the first fix already has a position, the same coordinates the navigation test expects
        // in its route.
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Photos full-screen, as the check-in cards open them: the tapped photo of the list, with its counter. */
    @Test
    public void photosShowFullScreenAtTheTappedOne() {
        // Photo URLs point at the test server's files path.
        String base = Backend.server().baseUrl() + "files/";
        // Index 1 selects the second of the two photos.
        ImageShowActivity.openImageShowActivity(main,
                new ArrayList<>(Arrays.asList(base + "seed/photo1.png", base + "seed/photo2.png")), 1);
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The counter is the index plus one over the list size, so index 1 of 2 gives "(2 / 2)".
        assertEquals(1, ((ViewPager) show.findViewById(R.id.vp_image)).getCurrentItem());
        assertEquals("(2 / 2)", ((TextView) show.findViewById(R.id.tv_image_preview_num)).getText().toString());
    }

    /** Navigation from a scenic spot's 导航: a missing map app is named, an installed one gets the route. */
    @Test
    public void navigationOpensTheInstalledMapApp() {
        ScenicDetailActivity.launch(main, "scenic_tiananmen", "北京市", "39.9055", "116.3976");
        ScenicDetailActivity scenic = Robolectric.buildActivity(ScenicDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Each evaluation clicks the guide row again until the bottom sheet's fragment exists and
        // has a dialog.
        Backend.waitFor(() -> {
            scenic.findViewById(R.id.ly_scenic_guide).performClick();
            // Commits the show() transaction so the tag lookup below can find the fragment.
            scenic.getSupportFragmentManager().executePendingTransactions();
            return !scenic.getSupportFragmentManager().getFragments().isEmpty()
                    && dialog(scenic.getSupportFragmentManager(), "") != null;
        });
        Dialog sheet = dialog(scenic.getSupportFragmentManager(), "");
        // The sheet's rows are the children of the first view in the dialog's content frame; row 0
        // is the one that targets the AMap app package checked below.
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(0).performClick();
        // No package named com.autonavi.minimap is installed yet, so the click only shows a toast.
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registers the package with the shadow package manager, so the same row now starts an
        // intent instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        rows.getChildAt(0).performClick();
        Intent route = shadowOf(scenic).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination must carry the coordinates passed to launch; the data string is the
        // failure message.
        assertTrue(route.getDataString(), route.getDataString().contains("dlat=39.9055&dlon=116.3976"));
    }

    /** 下载 on a strategy already downloaded offers DeleteDialog, whose 删除 removes the copy. */
    @Test
    public void downloadedStrategyOffersDelete() {
        StrategyDetailActivity.start(main, "s_strategy:1001");
        StrategyDetailActivity detail = Robolectric.buildActivity(StrategyDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Reads the local strategy store, so a non-null row means the download finished.
        StrategyDetailDao dao = new StrategyDetailDao(detail);
        Backend.waitFor(() -> {
            detail.findViewById(R.id.tv_download).performClick();
            return dao.getStrategyById("s_strategy:1001") != null;
        });
        // A second click on a downloaded strategy shows the DeleteDialog tagged "delete" instead
        // of downloading.
        detail.findViewById(R.id.tv_download).performClick();
        Dialog delete = dialog(detail.getSupportFragmentManager(), "delete");
        ((ViewGroup) delete.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(delete.isShowing());
        assertNull(dao.getStrategyById("s_strategy:1001"));
    }

    /** 打卡 on the check-in tab shows SearchingDialog until the nearby spots arrive. */
    @Test
    public void checkInSearchShowsSearchingDialog() {
        Session.logInNewUser();
        // Robolectric does not run the service MainActivity started, so the test builds it from
        // that intent and calls onStartCommand by hand (flags 0, startId 1).
        Robolectric.buildService(LocationService.class, shadowOf(main).getNextStartedService()).create()
                .startCommand(0, 1);
        main.findViewById(R.id.tab_clock).performClick();
        // Three seconds of main-Looper time lets the tab switch run and the location stub deliver
        // its fixes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The searching dialog lives in ClockInFragment's child FragmentManager, not the
        // activity's.
        FragmentManager fm = WebPagesTest.fragment(main, ClockInFragment.class).getChildFragmentManager();
        main.findViewById(R.id.iv_daka).performClick();
        fm.executePendingTransactions();
        Dialog searching = dialog(fm, "searching");
        assertNotNull(searching);
        // Passes once the nearby spots arrive and the dialog is dismissed.
        Backend.waitFor(() -> !searching.isShowing());
    }

    /**
     * Gives null when no fragment has the tag, or when its dialog has not been created yet.
     */
    private static Dialog dialog(FragmentManager fm, String tag) {
        DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }
}
