package com.talrorio.talrorio.module.trace.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.ThreeFragment;
import com.talrorio.talrorio.module.trace.mvp.view.TraceView;

/**
 * The trace recorder screen (home 找足迹, MenuFragment 轨迹记录): hosts ThreeFragment, which does the
 * recording, the photo points and the followed route.
 */
public class TraceMapActivity extends BaseMapActivity implements TraceView {

    private ThreeFragment threeFragment;

    /**
     * MenuFragment passes 0, 0; the recorder centres on the first location fix, so neither value
     * is used.
     */
    public static void start(Context context, int x, int y) {
        context.startActivity(new Intent(context, TraceMapActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trace_map;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        threeFragment = (ThreeFragment) getSupportFragmentManager().findFragmentById(R.id.fl_trace_map);
        if (threeFragment == null) {
            threeFragment = new ThreeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_trace_map, threeFragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public void showContinue() {
        threeFragment.showContinue();
    }
}
