/*
 * Shows a static confirmation screen after an entry is added. start launches it with no extras,
 * and every setup hook the base activity calls is left empty, so the screen only inflates its
 * layout and binds no event bus.
 */
package com.talrorio.talrorio.module.life.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huanxiao.base.base.BaseActivity;
import com.talrorio.talrorio.R;

// 宣传添加成功
public class LifeAddSuccessActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context,LifeAddSuccessActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_life_add_success;
    }

    @Override
    public void initBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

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
}
