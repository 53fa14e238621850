/*
 * Drives the track-recording screen, which runs an AMap map fed by location events arriving over
 * EventBus. initView first loads any followed route from the shared TraceManager singleton, then
 * init sets the map up once and draws that route. serviceLocationChanged handles each fix: it
 * updates coordinates, weather and the location marker, offers or resumes an unfinished trace on
 * the first fix, and draws speed-coloured segments as points are added. Button taps start, pause,
 * stop, photograph and switch map settings, keeping state in TraceManager and in SPUtils keys
 * (start_time, start_time_long, start_address, start LatLng) that setLocationChanged later reads
 * back.
 */
package com.talrorio.talrorio.acsc.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.util.AlertDialogUtil;
import com.huanxiao.base.util.PathHelper;
import com.huanxiao.util.DateHelper;
import com.huanxiao.util.ToastHelper;
import com.iflytek.cloud.SpeechSynthesizer;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpFragment;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.map.TracePhotoEditActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.utils.map.MapManager;
import com.talrorio.talrorio.acsc.view.PictureTagDialog;
import com.talrorio.talrorio.iflytek.speech.util.ApkInstaller;
import com.talrorio.talrorio.module.offline.OfflineMapActivity;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.en.TraceTypeEnum;
import com.talrorio.talrorio.module.trace.ui.activity.TraceSaveSuccessActivity;
import com.talrorio.talrorio.module.trace.ui.adapter.TracePhotoAdapter;
import com.talrorio.talrorio.module.trace.util.MapUtils;
import com.talrorio.talrorio.module.trace.util.SensorEventHelper;
import com.talrorio.talrorio.ui.view.MapContainer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 轨迹记录的Fragment
 * 轨迹配色、标注功能、地图样式切换、我的位置
 * 气温、温度
 */
public class ThreeFragment extends BaseMvpFragment<OnePresenter> implements LocationSource, AMap.OnMarkerClickListener
        , GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, WeatherSearch.OnWeatherSearchListener {


    /**
     * Every field without an initializer up to coordinatorLayout is assigned by
     * ThreeFragment$$ViewBinder, which is why they are package-private. They are null again after
     * unbind.
     */
    MapView mMapView;

    TextView tvLatitude;    //纬度

    TextView tvLongitude;    //经度

    TextView tvHeight;  //高度

    Button btnStart;  //-开始记录

    LinearLayout rlOnGoing;

    FrameLayout fl_bottom;

    ImageView img_kz;

    TextView tvStartTime;    //开始时间

    TextView tvWeather;    //天气

    TextView tvStartAddress;    //地址

    TextView tvDuration;    //轨迹时长（需要通过时间计算）

    TextView tvDistance;    //轨迹距离

    /**
     * Taken from mMapView in init only when still null, so setUpMap runs once per fragment
     * instance.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Stays null until the first fix that reaches serviceLocationChanged. After that it is
     * non-null, so the live weather query is sent once per fragment instance.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweatherSearch;

    /**
     * Shared singleton holding the trace state, the current fix and address, the saved points and
     * the photo lists that every handler here reads and writes.
     */
    private TraceManager traceManager = TraceManager.getInstance();

    /**
     * Refilled from traceManager on every marker click. showPhotoDialog indexes into this list, so
     * it holds the photos as they were at the last click.
     */
    private List<TraceImage> imagelist;

    private TracePhotoAdapter tracePhotoAdapter;

    /**
     * An alpha of 51 out of 255 gives a colour at about 20% opacity.
     */
    private static final int STROKE_COLOR = Color.argb(51, 135, 174, 240);
    private static final int FILL_COLOR = Color.argb(51, 135, 174, 240);

    /**
     * The followed route must be read into the two lists before init, because init draws from
     * them.
     */
    @Override
    protected void initView(View rootView) {
        // The followed route (StrategyDetailActivity's 跟随) must be read before init() draws it.
        moveRecordList = traceManager.getFollowMoveRecordList();
        photoRecordsList = traceManager.getFollowPhotoRecordsList();
        init();
        initPhotoError();
        // Set true here and false in onDestroy, so TraceManager can tell whether this screen is
        // alive.
        traceManager.setTraceMapActivityExist(true);
        map_container2.setScrollView(coordinatorLayout);
        // BottomSheetBehavior.from requires fl_bottom to be a child of a CoordinatorLayout with a
        // bottom sheet behavior, otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(fl_bottom);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the settled states swap the arrow icon. Dragging and settling leave the
                // current icon in place.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    img_kz.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.hide));
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    img_kz.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up));
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        // 底部面板自身的点击不做处理
        fl_bottom.setOnClickListener(new View.OnClickListener() {
            // This replaces the debounced listener the binder put on fl_bottom, so taps on the
            // panel body no longer reach onClick. Only img_kz toggles the sheet.
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Registers the sensor helper and configures the map. It then draws the followed route as one
     * textured polyline, the route's photo markers, and start and stop markers at the route's
     * first and last points, before setting up speech.
     */
    private void init() {
        mSensorHelper = new SensorEventHelper(getActivity());
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // AMap then calls activate with its listener. mListener must be non-null for
        // serviceLocationChanged to do anything.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false); // 是否显示定位按钮
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        mSensorHelper.setAMap(aMap);


        // 显示历史轨迹
        if (moveRecordList != null) {
            // Coordinates arrive as strings. Double.parseDouble throws on a null or non-numeric
            // value, so one bad record stops the whole route from drawing.
            LatLng[] latLngs = new LatLng[moveRecordList.size()];
            for (int i = 0; i < moveRecordList.size(); i++) {
                double latitude = Double.parseDouble(moveRecordList.get(i).getLatitude());// 纬度
                double longitude = Double.parseDouble(moveRecordList.get(i).getLongitude());// 经度
                latLngs[i] = new LatLng(latitude, longitude);
            }
            // The line is 40 px wide and uses a single custom texture.
            final List<BitmapDescriptor> texures = new ArrayList<>();
            texures.add(BitmapDescriptorFactory.fromResource(R.drawable.wenli_gensui));
            final List<Integer> texIndex = new ArrayList<>();
            texIndex.add(0);//对应上面的第0个纹理
            PolylineOptions options = new PolylineOptions();
            options.width(40).add(latLngs);
            options.setCustomTextureList(texures);
            aMap.addPolyline(options);
        }
        if (photoRecordsList != null) {
            for (int i = 0; i < photoRecordsList.size(); i++) {
                double latitude = Double.parseDouble(photoRecordsList.get(i).getLatitude());// 纬度
                double longitude = Double.parseDouble(photoRecordsList.get(i).getLongitude());// 经度
                TraceImage traceImage = new TraceImage();
                traceImage.setRemoteId(photoRecordsList.get(i).getPhotoId());
                traceImage.setLatitude(latitude);
                traceImage.setLongitude(longitude);
                traceImage.setTag(photoRecordsList.get(i).getType());
                traceImage.setImageUrl(photoRecordsList.get(i).getImageUrl());
                // Photos typed "起" or "终" get no picture marker. The route's start and stop
                // markers are drawn from the first and last move records below instead.
                if (!(photoRecordsList.get(i).getType().equals("起") || photoRecordsList.get(i).getType().equals("终"))) {
                    addPictureMarker(traceImage, true);
                }
            }
        }
        // The size check skips an empty route. A route with a single point gets its start and stop
        // markers on the same spot.
        if (moveRecordList != null && moveRecordList.size() > 0) {
            double latitude = Double.parseDouble(moveRecordList.get(0).getLatitude());// 纬度
            double longitude = Double.parseDouble(moveRecordList.get(0).getLongitude());// 经度
            addStartMarker(new LatLng(latitude, longitude));
            latitude = Double.parseDouble(moveRecordList.get(moveRecordList.size() - 1).getLatitude());// 纬度
            longitude = Double.parseDouble(moveRecordList.get(moveRecordList.size() - 1).getLongitude());// 经度
            addStopMarker(new LatLng(latitude, longitude));
        }

        //讯飞语音
        initSpeach();
    }

    /**
     * Registers this fragment for camera changes, which pass the bearing to the sensor helper, and
     * for marker clicks, which open the photo dialog.
     */
    private void setUpMap() {
        // 自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        // 自定义精度范围的圆形填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 190, 255, 90));
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0f);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }


    /**
     * This is the request code sent by getFromCamera and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE_FROM_CAMERA = 1;// 相机

    private static final int REQUEST_CODE_CROP_IMAGE = 3;


    /**
     * isRemote is true for photos of the followed route and false for the current trace's own
     * photos.
     */
    private void addPictureMarker(TraceImage record, boolean isRemote) {
        MapManager.addPictureMarker(getActivity(), aMap, record, isRemote);
    }

    private void addStartMarker(LatLng latLng) {
        MapManager.addStartMarker(getActivity(), aMap, latLng);
    }

    private void addStopMarker(LatLng latLng) {
        MapManager.addStopMarker(getActivity(), aMap, latLng);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_three;
    }

    /**
     * EventBus delivery is required: onEventBusListener receives both the location events (tag
     * 1012) and the photo events (tag 1008).
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected OnePresenter setMPresenter() {
        return null;
    }

    /**
     * Reached through the binder's debounced listeners. R.id.fl_bottom never arrives here, because
     * initView replaced that view's listener.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_bottom:
                break;
            case R.id.btn_start_trace:
                // A logged-out user is sent to the login screen, and nothing is recorded.
                if (!SPUtils.getFBooleanData("isLogin")) {
                    ToastHelper.showMessage("请先登录");
                    LoginActivity.start(getActivity());
                } else {
                    // Starting needs a location fix. Before the first fix the tap does nothing.
                    if (traceManager.getCurrentLatlng() != null) {
                        // Seeds the old point with a copy of the current fix, before startTrace
                        // saves the start point.
                        traceManager.setOldLatlng(new LatLng(traceManager.getCurrentLatlng().latitude, traceManager.getCurrentLatlng().longitude));
                        if (!startTrace()) {
                            return;
                        }
                        fl_bottom.setVisibility(View.VISIBLE);
                        traceManager.setContinue(true);
                        addStartMarker(traceManager.getCurrentLatlng());

                        // The start time is saved twice: as a formatted string for display and
                        // restore, and as epoch millis so setLocationChanged can compute the
                        // duration.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long longtime = System.currentTimeMillis();
                        String date = sdf.format(new Date(longtime));
                        SPUtils.saveData("start_time", date);
                        SPUtils.saveData("start_time_long", longtime);
                        tvStartTime.setText(date);

                        SPUtils.saveData("start_address", traceManager.getCurrentAddress());
                        tvStartAddress.setText(traceManager.getCurrentAddress());

                        // Saves the start point that setLocationChanged reads back through
                        // SPUtils.getLatLng() to show the distance.
                        SPUtils.saveData(traceManager.getCurrentLatlng());
                    }
                }
                break;
            case R.id.img_kz:
                // Any state other than expanded, including dragging or settling, expands the
                // sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.btn_pause_trace:
                pauseTrace();
                break;
            case R.id.btn_stop_trace:
                // The trace is finished only when the name dialog is confirmed. The stop marker is
                // placed first, then saveLocal saves and clears the trace, then continuation is
                // turned off.
                AlertDialogUtil.showEditDialog(getActivity(), "请输入轨迹名称", "保存后请到个人中心->" +
                        "我的足迹，进行上传", "", "确定", new AlertDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onFinishListener(int i, String s, Dialog dialog) {
                        addStopMarker(traceManager.getCurrentLatlng());
                        saveLocal(s);
                        traceManager.setContinue(false);
                    }
                });
                break;
            case R.id.iv_locate:
                changeCamera(traceManager.getCurrentLatlng(), null);
                break;
            case R.id.iv_capture:
                // A photo point is placed at the current location, so, as for starting, the tap
                // does nothing before the first fix.
                if (traceManager.getCurrentLatlng() != null) {
                    // The camera opens only if the permission request succeeds. A fix already
                    // exists here, which onActivityResult relies on.
                    requestPermission();
                }
                break;
            case R.id.iv_map_select:
                showMapSelect();
                break;
        }
    }

    /**
     * Installs a VM policy built from a fresh builder in place of the default one, so the file Uri
     * made by Uri.fromFile in getFromCamera can be handed to the camera app.
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 开始轨迹记录
     */
    private boolean startTrace() {
        // Returns false without a fix. onClick then returns before changing any view.
        if (traceManager.getCurrentLatlng() == null) {
            return false;
        }
        // Opens the trace and then saves the start point at the same fix, so a trace always begins
        // with a START_POINT.
        traceManager.startTrace(traceManager.getCurrentLatlng(), traceManager.getCurrentAddress());
        traceManager.savePoint(traceManager.getCurrentLatlng(), traceManager.getCurrentAltitude(), TraceTypeEnum
                .START_POINT.getType());
        btnStart.setVisibility(View.GONE);
        rlOnGoing.setVisibility(View.VISIBLE);
        fl_bottom.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 保存到本地
     */
    private void saveLocal(String traceName) {
        // The STOP_POINT is saved before stopTrace closes the trace, and traceManager.clear runs
        // only after both, so the final point belongs to this trace.
        traceManager.savePoint(traceManager.getCurrentLatlng(), traceManager.getCurrentAltitude(), TraceTypeEnum
                .STOP_POINT.getType());
        traceManager.stopTrace(traceManager.getCurrentLatlng(), traceName, traceManager.getCurrentAddress());
        btnStart.setVisibility(View.VISIBLE);
        rlOnGoing.setVisibility(View.GONE);
        fl_bottom.setVisibility(View.GONE);
        traceManager.clear();
        TraceSaveSuccessActivity.start(getActivity());
    }

    /**
     * Bound by the binder. Its label switches between 继续 and 暂停 in pauseTrace.
     */
    Button btnPause;

    /**
     * 暂停或继续轨迹记录
     */
    private void pauseTrace() {
        // State 1 is treated as recording, so the tap pauses. Any other state resumes.
        if (traceManager.getState() == 1) {
            btnPause.setText("继续");
            traceManager.pauseTrace(true);
        } else {
            btnPause.setText("暂停");
            traceManager.pauseTrace(false);
            //少于两个点时不连线
            if (traceManager.getTraceList().size() <= 1) {
                return;
            }
            // Resuming draws one segment from the last saved point to the current location. Its
            // speed colour uses the seconds elapsed since that point's date.
            Trace trace = traceManager.getTraceList().get(traceManager.getTraceList().size() - 1);
            LatLng latLng = new LatLng(trace.getLatitude(), trace.getLongitude());
            // Example: a last point 60 s old and 30 m away gives 0.5 m/s, which addLine draws in
            // yellow.
            addLine(latLng, traceManager.getCurrentLatlng(), (System.currentTimeMillis() - trace.getDate()) / 1000);
            traceManager.setOldLatlng(new LatLng(traceManager.getCurrentLatlng().latitude, traceManager
                    .getCurrentLatlng().longitude));
        }
    }

    /**
     * 按速度着色连线：慢为红，渐变到黄，快为绿
     */
    private void addLine(LatLng oldLatLng, LatLng newLatLng, long time) {
        // calculateLineDistance returns metres, so speed is in metres per second. A time of 0
        // makes the float division give Infinity, which falls into the pure-green branch.
        float speed = (AMapUtils.calculateLineDistance(oldLatLng, newLatLng) / time) / 1.0f;
        int red = 0;
        int green = 0;
        // Worked values: 0.25 m/s gives red 255 and green 127 (orange), and 0.75 m/s gives red 127
        // and green 255. Anything above 1 m/s is pure green.
        if (speed <= 0.5) {
            red = 255;
            green = (int) (speed * 510);
        } else if (speed > 0.5 && speed <= 1.0) {
            green = 255;
            red = (int) (510 - speed * 510);
        } else if (speed > 1.0) {
            green = 255;
        }
        // Each segment is a separate geodesic polyline 12 px wide, so a long track adds one map
        // overlay per pair of points.
        PolylineOptions polylineOptions = new PolylineOptions().add(oldLatLng, newLatLng).width(12).geodesic(true).color(Color.rgb(red,
                green, 0));
        aMap.addPolyline(polylineOptions);
    }

    /**
     * Set in initView and read by the img_kz toggle.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    MapContainer map_container2;

    CoordinatorLayout coordinatorLayout;

    private SharedPreferences mSharedPreferences;

    private RadioGroup mRadioGroup;

    private String voicer = "xiaoyan";

    private String[] mCloudVoicersEntries;

    private String[] mCloudVoicersValue;

    // 引擎类型
    private String mEngineType = "cloud";

    private int mPercentForBuffering = 0;

    private int mPercentForPlaying = 0;

    private Toast mToast;

    private ApkInstaller mInstaller;
    /**
     * These lists stay null when no route is being followed, and init checks for that before
     * drawing.
     */
    private List<StrategyDetail.StrategyMoveRecordsBean> moveRecordList;
    private List<StrategyDetail.StrategyPhotoRecordsBean> photoRecordsList;

    /**
     * Creates the speech synthesizer, loads the cloud voice names and values, and opens the
     * private "com.iflytek.setting" preferences.
     */
    private void initSpeach() {
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(getActivity(), null);
        // 云端发音人名称列表
        mCloudVoicersEntries = getResources().getStringArray(R.array.voicer_cloud_entries);
        mCloudVoicersValue = getResources().getStringArray(R.array.voicer_cloud_values);
        mSharedPreferences = getActivity().getSharedPreferences("com.iflytek.setting", getActivity().MODE_PRIVATE);
        mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        mInstaller = new ApkInstaller(getActivity());
    }

    /**
     * RxPermissions emits a single Boolean that is true only when all three permissions are
     * granted. A denial leaves no trace of the tap.
     */
    private void requestPermission() {
        new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {// 有相机权限
                            getFromCamera();
                        }
                    }
                });
    }

    /**
     * 打开相机拍照
     */
    private void getFromCamera() {
        // lastFileName is kept in a field so onActivityResult can rebuild the path of the file the
        // camera app writes.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            lastFileName = "point_" + System.currentTimeMillis() + ".png";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PathHelper.getLocalProductImagePath(),
                    lastFileName)));
            startActivityForResult(intent, REQUEST_CODE_IMAGE_FROM_CAMERA);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void changeCamera(LatLng latLng, AMap.CancelableCallback callback) {
        // Moves to zoom level 15 with no tilt and north up, animated over 500 ms. Any bearing set
        // by rotation is reset.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0));
        aMap.animateCamera(update, 500, callback);
    }

    /**
     * Shows the dialog itself. The returned builder has already produced and shown that dialog.
     */
    public AlertDialog.Builder showMapSelect() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style
                .AppTheme_Dialog_Alert);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_map_select, null);
        ImageView ivMapNormal = inflate.findViewById(R.id.iv_map_normal);
        ImageView ivMapSatellite = inflate.findViewById(R.id.iv_map_satellite);

        // 离线地图
        inflate.findViewById(R.id.tv_offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineMapActivity.start(getActivity());
            }
        });

        TextView gps = inflate.findViewById(R.id.tv_gps);
        TextView net = inflate.findViewById(R.id.tv_net);
        TextView hybrid = inflate.findViewById(R.id.tv_hybrid);
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        ivMapNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                dialog.dismiss();
            }
        });
        ivMapSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                dialog.dismiss();
            }
        });
        // The three rows stand for record distances of 5, 30 and 100. Any other value leaves none
        // of them highlighted.
        if (traceManager.getRecordDistance() == 5) {
            gps.setSelected(true);
            net.setSelected(false);
            hybrid.setSelected(false);
        } else if (traceManager.getRecordDistance() == 30) {
            gps.setSelected(false);
            net.setSelected(true);
            hybrid.setSelected(false);
        } else if (traceManager.getRecordDistance() == 100) {
            gps.setSelected(false);
            net.setSelected(false);
            hybrid.setSelected(true);
        }
        gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a row stores the new record distance in TraceManager and closes the
                // dialog.
                traceManager.setRecordDistance(5);
                dialog.dismiss();
            }
        });
        net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceManager.setRecordDistance(30);
                dialog.dismiss();
            }
        });
        hybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceManager.setRecordDistance(100);
                dialog.dismiss();
            }
        });
        dialog.show();
        return builder;
    }

    /**
     * 继续上次的记录
     */
    private void continueLast() {
        traceManager.setContinue(true);
        traceManager.continueLast();
        List<Trace> traceList = traceManager.getTraceList();
        // A null or empty list abandons the old trace and leaves the start button showing.
        if (traceList == null || traceList.size() < 1) {
            traceManager.dontContinueLast();
            ToastHelper.showMessage("上次记录点数太少，请重新开始记录");
            return;
        }
        tvStartTime.setText(SPUtils.getStringData("start_time"));
        tvStartAddress.setText(SPUtils.getStringData("start_address"));
        setLocationChanged();
        if (traceList != null) {
            // A single-point trace draws no segment in the loop below, so its start marker has to
            // be drawn here.
            if (traceList.size() == 1) {
                Trace trace = traceList.get(0);
                LatLng tempLatLng = new LatLng(trace.getLatitude(), trace.getLongitude());
                if (trace.getType() == TraceTypeEnum.START_POINT.getType()) {
                    addStartMarker(tempLatLng);
                }
            }
            // With a fix available, the current position is saved as a normal point and used as
            // the old point.
            if (traceManager.getCurrentLatlng() != null) {
                //添加最后一个点
                double lat = traceManager.getCurrentLatlng().latitude;
                double lng = traceManager.getCurrentLatlng().longitude;
                traceManager.setOldLatlng(new LatLng(lat, lng));
                LatLng lastLatLng = new LatLng(lat, lng);
                traceManager.savePoint(lastLatLng, traceManager.getCurrentAltitude(), TraceTypeEnum.NORMAL_POINT
                        .getType());
            }

            Log.e("HPG", "size" + traceList.size());
            // Walks consecutive pairs, so three stored points draw two segments. The start marker
            // is checked on every point except the last.
            for (int i = 0; i < traceList.size() - 1; i++) {
                Trace trace = traceList.get(i);
                LatLng tempLatLng = new LatLng(trace.getLatitude(), trace.getLongitude());
                if (trace.getType() == TraceTypeEnum.START_POINT.getType()) {
                    addStartMarker(tempLatLng);
                }
                Trace trace2 = traceList.get(i + 1);
                LatLng nextLatLng = new LatLng(trace2.getLatitude(), trace2.getLongitude());
                // The time between two points comes from their stored dates, so each segment's
                // colour shows the speed recorded back then.
                addLine(tempLatLng, nextLatLng, (trace2.getDate() - trace.getDate()) / 1000);
            }
            // The last stored point becomes the old point, replacing the one set from the current
            // fix above.
            Trace lastTrace = traceList.get(traceList.size() - 1);
            traceManager.setOldLatlng(new LatLng(lastTrace.getLatitude(), lastTrace.getLongitude()));
        }
        //拍照列表
        List<TraceImage> traceImageList = traceManager.getTraceImageList();
        for (int i = 0; i < traceImageList.size(); i++) {
            addPictureMarker(traceImageList.get(i), false);
        }

        if (traceImageList != null && !traceImageList.isEmpty()) {
            Log.e("HPG", "listsize=" + traceImageList.size());
        }

        // Puts the controls into recording mode, the same state startTrace sets.
        btnStart.setVisibility(View.GONE);
        rlOnGoing.setVisibility(View.VISIBLE);
        fl_bottom.setVisibility(View.VISIBLE);
    }

    //语音合成
    private SpeechSynthesizer mTts;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mSensorHelper.setBearing(cameraPosition.bearing);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mSensorHelper.setBearing(cameraPosition.bearing);
        Log.e("onCameraChangeFinish", cameraPosition.toString());
    }

    /**
     * A photo marker's object is "0_" plus the image's local path. A marker with no object, or one
     * matching no image of the current trace, opens the first image when there is one. Returning
     * false keeps AMap's default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // A photo marker's object carries its id string. Markers with no object give null and fall
        // through to the fallback.
        String imageId = (String) marker.getObject();

        // The current trace's photo points; MapManager tags their markers "0_" plus the local path.
        imagelist = traceManager.getCurrentImages();

        // The first photo whose "0_" plus path matches opens its dialog.
        if (imageId != null) {
            for (int i = 0; i < imagelist.size(); i++) {
                if (imageId.equals("0_" + imagelist.get(i).getImagePaths())) {
                    showPhotoDialog(i);
                    return false;
                }
            }
        }
        if (imagelist != null && !imagelist.isEmpty()) {
            showPhotoDialog(0);
        }
        return false;
    }

    /**
     * Set by AMap through activate and cleared by deactivate, which onDestroy also calls. Location
     * events are ignored while it is null.
     */
    private OnLocationChangedListener mListener;


    @Override
    public void activate(OnLocationChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Only a successful search updates the label, showing the weather text followed by the
        // temperature and ℃.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            tvWeather.setText(localWeatherLiveResult.getLiveResult().getWeather() + localWeatherLiveResult.getLiveResult().getTemperature() + "℃");
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {

    }

    private SensorEventHelper mSensorHelper;

    private GeocodeSearch geocoderSearch;

    private String lastFileName;

    public static final int CAMERA_REQ_CODE = 111;

    private ImageView ivLocate;

    private ImageView ivMapSelect;


    private TextView tvOffline;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    /**
     * mMapView is used right after super.onCreateView, so the binding must already be done by
     * then. AMap needs its MapView lifecycle calls forwarded, including this one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        return view;
    }

    /**
     * Releases the map, clears the screen-alive flag, detaches the sensor helper from both the
     * marker and the map, and drops the location listener before the superclass tears down.
     */
    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        traceManager.setTraceMapActivityExist(false);
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper.setAMap(null);
            mSensorHelper = null;
        }
        deactivate();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mMapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_FROM_CAMERA: // 相机
                String imagePath = "point_" + System.currentTimeMillis() + ".png";
                Uri uri = Uri.fromFile(new File(PathHelper.getLocalProductImagePath(), imagePath));
                // Opens the photo editor for the file named by lastFileName, tagged with the
                // current fix and trace id. The capture was only possible once a fix existed, so
                // getCurrentLatlng is non-null here.
                TracePhotoEditActivity.start(getActivity(), PathHelper.getLocalProductImagePath() + lastFileName,
                        traceManager.getCurrentLatlng().latitude, traceManager
                                .getCurrentLatlng().longitude, traceManager.getTraceId());
                break;
        }
    }


    /**
     * 添加marker
     */
    private void addMarker(LatLng latlng) {
        if (mLocMarker != null) {
            mLocMarker.remove();
        }
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.location_marker));
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        mLocMarker = aMap.addMarker(options);
        mLocMarker.setRotateAngle(360);
    }

    private Marker mLocMarker;


    private static final String EXTRA_RECORD = "extra_record";
    private static final String EXTRA_PHOTO_RECORD = "extra_photo_record";


    /**
     * Ensures the continue prompt is offered at most once per fragment instance.
     */
    private boolean isShowContinueDialog = true;


    /**
     * Cancel abandons the previous trace, and confirm rebuilds it through continueLast.
     */
    public void showContinue() {
        AlertDialogUtil.showDialog(getActivity(), false, "提示", "你有行程未结束，是否继续？", "取消", "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消了，不再继续
                        traceManager.dontContinueLast();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //记录继续
                        continueLast();

                    }
                });
    }

    /**
     * True until the first location event. That event places the marker, centres the camera and
     * decides whether to continue an old trace.
     */
    private boolean mFirstFix = true;

    @Override
    public void onError(Throwable throwable, int i) {

    }


    @Override
    public void onEventBusListener(EventMessage event) {
        // Tag 1008 carries an edited or new TraceImage whose marker must be replaced. Tag 1012
        // carries a LocationInfo fix.
        super.onEventBusListener(event);
        if (event.getTag() == 1008) {
            TraceImage data = (TraceImage) event.getData();
            List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
            if (mapScreenMarkers != null) {
                for (int i = 0; i < mapScreenMarkers.size(); i++) {
                    String object = (String) mapScreenMarkers.get(i).getObject();
                    if (object != null) {
                        // Drops the two-character prefix ("0_" on photo markers) before comparing
                        // with the image path. Only markers currently on screen are checked.
                        if (object.substring(2).equals(data.getImagePaths())) {
                            mapScreenMarkers.get(i).remove();
                        }
                    }
                }
            }
            // Removing first and then adding means an edited photo ends up with one marker, not
            // two.
            addPictureMarker(data, false);
            if (tracePhotoAdapter != null) {
                Log.e("LIST_SIZE", "size=" + traceManager.getCurrentImages().size());
                tracePhotoAdapter.setDataChanged(traceManager.getCurrentImages());
            }
        } else if (event.getTag() == 1012) {
            serviceLocationChanged((LocationInfo) event.getData());
        }
    }

    /**
     * Handles each fix. Nothing happens until AMap has activated the location source.
     */
    public void serviceLocationChanged(LocationInfo locationInfo) {
        if (mListener != null) {
            // getTemp is added to both latitude and longitude before anything uses the position.
            LatLng mLatLng = new LatLng(locationInfo.getLatitude() + locationInfo.getTemp(), locationInfo.getLongitude
                    () + locationInfo.getTemp());
            // Example: a latitude of 31.23456 shows as "31.235°N", and an altitude of 12.34 shows
            // as "12.3米".
            DecimalFormat df = new DecimalFormat("#0.000");
            DecimalFormat df1 = new DecimalFormat("#0.0");
            tvLatitude.setText(df.format(mLatLng.latitude) + "°N");    //纬度
            tvLongitude.setText(df.format(mLatLng.longitude) + "°E");    //经度

            tvHeight.setText(df1.format(locationInfo.getAltitude()) + "米");  //高度

            // 获取天气
            if (mquery == null) {
                // The current address is the query's place argument. The result arrives in
                // onWeatherLiveSearched.
                mquery = new WeatherSearchQuery(traceManager.getCurrentAddress(), WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
                mweatherSearch = new WeatherSearch(getActivity());
                mweatherSearch.setOnWeatherSearchListener(this);
                mweatherSearch.setQuery(mquery);
                mweatherSearch.searchWeatherAsyn(); //异步搜索
            }

            if (mFirstFix) {
                mFirstFix = false;
                //添加自己的位置图标
                addMarker(mLatLng);
                mSensorHelper.setCurrentMarker(mLocMarker);//定位雷达小图标
                changeCamera(mLatLng, null);
                // && binds tighter than ||, so the prompt case is state 1 without continue, or
                // state 2. State 1 with continue resumes without asking.
                if (traceManager.getState() == 1 && !traceManager.isContinue() || traceManager.getState() == 2) {
                    if (isShowContinueDialog) {
                        isShowContinueDialog = false;
                        //提示是否继续
                        if (traceManager.isNeedShowContinue()) {
                            showContinue();
                        }
                    }
                } else if (traceManager.getState() == 1 && traceManager.isContinue()) {
                    //直接继续
                    continueLast();
                }
            } else {
                // Later fixes only move the existing marker.
                mLocMarker.setPosition(mLatLng);
            }
            // A point is recorded only when TraceManager accepts the position and the event allows
            // adding. The duration and distance labels refresh first.
            if (traceManager.isNeedAdd(mLatLng) && locationInfo.isAdd()) {
                setLocationChanged();
                if (traceManager.getTraceList() != null && traceManager.getTraceList().size() > 1) {
                    // The segment starts at the second-to-last stored point, and its speed uses
                    // the seconds since that point's date.
                    Trace trace = traceManager.getTraceList().get(traceManager.getTraceList().size() - 2);
                    LatLng tempLatlng = new LatLng(trace.getLatitude(), trace.getLongitude());
                    // Elapsed seconds are measured from the previous point's date.
                    long time = (System.currentTimeMillis() - trace.getDate()) / 1000;
                    addLine(tempLatlng, mLatLng, time);
                }
            }
        }
    }


    /**
     * Uses imagelist as filled by the last onMarkerClick, so number must be a valid index into it.
     */
    public void showPhotoDialog(int number) {
        currentPosition = number;
        final TraceImage traceImage = imagelist.get(currentPosition);
        final PictureTagDialog dialog = PictureTagDialog.newInstance(traceImage.getContent(), null, traceImage.getImagePaths());
        dialog.onEdit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The edit button reopens the photo editor with the image's stored position,
                // content, tag and id, plus the current trace id.
                TracePhotoEditActivity.start(getActivity(), traceImage.getImagePaths(), traceImage.getLatitude(), traceImage
                        .getLongitude(), traceManager.getTraceId(), traceImage.getContent(), traceImage.getTag(), traceImage.getId());
            }
        };
        dialog.show(getFragmentManager(), "1");
    }

    private int currentPosition;

    /**
     * Duration is now minus start_time_long. Distance runs from the start point saved in onClick
     * to the current fix and is divided by 1000 for 公里, so 2500 shows as "2.5公里".
     */
    public void setLocationChanged() {
        tvDuration.setText(DateHelper.formatTime(System.currentTimeMillis() - SPUtils.getLongData("start_time_long")));
        LatLng lastlatlng = SPUtils.getLatLng();
        tvDistance.setText(MapUtils.getDistance(lastlatlng, traceManager.getCurrentLatlng()) / 1000.0 + "公里");  //轨迹距离
    }
}
