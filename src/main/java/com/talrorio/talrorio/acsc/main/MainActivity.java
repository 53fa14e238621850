/*
 * Hosts the five-tab home screen and the drawer. BaseActivity.onCreate runs initView() to wire the
 * tab buttons, then switchTab opens the saved tab or the first one. The drawer fragments are added
 * only on a fresh start, ungranted runtime permissions are requested, and LocationService is
 * started. The current tab index is saved on recreation and read back in onCreate. Event()
 * switches tabs when MessageEvent tags arrive over EventBus, which BaseActivity registers because
 * isBindEventBus() is not overridden.
 */
package com.talrorio.talrorio.acsc.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;
import com.talrorio.talrorio.acsc.bean.MessageEvent;
import com.talrorio.talrorio.module.account.ui.fragment.MenuFragment;
import com.talrorio.talrorio.module.account.ui.fragment.ScrollerFragment;
import com.talrorio.talrorio.module.trace.service.LocationService;
import com.talrorio.talrorio.ui.BannerFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: five tabs (首页, 攻略, 打卡, 动态, 我的) switched by show/hide, each fragment created
 * when its tab is first chosen. OneFragment's 攻略/打卡 buttons post "GotoTwo"/"GotoThree". The
 * left drawer holds the older home widgets (banners and the four-entry menu).
 */
public class MainActivity extends BaseActivity {

    /**
     * Bundle key under which the selected tab index survives recreation.
     */
    private static final String STATE_TAB = "state_tab";
    /**
     * Fragment tags run from "tab_0" to "tab_4", so fragments the FragmentManager restores are
     * found again by tag instead of being added twice.
     */
    private static final String TAG_TAB = "tab_";
    /**
     * Checked together by requestMissingPermissions; only the ones not yet granted go into the
     * request.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};

    private DrawerLayout drawerLayout;
    private TextView[] tabs;
    /**
     * Index last passed to switchTab, 0 to 4, written to the saved state.
     */
    private int currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // The order must match newTab and the tag index; position 2 is the clock-in tab.
        tabs = new TextView[]{findViewById(R.id.tab_one), findViewById(R.id.tab_two),
                findViewById(R.id.tab_clock), findViewById(R.id.tab_four),
                findViewById(R.id.tab_five)};
        for (int i = 0; i < tabs.length; i++) {
            // Final copy of the loop index for the anonymous listener to capture.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it inflates the layout and fills tabs through
        // initView(), and switchTab reads tabs.
        super.onCreate(savedInstanceState);
        // On recreation the saved index is restored, falling back to 0 when the key is absent.
        switchTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_TAB, 0));
        // Skipped on recreation because the FragmentManager restores the drawer fragments itself;
        // adding them again would stack duplicates in the same containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_drawer_scroller, ScrollerFragment.newInstance())
                    .add(R.id.fl_drawer_menu, MenuFragment.newInstance())
                    .add(R.id.fl_drawer_banner, BannerFragment.newInstance(0, 1))
                    .commit();
        }
        requestMissingPermissions();
        // The fixes behind EventMessage 1012 and MessageEvent "Location" for the tabs and the recorder.
        startService(new Intent(this, LocationService.class));
    }

    private void requestMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only the ungranted permissions are requested, under request code 1; nothing is asked
            // when all are granted.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    /**
     * Shows the tab's fragment, adding it the first time, and hides the others (ClockInFragment
     * reacts in onHiddenChanged).
     */
    private void switchTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Looked up by tag instead of held in fields, so the same code works for fragments the
            // system restored.
            Fragment fragment = fm.findFragmentByTag(TAG_TAB + i);
            if (i == index) {
                if (fragment == null) {
                    // A tab's fragment is created only the first time the tab is chosen; for
                    // example, tapping 动态 first builds FourFragment through newTab(3).
                    transaction.add(R.id.fl_content, newTab(i), TAG_TAB + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
            // ARGB text colours: one for the selected tab and one for all the others.
            tabs[i].setTextColor(i == index ? 0xFF00CB58 : 0xFF999999);
        }
        // Committed synchronously, so a following switchTab finds the added fragment by tag at
        // once. The state-loss variant does not throw when called after onSaveInstanceState, for
        // example from Event().
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
    }

    private Fragment newTab(int index) {
        // Index 0 and any value outside 1 to 4 give OneFragment.
        switch (index) {
            case 1:
                return new TwoFragment();
            case 2:
                return new ClockInFragment();
            case 3:
                return new FourFragment();
            case 4:
                return new FiveFragment();
            default:
                return new OneFragment();
        }
    }

    /**
     * Only "GotoTwo" and "GotoThree" are handled; they open the 攻略 and 打卡 tabs, and other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if ("GotoTwo".equals(event.getTag())) {
            switchTab(1);
        } else if ("GotoThree".equals(event.getTag())) {
            switchTab(2);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so the same tab reopens after recreation.
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open left drawer; only when the drawer is closed does it leave the
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
