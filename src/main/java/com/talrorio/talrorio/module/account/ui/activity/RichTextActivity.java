/*
 * Shows a page of HTML under a toolbar title. start packs the title, key and html into the intent,
 * and initBundleExtras reads them back. initView finds the toolbar and the WebView. initData then
 * either renders the passed html at once, or fetches the key's articles on an IO thread and
 * renders the result on the main thread. Both paths end in show, which wraps the content with the
 * title before loading it.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.view.DesignToolbar;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.bean.WebInfo;
import com.talrorio.talrorio.module.strategy.util.WebViewUtil;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A title and an HTML text: the given html, or, when it is empty, the first info the server keeps
 * under the key (e.g. "agreement").
 */
public class RichTextActivity extends BaseActivity {

    /**
     * start and initBundleExtras both use these names, so renaming one of them leaves the matching
     * field null.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_KEY = "extra_key";
    private static final String EXTRA_HTML = "extra_html";

    private String title;
    private String key;
    private String html;
    private WebView webView;

    public static void start(Context context, String title, String key, String html) {
        Intent intent = new Intent(context, RichTextActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_HTML, html);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rich_text;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initBundleExtras(Bundle extras) {
        title = extras.getString(EXTRA_TITLE);
        key = extras.getString(EXTRA_KEY);
        html = extras.getString(EXTRA_HTML);
    }

    @Override
    protected void initView() {
        ((DesignToolbar) fvById(R.id.toolbar)).setTitle(title);
        // show dereferences webView, so this lookup has to happen before any call to show.
        webView = fvById(R.id.web_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Non-empty html wins, and a null key also skips the request, so show can get null or an
        // empty string here. For example, html "" with key "agreement" falls through to the
        // request.
        if (!TextUtils.isEmpty(html) || key == null) {
            show(html);
            return;
        }
        // The result is observed on the main thread because show touches the WebView. A failed
        // request only shows a toast and leaves the page blank.
        HttpClient.getAPIService(APIService.class).querySearchTraceInfo(ParamManager.traceInfoParam(key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<WebInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("加载失败");
                    }

                    @Override
                    public void onNext(RespResult<List<WebInfo>> result) {
                        List<WebInfo> list = result.getData();
                        // Only the first article's info is rendered. A null or empty list renders
                        // with null content.
                        show(list == null || list.isEmpty() ? null : list.get(0).getInfo());
                    }
                });
    }

    private void show(String content) {
        // With a null base URL the page loads as inline text, and relative links resolve against
        // about:blank.
        webView.loadDataWithBaseURL(null, WebViewUtil.loadHtml(title, content), "text/html", "utf-8", null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }
}
