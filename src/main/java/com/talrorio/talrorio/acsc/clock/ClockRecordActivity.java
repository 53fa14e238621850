/*
 * Shows one check-in record with its comments and lets a logged-in user post a new comment on it.
 * open puts the record into the Intent, and initView reads it back. initData then builds two
 * lists: a one-row record list and a comment list. getComment loads the comments after that. On
 * success, sendComment clears the input and calls getComment again, so the comment list is rebuilt
 * from the server rather than edited locally. initData must run before getComment because the
 * comment response writes into commentAdapter, which initData creates.
 */
package com.talrorio.talrorio.acsc.clock;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.clock.adapter.ClockCircleAdapter;
import com.talrorio.talrorio.acsc.clock.adapter.ClockCircleDecoration;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.comment.adapter.CommentAdapter;
import com.talrorio.talrorio.module.comment.bean.Comment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockRecordActivity extends BaseActivity implements View.OnClickListener {

    private List<ClockCircleBean> clockList;
    private RecyclerView rcyClock;
    private RecyclerView rcyComment;
    private ClockCircleAdapter clockAdapter;
    private ClockCircleBean clockBean;
    private List<Comment> commentList;
    private CommentAdapter commentAdapter;
    private TextView tvSend;
    private EditText edComment;
    private ImageView imgBack;

    /**
     * A null record starts nothing, because every request here is built from the record. The bean
     * travels under the key "record", which initView reads back with getSerializableExtra.
     */
    public static void open(Context context, ClockCircleBean clockCircleBean) {
        if (clockCircleBean == null) {
            return;
        }
        Intent intent = new Intent(context, ClockRecordActivity.class);
        intent.putExtra("record", clockCircleBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_record_detail;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.back);
        rcyClock = findViewById(R.id.rv_clock);
        rcyComment = findViewById(R.id.rv_comment);
        tvSend = findViewById(R.id.tv_send);
        edComment = findViewById(R.id.et_content);
        imgBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        clockBean = (ClockCircleBean) getIntent().getSerializableExtra("record");
        initData();
        getComment();
    }

    private void initData() {
        clockList = new ArrayList<>();
        clockList.add(clockBean);
        // Mode 0 is the value MyCircleActivity also uses when it shows a single passed-in record.
        // Comment clicks on this row are switched off.
        clockAdapter = new ClockCircleAdapter(clockList, 0);
        clockAdapter.setCanCommentClick(false);
        rcyClock.setLayoutManager(new LinearLayoutManager(this));
        rcyClock.addItemDecoration(new ClockCircleDecoration());
        // Nested scrolling is disabled for both lists, so neither dispatches nested scroll events
        // to a parent.
        rcyClock.setNestedScrollingEnabled(false);
        rcyClock.setAdapter(clockAdapter);

        commentList = new ArrayList<>();
        // The comment list starts empty, and getComment fills it through changeData. Likes on
        // comments are hidden.
        commentAdapter = new CommentAdapter(this, commentList);
        commentAdapter.setShowCommentZan(false);
        rcyComment.setLayoutManager(new LinearLayoutManager(this));
        rcyComment.setNestedScrollingEnabled(false);
        rcyComment.setAdapter(commentAdapter);
    }

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    @Override
    public void onClick(View view) {
        // Handles the two clicks registered in initView: back closes the screen and send posts a
        // comment.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_send:
                sendComment();
                break;
        }
    }

    private void sendComment() {
        // Login is checked first from the stored "isLogin" flag. Without it the user is sent to
        // LoginActivity, nothing is sent, and the typed text stays in the field.
        if (!SPUtils.getFBooleanData("isLogin")) {
            ToastHelper.showMessage("请先登录");
            LoginActivity.start(this);
            return;
        }
        String content = edComment.getText().toString();
        // Empty text is rejected before the keyboard is hidden. Whitespace-only text still passes,
        // since TextUtils.isEmpty checks only for null or zero length.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showMessage("评论不能为空");
            return;
        }
        hintKeyBoard();
        // The comment targets this record with objectType "5" and commentType "0". It is addressed
        // to the record's userId and sent from the stored userId.
        Map<String, String> map = new HashMap<>();
        map.put("objectId", clockBean.getRecordId());
        map.put("objectType", "5");
        map.put("content", content);
        map.put("fromUserId", SPUtils.getStringData("userId"));
        map.put("commentType", "0");
        map.put("toUserId", clockBean.getUserId());
        RetrofitClient.getInstance().getApi()
                .comment(map)
                .compose(RxScheduler.<RespResult>Flo_io_main())
                .subscribe(new Consumer<RespResult>() {
                    @Override
                    public void accept(RespResult post) throws Exception {
                        String msg = post.getMessage();
                        // The reply decides the outcome: a non-zero code or any message is shown
                        // as a long toast, and only code 0 with an empty message counts as
                        // success. For example, code 0 with message "x" shows "x" and keeps the
                        // text. Code 0 with no message clears the field and reloads the comments.
                        if (post.getCode() != 0 || !TextUtils.isEmpty(msg)) {
                            Toast.makeText(ClockRecordActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                        if (post.getCode() == 0 && TextUtils.isEmpty(msg)) {
                            ToastHelper.showMessage("评论成功");
                            edComment.setText("");
                            getComment();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request leaves the typed text in place, so it can be
                        // sent again.
                        ToastHelper.showMessage("评论失败");
                    }
                });
    }

    private void hintKeyBoard() {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edComment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Requests only the first page of up to 20 comments for this record, then shows them in place
     * of the rows already shown.
     */
    private void getComment() {
        // This uses the same objectId and objectType that sendComment posts with, so the reload
        // after sending asks for the comments just added to.
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("length", "20");
        map.put("objectId", clockBean.getRecordId());
        map.put("objectType", "5");

        RetrofitClient.getInstance().getApi()
                .queryCommentByObjectId(map)
                .compose(RxScheduler.<RespResult<List<Comment>>>Flo_io_main())
                .subscribe(new Consumer<RespResult<List<Comment>>>() {
                    @Override
                    public void accept(RespResult<List<Comment>> listRespResult) throws Exception {
                        // The response code is not checked here; whatever getData returns, null
                        // included, is handed straight to the adapter.
                        commentAdapter.changeData(listRespResult.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load keeps whatever comments were shown before.
                        ToastHelper.showMessage("加载失败");
                    }
                });
    }
}
