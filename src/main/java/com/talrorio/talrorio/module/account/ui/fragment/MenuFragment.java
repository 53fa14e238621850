/*
 * Shows a four-entry grid menu and starts a different screen for each entry. initView builds the
 * MenuInfo items in display order and attaches the adapter. initListener then maps the tapped grid
 * position to an activity. The two must stay in step: the click handler switches on the position,
 * not on the number stored in each MenuInfo. Reordering menuList without changing the branches
 * would therefore open the wrong screen for each label.
 */
package com.talrorio.talrorio.module.account.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huanxiao.base.base.BaseFragment;
import com.huanxiao.base.view.GridViewForScrollView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.map.LifeActivity;
import com.talrorio.talrorio.module.account.bean.MenuInfo;
import com.talrorio.talrorio.module.account.ui.activity.MyActivity;
import com.talrorio.talrorio.module.account.ui.adapter.MenuAdapter;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyHomeActivity;
import com.talrorio.talrorio.module.trace.ui.activity.TraceMapActivity;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment {

    private GridViewForScrollView svMenu;

    /**
     * Sets an empty arguments bundle; initBundleExtras is empty, so nothing reads it.
     */
    public static MenuFragment newInstance() {
        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        svMenu = fvById(view, R.id.sv_menu);
        // The first constructor argument matches the list index here, but clicks never read it.
        MenuInfo info0 = new MenuInfo(0, R.drawable.ic_menu_jinruditu, "轨迹记录");
        MenuInfo info1 = new MenuInfo(1, R.drawable.ic_menu_lvxinggonglue, "旅行攻略");
        MenuInfo info2 = new MenuInfo(2, R.drawable.ic_menu_shenghuofuwu, "旅行服务");
        MenuInfo info3 = new MenuInfo(3, R.drawable.ic_menu_gerenzhongxin, "个人中心");
        List<MenuInfo> menuList = new ArrayList<>();
        menuList.add(info0);
        menuList.add(info1);
        menuList.add(info2);
        menuList.add(info3);
        MenuAdapter adapter = new MenuAdapter(menuList, mActivity);
        svMenu.setAdapter(adapter);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {
        // Reads svMenu, so initView must have run before this method.
        svMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 to 3 have a branch, and any other position does nothing.
                if (position == 0) {
                    TraceMapActivity.start(mActivity, 0, 0);
                } else if (position == 1) {
                    StrategyHomeActivity.start(mActivity);
                } else if (position == 2) {
                    LifeActivity.start(mActivity);
                } else if (position == 3) {
                    MyActivity.start(mActivity);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_menu;
    }

    @Override
    public void initBundleExtras(Bundle savedInstanceState) {

    }
}
