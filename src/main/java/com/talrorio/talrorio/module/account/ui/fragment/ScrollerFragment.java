/*
 * Shows a cover-flow banner carousel that moves to the next banner every four seconds and opens a
 * target screen when a banner is tapped. initView requests the banner list over HTTP on the IO
 * scheduler. On the main thread, onNext builds MyPagerAdapter, attaches it, applies the CoverFlow
 * transform and starts the auto-scroll. runAutoScroll keeps one pending AsyncTask in
 * mAutoScrollTask, and onDestroyView cancels it. The adapter and the page listener exist only
 * after a response has arrived, so the carousel starts moving only once the banners have loaded.
 */
package com.talrorio.talrorio.module.account.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huanxiao.base.base.BaseFragment;
import com.huanxiao.base.common.bean.Banner;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;
import com.talrorio.talrorio.ui.WebViewActivity;

import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScrollerFragment extends BaseFragment {

    private PagerContainer mContainer;
    private ViewPager pager;
    private PagerAdapter adapter;
    private int position;
    /**
     * Holds the latest advance task, so the next restart or onDestroyView can cancel it.
     */
    private AsyncTask<Void, Void, Void> mAutoScrollTask;

    /**
     * Sets an empty arguments bundle; initBundleExtras reads nothing from it.
     */
    public static ScrollerFragment newInstance() {
        Bundle args = new Bundle();
        ScrollerFragment fragment = new ScrollerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        mContainer = view.findViewById(R.id.pager_container);
        // The pager is the one held by the PagerContainer; all adapter and scroll calls below go
        // to it.
        pager = mContainer.getViewPager();
        HttpClient.getAPIService(APIService.class)
                .queryAllBannerByParams(ParamManager.queryAllBannerByParams(2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<Banner>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves the pager with no adapter and never starts the
                    // auto-scroll, because only onNext calls runAutoScroll and sets the listener
                    // that calls it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult<List<Banner>> result) {
                        adapter = new MyPagerAdapter(result.getData());
                        pager.setAdapter(adapter);
                        // Sets the off-screen limit to the banner count. With 5 banners the limit
                        // is 5, so every page stays created and the pages beside the current one
                        // are not rebuilt while scrolling.
                        pager.setOffscreenPageLimit(adapter.getCount());

                        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                // Restarts the delayed advance on every scroll-state change,
                                // including the changes that the auto-scroll itself causes. This
                                // keeps the carousel moving, with one advance pending at a time.
                                runAutoScroll();
                            }
                        });
                        // Children are not clipped, so pages beside the current one can draw
                        // outside the pager's bounds.
                        pager.setClipChildren(false);
                        new CoverFlow.Builder()
                                .with(pager)
                                .pagerMargin(15f)
                                .spaceSize(0f)
                                .build();
                        // Starts the first four-second wait; from then on, scroll-state changes
                        // restart it.
                        runAutoScroll();
                    }
                });
    }

    /**
     * Waits four seconds off the main thread, then moves to the next page on the main thread.
     * Tasks started with execute() share AsyncTask's serial executor, so they run one after
     * another; the pending advance is cancelled first, so only the newest one waits there.
     */
    private void runAutoScroll() {
        if (mAutoScrollTask != null) {
            // On a cancelled AsyncTask, onCancelled runs instead of onPostExecute, so the replaced
            // task never changes the page. cancel(true) also interrupts its sleep, and the catch
            // below lets it return early.
            mAutoScrollTask.cancel(true);
        }
        mAutoScrollTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // 4 * 1000 milliseconds is the four-second wait between advances.
                    Thread.sleep(4 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                int next;
                int cur = pager.getCurrentItem();
                // Wraps from the last page back to the first. With 3 banners, cur 2 gives next 0,
                // and cur 0 gives 1.
                if (cur == adapter.getCount() - 1)
                    next = 0;
                else
                    next = cur + 1;
                // The animated change fires scroll-state callbacks, which call runAutoScroll and
                // schedule the next advance.
                pager.setCurrentItem(next, true);
                super.onPostExecute(aVoid);
            }
        };
        mAutoScrollTask.execute();
    }

    @Override
    public void onDestroyView() {
        // The pager goes with the view, so no advance may run after it.
        if (mAutoScrollTask != null) {
            mAutoScrollTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_scroller;
    }

    @Override
    public void initBundleExtras(Bundle savedInstanceState) {

    }

    /**
     * Creates one ImageView per banner when the pager asks for it. The image is loaded from
     * QiniuManager.QINIU_URL followed by the banner's image path, and taps are routed by banner
     * type.
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Held by reference; getCount reads its size on every call.
         */
        private List<Banner> banners;

        public MyPagerAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(mActivity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = QiniuManager.QINIU_URL + banners.get(position).getImageUrl();
            GlideHelper.display(url, view);
            // The view must be added to the container here; destroyItem removes this same view
            // later.
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 opens a strategy, type 2 opens a life detail with 0.0 passed twice,
                    // and type 3 opens a web page with the banner's title and target URL. Any
                    // other type does nothing. The position used is the one captured when this
                    // view was created.
                    int type = banners.get(position).getType();
                    String id = banners.get(position).getTargetId();
                    if (type == 1) {
                        StrategyDetailActivity.start(getActivity(), id);
                    } else if (type == 2) {
                        LifeDetailActivity.start(getActivity(), id, 0.0, 0.0);
                    } else if (type == 3) {
                        WebViewActivity.start(getActivity(), banners.get(position).getTitle(),
                                banners.get(position).getTargetUrl());
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned, which is why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
