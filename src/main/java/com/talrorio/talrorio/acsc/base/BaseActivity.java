package com.talrorio.talrorio.acsc.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.huanxiao.base.common.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout, binds the views through the committed $$ViewBinder classes, registers on the
 * default EventBus when isBindEventBus() is true, then calls initView(). getLifecycle() is never
 * used here, because several subclasses override it to return null.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /**
     * Subscribes the activity to EventMessage posts; overrides are reached by virtual dispatch.
     */
    protected boolean isBindEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMessage eventMessage) {
    }

    protected void sendEventBus(int tag) {
        EventBus.getDefault().post(new EventMessage<>(tag));
    }

    protected void sendEventBus(int tag, Object data) {
        EventBus.getDefault().post(new EventMessage<>(tag, data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (isBindEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
