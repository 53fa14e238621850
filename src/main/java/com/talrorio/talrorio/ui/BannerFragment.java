/*
 * Shows a looping banner carousel for one ad place, fetched from the server and advanced
 * automatically. onActivityCreated registers a pre-draw height watcher and calls requestSlidInfo.
 * Its main-thread reply fills bannerList, builds a TopImageAdapter over it, sizes the container
 * from the first banner's aspect ratio and starts the timer. runAutoScroll and the page-change
 * listener pass the timer back and forth: page movement cancels the pending advance, and the next
 * scroll-state change starts a fresh four-second one. The carousel stays hidden until a non-empty
 * list arrives, and a failed request turns the error text into a tap-to-retry control.
 */
package com.talrorio.talrorio.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huanxiao.base.common.bean.Banner;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.view.AspectKeptContainer;
import com.huanxiao.base.view.CirclePageIndicator;
import com.huanxiao.base.view.LoopViewPager;
import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BannerFragment extends Fragment {


    private static final String EXTRA_POSITION = "extra_position";//轮播图的位置
    private static final String EXTRA_ADPLACE_TYPE = "extra_adplace_type";//广告位的类型

    private int mPosition = 0;
    /**
     * Ad place type sent with the banner query; it stays 1 only when the fragment has no
     * arguments.
     */
    private int mAdPlaceType = 1;
    private View mView;


    // 幻灯片区域布局
    private AspectKeptContainer slideViewContainer;
    // 幻灯片
    private LoopViewPager slideViewPager;
    /**
     * Rebuilt on each non-empty reply; runAutoScroll reads its count to know where to wrap.
     */
    private TopImageAdapter imgAdapter;
    // 刷新按钮
    private TextView mTvError;
    private TextView tvNum;
    private TextView tvTitle;

    private CirclePageIndicator indicator;
    /**
     * Set by a failed request and cleared by a non-empty reply; taps on the error text retry only
     * while it is true.
     */
    private boolean isError;
    public IUViewCreatedListener mListener;
    /**
     * The pending four-second advance; each runAutoScroll replaces it, and page movement or view
     * destruction cancels it.
     */
    private AsyncTask<Void, Void, Void> mAutoScrollTask;

    /**
     * Same banners the adapter shows; the page listener and the image click handler index into it
     * with pager positions, so it is replaced together with the adapter.
     */
    private List<Banner> bannerList = new ArrayList<Banner>();

    /**
     * Position and ad place type travel in the arguments bundle, which survives the fragment being
     * recreated; onCreate reads them back.
     */
    public static BannerFragment newInstance(int position, int adPlaceType) {
        BannerFragment fragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSITION, position);
        bundle.putInt(EXTRA_ADPLACE_TYPE, adPlaceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(EXTRA_POSITION);
            mAdPlaceType = getArguments().getInt(EXTRA_ADPLACE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_common_banner, container, false);
        slideViewContainer = mView.findViewById(R.id.viewPagerContainer);
        slideViewPager = mView.findViewById(R.id.viewPager);
        // Carousel and indicator start hidden. onNext shows the carousel only after a non-empty
        // list and keeps the indicator hidden, so tv_num is the visible page marker.
        slideViewContainer.setVisibility(View.GONE);
        mTvError = mView.findViewById(R.id.tv_error);
        tvNum = mView.findViewById(R.id.tv_num);
        tvTitle = mView.findViewById(R.id.tv_title);
        indicator = mView.findViewById(R.id.indicator);
        indicator.setEnabled(false);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setCentered(true);
        indicator.setVisibility(View.GONE);
        mTvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isError) {
                    mTvError.setText("正在刷新，请稍后。");
                    // 刷新
                    requestSlidInfo();
                }
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The watcher only reports once a reply has set isRefreshHeight, so registering it before
        // the request costs nothing.
        getHeadViewHeightOnCreate();
        // 获取幻灯片数据
        refreshSlidinfo();
    }

    public void refreshSlidinfo() {
        requestSlidInfo();
    }

    /**
     * Set by a reply whose first banner has both dimensions; the pre-draw watcher reports the
     * height and clears it.
     */
    private boolean isRefreshHeight = false;
    private Subscription mSubscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply after this point would fill views that are gone; onActivityCreated asks again.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The pager goes with the view, so no advance may run after it.
        if (mAutoScrollTask != null) {
            mAutoScrollTask.cancel(true);
        }
    }

    public void requestSlidInfo() {
        // Cleared so that a height report follows only if this reply resizes the container.
        isRefreshHeight = false;
        Observable<RespResult<List<Banner>>> observable = HttpClient.getAPIService(APIService.class).queryAllBannerByParams(ParamManager.queryAllBannerByParams(mAdPlaceType));
        // The request runs on the io pool and results are observed on the main thread, because
        // onNext and onError touch views directly.
        mSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<Banner>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A tap on the message asks again.
                        isError = true;
                        mTvError.setText("点击刷新");
                    }

                    @Override
                    public void onNext(RespResult<List<Banner>> result) {
                        // No banner for this place: the area stays as it is.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            return;
                        }
                        isError = false;
                        bannerList = result.getData();
                        mView.setVisibility(View.VISIBLE);
                        imgAdapter = new TopImageAdapter(getActivity(), slideViewPager);
                        imgAdapter.setSlides(bannerList);

                        Banner firstBanner = bannerList.get(0);
                        if (firstBanner.getWidth() > 0 && firstBanner.getHeight() > 0) {
                            // Height follows the first banner's aspect ratio in integer
                            // arithmetic: a container width of 1080 with a 750 by 300 banner gives
                            // 1080 * 300 / 750 = 432. A zero or negative size leaves the height
                            // and isRefreshHeight unchanged, so no height report follows.
                            slideViewContainer.mHeight = (slideViewContainer.mWidth * firstBanner.getHeight()) / firstBanner.getWidth();
                            slideViewContainer.requestLayout();
                            isRefreshHeight = true;
                        }
                        // The adapter is attached after sizing; the indicator is then bound to the
                        // pager, and the page listener is installed through the indicator.
                        slideViewPager.setAdapter(imgAdapter);
                        indicator.setViewPager(slideViewPager, 0);
                        indicator.setOnPageChangeListener(mPagerChangeListener);
                        // The counter is one-based: the first of five banners shows 1/5.
                        tvNum.setText((1) + "/" + bannerList.size());
                        tvTitle.setText(bannerList.get(0).getTitle());
                        slideViewContainer.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.GONE);
                        runAutoScroll();
                    }
                });
    }


    private LoopViewPager.OnPageChangeListener mPagerChangeListener = new LoopViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Runs on every scroll state change. It refreshes the counter and title from the
            // pager's current item and restarts the four-second timer, so a settled swipe gets a
            // full interval before the next advance.
            indicator.setCurrentItem(slideViewPager.getCurrentItem());
            tvNum.setText((slideViewPager.getCurrentItem() + 1) + "/" + bannerList.size());
            tvTitle.setText(bannerList.get(slideViewPager.getCurrentItem()).getTitle());
            runAutoScroll();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll movement, manual or the automatic smooth scroll, cancels the pending
            // advance. cancel(true) interrupts the sleep, and a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so no jump follows.
            if (mAutoScrollTask != null && (mAutoScrollTask.getStatus() == AsyncTask.Status.RUNNING || !mAutoScrollTask
                    .isCancelled())) {
                mAutoScrollTask.cancel(true);
            }
        }

        @Override
        public void onPageSelected(int position) {
        }
    };


    private void getHeadViewHeightOnCreate() {
        mView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Runs before every draw of the banner root but acts only after a reply
                        // has resized the container. It passes the measured height to mListener,
                        // or 0 if the view has no height yet. The flag is cleared only when a
                        // listener is set, so without one the check repeats on each draw.
                        if (isRefreshHeight) {
                            int headHeight = mView.getHeight();
                            if (headHeight > 0) {
                                if (mListener != null) {
                                    mListener.created(true, headHeight, mView);
                                    isRefreshHeight = false;
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.created(true, 0, mView);
                                    isRefreshHeight = false;
                                }
                            }
                        }
                        // Returning true lets the draw go ahead.
                        return true;
                    }
                });
    }

    /**
     * 开始自动循环
     */
    private void runAutoScroll() {
        // Each call makes a new task. The background step only sleeps four seconds, and
        // onPostExecute moves to the next page on the main thread.
        mAutoScrollTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    // An interrupt from cancel(true) lands here; the task is already cancelled, so
                    // onPostExecute does not run.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                int currentIndex = slideViewPager.getCurrentItem();
                int nextIndex;
                // Wraps from the last page to the first: with 3 banners index 2 goes to 0; any
                // other index goes to index + 1.
                if (currentIndex == imgAdapter.getCount() - 1) {
                    nextIndex = 0;
                } else {
                    nextIndex = (currentIndex + 1);
                }
                indicator.setCurrentItem(nextIndex);
                // The smooth scroll fires the page listener, whose state-change callback starts
                // the next timer; that is what keeps the carousel cycling.
                slideViewPager.setCurrentItem(nextIndex, true);
                super.onPostExecute(result);
            }
        };

        mAutoScrollTask.execute();
    }


    /**
     * 幻灯片适配器
     */
    public class TopImageAdapter extends PagerAdapter {
        Context context;
        private ImageView[] mImageViews;
        private List<Banner> slides = new ArrayList<Banner>();
        ViewGroup parent;

        public TopImageAdapter(Context context, ViewGroup parent) {
            this.context = context;
            this.parent = parent;
            // Runs with the still-empty slide list, so getCount is 0 until setSlides.
            initViews();
        }

        public void setSlides(List<Banner> slides) {
            // Copies the given banners into its own list, then rebuilds the views so their number
            // matches.
            this.slides.clear();
            this.slides.addAll(slides);
            initViews();
            notifyDataSetChanged();
            if (slides != null && slides.size() > 0) {
                slideViewPager.setCurrentItem(0);
            }
        }

        public void initViews() {
            mImageViews = new ImageView[slides.size()];

            for (int i = 0; i < mImageViews.length; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageViews[i] = imageView;
            }
        }

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View object, Object view) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = mImageViews[position];
            Banner slide = slides.get(position);
            // The image address is the QiniuManager.QINIU_URL prefix followed by the banner's
            // image path.
            GlideHelper.display(QiniuManager.QINIU_URL + slide.getImageUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap target depends on banner type. Type 1 opens a strategy detail by
                    // target id, type 2 a life detail by target id with zero coordinates, and type
                    // 3 a web page with the banner's title and target URL. Other types do nothing.
                    // It reads bannerList, which holds the same banners as slides.
                    int type = bannerList.get(position).getType();
                    String targetId = bannerList.get(position).getTargetId();
                    if (type == 1) {
                        StrategyDetailActivity.start(getActivity(), targetId);
                    } else if (type == 2) {
                        LifeDetailActivity.start(getActivity(), targetId, 0.0, 0.0);
                    } else if (type == 3) {
                        WebViewActivity.start(getActivity(), bannerList.get(position).getTitle(), bannerList.get(position)
                                .getTargetUrl());
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The height report goes to this listener; until one is set, a pending report waits on later
     * draws.
     */
    public void setViewCreateListener(IUViewCreatedListener listener) {
        mListener = listener;
    }

    /**
     * Receives the banner root's height after a reply has sized the carousel. As called here
     * hasRefreshHeight is true and height is 0 when the view had no height yet.
     */
    public interface IUViewCreatedListener {

        /**
         * 当幻灯片区域被渲染完成时调用此方法
         */
        public void created(boolean hasRefreshHeight, int height, View rootView);
    }
}
