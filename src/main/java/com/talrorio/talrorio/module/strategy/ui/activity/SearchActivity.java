/*
 * Search screen that looks up strategies and tracks by a fragment of their title, calling
 * APIService directly without a presenter. Each edit of the box, and each tap on the search label,
 * either clears the adapter when the text is empty or sends a queryLikeTitle request for the
 * current text. Replies arrive on the main thread. A reply with results shows the list, creating
 * the SearchAdapter the first time and refilling it afterwards; an empty reply or an error shows
 * the empty image instead.
 */
package com.talrorio.talrorio.module.strategy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.StringHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.SearchResult;
import com.talrorio.talrorio.module.strategy.ui.adapter.SearchAdapter;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：搜索的界面
 */
public class SearchActivity extends BaseActivity {
    private TextWatcher textWatcher;
    private EditText etSearch;//模糊查询攻略标题的搜索框
    private TextView tvSearch;
    private ListView lvSearch;
    private ImageView ivSearchNone;
    /**
     * Null until the first reply that has results; after that it is reused for every later result
     * through setDataChanged.
     */
    private SearchAdapter searchAdapter;


    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        etSearch = fvById(R.id.et_search);
        tvSearch = fvById(R.id.tv_search);
        lvSearch = fvById(R.id.lv_strategy);
        ivSearchNone = fvById(R.id.iv_none);
    }

    @Override
    protected void initListener() {
        // A request is sent on every edit, so fast typing sends one request per keystroke, and
        // their replies may arrive in any order.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringHelper.isEmpty(s)) {
                    //空串不进行查询,直接赋值Adapter为空数据
                    if (searchAdapter != null) {//因为直接点击监听事件所以无法保证，searchAdapter已经加载了
                        // Only the adapter is emptied; the list and empty-image visibility stay as
                        // the last reply left them.
                        searchAdapter.setDataChanged(null, null);
                    }
                } else {
                    //有值的时候，直接进行查询
                    search(s.toString());
                }
            }
        };
        etSearch.addTextChangedListener(textWatcher);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same decision as afterTextChanged on the box's current text, so a tap
                // sends again the query that typing already sent.
                if (StringHelper.isEmpty(etSearch.getText().toString())) {
                    //空串不进行查询,直接赋值Adapter为空数据
                    if (searchAdapter != null) {//因为直接点击监听事件所以无法保证，searchAdapter已经加载了
                        searchAdapter.setDataChanged(null, null);
                    }
                } else {
                    //有值的时候，直接进行查询
                    search(etSearch.getText().toString());
                }
            }
        });
    }

    /**
     * 去请求模糊查询
     *
     * @param strategyQueryTitle 需要进行模糊查询的攻略标题
     */
    private void search(final String strategyQueryTitle) {
        // The text is passed to ParamManager exactly as typed.
        HttpClient.getAPIService(APIService.class).queryLikeTitle(ParamManager.queryLikeTitle(strategyQueryTitle))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<SearchResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A reply for text no longer in the box (typed over or cleared) is dropped.
                        if (!strategyQueryTitle.equals(etSearch.getText().toString())) {
                            return;
                        }
                        // An error is shown the same way as an empty result: the empty image is
                        // visible and the list is hidden.
                        ivSearchNone.setVisibility(View.VISIBLE);
                        lvSearch.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(RespResult<SearchResult> searchResultRespResult) {
                        // When typing is fast, only replies whose query matches the current box
                        // text get past this check, and this also covers a box cleared while the
                        // request was in flight.
                        if (!strategyQueryTitle.equals(etSearch.getText().toString())) {
                            return;
                        }
                        // Empty means no data at all, or both the strategy and track lists have
                        // zero items; one non-empty list is enough to show results.
                        if (searchResultRespResult.getData() == null || (searchResultRespResult.getData().getStrategy().size() == 0
                                && searchResultRespResult.getData().getTrack().size() == 0)) {
                            ivSearchNone.setVisibility(View.VISIBLE);
                            lvSearch.setVisibility(View.GONE);
                        } else {
                            ivSearchNone.setVisibility(View.GONE);
                            lvSearch.setVisibility(View.VISIBLE);
                            // The first results create the adapter and attach it to the ListView;
                            // later results rebind both lists into it.
                            if (searchAdapter == null) {
                                searchAdapter = new SearchAdapter(SearchActivity.this,
                                        searchResultRespResult.getData().getStrategy(), searchResultRespResult.getData().getTrack());
                                lvSearch.setAdapter(searchAdapter);
                            } else {
                                searchAdapter.setDataChanged(searchResultRespResult.getData().getStrategy(), searchResultRespResult.getData().getTrack());
                            }
                        }

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * No presenter is used, since search makes its requests directly.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    public void initBundleExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }


}
