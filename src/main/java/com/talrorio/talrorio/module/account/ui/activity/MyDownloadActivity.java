/*
 * Shows downloaded content in two tabs, strategies and traces, each a fragment hosted by a
 * ViewPager. Tabs and pager stay in step both ways: the tab listener moves the pager, and a
 * TabLayoutOnPageChangeListener moves the tab indicator when the user swipes. All of the wiring
 * happens in initView, and the data and listener hooks do nothing.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.huanxiao.base.base.BaseActivity;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.ui.fragment.DownloadStrategyFragment;
import com.talrorio.talrorio.module.account.ui.fragment.DownloadTraceFragment;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends BaseActivity {
    private ViewPager         viewPager;
    /**
     * Holds the two page fragments in tab order: position 0 is strategies and position 1 is
     * traces.
     */
    private List<Fragment>     fragments = new ArrayList<>(2);
    private FragmentPagerAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }

    @Override
    public void initBundleExtras(Bundle bundleExtras) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

        TabLayout tab = findViewById(R.id.tabs);
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_color));
        tab.addTab(tab.newTab()
                      .setText("攻略"));
        tab.addTab(tab.newTab()
                      .setText("轨迹"));
        // viewPager is still null at this point, but the listener reads it only when a tab is
        // selected, after initView has assigned it.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager = findViewById(R.id.vp_view);
        // Swipes update the selected tab through this listener, the reverse direction of the tab
        // listener above.
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tab);
        viewPager.addOnPageChangeListener(listener);
        // Fragments are added in the same order as the tabs, so getItem(position) matches
        // tab.getPosition().
        fragments.add(new DownloadStrategyFragment());
        fragments.add(new DownloadTraceFragment());
        // The adapter returns the pre-built instances; getCount is 2 because the list holds two
        // fragments.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savesInstance) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }
}
