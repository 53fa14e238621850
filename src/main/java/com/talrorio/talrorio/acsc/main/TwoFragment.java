/*
 * Shows an AMap map with the followed trace route, its photo markers, the device location marker
 * and nearby strategy routes, together with a bottom sheet that lists strategies for the chosen
 * topic and loads them page by page. initView reads the followed route from TraceManager, builds
 * the map and asks the presenter for topics and the first strategy page. The presenter answers
 * through the onQuery… callbacks and onError. Location arrives as EventBus messages and moves the
 * location marker; when the camera stops, a throttled nearby query runs. page, hasMore and topicId
 * are shared between the list paging, the tab choice and the nearby query.
 */
package com.talrorio.talrorio.acsc.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huanxiao.base.common.bean.EventMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpFragment;
import com.talrorio.talrorio.acsc.main.adapter.ItemGridDecoration;
import com.talrorio.talrorio.acsc.main.adapter.ItemGridFourDecoration;
import com.talrorio.talrorio.acsc.main.adapter.OneFragmentAdapter;
import com.talrorio.talrorio.acsc.main.adapter.TwoAdapter;
import com.talrorio.talrorio.acsc.utils.map.MapManager;
import com.talrorio.talrorio.acsc.view.PictureTagDialog;
import com.talrorio.talrorio.module.strategy.bean.MapStrategy;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.strategy.bean.Topic;
import com.talrorio.talrorio.module.strategy.ui.activity.SearchActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyHomeActivity;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.util.SensorEventHelper;
import com.talrorio.talrorio.ui.view.MapContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoFragment extends BaseMvpFragment<TwoPresenter> implements TwoContract.View, LocationSource, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

    /**
     * Package-private like the other view fields, so the generated binder can assign it and null
     * it.
     */
    MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private LocationSource.OnLocationChangedListener mListener;
    private SensorEventHelper mSensorHelper;
    private Marker mLocMarker;
    private GeocodeSearch geocoderSearch;
    /**
     * Null when TraceManager has no followed route; init then draws no route and no start or stop
     * markers.
     */
    private List<StrategyDetail.StrategyMoveRecordsBean> moveRecordList;

    FrameLayout fl_search;
    private WindowManager windowManager;
    private int widthPixels;
    RecyclerView rv1;
    RecyclerView rv_2;
    MapContainer map_container2;
    CoordinatorLayout coordinatorLayout;
    SmartRefreshLayout smart;
    FrameLayout fl_bottom;
    FrameLayout fl_tab;
    TextView tv_tab;
    private TwoAdapter twoAdapter;
    private OneFragmentAdapter oneFragmentAdapter;
    ImageView img_kz;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Strategy ids already drawn from the current nearby response, used to drop duplicates within
     * that response.
     */
    private List<String> addedStrategy = new ArrayList<>();
    /**
     * Handles to the drawn nearby routes and title markers, kept so the next response can remove
     * them.
     */
    private List<Polyline> strategyPolylines = new ArrayList<>();
    private List<Marker> strategyMarkers = new ArrayList<>();

    /**
     * Pages are counted from 1. length is both the page size sent to the server and the full-page
     * size that decides hasMore.
     */
    private int page = 1, length = 10;
    boolean hasMore = false;

    private TraceManager traceManager = TraceManager.getInstance();
    private boolean mFirstFix = true;
    /**
     * Boxed Doubles compared with equals in getMapPoint. Because everything starts at 0, no nearby
     * query runs until a location event has changed latitude and longitude.
     */
    private Double latitude = 0d, longitude = 0d, lastLatitude = 0d, lastLongitude = 0d;
    private float lastDistance = 0;
    /**
     * The current topic filter, sent with both the strategy list query and the nearby query.
     */
    private String topicId = "s_strategy_topic:154829448625909516";
    private List<TraceImage> imagelist;
    private int currentPosition;
    private List<StrategyDetail.StrategyPhotoRecordsBean> photoRecordsList;

    private List<MapStrategy> addedStrategyArr = new ArrayList<>();

    /**
     * False while the queued routes in addedStrategyArr are being drawn.
     */
    boolean canRun = true;

    public TwoFragment() {

    }

    private Handler mHandler = new Handler();
    /**
     * A shared point buffer that run and onQuerySurroundingStrategy both clear before building
     * each route.
     */
    List<LatLng> latLngs = new ArrayList<>();
    // Draws one queued strategy route per tick until the queue is empty
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (addedStrategyArr.size() > 0) {
                canRun = false;
                latLngs.clear();

                MapStrategy mapStrategy = addedStrategyArr.get(0);
                for (int i = 0; i < mapStrategy.getStrategyMoveRecords().size() - 1; i++) {

                    double latitude = mapStrategy.getStrategyMoveRecords().get(i).getLatitude();
                    double longitude = mapStrategy.getStrategyMoveRecords().get(i).getLongitude();

                    LatLng latLng = new LatLng(latitude, longitude);

                    latLngs.add(latLng);
                }
                aMap.addPolyline(new PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.wenli)).addAll(latLngs).width(30));
                addedStrategyArr.remove(0);

                // Each tick draws one strategy and removes it from the queue; the next one is
                // drawn 10 ms later.
                mHandler.postDelayed(this, 10);
            } else {
                // Once the queue is empty, pending posts are dropped and canRun goes back to true.
                removeRunable();
                canRun = true;
            }

        }
    };

    private void startCount() {
        mHandler.postDelayed(run, 0);
    }

    private void removeRunable() {
        mHandler.removeCallbacks(run);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_two;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // MapView needs its lifecycle calls forwarded. mMapView is non-null here only because
        // super.onCreateView has already bound the views.
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View mRoot) {
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // windowManager also acts as a guard in getMapPoint: it is non-null only after initView
        // has run.
        widthPixels = dm.widthPixels;

        // init() creates aMap, so every aMap call further down in this method depends on it
        // running first. It draws the followed route and its photos, so both are read before it.
        moveRecordList = traceManager.getFollowMoveRecordList();
        photoRecordsList = traceManager.getFollowPhotoRecordsList();
        init();
        traceManager.setTraceMapActivityExist(true);
        initListener();
        mPresenter.queryAllTopic(new HashMap<String, String>());

        // Requests page 1 for the default topicId; the result arrives in
        // onQueryAllStrategyByParams.
        getList();

        twoAdapter = new TwoAdapter(new ArrayList<Topic>());
        rv1.setAdapter(twoAdapter);
        rv1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv1.addItemDecoration(new ItemGridFourDecoration());

        map_container2.setScrollView(coordinatorLayout);

        twoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a topic hides the tab panel and resets page to 1, so the next result
                // replaces the list instead of being appended. The new topicId also applies to
                // later nearby queries.
                fl_tab.setVisibility(View.GONE);
                page = 1;
                topicId = twoAdapter.getItem(position).getTopicId();
                getList();
                tv_tab.setText(twoAdapter.getItem(position).getTopicName());

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_2.addItemDecoration(new ItemGridDecoration());
        rv_2.setLayoutManager(gridLayoutManager);
        oneFragmentAdapter = new OneFragmentAdapter(new ArrayList<Strategy>());
        rv_2.setAdapter(oneFragmentAdapter);
        rv_2.setNestedScrollingEnabled(false);

        // Only load-more is used; the list is never refreshed by pulling down.
        smart.setEnableRefresh(false);
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // hasMore comes from the last page response. Without more data the loading
                // indicator is simply stopped.
                if (hasMore) {
                    page++;
                    getList();
                } else {
                    smart.finishLoadMore();
                }
            }
        });

        // BottomSheetBehavior.from requires fl_bottom to be a direct child of a CoordinatorLayout
        // that carries a bottom sheet behavior; otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(fl_bottom);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // Only the expanded and collapsed states change the toggle icon, to hide and up
                // respectively.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        img_kz.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.hide));
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        img_kz.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up));
                        break;

                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;

                    case BottomSheetBehavior.STATE_SETTLING:

                        break;
                }

            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        oneFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StrategyDetailActivity.start(getActivity(), oneFragmentAdapter.getItem(position).getStrategyId());
            }
        });

        // This replaces the listener registered in setUpMap, so from here on a finished camera
        // move leads to getMapPoint.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                getMapPoint();
            }
        });
    }

    /**
     * For example, with page 2 the request carries length "10", page "2" and the current topicId.
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("length", length + "");
        map.put("page", page + "");
        map.put("topicId", topicId);
        mPresenter.queryAllStrategyByParams(map);
    }

    @Override
    protected TwoPresenter setMPresenter() {
        TwoPresenter twoPresenter = new TwoPresenter();
        // The presenter is attached to this fragment so its results come back through the
        // TwoContract.View callbacks.
        twoPresenter.attachView(this);
        return twoPresenter;
    }

    /**
     * Opens StrategyHomeActivity from any Context; it does not show this fragment.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, StrategyHomeActivity.class);
        mContext.startActivity(intent);
    }


    protected void initListener() {
        fl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });

    }

    /**
     * Called by the generated binder for img_kz, fl_tab, tv_tab and iv_locate.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab:
                // tv_tab toggles the tab panel, and tapping the panel itself (fl_tab) closes it.
                if(fl_tab.getVisibility()==View.VISIBLE){
                    fl_tab.setVisibility(View.GONE);
                }else{
                    fl_tab.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.fl_tab:
                fl_tab.setVisibility(View.GONE);

                break;

            case R.id.img_kz:

                // Every state other than expanded, including collapsed, dragging and settling,
                // leads to expanding the sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;

            case R.id.iv_locate:
                // Animates the camera to the current position held by TraceManager.
                changeCamera(traceManager.getCurrentLatlng(), null);
                break;

        }
    }

    /**
     * Only a failed strategy page reaches here: load-more ends and the page number goes back, so
     * the next load-more asks for the failed page again.
     */
    @Override
    public void onError(Throwable e, int flag) {
        if (page > 1) {
            page--;
        }
        smart.finishLoadMore();
    }

    @Override
    public void onQueryAllTopic(List<Topic> list) {
        // The whole topic grid is replaced with the new list.
        twoAdapter.setNewData(list);

    }


    @Override
    public void onQuerySurroundingStrategy(List<MapStrategy> list) {
        // Clearing the id list makes deduplication apply to each response on its own, so a
        // strategy listed twice in one response is drawn once.
        addedStrategy.clear();
        // Each response replaces the routes and title markers of the previous one; the location
        // marker and a followed route stay.
        for (Polyline polyline : strategyPolylines) {
            polyline.remove();
        }
        for (Marker marker : strategyMarkers) {
            marker.remove();
        }
        strategyPolylines.clear();
        strategyMarkers.clear();


        for (MapStrategy mapStrategy : list) {
            if (!addedStrategy.contains(mapStrategy.getStrategyId())) {
                addedStrategy.add(mapStrategy.getStrategyId());
                latLngs.clear();
                // The marker below reads record 0, so each strategy needs at least one move
                // record.
                for (int i = 0; i < mapStrategy.getStrategyMoveRecords().size(); i++) {


                    double latitude = mapStrategy.getStrategyMoveRecords().get(i).getLatitude();
                    double longitude = mapStrategy.getStrategyMoveRecords().get(i).getLongitude();

                    LatLng latLng = new LatLng(latitude, longitude);

                    latLngs.add(latLng);
                }
                // Nearby routes are 30 px wide with the wenli texture, while the followed route
                // drawn in init is 40 px wide with its own texture.
                strategyPolylines.add(aMap.addPolyline(new PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.wenli)).addAll(latLngs).width(30)));

                // The title is rendered into a bitmap so it can serve as the icon of a marker
                // placed at the strategy's first move record.
                BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromBitmap(getNewBitMap(mapStrategy.getTitle()));
                MarkerOptions markerOptions2 = new MarkerOptions()
                        .icon(bitmapDescriptor2)
                        .position(new LatLng(mapStrategy.getStrategyMoveRecords().get(0).getLatitude(), mapStrategy.getStrategyMoveRecords().get(0).getLongitude()))
                        .draggable(true);
                strategyMarkers.add(aMap.addMarker(markerOptions2));
            }

        }




    }

    /**
     * Renders text into a fixed 200 × 44 px white label. Each call allocates two new bitmaps.
     */
    public Bitmap getNewBitMap(String tv) {
        Bitmap bitmap = Bitmap.createBitmap(200, 44, Bitmap.Config.ARGB_4444);
        Bitmap bitmap1 = Bitmap.createBitmap(200, 44, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap1, 0.0f, 0.0f, null);
        // drawColor fills the whole canvas, so the label background is white whatever was drawn
        // before it.
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);//去掉锯齿

        paint.setTextSize(16);
        // The layout is 192 px wide (200 − 8), centered and wrapping, with text at 16 px. Lines
        // that run past the 44 px height are cut off by the bitmap edge.
        new StaticLayout(tv, paint, bitmap.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false).draw(canvas);
        return bitmap;
    }

    @Override
    public void onQueryAllStrategyByParams(List<Strategy> list) {
        // Page 1 replaces the list; any later page is appended to it.
        if (page == 1) {
            oneFragmentAdapter.setNewData(list);
            smart.finishRefresh();
        } else {
            oneFragmentAdapter.addData(list);
        }
        // A full page means more may follow. For example, 10 items set hasMore, while 7 items end
        // paging with no more data. A last page of exactly 10 leads to one more request, and that
        // request ends paging.
        if (list.size() == length) {
            hasMore = true;
            smart.finishLoadMore();
            smart.setNoMoreData(false);
        } else {
            hasMore = false;
            smart.finishLoadMoreWithNoMoreData();
        }
    }

    private void init() {
        // The sensor listener registered here is unregistered in onDestroy.
        mSensorHelper = new SensorEventHelper(getActivity());
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }

        // The map and its UI settings are fetched once; setUpMap runs only the first time.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // With the fragment as the location source, activate hands over the listener that
        // serviceLocationChanged checks before it moves anything.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        mSensorHelper.setAMap(aMap);

        if (moveRecordList != null) {
            // Coordinates are stored as strings; a value that cannot be parsed makes
            // Double.parseDouble throw and stops init.
            LatLng[] latLngs = new LatLng[moveRecordList.size()];

            for (int i = 0; i < moveRecordList.size(); i++) {
                double latitude = Double.parseDouble(moveRecordList.get(i).getLatitude());
                double longitude = Double.parseDouble(moveRecordList.get(i).getLongitude());
                LatLng latLng = new LatLng(latitude, longitude);

                latLngs[i] = latLng;
            }
            List<BitmapDescriptor> texTuresList = new ArrayList<>();
            texTuresList.add(BitmapDescriptorFactory.fromResource(R.drawable.wenli_gensui));
            List<Integer> index = new ArrayList<>();
            index.add(0);
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(40);
            polylineOptions.add(latLngs);
            polylineOptions.setCustomTextureList(texTuresList);
            aMap.addPolyline(polylineOptions);

        }

        if (photoRecordsList != null) {
            for (int i = 0; i < photoRecordsList.size(); i++) {
                double latitude = Double.parseDouble(photoRecordsList.get(i).getLatitude());
                double longitude = Double.parseDouble(photoRecordsList.get(i).getLongitude());

                TraceImage traceImage = new TraceImage();
                traceImage.setRemoteId(photoRecordsList.get(i).getPhotoId());
                traceImage.setLatitude(latitude);
                traceImage.setLongitude(longitude);
                traceImage.setTag((photoRecordsList.get(i).getType()));
                traceImage.setImageUrl(photoRecordsList.get(i).getImageUrl());
                // Photo records of type 起 or 終 get no picture marker, because the route's first
                // and last points receive start and stop markers below.
                if (photoRecordsList.get(i).getType().equals("起") || photoRecordsList.get(i).getType().equals("终")) {

                } else {
                    addPictureMarker(traceImage, true);
                }
            }
        }

        // 添加起点和终点标记
        if (moveRecordList != null && moveRecordList.size() > 0) {
            // The first and last move records mark the route's ends; with a single record both
            // markers sit on the same point.
            addStartMarker(new LatLng(Double.parseDouble(moveRecordList.get(0).getLatitude()), Double.parseDouble(moveRecordList.get(0).getLongitude())));
            addStopMarker(new LatLng(Double.parseDouble(moveRecordList.get(moveRecordList.size() - 1).getLatitude()), Double.parseDouble(moveRecordList.get(moveRecordList.size() - 1).getLongitude())));

        }

    }


    /**
     * Sets the location icon, a fully transparent accuracy circle (alpha 0) with no border, the
     * compass and the scale.
     */
    private void setUpMap() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(Color.argb(0, 190, 255, 90));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {


        // Returning false leaves the click to the map's default marker handling.
        return false;
    }

    private void addPictureMarker(TraceImage traceImage, boolean refreshMap) {
        MapManager.addPictureMarker(getActivity(), aMap, traceImage, refreshMap);
    }

    private void addStartMarker(LatLng latLng) {
        MapManager.addStartMarker(getActivity(), aMap, latLng);

    }

    private void addStopMarker(LatLng latLng) {
        MapManager.addStopMarker(getActivity(), aMap, latLng);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mSensorHelper.setBearing(cameraPosition.bearing);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        mSensorHelper.setBearing(cameraPosition.bearing);
        Log.e("onCameraChangeFinish", cameraPosition.toString());
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Until activate runs, mListener is null and serviceLocationChanged ignores location
        // events.
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        String address = result.getRegeocodeAddress().getFormatAddress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown forwards destruction to the MapView, clears the tracing flag, detaches the
        // sensor helper, drops pending route drawing and releases the location listener.
        mMapView.onDestroy();
        traceManager.setTraceMapActivityExist(false);
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper.setAMap(null);
            mSensorHelper = null;

        }

        removeRunable();


        deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView must receive resume, pause and save-state calls along with the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void showPhotoDialog(int position) {
        currentPosition = position;
        TraceImage result = imagelist.get(position);
        PictureTagDialog.newInstance(result.getContent(), null, result.getImagePaths()).show(getFragmentManager(), "1");
    }

    @Override
    public void onEventBusListener(EventMessage eventMessage) {
        super.onEventBusListener(eventMessage);
        // Messages tagged 1012 carry a LocationInfo. The raw coordinates are stored for
        // getMapPoint, while the marker gets the offset position.
        if (eventMessage.getTag() == 1012) {
            LocationInfo info = (LocationInfo) eventMessage.getData();
            latitude = info.getLatitude();
            longitude = info.getLongitude();
            serviceLocationChanged(info);
        }
    }

    /**
     * Time of the previous camera-stop check, in epoch milliseconds.
     */
    long firstTime = 0l;

    private void getMapPoint() {

        if (windowManager != null) {
            // Both coordinates must differ from those of the last query; a move that changes only
            // one of them sends no query.
            if (!latitude.equals(lastLatitude) && !longitude.equals(lastLongitude)) {


                long secondTime = System.currentTimeMillis();
                // firstTime is updated on every pass, whether or not a query ran, so a query needs
                // the camera to stop more than 30 000 ms after the previous stop. For example,
                // stops at 0 s, 20 s and 60 s give queries at 0 s (firstTime starts at 0) and at
                // 60 s, 40 s after the 20 s stop.
                if (secondTime - firstTime > (1000 * 30)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("distance", "17");
                    params.put("latitude", latitude + "");
                    params.put("longitude", longitude + "");
                    params.put("needPoint", "1");
                    params.put("topicId", topicId);
                    mPresenter.querySurroundingStrategy(params);
                    // Records the queried position so the next check can compare against it.
                    lastLatitude = latitude;
                    lastLongitude = longitude;
                    lastDistance = 100;
                }
                firstTime = secondTime;


            }
        }
    }

    public void serviceLocationChanged(LocationInfo info) {
        if (mListener != null) {
            // getTemp() is added to both latitude and longitude before the marker is placed.
            LatLng latLng = new LatLng(info.getLatitude() + info.getTemp(), info.getLongitude() + info.getTemp());
            DecimalFormat df = new DecimalFormat("#0.000");
            DecimalFormat df1 = new DecimalFormat("#0.0");
            // The first fix creates the marker, links it to the sensor helper for rotation and
            // centers the camera. Every later fix only moves that marker, so it relies on
            // mLocMarker from the first fix.
            if (mFirstFix) {
                mFirstFix = false;
                addMarker(latLng);// 添加定位图标
                mSensorHelper.setCurrentMarker(mLocMarker);// 定位图标旋转
                changeCamera(latLng, null);
            } else {
                mLocMarker.setPosition(latLng);
            }
        }
    }



    private void addMarker(LatLng latlng) {
        // Any earlier location marker is removed, so at most one exists.
        if (mLocMarker != null) {
            mLocMarker.remove();
        }
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.getResources(), R.drawable.location_marker));
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        // Anchoring at the center keeps the icon centered on the position as it rotates.
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        mLocMarker = aMap.addMarker(options);
        mLocMarker.setRotateAngle(360);
    }

    private void changeCamera(LatLng latlng, AMap.CancelableCallback callback) {
        // Zoom 15 with no tilt and no bearing, animated over 500 ms; callback may be null.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 15, 0, 0));
        aMap.animateCamera(update, 500, callback);
    }
}
