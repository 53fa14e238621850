/*
 * Shows the comments for one object, picked by id and type, and lets a logged-in user post a
 * comment or like one. start packs id, type and title into the Intent, initBundleExtras reads them
 * back, and initView builds the list and loads page one through refresh. refresh replaces
 * mCommentList and loadMore appends the next page to it, both through the same query, and both
 * register the like handler on the adapter again afterwards. Network calls run on the RxJava io
 * scheduler and deliver results on the main thread, where the views are changed. Login state, user
 * id and nickname are read from SPUtils.
 */
package com.talrorio.talrorio.module.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.StringHelper;
import com.huanxiao.util.ToastHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.comment.adapter.CommentAdapter;
import com.talrorio.talrorio.module.comment.bean.Comment;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StrategyCommentActivity extends BaseActivity {
    /**
     * Intent extra keys; start and initBundleExtras must use the same key for each value.
     */
    public static String EXTRA_ID = "extra_id";
    public static String EXTRA_TYPE = "extra_type";
    public static String EXTRA_TITLE = "extra_title";
    private TextView tvSend;
    private EditText etContent;
    private XRecyclerView xRecyclerView;
    private String id;
    private int type;
    private String title;
    /**
     * Page number sent to the server, starting at 1; refresh resets it and loadMore raises it
     * before asking, then lowers it again on error.
     */
    private int page = 1;
    /**
     * Page size, sent as a string with each list query.
     */
    private int length = 10;
    /**
     * commentType and toUserId go out with every new comment; no code here assigns them, so each
     * post sends commentType 0 and a null toUserId.
     */
    private int commentType = 0;
    private String toUserId;
    private CommentAdapter commentAdapter;
    /**
     * The list handed to the adapter: refresh replaces it with the first page and loadMore adds
     * later pages to it in place.
     */
    private List<Comment> mCommentList;

    /**
     * Entry point for callers; the three values travel as Intent extras under the EXTRA_ keys.
     */
    public static void start(Context activity, String id, int type, String title) {
        Intent intent = new Intent(activity, StrategyCommentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public void initBundleExtras(Bundle bundle) {
        id = bundle.getString(EXTRA_ID);
        // getInt gives 0 and getString gives null when an extra is missing, so a bare Intent
        // yields type 0 and a null id and title.
        type = bundle.getInt(EXTRA_TYPE);
        title = bundle.getString(EXTRA_TITLE);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        tvSend = fvById(R.id.tv_send);
        etContent = fvById(R.id.et_content);
        xRecyclerView = fvById(R.id.rv_comment);
        // Pull-to-refresh calls refresh and scrolling to the end calls loadMore.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // First load, run once the views exist.
        refresh();
    }

    private void refresh() {
        // Reset before the request so it asks for page 1: after three loadMore calls page is 4,
        // and a pull sends page 1 again.
        page = 1;
        HttpClient
                .getAPIService(APIService.class)
                .queryCommentByObjectId(ParamManager.commentlistParam(id, type + "", SPUtils.getStringData("userId"),
                        page + "", length + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<Comment>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the refresh indicator so the list does not stay in its loading
                        // state.
                        xRecyclerView.refreshComplete();
                        ToastHelper.showMessage("加载失败");
                    }

                    @Override
                    public void onNext(RespResult<List<Comment>> listRespResult) {
                        mCommentList = listRespResult.getData();
                        // The adapter is made on the first successful response and set on the
                        // list; later responses only swap its data.
                        if (commentAdapter == null) {
                            commentAdapter = new CommentAdapter(StrategyCommentActivity.this, mCommentList);
                            xRecyclerView.setAdapter(commentAdapter);
                        } else {
                            commentAdapter.changeData(mCommentList);
                        }
                        // Sets the like handler again on each load; commentAdapter is always set
                        // by this point.
                        refreshListener();
                        xRecyclerView.refreshComplete();
                        // Both indicators are stopped, since this handler serves the first load
                        // and a pull alike.
                        xRecyclerView.loadMoreComplete();
                    }
                });

    }

    /**
     * Registers the handler the adapter calls when a like counter is tapped; commentAdapter must
     * exist first. A guest is sent to the login screen, while a logged-in user's like is sent to
     * the server and, on success, the tapped TextView is changed in place instead of reloading the
     * list.
     */
    public void refreshListener() {
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, Strategy strategy) {

            }

            @Override
            public void onFavorClick(final Comment comment, final TextView tvFavor) {
                if (SPUtils.getFBooleanData("isLogin")) {
                    HttpClient
                            .getAPIService(APIService.class)
                            .favorComment(ParamManager.favorComment(comment.getCommentId(), SPUtils
                                    .getStringData("userId"), SPUtils.getStringData("nickname"), comment.getFromUserId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RespResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RespResult respResult) {
                                    ToastHelper.showMessage("点赞成功");
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_favor_has);
                                    tvFavor.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                    // Shows the loaded count plus one, so a comment with
                                    // favorNumber 5 now reads "6".
                                    tvFavor.setText("" + (comment.getFavorNumber() + 1));
                                }
                            });

                } else {
                    LoginActivity.start(StrategyCommentActivity.this);
                }
            }
        });
    }

    private void loadMore() {
        // Raised before the request, so with page 1 the second batch is asked for as page 2.
        page++;
        HttpClient
                .getAPIService(APIService.class)
                .queryCommentByObjectId(ParamManager.commentlistParam(id, type + "", SPUtils.getStringData("userId"),
                        page + "", length + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<Comment>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the raise, so the next scroll to the end asks for the same page
                        // again.
                        page--;
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onNext(RespResult<List<Comment>> listRespResult) {
                        // Adds the new page to the list refresh stored, so the adapter gets the
                        // growing list.
                        mCommentList.addAll(listRespResult.getData());
                        if (commentAdapter == null) {
                            commentAdapter = new CommentAdapter(StrategyCommentActivity.this, mCommentList);
                            xRecyclerView.setAdapter(commentAdapter);
                        } else {
                            commentAdapter.changeData(mCommentList);
                        }
                        refreshListener();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                    }
                });
    }

    @Override
    protected void initListener() {
        // A guest is sent to login; a logged-in user with empty input gets a prompt; otherwise the
        // comment is posted.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SPUtils.getFBooleanData("isLogin")) {
                    LoginActivity.start(StrategyCommentActivity.this);
                } else {
                    if (StringHelper.isEmpty(etContent)) {
                        ToastHelper.showMessage("请输入内容");
                    } else {
                        comment();
                    }
                }
            }
        });
    }

    /**
     * Posts the trimmed input with id, type, title, nickname, user id, commentType and toUserId.
     * On success the input is cleared and the keyboard hidden; the list is not reloaded here, so
     * the new comment shows after the next refresh.
     */
    public void comment() {
        HttpClient
                .getAPIService(APIService.class)
                .comment(ParamManager.comment(id, type + "", title, SPUtils.getStringData("nickname"),
                        etContent.getText().toString().trim(), SPUtils.getStringData("userId"), commentType + "", toUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The text stays in the input, so the user can send it again.
                        ToastHelper.showMessage("评论失败");
                    }

                    @Override
                    public void onNext(RespResult responseBody) {
                        ToastHelper.showMessage("评论成功");
                        etContent.setText("");
                        hideInputSoftware(etContent);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold the tv_send, et_content and rv_comment views looked up in
        // initView.
        return R.layout.activity_strategy_comment;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }
}
