/*
 * Shows one strategy, opened through start with its id. initData first shows any copy
 * StrategyDetailDao has saved and hands it to the presenter, then asks the presenter for the
 * server copy, which arrives in requestSuccess and redraws the same views. The presenter's current
 * detail is the shared source for the comment and share titles, for download and for follow. The
 * favored field mirrors the last favourite state the server reported and decides whether a tap
 * adds or removes the favourite. Favourite actions need the isLogin flag in SPUtils; without it
 * the login screen opens.
 */
package com.talrorio.talrorio.module.strategy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.view.DesignToolbar;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.DeleteDialog;
import com.talrorio.talrorio.controller.ShareManager;
import com.talrorio.talrorio.db.dao.StrategyDetailDao;
import com.talrorio.talrorio.module.comment.activity.StrategyCommentActivity;
import com.talrorio.talrorio.module.strategy.bean.CheckFavor;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.strategy.mvp.presenter.StrategyDetailPresenter;
import com.talrorio.talrorio.module.strategy.mvp.view.IStrategyDetailView;
import com.talrorio.talrorio.module.strategy.ui.fragment.StrategyPhotoFragment;
import com.talrorio.talrorio.module.strategy.util.WebViewUtil;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.ui.activity.TraceMapActivity;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A strategy: its photo points (one StrategyPhotoFragment each) and its HTML text, with favourite
 * (a toggle), comment, share, download (the downloaded copy shows at once and offline) and
 * follow-route (the recorder draws the route).
 */
public class StrategyDetailActivity extends BaseActivity implements IStrategyDetailView, View.OnClickListener {

    /**
     * The object type of a strategy's comments (life entries use 3, check-ins 5).
     */
    private static final int COMMENT_TYPE_STRATEGY = 1;
    /**
     * Intent key under which start passes the strategy id that initBundleExtras reads back.
     */
    private static final String EXTRA_STRATEGY_ID = "extra_strategy_id";

    private StrategyDetailPresenter presenter;
    private StrategyDetailDao strategyDetailDao;
    private String strategyId;
    private DesignToolbar toolbar;
    private ViewPager vpPhotos;
    private WebView webView;
    private TextView tvFavor;
    private TextView tvDownload;
    /**
     * Last favourite state shown; false until queryFavored gets an answer, and it stays false for
     * a user who is not logged in.
     */
    private boolean favored;

    public static void start(Context context, String strategyId) {
        Intent intent = new Intent(context, StrategyDetailActivity.class);
        intent.putExtra(EXTRA_STRATEGY_ID, strategyId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy_detail;
    }

    @Override
    protected void initPresenter() {
        presenter = new StrategyDetailPresenter(this);
        // The DAO serves the whole screen: initData reads the saved copy through it, and download
        // saves or deletes through it.
        strategyDetailDao = new StrategyDetailDao(this);
    }

    @Override
    public void initBundleExtras(Bundle extras) {
        // initData, favorParam and the click actions all read strategyId, so it has to be set
        // before they run; the presenter gets the same id for its query.
        strategyId = extras.getString(EXTRA_STRATEGY_ID);
        presenter.setStrategyId(strategyId);
    }

    @Override
    protected void initView() {
        toolbar = fvById(R.id.toolbar);
        vpPhotos = fvById(R.id.vp_photos);
        webView = fvById(R.id.web_view);
        tvFavor = fvById(R.id.tv_favor);
        tvDownload = fvById(R.id.tv_download);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A saved copy is shown before the network answers, so a downloaded strategy can be read
        // offline, and the download label reflects whether a copy exists.
        StrategyDetail local = strategyDetailDao.getStrategyById(strategyId);
        showDownloaded(local != null);
        if (local != null) {
            // Handing the saved copy to the presenter lets download, follow and title() work
            // before the server replies, or without a reply.
            presenter.setStrategyDetail(local);
            show(local);
        }
        // The server copy is still fetched; when it is non-null, requestSuccess redraws it over
        // the saved one.
        presenter.queryByStrategyId();
        queryFavored();
    }

    /**
     * Shows the server's favourite state for the logged-in user.
     */
    private void queryFavored() {
        // Only a logged-in user is asked; otherwise the label keeps its layout text and favored
        // stays false.
        if (SPUtils.getFBooleanData("isLogin")) {
            HttpClient.getAPIService(APIService.class).queryIsFavored(favorParam())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespResult<CheckFavor>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RespResult<CheckFavor> resp) {
                            // An isFavored of 1 means favourited; null data or any other value
                            // shows not favourited. Errors are ignored and leave the label
                            // unchanged.
                            showFavored(resp.getData() != null && resp.getData().getIsFavored() == 1);
                        }
                    });
        }
    }

    @Override
    protected void initListener() {
        // All five bottom actions share onClick, which picks the action by view id.
        int[] ids = {R.id.tv_favor, R.id.tv_comment, R.id.tv_share, R.id.tv_download, R.id.tv_follow};
        for (int id : ids) {
            fvById(id).setOnClickListener(this);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public void requestSuccess(StrategyDetail strategyDetail) {
        // A null reply leaves whatever is already on screen, such as the saved copy.
        if (strategyDetail != null) {
            show(strategyDetail);
        }
    }

    private void show(final StrategyDetail detail) {
        toolbar.setTitle(detail.getTitle());
        // The adapter below captures photos; its getCount returns 0 for null, so getItem is never
        // asked for a position in a null list.
        final List<StrategyDetail.StrategyPhotoRecordsBean> photos = detail.getStrategyPhotoRecords();
        vpPhotos.setVisibility(photos == null || photos.isEmpty() ? View.GONE : View.VISIBLE);
        // Each call installs a new adapter, so the server reply replaces the pages built from the
        // saved copy.
        vpPhotos.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return StrategyPhotoFragment.newInstance(photos.get(position));
            }

            @Override
            public int getCount() {
                return photos == null ? 0 : photos.size();
            }
        });
        // The HTML that WebViewUtil builds from the title and content is loaded as a string, with
        // no base URL and no history URL.
        webView.loadDataWithBaseURL(null, WebViewUtil.loadHtml(detail.getTitle(), detail.getContent()), "text/html", "utf-8", null);
    }

    private String title() {
        StrategyDetail detail = presenter.getStrategyDetail();
        // Falls back to 攻略 when no detail or no title is loaded yet, so the comment and share
        // actions always get a non-null title.
        return detail == null || detail.getTitle() == null ? "攻略" : detail.getTitle();
    }

    private Map<String, String> favorParam() {
        // Favourite requests carry the user id and nickname from SPUtils plus this strategy's id;
        // favor adds favorStatus to the returned map.
        return ParamManager.favorParam(SPUtils.getStringData("userId"), strategyId, SPUtils.getStringData("nickname"));
    }

    private void showFavored(boolean favored) {
        // Kept in step with the label, so the next tap knows which way to toggle.
        this.favored = favored;
        tvFavor.setText(favored ? "已收藏" : "收藏");
    }

    private void showDownloaded(boolean downloaded) {
        tvDownload.setText(downloaded ? "已下载" : "下载");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_favor:
                favor();
                break;
            case R.id.tv_comment:
                // COMMENT_TYPE_STRATEGY marks these as strategy comments; title() is passed along
                // with the id.
                StrategyCommentActivity.start(this, strategyId, COMMENT_TYPE_STRATEGY, title());
                break;
            case R.id.tv_share:
                // The title serves as both the share title and its text; the shared link carries
                // this strategy's id.
                new ShareManager(this, title(), title(), "http://www.share.example/Home/open/strategy.html?id=" + strategyId).show();
                break;
            case R.id.tv_download:
                download();
                break;
            case R.id.tv_follow:
                follow();
                break;
        }
    }

    private void favor() {
        // Not logged in: open the login screen and send nothing.
        if (!SPUtils.getFBooleanData("isLogin")) {
            LoginActivity.start(this);
            return;
        }
        Map<String, String> param = favorParam();
        // Sends the opposite of the current state: when favored is true it sends FALSE to remove
        // the favourite, and when false it sends TRUE.
        param.put("favorStatus", favored ? "FALSE" : "TRUE");
        HttpClient.getAPIService(APIService.class).favorStrategy(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("收藏失败");
                    }

                    @Override
                    public void onNext(RespResult resp) {
                        // favored still holds the state from before the tap, so true means this
                        // tap removed the favourite. queryFavored then reloads the state from the
                        // server instead of flipping it locally.
                        showToast(favored ? "已取消收藏" : "收藏成功");
                        queryFavored();
                    }
                });
    }

    /**
     * Keeps a copy for 我的下载 and offline reading; on a downloaded strategy it offers to delete it.
     */
    private void download() {
        // Whether the DAO holds a saved copy, not the label text, decides between offering
        // deletion and saving.
        if (strategyDetailDao.getStrategyById(strategyId) != null) {
            final DeleteDialog dialog = new DeleteDialog();
            dialog.show(getSupportFragmentManager(), "delete");
            // DialogFragment.show only schedules its transaction; running pending transactions
            // creates the dialog now, so getDialog is not null below. The delete action is bound
            // to the first child of the dialog's content view.
            getSupportFragmentManager().executePendingTransactions();
            ((ViewGroup) dialog.getDialog().findViewById(android.R.id.content)).getChildAt(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the saved row is removed; the strategy stays on screen from the
                            // presenter's detail.
                            strategyDetailDao.delete(strategyId);
                            showDownloaded(false);
                            dialog.dismiss();
                        }
                    });
        } else if (presenter.getStrategyDetail() != null) {
            // Saves whatever detail the presenter holds, either the server reply or the saved copy
            // handed over in initData; if it holds neither, the tap does nothing.
            strategyDetailDao.save(presenter.getStrategyDetail());
            showDownloaded(true);
            showToast("已下载，可在我的下载中查看");
        }
    }

    /**
     * Hands the route and its photo points to the recorder, which draws them to follow.
     */
    private void follow() {
        // Without a loaded detail there is no route to follow, so the tap is ignored.
        StrategyDetail detail = presenter.getStrategyDetail();
        if (detail == null) {
            return;
        }
        // The route and photo points are set on the shared TraceManager instance before
        // TraceMapActivity is started.
        TraceManager.getInstance().setFollowMoveRecordList(detail.getStrategyMoveRecords());
        TraceManager.getInstance().setFollowPhotoRecordsList(detail.getStrategyPhotoRecords());
        startActivity(new Intent(this, TraceMapActivity.class));
    }
}
