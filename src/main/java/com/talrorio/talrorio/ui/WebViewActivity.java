/*
 * Opens a web page by hosting a WebViewFragment. The start methods pack the title, the URL and an
 * optional navigation flag into the intent, initBundleExtras reads them back, and initData places
 * the fragment in frame_content.
 */
package com.talrorio.talrorio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huanxiao.base.base.BaseActivity;
import com.talrorio.talrorio.R;

/**
 * 通用的界面(加载网页)
 */

public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW_NAVI = "is_show_navi";

    protected String mTitle;
    protected String mUrl;
    /**
     * Stays true when the caller used the two-argument start, since the flag is read only if the
     * extra is present. This value, not the fragment's own default, is what reaches the fragment.
     */
    protected boolean mIsShowNavigation = true;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url, boolean isShowNavi) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_NAVI, isShowNavi);
        context.startActivity(intent);
    }


    @Override
    public void initBundleExtras(Bundle extras) {
        mUrl = extras.getString(EXTRA_URL);
        mTitle = extras.getString(EXTRA_TITLE);

        if (extras.containsKey(EXTRA_SHOW_NAVI)) {
            mIsShowNavigation = extras.getBoolean(EXTRA_SHOW_NAVI);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstance) {
        WebViewFragment fragment = WebViewFragment.newInstance(mTitle, mUrl, mIsShowNavigation);
        // replace rather than add, so one fragment occupies the frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initPresenter() {

    }
}
