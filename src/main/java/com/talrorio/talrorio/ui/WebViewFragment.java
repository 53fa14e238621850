/*
 * Shows one web page in a WebView with a toolbar and pull-to-refresh. initBundleExtras rewrites
 * the URL with getUrlString, adding a be-app flag and the current Const.TOKEN. initView uses that
 * result to configure and load the page, so the extras must be read first. The chrome client fills
 * the toolbar from the page title when none was passed and stops the refresh spinner;
 * onDestroyView releases the WebView.
 */
package com.talrorio.talrorio.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huanxiao.base.base.BaseFragment;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.constant.Const;
import com.huanxiao.base.view.DesignToolbar;
import com.talrorio.talrorio.R;

/**
 * 通用的Fragment
 */
public class WebViewFragment extends BaseFragment {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";//网页地址
    private static final String EXTRA_SHOW_NAVI = "is_show_navi";//是否要顶部的View

    private WebView mWebView;
    private DesignToolbar toolbar;
    private String mTitle;
    private String mUrlString;
    /**
     * False unless the argument is given; only the three-argument newInstance sets it.
     */
    private boolean isShowNavi = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static WebViewFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstance(String title, String url, boolean isShowNavi) {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_URL, url);
        args.putBoolean(EXTRA_SHOW_NAVI, isShowNavi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundleExtras(Bundle extras) {
        if (extras.containsKey(EXTRA_URL)) {
            mUrlString = extras.getString(EXTRA_URL);
            // Stored in its rewritten form; initView loads exactly this string.
            mUrlString = getUrlString(mUrlString);
        }
        if (extras.containsKey(EXTRA_SHOW_NAVI)) {
            isShowNavi = extras.getBoolean(EXTRA_SHOW_NAVI);
        }
    }

    @Override
    public int getLayoutID(){
        return R.layout.fragment_webview;
    }

    @Override
    public void initView(View view) {
        mWebView = view.findViewById(R.id.webview);
        toolbar = view.findViewById(R.id.toolbar);
        // The title is read from the arguments here, not in initBundleExtras; an empty one lets
        // onReceivedTitle use the page title instead.
        mTitle = getArguments().getString(EXTRA_TITLE);
        toolbar.setTitle(mTitle);
        mSwipeRefreshLayout = fvById(view, R.id.swipe_refresh);

        if (mWebView != null) {
            // Setup and loading are skipped when the URL is empty, leaving a blank page. Any error
            // during setup is printed and swallowed, so the back icon is still configured.
            if (mUrlString != null && mUrlString.length() > 0) {
                try {
                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setSaveFormData(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDefaultTextEncodingName("utf-8");
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js自动打开窗口
                    webSettings.setSupportZoom(false); // 不提供缩放工具
                    mWebView.getSettings().setDomStorageEnabled(true);
                    mWebView.getSettings().setDatabaseEnabled(false);
                    String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
                    mWebView.getSettings().setAppCachePath(appCachePath);
                    mWebView.getSettings().setAllowFileAccess(true);
                    mWebView.getSettings().setAppCacheEnabled(false);
                    mWebView.setWebChromeClient(new WBChromeClient());
                    // History, cache and stored SSL choices are cleared before loading, so each
                    // open starts without earlier page state.
                    mWebView.clearHistory();
                    mWebView.clearCache(true);
                    mWebView.clearSslPreferences();
                    mWebView.requestFocus();
                    mWebView.loadUrl(mUrlString);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        }
        showNaviBackIcon(isShowNavi);
    }

    public class WBChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title fills only an empty toolbar title, so a title passed in always wins.
            // Each received title also ends the spinner started by a pull.
            if (TextUtils.isEmpty(mTitle)) {
                mToolbar.setTitleText(title);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private String getUrlString(String urlString) {
        StringBuilder builder = new StringBuilder(urlString);
        //获取到Url之后，然后获取一下拼接参数  ？后面的是参数
        if (urlString.contains("?")) {
            if (!builder.toString().contains("be-app")) {
                builder.append("&be-app=1");
            }
            //之后拼接上token
            if (!TextUtils.isEmpty(Const.TOKEN)) {
                builder.append("&token=" + Const.TOKEN);
            }
        } else {
            if (!builder.toString().contains("be-app")) {
                builder.append("?be-app=1");
            }
            if (!TextUtils.isEmpty(Const.TOKEN)) {
                builder.append("&token=" + Const.TOKEN);
            }
        }

        // 如果以?为开头去掉url的 “/”
        int lastIndexOf = builder.toString().lastIndexOf("/");
        // Only the last slash is checked, so slashes earlier in the address are never removed.
        if (lastIndexOf + 1 < builder.length() && builder.charAt(lastIndexOf + 1) == '?') {
            builder.replace(
                    lastIndexOf, lastIndexOf + 1, "");
        }
        return builder.toString();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {
        // A pull reloads the current page; the spinner stops when onReceivedTitle next fires.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });

    }


    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super and the field is nulled, so it does not outlive
        // the view hierarchy.
        if (mWebView != null) {
            mWebView.destroyDrawingCache();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isBindEventBus() {
        // Registered for event-bus delivery; onEventBusListener adds nothing to the base handling.
        return true;
    }

    @Override
    public void onEventBusListener(EventMessage event) {
        super.onEventBusListener(event);
    }
}
