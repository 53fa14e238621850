/*
 * A simple confirmation screen shown after a trace is saved: it provides only its layout, leaves
 * every init hook empty and does not bind to the event bus.
 */
package com.talrorio.talrorio.module.trace.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huanxiao.base.base.BaseActivity;
import com.talrorio.talrorio.R;

public class TraceSaveSuccessActivity extends BaseActivity {


    /**
     * The launch intent carries no extras, so initBundleExtras has nothing to read.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,TraceSaveSuccessActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_trace_save_success;
    }

    @Override
    public void initBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }
}
