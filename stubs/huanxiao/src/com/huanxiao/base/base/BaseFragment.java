// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huanxiao.base.R;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.view.DesignToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment. onCreateView inflates getLayoutID(), finds the DesignToolbar (mToolbar, may be null),
 * then runs initPresenter(), initBundleExtras(arguments, never null), initView(root), initListener(),
 * initData(), and registers on EventBus when isBindEventBus() (unregistered in onDestroyView).
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected DesignToolbar mToolbar;

    public abstract int getLayoutID();

    public abstract void initPresenter();

    public abstract void initBundleExtras(Bundle extras);

    public abstract void initView(View root);

    public abstract void initListener();

    public abstract void initData();

    public abstract boolean isBindEventBus();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        View root = inflater.inflate(getLayoutID(), container, false);
        View toolbar = root.findViewById(R.id.toolbar);
        mToolbar = toolbar instanceof DesignToolbar ? (DesignToolbar) toolbar : null;
        if (mToolbar != null) {
            mToolbar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    }
                }
            });
        }
        initPresenter();
        Bundle arguments = getArguments();
        initBundleExtras(arguments != null ? arguments : new Bundle());
        initView(root);
        initListener();
        initData();
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /** EventBus messages, on the main thread (registered when isBindEventBus() is true). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMessage eventMessage) {
    }

    protected <T extends View> T fvById(View root, int id) {
        return root.findViewById(id);
    }

    /** Shows or hides the back icon of the layout's toolbar. */
    protected void showNaviBackIcon(boolean show) {
        if (mToolbar != null) {
            mToolbar.setBackVisible(show);
        }
    }
}
