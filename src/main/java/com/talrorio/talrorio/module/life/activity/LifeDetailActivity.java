/*
 * Shows one life-service entry in detail. start packs the entry id and the caller's coordinates
 * into the intent, initBundleExtras reads them back and asks the presenter to query the entry, and
 * the presenter answers through the LifeDetailView callbacks. requestLifeServeDetailSuccess keeps
 * the entry in mDetail and fills the header, distance, counters, HTML body and image banner, then
 * asks whether the current user has already favored it. The comment, share and favor actions all
 * read mDetail, so they do nothing, or only open login, until the detail has arrived.
 */
package com.talrorio.talrorio.module.life.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.util.GlideHelper;
import com.huanxiao.util.StringHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.PhoneDialog;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.controller.ShareManager;
import com.talrorio.talrorio.module.comment.activity.StrategyCommentActivity;
import com.talrorio.talrorio.module.life.bean.LifeServeDetail;
import com.talrorio.talrorio.module.life.fragment.SlideBannerFragment;
import com.talrorio.talrorio.module.life.mvp.presenter.LifeDetailPresenter;
import com.talrorio.talrorio.module.life.mvp.view.LifeDetailView;
import com.talrorio.talrorio.module.strategy.util.WebViewUtil;
import com.talrorio.talrorio.module.trace.util.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Subscriber;

public class LifeDetailActivity extends BaseActivity implements LifeDetailView {

    /**
     * Extra keys shared by start and initBundleExtras; both sides must use the same names or the
     * values read back come out null or zero.
     */
    private static final String EXTRA_LIFE_ID="extra_life_id";
    private static final String EXTRA_CUR_LAT="extra_cur_lat";
    private static final String EXTRA_CUR_LON="extra_cur_lon";
    private TextView tvFavor;
    private TextView tvComment;
    private TextView tvShare;
    private TextView tvLifeServeName;
    private TextView tvAuthName;
    private LifeServeDetail mDetail;
    private TextView tvPrice;
    private ImageView ivPhone;
    private TextView tvDistance;
    /**
     * Caller's position as read from the extras; a latitude of zero is treated by
     * requestLifeServeDetailSuccess as "no location known".
     */
    private Double curLat;
    private Double curLon;
    private TextView tvTime;
    private ImageView ivImage;
    private WebView webView;
    private LifeDetailPresenter lifeDetailPresenter;

    public static void start(Context context, String lifeId,Double lat,Double lon){
        Intent intent = new Intent(context, LifeDetailActivity.class);
        intent.putExtra(EXTRA_LIFE_ID,lifeId);
        intent.putExtra(EXTRA_CUR_LAT,lat);
        intent.putExtra(EXTRA_CUR_LON,lon);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_life_detail;
    }

    @Override
    protected void initPresenter() {
        lifeDetailPresenter = new LifeDetailPresenter(this);
    }

    @Override
    public void initBundleExtras(Bundle bundle) {
        // Bundle.getDouble gives 0.0 when a coordinate was not passed, which makes the distance
        // show as unknown later on.
        String lifeId = bundle.getString(EXTRA_LIFE_ID);
        curLat = bundle.getDouble(EXTRA_CUR_LAT);
        curLon = bundle.getDouble(EXTRA_CUR_LON);
        // This uses the presenter, so initPresenter must have run before this method. The query is
        // asynchronous and its result arrives in requestLifeServeDetailSuccess or
        // requestLifeServeDetailFailed.
        lifeDetailPresenter.queryByLifeId(lifeId);
    }

    @Override
    protected void initView() {
        tvFavor = fvById(R.id.tv_favor);
        tvComment = fvById(R.id.tv_comment);
        tvShare = fvById(R.id.tv_share);
        tvLifeServeName = fvById(R.id.tv_name);
        tvAuthName = fvById(R.id.tv_auth_name);
        tvPrice = fvById(R.id.tv_price);
        ivPhone = fvById(R.id.tv_phone);
        tvDistance = fvById(R.id.tv_distance);
        tvTime = fvById(R.id.tv_time);
        ivImage = fvById(R.id.iv_image);
        webView = fvById(R.id.web_view);
        //不获取焦点
        webView.setFocusable(false);
        // The page runs with JavaScript and DOM storage on, while zoom, the database, form saving
        // and the app cache are off. History, cache and SSL preferences are then cleared, so each
        // detail page starts without leftovers from an earlier one.
        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        //// 设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //取消缩放支持
        settings.setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        //不启用数据库
        webView.getSettings().setDatabaseEnabled(false);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        //不启用缓存
        webView.getSettings().setAppCacheEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearSslPreferences();
        webView.requestFocus();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the detail has loaded there is no id or name to open comments for, so the
                // tap is ignored.
                if (mDetail == null) {
                    return;
                }
                StrategyCommentActivity.start(LifeDetailActivity.this,mDetail.getLifeId(),3,mDetail.getName());
            }
        });
        tvFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favoring needs the stored login flag; without it the tap only opens the login
                // screen and nothing is sent.
                if(SPUtils.getFBooleanData("isLogin")){
                    favor();
                }else{
                    LoginActivity.start(LifeDetailActivity.this);
                }
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares only once the detail is loaded, using the entry name as both title and
                // text and putting the entry id into the shared link.
                if(mDetail != null){
                    new ShareManager(LifeDetailActivity.this,mDetail.getName(),mDetail.getName(), "http://www.share.example/Home/open/hotel.html?id="+mDetail.getLifeId()).show();
                }
            }
        });
    }

    @Override
    public void requestLifeServeDetailSuccess(LifeServeDetail detail) {
        mDetail = detail;
        tvLifeServeName.setText(detail.getName());
        tvPrice.setText(detail.getPrice()+"元起");
        // Shows only the first ten characters of the add time.
        tvTime.setText(detail.getAddTime().substring(0,10));

        // The image field is a comma-separated list. For example, "a.jpg,b.jpg" shows a.jpg here
        // with the storage base URL in front, while the banner below gets both images.
        GlideHelper.display(QiniuManager.QINIU_URL + detail.getImageUrl().split(",")[0],ivImage);
        // The phone listener is attached here and not in initListener, because the number is only
        // known once the detail has arrived.
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneDialog.newInstance(detail.getPhone()).show(getSupportFragmentManager(), "");
            }
        });
        //作者
        tvAuthName.setText(StringHelper.isNotEmpty(detail.getNickname())?detail.getNickname():"未知作者");
        // A zero latitude means no location came with the intent, so no distance is computed and
        // the text shows as unknown.
        if(curLat != 0 ){
            LatLng latLng1 = new LatLng(curLat, curLon);//当前
            LatLng latLng2 = new LatLng(detail.getLatitude(), detail.getLongitude());//本地
            Log.e("HPG","CURlat="+curLat+"  curlon="+curLon+"  "+detail.getLatitude()+"  "+detail.getLongitude());
            tvDistance.setText(MapUtils.getDistanceString(latLng1, latLng2));
        }else{
            tvDistance.setText("未知");
        }
        // Counters are shown in parentheses; a favor number of 5 displays as "(5)".
        tvFavor.setText("("+detail.getFavorNumber()+")");
        tvComment.setText("("+detail.getCommentNumber()+")");

        reload("详情",detail.getDetail());

        // replace swaps out whatever fragment fl_banner held, so a repeated detail result changes
        // the banner instead of stacking a second one.
        SlideBannerFragment slideBannerFragment = SlideBannerFragment.
                newInstance(new ArrayList<String>(Arrays.asList(detail.getImageUrl().split(","))));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_banner, slideBannerFragment).commit();

        // Only onNext switches the icon to the favored state; completion and errors are ignored,
        // so the icon keeps its default look when the check fails.
        lifeDetailPresenter.queryIsFavored(SPUtils.getStringData("userId"),mDetail.getLifeId(),new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_zan_has);
                tvFavor.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        });
    }

    @Override
    public void requestLifeServeDetailFailed() {

    }

    /**
     * Does nothing until the detail is loaded. Otherwise it sends the entry id and name, the
     * current user's id and nickname from preferences, and the owner's user id.
     */
    public void favor() {
        if (mDetail == null) {
            return;
        }
        Log.e("HPG","favor");
        lifeDetailPresenter.favorLife(this.mDetail.getLifeId(),
                mDetail.getName(),
                SPUtils.getStringData("userId"),
                SPUtils.getStringData("nickname"),mDetail.getUserId());

    }

    /**
     * The count shown is the loaded favorNumber plus one and mDetail is not updated, so a loaded
     * count of 5 shows "(6)" after any number of successes.
     */
    @Override
    public void requestFavorSuccess() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_zan_has);
        tvFavor.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvFavor.setText("(" + (mDetail.getFavorNumber() + 1)+")");
    }

    @Override
    public void requestFavorFailed() {

    }

    /**
     * The HTML comes from WebViewUtil.loadHtml and is loaded as UTF-8 with no base URL.
     */
    public void reload(String title,String content) {
        webView.loadDataWithBaseURL(null, WebViewUtil.loadHtml(title,content),"text/html", "utf-8", null);
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

}
