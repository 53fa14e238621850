// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huanxiao.base.R;
import com.huanxiao.base.base.mvp.IBaseView;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.view.DesignToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen. onCreate runs, in this order: setContentView(getLayoutId()), the status bar colour, the
 * DesignToolbar found in the layout (back = finish, right menu = onRightNavigationClick), EventBus
 * registration when isBindEventBus(), initPresenter(), initBundleExtras(extras, never null), initView(),
 * initData(savedInstanceState), initListener().
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    protected Context mContext;
    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    public abstract void initBundleExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract boolean isBindEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initStatusBar();
        initToolbar();
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPresenter();
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        initBundleExtras(extras != null ? extras : new Bundle());
        initView();
        initData(savedInstanceState);
        initListener();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Colour resource of the status bar; 0 keeps the theme's. A light colour gets dark status bar icons.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    private void initStatusBar() {
        int colorRes = getStatusBarColor();
        if (colorRes == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = ContextCompat.getColor(this, colorRes);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            if (luminance > 0.7) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private void initToolbar() {
        View view = findViewById(R.id.toolbar);
        if (!(view instanceof DesignToolbar)) {
            return;
        }
        DesignToolbar toolbar = (DesignToolbar) view;
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnRightMenuClickListener(new DesignToolbar.OnRightMenuClickListener() {
            @Override
            public void onRightClick() {
                onRightNavigationClick();
            }
        });
    }

    /** Tap on the toolbar's right menu. */
    protected void onRightNavigationClick() {
    }

    /** EventBus messages, on the main thread (registered when isBindEventBus() is true). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMessage eventMessage) {
    }

    protected void sendEventBus(int tag) {
        EventBus.getDefault().post(new EventMessage<>(tag));
    }

    protected void sendEventBus(int tag, Object data) {
        EventBus.getDefault().post(new EventMessage<>(tag, data));
    }

    protected <T extends View> T fvById(int id) {
        return findViewById(id);
    }

    /** True when the field's text, trimmed, is empty. */
    protected boolean isEmpty(EditText editText) {
        return editText == null || editText.getText().toString().trim().length() == 0;
    }

    protected void hideInputSoftware(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void showLoading(int resId) {
        showLoading(getString(resId));
    }

    /** Hides the loading dialog; safe to call when none is showing. */
    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        com.huanxiao.util.ToastHelper.showMessage(msg);
    }

    @Override
    public void showToast(int resId) {
        com.huanxiao.util.ToastHelper.showMessage(getString(resId));
    }

    @Override
    public Context getCtx() {
        return this;
    }
}
