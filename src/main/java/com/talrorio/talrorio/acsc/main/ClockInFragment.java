/*
 * Runs a map screen for checking in near scenic spots. Location events from the event bus move a
 * custom position marker, fill the coordinate, altitude and weather labels, and ask the presenter,
 * at most once a minute, for nearby scenic spots and the user's own check-in points. The presenter
 * answers through the onQuery callbacks, which rebuild those marker lists. The check-in button
 * queries the spots near either the last fix or a marker pinned to the map centre, then opens a
 * detail screen or a chooser dialog. The MapView must be passed the fragment's create, resume,
 * pause, save and destroy calls.
 */
package com.talrorio.talrorio.acsc.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpFragment;
import com.talrorio.talrorio.acsc.bean.CateGoryBean;
import com.talrorio.talrorio.acsc.bean.CircleTag;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;
import com.talrorio.talrorio.acsc.clock.ClockCircleActivity;
import com.talrorio.talrorio.acsc.clock.ClockDetailActivity;
import com.talrorio.talrorio.acsc.clock.MyCircleActivity;
import com.talrorio.talrorio.acsc.clock.ScenicDetailActivity;
import com.talrorio.talrorio.acsc.clock.adapter.ClockScenicAdapter;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.main.adapter.CateGoryTypeAdapter;
import com.talrorio.talrorio.acsc.main.adapter.ItemClockDecoration;
import com.talrorio.talrorio.acsc.utils.MapUtils;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.ClockInDialog;
import com.talrorio.talrorio.acsc.view.NavigationDialog;
import com.talrorio.talrorio.acsc.view.SearchingDialog;
import com.talrorio.talrorio.module.account.bean.UserInfo;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.module.offline.OfflineMapActivity;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.util.SensorEventHelper;
import com.talrorio.talrorio.ui.view.TracePictureImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as the map's location source, as its marker, camera and info-window listener, as the
 * weather listener and as the presenter's view; position display works only while the map has
 * activated it as location source.
 */
public class ClockInFragment extends BaseMvpFragment<ClockInPresenter> implements LocationSource,
        AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, WeatherSearch.OnWeatherSearchListener, ClockInContract.View, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

    public static final String TAG = "xxx-ClockInFragment";

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.tv_latitude)
    TextView tvLatitude;
    @BindView(R.id.tv_longitude)
    TextView tvLongitude;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fl_more)
    FrameLayout fl_more;
    @BindView(R.id.fl_open)
    FrameLayout fl_open;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.img_clock_scenic_visible)
    ImageView imgScenicVisible;

    @BindView(R.id.tv_mark_move)
    TextView tv_mark_move;

    /**
     * Taken from mMapView in initView; if the map view returns none, initView stops before any map
     * setup or listener registration.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Set by the map in activate and cleared in deactivate; serviceLocationChanged updates nothing
     * while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Custom position marker, created on the first handled fix and moved on later ones;
     * mSensorHelper is given it so it can rotate it.
     */
    private Marker mLocMarker;
    private SensorEventHelper mSensorHelper;

    private TraceManager traceManager = TraceManager.getInstance();
    /**
     * True until the first fix that arrives while mListener is set; that fix creates mLocMarker
     * and centres the camera.
     */
    private boolean mFirstFix = true;
    /**
     * Built once, on the first handled fix, with the address traceManager holds at that moment; no
     * later fix sends another weather query.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweatherSearch;
    private List<LocationInfo> list = new ArrayList<>();
    private CateGoryTypeAdapter cateGoryTypeAdapter;
    /**
     * Markers from the last surrounding-scenic reply, each carrying its RoundingScenicBean as
     * object; null until the first reply arrives.
     */
    private List<Marker> scenicMarkers;
    /**
     * Markers for the user's own check-in records, each carrying a ClockCircleBean; reset to null
     * when no userId is stored.
     */
    private List<Marker> personMarkers;
    /**
     * Last fix received from the event bus; null until then, and the surrounding and personal
     * queries are skipped while it is null.
     */
    private LocationInfo locationInfo;
    // "正在搜索…" while the spots near the check-in point are queried.
    private SearchingDialog searchingDialog;
    /**
     * At most one highlighted scenic marker exists at a time; addMarkersToMap removes the previous
     * one before adding a new one.
     */
    private Marker pickMarker;
    /**
     * Flipped by the visibility button; while false, surrounding-scenic replies are dropped and
     * the markers already placed stay as they are.
     */
    private boolean canScenicShow = true;

    /**
     * Installed once, with empty callbacks, when dragMarker is first created.
     */
    AMap.OnMarkerDragListener dragListener;

    /**
     * Marker kept at the camera centre by onCameraChange; while it is visible, check-in uses its
     * position instead of the last fix.
     */
    Marker dragMarker ;

    /**
     * Last camera centre reported by onCameraChange; null until the first camera change, and used
     * as the starting position of dragMarker.
     */
    private LatLng cameraLatLng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mMapView is read right after super.onCreateView returns, so the layout must already be
        // bound by then; the MapView needs this onCreate call with the saved state before its map
        // is used.
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View view) {
        // Sensor listening starts here and stops in onDestroy, which also detaches the helper from
        // the map and the marker; the helper gets the map at the end of this method.
        mSensorHelper = new SensorEventHelper(getActivity());
        traceManager.setTraceMapActivityExist(true);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }

        // Only first-level categories are requested; the list arrives later in onGetCateGoryList,
        // so the adapter starts out empty.
        Map<String, String> params = new HashMap<>();
        params.put("categoryLevel", "1");
        mPresenter.queryScenicCategoryCountList(params);
        List<CateGoryBean> list = new ArrayList<>();
        cateGoryTypeAdapter = new CateGoryTypeAdapter(list);
        rv.setAdapter(cateGoryTypeAdapter);
        rv.addItemDecoration(new ItemClockDecoration());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A map obtained earlier is reused rather than fetched again.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Without a map, none of the map setup or listeners below are installed.
        if (aMap == null) return;
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        mUiSettings = aMap.getUiSettings();
        // setUpMap turns the built-in location button off and the line after setLocationSource
        // turns it back on, so the button ends up enabled.
        setUpMap();
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        aMap.setMyLocationEnabled(true);
        mSensorHelper.setAMap(aMap);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clock_in;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected ClockInPresenter setMPresenter() {
        ClockInPresenter presenter = new ClockInPresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * Styles the built-in location dot with a fully transparent fill and a zero-width ring, and
     * sends camera, marker, info-window and touch events to this fragment.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Alpha 0 makes the accuracy circle invisible whatever the colour channels are.
        myLocationStyle.radiusFillColor(Color.argb(0, 190, 255,
                90));
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.myLocationType(4);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示

        //设置状态改变事件监听
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        //触摸事件监听
        aMap.addOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Dragging the map hides the highlighted spot's info window; the pick marker
                // itself stays on the map.
                if ( motionEvent.getAction() == MotionEvent.ACTION_MOVE && pickMarker != null) {
                    pickMarker.hideInfoWindow();
                }
            }
        });
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }


    @Override
    public void onDestroy() {
        // The map view is destroyed first; the helper is then unregistered and cut loose from the
        // marker and the map so that it keeps no reference to them.
        mMapView.onDestroy();
        super.onDestroy();
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper.setAMap(null);
            mSensorHelper = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again through hide/show is not resumed, so the mark button's visibility
        // is checked here as well as in onResume.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showPositionMoveBtn();
        }
    }

    //显示在地图上标记功能
    private void showPositionMoveBtn() {
        // When the stored login flag is false the button keeps whatever visibility it had;
        // otherwise it is shown only for a user whose identity is the string "1", and hidden when
        // there is no user info.
        if(SPUtils.getFBooleanData("isLogin")) {
            UserInfo userInfo = UserAccount.getInstance().getUserInfo();
            if (userInfo == null) {
                tv_mark_move.setVisibility(View.GONE);
            } else {
                if (userInfo.getIdentity() != null && userInfo.getIdentity().equals("1")) {
                    tv_mark_move.setVisibility(View.VISIBLE);
                } else {
                    tv_mark_move.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        showPositionMoveBtn();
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

    //监听地图更改事件
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called repeatedly while the camera moves, keeping dragMarker at the map centre; the user
        // moves it by panning the map, because dragging stays disabled.
        cameraLatLng = cameraPosition.target;
        if (dragMarker != null) {
            dragMarker.setPosition(cameraLatLng);
        }
    }

    /**
     * After each camera move, collects the distinct RoundingScenicBeans of on-screen markers for
     * the category adapter; markers with other objects or none, such as record markers or the
     * position marker, are skipped, and the contains check (by equals) stops the pick marker's
     * bean from being added a second time.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //在屏幕中的marker
        List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
        List<RoundingScenicBean> screenMarkerList = new ArrayList<>();
        if (mapScreenMarkers != null) {
            for (Marker mapScreenMarker : mapScreenMarkers) {
                Object object = mapScreenMarker.getObject();
                if (object instanceof RoundingScenicBean) {
                    if (!screenMarkerList.contains(object)) {
                        screenMarkerList.add((RoundingScenicBean) object);
                    }
                }
            }
        }
        if (cateGoryTypeAdapter != null) {
            cateGoryTypeAdapter.setRoundData(screenMarkerList);
        }
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        Object object = marker.getObject();
        if (object != null) {
            if (object instanceof ClockCircleBean) {
                MyCircleActivity.openFromClock(getActivity(), (ClockCircleBean) object);
            } else if (object instanceof RoundingScenicBean) {
                RoundingScenicBean currentData = (RoundingScenicBean) object;
                if (currentData != null) {
                    addMarkersToMap(currentData);
                }
                changeCamera(marker.getPosition(), null);
            }
        }
        return true;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
    }

    //天气
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Any other result code leaves the weather label unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            tvWeather.setText(weatherLiveResult.getLiveResult().getWeather() + weatherLiveResult.getLiveResult().getTemperature() + "℃");
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int i) {

    }

    //显示地图上当前位置
    public void serviceLocationChanged(LocationInfo locationInfo) {
        if (mListener != null) {
            // getTemp() is added to both coordinates only for display and the position marker; the
            // check-in queries use the raw latitude and longitude from locationInfo.
            LatLng currentLatLng = new LatLng(locationInfo.getLatitude() + locationInfo.getTemp(), locationInfo.getLongitude() + locationInfo.getTemp());

            // Example: latitude 30.12345 plus an offset of 0 shows as 30.123°N with "#0.000", and
            // altitude 12.34 shows as 12.3 with "#0.0".
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            DecimalFormat decimalFormat1 = new DecimalFormat("#0.0");

            tvLatitude.setText(decimalFormat.format(currentLatLng.latitude) + "°N");
            tvLongitude.setText(decimalFormat.format(currentLatLng.longitude) + "°E");
            tvHeight.setText(decimalFormat1.format(locationInfo.getAltitude()) + "米");

            // Weather is fetched only on the first handled fix; the answer comes back
            // asynchronously in onWeatherLiveSearched.
            if (mquery == null) {
                mquery = new WeatherSearchQuery(traceManager.getCurrentAddress(),
                        WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
                mweatherSearch = new WeatherSearch(getActivity());

                mweatherSearch.setOnWeatherSearchListener(this);
                mweatherSearch.setQuery(mquery);
                mweatherSearch.searchWeatherAsyn(); //异步搜索
            }

            // The first fix creates, links and centres the marker; later fixes only move it, so
            // mLocMarker is already set on the else path.
            if (mFirstFix) {
                mFirstFix = false;
                addMarker(currentLatLng);//添加定位图标
                mSensorHelper.setCurrentMarker(mLocMarker);//定位图标旋转
                changeCamera(currentLatLng, null);
            } else {
                mLocMarker.setPosition(currentLatLng);
            }
        }
    }

    /**
     * Replaces any existing position marker with a new icon centred on latlng.
     */
    private void addMarker(LatLng latlng) {
        if (mLocMarker != null) {
            mLocMarker.remove();
        }

        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.location_marker);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);

        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        mLocMarker = aMap.addMarker(options);
        mLocMarker.setRotateAngle(360);//设置Marker旋转
    }

    /**
     * Animates over 500 ms to latLng at zoom 15 with no tilt or bearing; callback may be null.
     */
    private void changeCamera(LatLng latLng, AMap.CancelableCallback callback) {
        //移动到某一个点
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15f, 0, 0));
        aMap.animateCamera(update, 500, callback);
    }

    /**
     * Builds and shows a dialog that switches the map between normal and satellite, opens offline
     * maps, or sets traceManager's record distance; every choice except offline maps dismisses it.
     * The returned builder is the one the shown dialog was created from.
     */
    public AlertDialog.Builder showMapSelect() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog_Alert);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_map_select, null);
        ImageView iv_map_normal = view.findViewById(R.id.iv_map_normal);
        ImageView iv_map_satellite = view.findViewById(R.id.iv_map_satellite);
        TextView tv_offline = view.findViewById(R.id.tv_offline);
        tv_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineMapActivity.start(getActivity());
            }
        });
        TextView tv_gps = view.findViewById(R.id.tv_gps);
        TextView tv_net = view.findViewById(R.id.tv_net);
        TextView tv_hybrid = view.findViewById(R.id.tv_hybrid);

        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        iv_map_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                alertDialog.dismiss();
            }
        });
        iv_map_satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                alertDialog.dismiss();
            }
        });
        // The option matching the current record distance is marked selected: 5 for tv_gps, 30 for
        // tv_net and 100 for tv_hybrid; any other value leaves all three unselected.
        if (traceManager.getRecordDistance() == 5) {
            tv_gps.setSelected(true);
            tv_net.setSelected(false);
            tv_hybrid.setSelected(false);
        } else if (traceManager.getRecordDistance() == 30) {
            tv_gps.setSelected(false);
            tv_net.setSelected(true);
            tv_hybrid.setSelected(false);
        } else if (traceManager.getRecordDistance() == 100) {
            tv_gps.setSelected(false);
            tv_net.setSelected(false);
            tv_hybrid.setSelected(true);
        }
        tv_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceManager.setRecordDistance(5);
                alertDialog.dismiss();
            }
        });
        tv_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceManager.setRecordDistance(30);
                alertDialog.dismiss();
            }
        });
        tv_hybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceManager.setRecordDistance(100);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        return builder;
    }

    /**
     * One handler for every bound click view; the switch picks the action by view id, and unknown
     * ids do nothing.
     */
    @OnClick({
            R.id.fl_more,
            R.id.fl_open,
            R.id.img_clock_scenic_visible,
            R.id.iv_daka,
            R.id.iv_locate,
            R.id.iv_map_select,
            R.id.ll_to_card,
            R.id.tv_mark_move,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // fl_open and fl_more swap: tapping fl_open shows fl_more and hides fl_open, and
            // tapping fl_more does the reverse.
            case R.id.fl_open:
                if (fl_open.getVisibility() == View.VISIBLE) {
                    fl_open.setVisibility(View.GONE);
                }
                fl_more.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_more:
                if (fl_open.getVisibility() == View.GONE) {
                    fl_open.setVisibility(View.VISIBLE);
                }
                fl_more.setVisibility(View.GONE);
                break;
            case R.id.iv_locate:
                // Centres the camera on traceManager's current position, not on locationInfo.
                changeCamera(traceManager.getCurrentLatlng(), null);
                break;
            case R.id.iv_map_select:
                showMapSelect();
                break;
            case R.id.iv_daka:
                // Without the stored login flag, check-in opens the login screen and stops here.
                if (!SPUtils.getFBooleanData("isLogin")) {
                    ToastHelper.showMessage("请先登录");
                    LoginActivity.start(getActivity());
                    return;
                }
                //查询附近景点
                if (dragMarker != null && dragMarker.isVisible() || locationInfo != null) {
                    searchingDialog = new SearchingDialog();
                    searchingDialog.show(getChildFragmentManager(), "searching");
                }
                if (dragMarker != null && dragMarker.isVisible()) {
                    // For the dragged point the city is looked up first and stored as the marker's
                    // title, which later becomes the location extra; the nearby query is sent only
                    // from this callback.
                    MapUtils.getAddressWithLng(getActivity(), dragMarker.getPosition().latitude, dragMarker.getPosition().longitude, new MapUtils.OnGetAddressWithLngListener() {
                        @Override
                        public void onSuccess(RegeocodeResult regeocodeResult) {
                            // A null geocode result gives the marker an empty title.
                            String city = regeocodeResult != null ? regeocodeResult.getRegeocodeAddress().getCity() : "";
                            dragMarker.setTitle(city);
                            String longitude = String.valueOf(dragMarker.getPosition().longitude);
                            String latitude = String.valueOf(dragMarker.getPosition().latitude);
                            Map<String, String> params = new HashMap<>();
                            params.put("longitude", longitude);
                            params.put("latitude", latitude);
                            params.put("userId", SPUtils.getStringData("userId"));
                            mPresenter.queryNearlyScenic(params);
                        }
                    });
                } else if (locationInfo != null) {
                    // With no visible dragMarker, the raw coordinates of the last fix are sent.
                    Map<String, String> params = new HashMap<>();
                    params.put("longitude", locationInfo.getLongitude() + "");
                    params.put("latitude", locationInfo.getLatitude() + "");
                    params.put("userId", SPUtils.getStringData("userId"));
                    mPresenter.queryNearlyScenic(params);
                }
                break;
            case R.id.ll_to_card:
                // Opening the check-in circle is gated on the same login flag; the intent carries
                // from=clockInFragment.
                if (!SPUtils.getFBooleanData("isLogin")) {
                    ToastHelper.showMessage("请先登录");
                    LoginActivity.start(getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), ClockCircleActivity.class);
                intent.putExtra("from", "clockInFragment");
                //打卡圈
                startActivity(intent);
                break;
            case R.id.img_clock_scenic_visible:
                // canScenicShow flips once per tap, and only when scenicMarkers exists. Markers
                // whose bean has tags are skipped; each untagged marker flips its own visibility,
                // and the button icon ends up matching the last marker flipped.
                if (scenicMarkers != null) {
                    canScenicShow = !canScenicShow;
                    for (Marker m : scenicMarkers) {
                        Object object = m.getObject();
                        if (object instanceof RoundingScenicBean) {
                            RoundingScenicBean scenicBean = (RoundingScenicBean) object;
                            String tags = scenicBean.getTags();
                            if (!TextUtils.isEmpty(tags)) {
                                continue;
                            }
                            if (m.isVisible()) {
                                m.setVisible(false);
                                imgScenicVisible.setImageResource(R.drawable.icon_clock_visible);
                            } else {
                                m.setVisible(true);
                                imgScenicVisible.setImageResource(R.drawable.icon_clock_unvisible);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_mark_move:
                //在地图上画出一个可以移动的marker，替代当前位置
                if (dragMarker == null) {
                        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_p_zhao);
                        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);

                        MarkerOptions options = new MarkerOptions();
                        options.icon(des);
                        options.anchor(0.5f, 0.5f);
                        options.position(cameraLatLng);
                        dragMarker = aMap.addMarker(options);
                        // Not draggable: onCameraChange moves it along with the map centre
                        // instead.
                        dragMarker.setDraggable(false);
                        dragMarker.setVisible(false);// the toggle below shows it on this first tap
                        if(dragListener == null){
                            dragListener = new AMap.OnMarkerDragListener(){
                                @Override
                                public void onMarkerDrag(Marker marker) {
                                }

                                @Override
                                public void onMarkerDragEnd(Marker marker) {
                                }

                                @Override
                                public void onMarkerDragStart(Marker marker) {
                                }
                            };
                            aMap.setOnMarkerDragListener(dragListener);
                        }
                }
                if (dragMarker.isVisible()) {
                    dragMarker.setVisible(false);
                }else{
                    dragMarker.setVisible(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e, int errorCode) {
        // Any presenter error only closes the searching dialog, if one was created;
        // dismissAllowingStateLoss allows this even after the fragment state has been saved.
        if (searchingDialog != null) {
            searchingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onEventBusListener(EventMessage eventMessage) {
        super.onEventBusListener(eventMessage);
        // Tag 1012 carries a LocationInfo fix and reloads under the time limit below; tags 1013,
        // 1014, 1001 and 1000 reload both marker sets at once, with no limit.
        int tag = eventMessage.getTag();
        if (tag == 1012) {
            locationInfo = (LocationInfo) eventMessage.getData();
            serviceLocationChanged(locationInfo);
            tv_location.setText(locationInfo.getCity());

            long currentTime = System.currentTimeMillis();
            // lastRefreshTime starts at 0, so the first location event always refreshes. After
            // that, scenic and personal points reload at most once per 60000 ms of location events.
            if (currentTime - lastRefreshTime > 60000L) {
                lastRefreshTime = currentTime;
                getSurroundingScenic();
                getPersonalPoint();
            }
        } else if (tag == 1013 || tag == 1014 || tag == 1001 || tag == 1000) {
            getSurroundingScenic();
            getPersonalPoint();
        }
    }

    /**
     * Time of the last throttled reload, in System.currentTimeMillis units.
     */
    private long lastRefreshTime = 0;

    /**
     * Asks for scenic spots within radius 5000 of the last raw fix, page 1 with up to 1000 items;
     * the reply arrives in onQuerySurroundingScenic.
     */
    private void getSurroundingScenic() {
        if (mPresenter == null || locationInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("longitude", locationInfo.getLongitude() + "");
        params.put("page", "1");
        params.put("length", "1000");
        params.put("latitude", locationInfo.getLatitude() + "");
        params.put("radius", "5000");
        params.put("userId", SPUtils.getStringData("userId"));
        mPresenter.querySurroundingScenic(params);
    }

    private void getPersonalPoint() {
        // With no stored userId, the personal markers are removed and no query is sent.
        if (TextUtils.isEmpty(SPUtils.getStringData("userId"))) {
            if (personMarkers != null) {
                for (Marker m : personMarkers) {
                    m.remove();
                }
                personMarkers = null;
            }
            return;
        }
        if (mPresenter == null || locationInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("length", "1000");
        params.put("userId", SPUtils.getStringData("userId"));
        params.put("longitude", locationInfo.getLongitude() + "");
        params.put("latitude", locationInfo.getLatitude() + "");
        params.put("radius", "5000");
        // Same area and paging as the scenic query, but for the user's own records and with
        // withoutScenic set to "1".
        params.put("withoutScenic", "1");
        mPresenter.queryPersonalCheckPointRecordList(params);
    }

    /**
     * Id of the category named "红旅"; empty until the category list arrives, and while it is empty
     * no scenic marker gets the icon_honglv_n icon.
     */
    String cateGoryHongLvId = "";

    /**
     * Hands the list to the adapter, then takes the id from the first category with that name.
     * Markers already placed for it are re-iconed here, and markers built later pick it up in
     * setScenicMarkers, so the icons come out the same in either arrival order.
     */
    @Override
    public void onGetCateGoryList(List<CateGoryBean> list) {
        //景点分类列表
        cateGoryTypeAdapter.setNewData(list);
        for (CateGoryBean cateGoryBean : list) {
            if (!TextUtils.isEmpty(cateGoryBean.getCategoryName()) && "红旅".equals(cateGoryBean.getCategoryName())) {
                //红旅
                cateGoryHongLvId = cateGoryBean.getCategoryId();
                if (scenicMarkers != null) {
                    for (Marker m : scenicMarkers) {
                        Object object = m.getObject();
                        if (object instanceof RoundingScenicBean) {
                            RoundingScenicBean data = (RoundingScenicBean) object;
                            if(data.getFirstCategoryId().equals(cateGoryHongLvId)){
                                m.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_honglv_n)));
                            }
                        }
                    }
                }
                return;
            }
        }


    }

    /**
     * Adds a marker centred on currentLat with the resource icon and attaches data as its object;
     * click, screen and info-window handling read that object back.
     */
    private Marker addMarker(int resId, String title, LatLng currentLat, Object data) {
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), resId);

        TracePictureImageView tracePictureImageView = new TracePictureImageView(getActivity());
        tracePictureImageView.setDrawingCacheEnabled(true);
        tracePictureImageView.setTitle(title);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(currentLat);
        Marker marker = aMap.addMarker(options);
        marker.setObject(data);
        return marker;
    }

    @Override
    public void onQuerySurroundingScenic(List<RoundingScenicBean> list) {
        // While canScenicShow is false the reply is dropped, so any previous markers stay.
        if (canScenicShow) {
            setScenicMarkers(list);
        }
    }

    /**
     * Removes all previous scenic markers and builds new ones. Icon: love_n by default, the
     * CircleTag mark of the first comma-separated tag when tags exist, and icon_honglv_n over both
     * when the first category id equals cateGoryHongLvId. Example: tags "a,b" uses CircleTag("a").
     */
    private void setScenicMarkers(List<RoundingScenicBean> list) {
        if (scenicMarkers != null) {
            for (Marker m : scenicMarkers) {
                m.remove();
            }
            scenicMarkers.clear();
            scenicMarkers = null;
        }
        scenicMarkers = new ArrayList<>();
        for (RoundingScenicBean item : list) {
            int resId = R.drawable.love_n;
            String tags = item.getTags();
            if (!TextUtils.isEmpty(tags)) {
                String[] split = tags.split(",");
                List<String> string = Arrays.asList(split);
                CircleTag circleTag = new CircleTag(string.get(0));
                resId = circleTag.getMarkId();
            }
            if (!TextUtils.isEmpty(cateGoryHongLvId) && item.getFirstCategoryId().equals(cateGoryHongLvId)) {
                resId = R.drawable.icon_honglv_n;
            }

            // Latitude and longitude arrive as strings and are parsed with Double.parseDouble.
            LatLng currentLat = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
            Marker marker = addMarker(resId, item.getScenicName(), currentLat, item);
            scenicMarkers.add(marker);
        }
    }

    @Override
    public void onQueryPersonalCheckPointRecordList(List<ClockCircleBean> list) {
        if (personMarkers != null) {
            for (Marker m : personMarkers) {
                m.remove();
            }
            personMarkers.clear();
            personMarkers = null;
        }
        personMarkers = new ArrayList<>();
        for (ClockCircleBean item : list) {
            int resId = R.drawable.love_red;
            String tags = item.getTags();
            if (!TextUtils.isEmpty(tags)) {
                String[] split = tags.split(",");
                List<String> string = Arrays.asList(split);
                CircleTag circleTag = new CircleTag(string.get(0));
                resId = circleTag.getMarkId();
            }

            LatLng currentLat = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
            Marker marker = addMarker(resId, item.getTags(), currentLat, item);
            personMarkers.add(marker);
        }
    }

    @Override
    public void onQueryNearlyScenicScenic(final List<RoundingScenicBean> list) {
        // The searching dialog is closed first, whatever the outcome; the first entry of the list
        // is the spot checked against the distance limit and used below.
        if (searchingDialog != null) {
            searchingDialog.dismissAllowingStateLoss();
        }
        // With no spot returned, or the first one farther than 10000.0 by MapUtils.getDistance
        // from the queried point (a visible dragMarker, else the last fix), check-in opens
        // ClockDetailActivity with an empty scenicId.
        if (list == null || list.size() == 0) {
            openClockActivity();
            return;
        }
        LatLng target = new LatLng(Double.parseDouble(list.get(0).getLatitude()), Double.parseDouble(list.get(0).getLongitude()));
        // The distance is measured from the same point the query used: the visible dragMarker,
        // else the raw last fix.
        LatLng queried = dragMarker != null && dragMarker.isVisible() ? dragMarker.getPosition() : new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
        if (com.talrorio.talrorio.module.trace.util.MapUtils.getDistance(target, queried) > 10000.0) {
            openClockActivity();
            return;
        }

        // For a dragged point, check-in opens directly on the first spot, with the marker's title
        // as location; for the user's own position, a dialog lists all returned spots instead.
        if (dragMarker!= null && dragMarker.isVisible()) {
            String scenicId = list.get(0).getScenicId();
            String longitude = String.valueOf(dragMarker.getPosition().longitude);
            String latitude = String.valueOf(dragMarker.getPosition().latitude);
            Intent intent = new Intent(getActivity(), ClockDetailActivity.class);
            intent.putExtra("scenicId", scenicId);
            intent.putExtra("location", dragMarker.getTitle());
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            getActivity().startActivity(intent);
        } else {
            // The city is overwritten with traceManager's current address before the dialog
            // receives locationInfo.
            locationInfo.setCity(traceManager.getCurrentAddress());
            ClockInDialog clockInDialog = new ClockInDialog(getActivity(), locationInfo, list);
            // Picking a spot in the dialog centres the map on it and shows its pick marker and
            // info window.
            clockInDialog.setOnScenicItemClickListener(new ClockScenicAdapter.OnScenicClickListener() {
                @Override
                public void onItemClick(RoundingScenicBean roundingScenicBean) {
                    //定位到目标点的位置和添加信息弹窗
                    //改变位置,添加infowindow
                    if (roundingScenicBean != null) {
                        LatLng currentLatLng = new LatLng(Double.parseDouble(roundingScenicBean.getLatitude()), Double.parseDouble(roundingScenicBean.getLongitude()));
                        changeCamera(currentLatLng, null);
                        addMarkersToMap(roundingScenicBean);
                    }
                }
            });
            clockInDialog.show();
        }
    }

    /**
     * Check-in without a scenic spot: an empty scenicId plus the city and coordinates of a visible
     * dragMarker, else of the last location event.
     */
    public void openClockActivity() {
        // atMarker repeats the test the query used, so the coordinates sent match the point that
        // was searched.
        boolean atMarker = dragMarker != null && dragMarker.isVisible();
        String name = atMarker ? dragMarker.getTitle() : locationInfo.getCity();
        String longitude = String.valueOf(atMarker ? dragMarker.getPosition().longitude : locationInfo.getLongitude());
        String latitude = String.valueOf(atMarker ? dragMarker.getPosition().latitude : locationInfo.getLatitude());
        Intent intent = new Intent(getActivity(), ClockDetailActivity.class);
        intent.putExtra("scenicId", "");
        intent.putExtra("location", name);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        getActivity().startActivity(intent);
    }

    /**
     * 自定义信息窗体
     *
     * @param marker
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // The whole window comes from the popwindow layout, filled by render from the marker's
        // object.
        View infoContent = getActivity().getLayoutInflater()
                .inflate(R.layout.popwindow, null);
        render(marker, infoContent);
        return infoContent;
    }

    /*监听自定义信息窗体上的控件点击事件*/
    public void render(final Marker marker, View view) {
        // Fills the window with the first comma-separated image URL as a circular thumbnail, the
        // name, the straight-line distance from the last fix, and a navigation button for the
        // spot.
        Object obj = marker.getObject();
        if (obj != null) {
            final RoundingScenicBean roundingScenicBean = (RoundingScenicBean) obj;
            //设置打卡可到达景点
            ImageView iv_header = view.findViewById(R.id.iv_header);
            String[] strArr = roundingScenicBean.getImageUrls().split(",");
            Glide.with(getContext()).load(strArr[0]).apply(new RequestOptions().centerCrop().circleCrop()).into(iv_header);
            ((TextView) view.findViewById(R.id.tv_name)).setText(roundingScenicBean.getScenicName());
            TextView tv_far = view.findViewById(R.id.tv_far);
            LatLng latLng1 = new LatLng(Double.parseDouble(roundingScenicBean.getLatitude()), Double.parseDouble(roundingScenicBean.getLongitude()));
            LatLng latLng2 = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
            DecimalFormat decimalFormat1 = new DecimalFormat("##0.0");
            // calculateLineDistance gives metres; example: 12340 m / 1000 = 12.34, shown as 12.3
            // with "##0.0".
            tv_far.setText(decimalFormat1.format((AMapUtils.calculateLineDistance(latLng2, latLng1) / 1000)) + "公里");
            view.findViewById(R.id.ll_dh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationDialog navigationDialog = NavigationDialog.newInstance(Double.parseDouble(roundingScenicBean.getLatitude()), Double.parseDouble(roundingScenicBean.getLongitude()));
                    navigationDialog.show(getFragmentManager(), "");
                }
            });
        }

    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returns null; the window content comes entirely from getInfoWindow.
        return null;
    }

    /**
     * Places a flat clock_in_location marker on the spot, replacing any previous pick marker, and
     * opens its info window.
     */
    private void addMarkersToMap(final RoundingScenicBean scenicBean) {
        LatLng latLng = new LatLng(Double.parseDouble(scenicBean.getLatitude()), Double.parseDouble(scenicBean.getLongitude()));
        MarkerOptions options = new MarkerOptions();
        options.title("").position(latLng);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_in_location)));
        options.setFlat(true);
        if (pickMarker != null) {
            pickMarker.remove();
            pickMarker.destroy();
            pickMarker  = null;
        }
        pickMarker = aMap.addMarker(options);
        // The window is rendered from the marker's object, so the object is set first.
        pickMarker.setObject(scenicBean);
        pickMarker.showInfoWindow();
    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
        // Opens the spot's detail screen with the last fix's city and raw coordinates, then hides
        // and removes the marker whose window was clicked.
        Object object = marker.getObject();
        if (object != null && object instanceof RoundingScenicBean) {
            RoundingScenicBean currentData = (RoundingScenicBean) object;
            String scenicId = currentData.getScenicId();
            String name = locationInfo.getCity();
            String longitude = String.valueOf(locationInfo.getLongitude());
            String latitude = String.valueOf(locationInfo.getLatitude());
            ScenicDetailActivity.launch(getActivity(), scenicId, name, latitude, longitude);
            marker.hideInfoWindow();
            marker.remove();
        }
    }
}
