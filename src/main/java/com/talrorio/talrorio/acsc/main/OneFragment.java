/*
 * Fragment that fills a banner carousel, a two-column strategy grid, a nearby-services list, a
 * paged check-in feed and a live weather line. initView sets up the three RecyclerViews with empty
 * adapters and sends presenter queries. OnePresenter answers through onGetBanner, onGetStrategy,
 * onGetLifeServe and onGueryCheckPointRecordCircle. Location arrives as an EventBus 'Location'
 * event, which stores the coordinates, requests nearby services when none are loaded and starts an
 * AMap live-weather search that ends in onWeatherLiveSearched. Clicks from the eight bound views
 * meet in onclick, which opens another activity, posts a tagged event or loads the next check-in
 * page.
 */
package com.talrorio.talrorio.acsc.main;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huanxiao.base.common.bean.Banner;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpFragment;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.MessageEvent;
import com.talrorio.talrorio.acsc.clock.adapter.ClockCircleAdapter;
import com.talrorio.talrorio.acsc.clock.adapter.ClockCircleDecoration;
import com.talrorio.talrorio.acsc.main.adapter.ItemDecoration;
import com.talrorio.talrorio.acsc.main.adapter.ItemGridDecoration;
import com.talrorio.talrorio.acsc.main.adapter.OneFragmentAdapter;
import com.talrorio.talrorio.acsc.main.adapter.OneFragmentAdapter2;
import com.talrorio.talrorio.acsc.map.LifeActivity;
import com.talrorio.talrorio.acsc.travel.StrategyListActivity;
import com.talrorio.talrorio.acsc.travel.TravelListActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.ui.activity.SearchActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;
import com.talrorio.talrorio.module.trace.ui.activity.TraceMapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of OneContract for OnePresenter and is registered directly as the listener
 * for AMap weather and district searches.
 */
public class OneFragment extends BaseMvpFragment<OnePresenter> implements OneContract.View, WeatherSearch.OnWeatherSearchListener, DistrictSearch.OnDistrictSearchListener {


    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

    }

    // Views are bound by OneFragment$$ViewBinder
    BGABanner banner;
    RecyclerView rv_1;
    RecyclerView rv_2;

    TextView tv_weather;
    LinearLayout life_more;
    RecyclerView rv_clock;

    /**
     * Both start at 0.0, which initData treats as no location yet; only a 'Location' event sets
     * them. They are boxed Doubles, so latitude!=0 unboxes before comparing.
     */
    private Double longitude = 0.0,latitude=0.0;

    /**
     * Recreated by each searchliveweather call; only the latest query and search are held.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private boolean isInit=false;
    private OneFragmentAdapter oneFragmentAdapter;

    private OneFragmentAdapter2 oneFragmentAdapter2;

    /**
     * initData checks this list so it does not request nearby services a second time; each
     * services response replaces it with the delivered list.
     */
    private List<LifeServe> lifeList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView(View v) {
        // The isRegistered check keeps a repeated initView call from registering the same
        // subscriber twice, which EventBus rejects with an exception; onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A new view starts the check-in list again from page 1, with 10 records.
        pageClock = 1;
        getClockData();
        // Banner request for the first page of up to 10; position, queryFrom and status are each
        // sent as the fixed value "1".
        Map<String, String> params = new HashMap<>();
        params.put("length", "10");
        params.put("page", "1");
        params.put("position", "1");
        params.put("queryFrom", "1");
        params.put("status", "1");
        mPresenter.queryAllBannerByParams(params);

        // The strategy grid loads a single page of 10, and nothing here pages it further.
        Map<String, String> params1 = new HashMap<>();
        params1.put("length", "10");
        params1.put("page", "1");
        mPresenter.queryAllStrategyByParamsHome(params1);

        initData();

        // Fresh list and adapter for each view; onGueryCheckPointRecordCircle replaces or extends
        // their data.
        listClock = new ArrayList<>();
        clockCircleAdapter = new ClockCircleAdapter(listClock,0);
        rv_clock.setLayoutManager(new LinearLayoutManager(getActivity()));

        rv_clock.addItemDecoration(new ClockCircleDecoration());
        rv_clock.setNestedScrollingEnabled(false);
        rv_clock.setAdapter(clockCircleAdapter);

        // Two columns, so strategies fill row by row: items 0 and 1 share the first row.
        GridLayoutManager gr=new GridLayoutManager(getActivity(),2);

        rv_1.addItemDecoration(new ItemGridDecoration());
        rv_1.setLayoutManager(gr);
        List<Strategy> list = new ArrayList<>();
        oneFragmentAdapter = new OneFragmentAdapter(list);
        rv_1.setAdapter(oneFragmentAdapter);
        rv_1.setNestedScrollingEnabled(false);

        oneFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is the tapped adapter position, so getItem(i) is the tapped strategy and its
                // id opens the detail screen.
                StrategyDetailActivity.start(getActivity(), oneFragmentAdapter.getItem(i).getStrategyId());
            }
        });

        rv_2.setLayoutManager(new LinearLayoutManager(getActivity()));
        lifeList = new ArrayList<>();
        oneFragmentAdapter2 = new OneFragmentAdapter2(lifeList);
        rv_2.setAdapter(oneFragmentAdapter2);
        rv_2.addItemDecoration(new ItemDecoration());
        rv_2.setNestedScrollingEnabled(false);

        oneFragmentAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The current coordinates go along with the service id; before any location event
                // they are still 0.0.
                LifeDetailActivity.start(getActivity(), oneFragmentAdapter2.getItem(i).getLifeId(),latitude,longitude);
            }
        });

        // Asynchronous; the result is delivered to onDistrictSearched on this fragment.
        initCitySearch();

    }

    /**
     * Requests the page named by pageClock, with length records, for the user id read from
     * SPUtils. Callers set pageClock first. The response goes to onGueryCheckPointRecordCircle,
     * which replaces the list on page 1 and appends on later pages.
     */
    private void getClockData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", ""+pageClock);
        params.put("length", ""+length);
        params.put("userId", SPUtils.getStringData("userId"));
        mPresenter.queryCheckPointRecordCircle(params);
    }

    /**
     * Called from initView and from each 'Location' event. Once a non-empty list has loaded, a
     * later location change does not refresh services. An empty response leaves the list empty, so
     * the next location event asks again.
     */
    private void initData() {
        // Only query nearby services once a location is known and nothing is loaded yet
        if (latitude!=0) {
            if (lifeList.isEmpty()) {
                // Coordinates are sent as decimal strings of the boxed Doubles, e.g. 30.5 becomes
                // "30.5"; distance is fixed at 4000 and only page 1 of 10 is requested.
                Map<String, String> params = new HashMap<>();
                params.put("distance", "4000");
                params.put("latitude", latitude + "");
                params.put("length", "10");
                params.put("longitude", longitude + "");
                params.put("page", "1");
                params.put("queryFrom", "1");
                mPresenter.queryAllLifeByParamsHome(params);
            }
        }
    }

    @Override
    protected OnePresenter setMPresenter() {
        // Attaching this fragment gives the presenter the view that its callbacks and
        // bindAutoDispose calls go to.
        OnePresenter onePresenter = new OnePresenter();
        onePresenter.attachView(this);
        return onePresenter;
    }

    @Override
    public void onError(Throwable e, int errCode) {

    }

    @Override
    public void onGetBanner(final List<Banner> bean) {
        final List<String> list = new ArrayList<>();

        for (Banner b : bean) {
            list.add(QiniuManager.QINIU_URL + b.getImageUrl());
        }

        // No tips list is passed; titles are set per item in the adapter below.
        banner.setData(R.layout.item_fresco_t, list, null);
        banner.setAdapter(new BGABanner.Adapter<CardView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, CardView itemView, String model, final int position) {
                ImageView imageView = itemView.findViewById(R.id.sdv_item_fresco_content);
                RequestOptions options = new RequestOptions();
                // Center-cropped into the card without a fade-in; Glide.with(this fragment) ties
                // the load to the fragment's lifecycle.
                options.centerCrop().dontAnimate();
                Glide.with(OneFragment.this).load(model).apply(options).into(imageView);

                TextView textView=itemView.findViewById(R.id.name);
                textView.setText(bean.get(position).getTitle());
            }
        });
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Each banner opens the strategy detail for its targetId.
                StrategyDetailActivity.start(getActivity(), bean.get(position).getTargetId());
            }
        });
    }

    @Override
    public void onGetList1(List<Banner> list) {

    }

    @Override
    public void onGetStrategy(List<Strategy> list) {
        // Replaces the grid's whole content with the single loaded page.
        oneFragmentAdapter.setNewData(list);
    }

    @Override
    public void onGetLifeServe(List<LifeServe> list) {
        // Keeping the delivered list as lifeList lets initData see it as loaded; the adapter shows
        // the same list.
        lifeList = list;
        oneFragmentAdapter2.setNewData(list);
    }

    private List<ClockCircleBean> listClock;
    private ClockCircleAdapter clockCircleAdapter;
    /**
     * pageClock starts at 1 with each view and grows one step per ly_clock_more click; length is
     * the page size.
     */
    private int pageClock=1,length=10;

    /**
     * Page 1 replaces whatever is shown, so a new view does not keep an older feed, and later
     * pages are appended. For example, after two ly_clock_more clicks pageClock is 3, and that
     * response goes after the items of pages 1 and 2.
     */
    @Override
    public void onGueryCheckPointRecordCircle(List<ClockCircleBean> list) {
        if(pageClock==1){
            clockCircleAdapter.setNewData(list);
        }else{
            clockCircleAdapter.addData(list);
        }

    }

    /**
     * Single handler for the eight views given a click in OneFragment$$ViewBinder, told apart by
     * id; any other id does nothing.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_clock://打卡
                // This fragment's own subscriber only handles 'Location', so the GotoThree and
                // GotoTwo posts are for other subscribers on the default bus.
                EventBus.getDefault().post(new MessageEvent("","GotoThree"));
                break;
            case R.id.btn_gonglv://攻略
                EventBus.getDefault().post(new MessageEvent("","GotoTwo"));
                break;
            case R.id.fl_search://查询
                SearchActivity.start(getActivity());
                break;
            case R.id.ly_clock_more://加载更多打卡记录
                // Incremented before the request so getClockData asks for the next page.
                pageClock++;
                getClockData();
                break;
            case R.id.btn_record://找足迹
               startActivity(new Intent(getActivity(), TraceMapActivity.class));
                break;
            case R.id.btn_service://服务
                LifeActivity.start(getActivity());
                break;
            case R.id.strategy_more://更多
                startActivity(new Intent(getActivity(), StrategyListActivity.class));
                break;
            case R.id.life_more://更多
                // Carries the current coordinates, which are 0.0 until a location event arrives;
                // that same event is what makes life_more visible.
                Intent intent=new Intent(getActivity(), TravelListActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if initView registered it, pairing with the guarded register there.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so views and adapters can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        // Only 'Location' events are handled; their message must be a LocationInfo or the cast
        // throws.
        if(event.getTag().equals("Location")) {
            LocationInfo locationInfo = (LocationInfo) event.getMessage();
            latitude=locationInfo.getLatitude();
            longitude=locationInfo.getLongitude();
            // The services adapter gets the coordinates before initData may request its data.
            oneFragmentAdapter2.setLatLng(locationInfo.getLatitude(),locationInfo.getLongitude());
            initData();
            life_more.setVisibility(View.VISIBLE);

            // Each location event starts a fresh live-weather search for its city.
            searchliveweather(locationInfo.getCity());
        }
    }

    /**
     * Sends an asynchronous AMap district search for the keyword "中国" with this fragment as
     * listener.
     */
    private void initCitySearch() {
        DistrictSearch search = new DistrictSearch(getActivity());
        search.setOnDistrictSearchListener(this);// 设置查询结果的监听者
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords("中国");// 传入关键字
        search.setQuery(query);// 设置查询条件
        // 异步查询行政区
        search.searchDistrictAsyn();
    }

    /**
     * Builds a new WeatherSearch on each call; the asynchronous result comes back on
     * onWeatherLiveSearched.
     */
    private void searchliveweather(String city) {

        // WeatherSearchQuery第一个参数（城市名称或者城市 adcode）
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实况天气为WeatherSearchQuery.WEATHER_TYPE_LIVE、天气预报为WeatherSearchQuery.WEATHER_TYPE_FORECAST
        mweathersearch = new WeatherSearch(getActivity());
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索

    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Any other code leaves the previous weather text in place. On success the text is
        // weather, then temperature, then ℃, e.g. "Sunny" and "25" give "Sunny25℃".
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            tv_weather.setText(localWeatherLiveResult.getLiveResult().getWeather()+localWeatherLiveResult.getLiveResult().getTemperature()+"℃");
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

}
