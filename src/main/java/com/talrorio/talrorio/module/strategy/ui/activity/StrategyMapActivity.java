/*
 * Shows a map that centres on the user's first location fix and, after every camera move, asks the
 * server for strategies around the new centre. Each strategy becomes a marker drawn from an
 * inflated bubble view, and a bottom-sheet list appears whenever the result is non-empty. Turning
 * on the location layer makes the map call activate, which starts a location client.
 * onLocationChanged keeps only the first good fix, stops the client and animates the camera. The
 * end of that animation, like any user pan or zoom, reaches onCameraChangeFinish, which runs the
 * query. Every response clears the map and then re-adds the own-location marker. MapView lifecycle
 * calls are forwarded from the activity.
 */
package com.talrorio.talrorio.module.strategy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.github.library.bubbleview.BubbleTextView;
import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.MapStrategy;
import com.talrorio.talrorio.module.strategy.ui.adapter.StrategyMapListAdapter;
import com.talrorio.talrorio.module.trace.util.SensorEventHelper;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;
import com.talrorio.talrorio.ui.view.MyListView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StrategyMapActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {

    /**
     * This title marks the own-location marker, so onMarkerClick can tell it apart from strategy
     * markers, which carry a strategy id instead.
     */
    public static final String LOCATION_MARKER_FLAG = "mylocation";

    /**
     * Holds the map scale per pixel taken when the camera stops; it is sent as the search
     * distance.
     */
    private double distance;

    private Marker mLocMarker;
    private MapView mMapView = null;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private UiSettings mUiSettings;// 定义一个UiSettings对象

    /**
     * curLat and curLon first hold the location fix and are then overwritten by each camera
     * target. The list adapter receives whichever values they hold when a response arrives.
     */
    private double curLat;
    private double curLon;
    private String curAddress;

    private View bottomSheet;
    private BottomSheetBehavior behavior;
    private MyListView myListView;
    private StrategyMapListAdapter strategyMapListAdapter;

    private RelativeLayout rlSearch;

    private SensorEventHelper mSensorHelper;
    /**
     * Set only from the first successful fix and never changed afterwards. It stays null until
     * then, so no own-location marker is drawn before a fix.
     */
    private LatLng localLatLng;

    public static void start(Context context) {
        Intent intent = new Intent(context, StrategyMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        init();

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy_map;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mlocationClient may already be null if the map called deactivate, hence the check; the
        // deactivate call that follows also releases the client.
        mMapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
        }
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void init() {

        myListView = fvById(R.id.lv_strategy);

        bottomSheet = findViewById(R.id.design_bottom_sheet);

        // The sheet stays hidden until a query returns at least one strategy.
        bottomSheet.setVisibility(View.GONE);

        behavior = BottomSheetBehavior.from(bottomSheet);
        // With hiding disabled, the user cannot swipe the sheet away; only the visibility calls in
        // the query callback show or hide it.
        behavior.setHideable(false);

        // The guard makes the map and listener setup run only once, even if init were called
        // again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }

        // Registering this activity as the location source makes the map call activate and
        // deactivate; enabling the location layer below is what triggers activate.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示

        mUiSettings.setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
        mUiSettings.setScaleControlsEnabled(true);// 设置地图默认的比例尺是否显示
        mUiSettings.setRotateGesturesEnabled(false);// 设置地图是否可以手动旋转
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(Color.argb(0, 190, 255, 90));
        myLocationStyle.strokeWidth(0.f);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        // Every finished camera movement leads to a new nearby-strategy query through
        // onCameraChangeFinish.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    @Override
    protected void initView() {
        rlSearch = fvById(R.id.rl_search);
    }

    @Override
    protected void initListener() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(StrategyMapActivity.this);
            }
        });
    }

    @Override
    protected void onRightNavigationClick() {
        super.onRightNavigationClick();
        finish();
    }

    private void addPictureMarker(MapStrategy mapStrategy) {
        // The view is inflated off-screen and rendered to a bitmap, because a marker icon has to
        // be a BitmapDescriptor rather than a live view.
        View contents = View.inflate(this, R.layout.view_strategy_info, null);
        BubbleTextView bubbleView = contents.findViewById(R.id.bb_name);
        TextView tvTitle = contents.findViewById(R.id.tv_title);
        // Appending "" turns a null title into the text "null" instead of passing null to setText.
        bubbleView.setText(mapStrategy.getTitle() + "");
        tvTitle.setText(mapStrategy.getTitle() + "");

        Bitmap bitmap = convertViewToBitmap(contents);
        final BitmapDescriptor pic = BitmapDescriptorFactory.fromBitmap(bitmap);

        LatLng latLng = new LatLng(mapStrategy.getStartLatitude(), mapStrategy.getStartLongitude());
        // The later icon(pic) call replaces the default marker icon, so the rendered bubble is
        // what appears on the map.
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                .position(latLng)
                .icon(pic)
                .draggable(true);
        Marker marker = aMap.addMarker(markerOptions);
        // The strategy id is stored on the marker, and onMarkerClick casts it back to a String to
        // open the detail screen.
        marker.setObject(mapStrategy.getStrategyId());
    }

    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED and size 0 lets the view take its natural size. Laying it out
        // at the origin with that size is what gives the drawing cache something to capture.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void addMarker(LatLng curLatlng) {
        // Removing the old marker first keeps at most one own-location marker on the map.
        if (mLocMarker != null) {
            mLocMarker.remove();
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.point5));
        MarkerOptions options = new MarkerOptions();
        options.icon(bitmap);
        options.anchor(0.5f, 0.5f);
        options.position(curLatlng);
        mLocMarker = aMap.addMarker(options);
        mLocMarker.setTitle(LOCATION_MARKER_FLAG);
        // A rotation of 360 degrees is one full turn, which looks the same as no rotation.
        mLocMarker.setRotateAngle(360);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            Log.e("HPG", aMapLocation.getLatitude() + " " + aMapLocation.getLongitude());
        }
        // An error code of 0 marks a successful fix; a failed or null location only gets logged.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            curLat = aMapLocation.getLatitude();
            curLon = aMapLocation.getLongitude();
            curAddress = aMapLocation.getCity();

            // Stopping after the first good fix means the 3000 ms interval only applies until a
            // fix arrives, and the camera is not pulled back to the user later.
            mlocationClient.stopLocation();
            // The animation ends in onCameraChangeFinish, which starts the first nearby query at
            // the user's position.
            changeCamera(new LatLng(curLat, curLon), null);
            if (localLatLng == null) {
                localLatLng = new LatLng(curLat, curLon);
            }
        }
    }


    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("HPG", cameraPosition.target.latitude + "  " + aMap.getScalePerPixel());

        // Zooming out raises the scale per pixel, so a wider view sends a larger distance with the
        // query.
        distance = aMap.getScalePerPixel();
        curLon = cameraPosition.target.longitude;
        curLat = cameraPosition.target.latitude;

        querySurroundingStrategy(curLon, curLat, distance);

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Strategy markers open the detail screen; the own-location marker is ignored. Returning
        // false leaves the event unconsumed, so the map's default marker handling still runs.
        if (!LOCATION_MARKER_FLAG.equals(marker.getTitle())) {
            StrategyDetailActivity.start(this, (String) marker.getObject());
        }
        return false;
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built only when none exists. deactivate sets it back to null, so a later
        // activate creates a fresh client and options.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            setLocateType(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the client is what lets activate rebuild it, and it makes the null check in
        // onDestroy skip an already released client.
        mlocationClient = null;
    }

    public void setLocateType(AMapLocationClientOption.AMapLocationMode locateType) {
        // This requires both mlocationClient and mLocationOption to exist, so it must only be
        // called after activate has created them.
        mlocationClient.stopLocation();
        mLocationOption.setLocationMode(locateType);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }


    /**
     * 移动或缩放地图
     *
     * @param latLng
     */
    private void changeCamera(LatLng latLng, AMap.CancelableCallback callback) {
        // The camera uses a fixed zoom of 15 with no tilt and no bearing, animated over 500 ms;
        // the callback may be null.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0));
        aMap.animateCamera(update, 500, callback);
    }

    public void querySurroundingStrategy(double lon, double lat, double distance) {
        HttpClient.getAPIService(APIService.class)
                .querySurroundingStrategy(ParamManager.querySurroundingStrategy(lon, lat, distance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<MapStrategy>>>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                               }

                               @Override
                               public void onNext(RespResult<List<MapStrategy>> nearStrategyRespResult) {
                                   // clear removes every marker, including the own-location one,
                                   // which is why that marker is added again at the end of this
                                   // method.
                                   aMap.clear();
                                   List<MapStrategy> strategyList = nearStrategyRespResult.getData();
                                   // A null data list adds no markers and falls through to hiding
                                   // the sheet.
                                   for (int i = 0; strategyList != null && i < strategyList.size(); i++) {
                                       addPictureMarker(strategyList.get(i));
                                   }

                                   if (strategyList != null && strategyList.size() != 0) {
                                       bottomSheet.setVisibility(View.VISIBLE);
                                       // The adapter is created on the first non-empty result;
                                       // later results replace its data together with the current
                                       // centre coordinates.
                                       if (strategyMapListAdapter == null) {
                                           strategyMapListAdapter = new StrategyMapListAdapter(strategyList, curLat, curLon);
                                           myListView.setAdapter(strategyMapListAdapter);
                                       }else {
                                           strategyMapListAdapter.setDataChanged(strategyList,curLat,curLon);
                                       }
                                       myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                           }
                                       });
                                   }else {
                                       bottomSheet.setVisibility(View.GONE);
                                   }
                                   // No own-location marker until a fix has arrived.
                                   if (localLatLng != null) {
                                       // This puts back the own-location marker that aMap.clear
                                       // removed, always at the first fix, not at the camera
                                       // centre.
                                       addMarker(localLatLng);
                                   }
                               }
                           }
                );
    }

}
