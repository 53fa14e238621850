/*
 * Hosts the saved-items screen as three CollectionFragment tabs in a ViewPager headed by a
 * TabLayout. initView reads the caller's latitude and longitude from the intent and builds the tab
 * titles and fragments in matching order. It hands both to MyPagerAdapter, which serves fragments
 * and titles by position. A tap on iv_back, wired by CollectionActivity$$ViewBinder, finishes the
 * activity.
 */
package com.talrorio.talrorio.acsc.mine;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//我的收藏
public class CollectionActivity extends BaseActivity {


    /**
     * Both pager views are assigned by CollectionActivity$$ViewBinder before initView uses them,
     * and are nulled again on unbind.
     */
    TabLayout tabLayout;
    ViewPager viewPager;

    List<String> list = new ArrayList<>();

    private List<Fragment> fragments;
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Missing extras default to 0, and that value is what every fragment then receives as its
        // location.
        latitude = intent.getDoubleExtra("latitude",0);
        longitude = intent.getDoubleExtra("longitude",0);

        // Titles must stay in the same order as the fragments below, because getPageTitle and
        // getItem index both lists with one shared position.
        list.add("旅行攻略");
        list.add("旅行服务");
        list.add("驴友足迹");


        fragments = new ArrayList<Fragment>();
        // Any flag other than CollectionFragment.strategy, life and travel makes the fragment throw.
        fragments.add(CollectionFragment.newInstance(CollectionFragment.strategy, latitude, longitude));
        fragments.add(CollectionFragment.newInstance(CollectionFragment.life, latitude, longitude));
        fragments.add(CollectionFragment.newInstance(CollectionFragment.travel, latitude, longitude));

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // TabLayout takes its tab count and labels from the adapter's getCount and getPageTitle,
        // so the adapter is set on the pager first.
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    public void onClick(View view) {

        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every fragment as changed whenever the adapter
            // is notified, so it re-creates the pages instead of keeping the old ones.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
