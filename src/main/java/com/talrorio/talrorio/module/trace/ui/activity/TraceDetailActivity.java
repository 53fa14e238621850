/*
 * Shows one recorded trace on an AMap map: the trace id from the launching intent builds a
 * TraceDetailManager, and init then draws the image markers, the textured route line and the start
 * and stop flags, centres the camera and shows the upload button. init reads traceDetailManager
 * and mBtnUpload, so initBundleExtras and initView must have run before it. Tapping a marker opens
 * a dialog pager over the trace images. The volume icon in that dialog speaks the current page's
 * text through an iFlytek SpeechSynthesizer, whose parameters come from a shared-preferences file.
 * The activity is also the map's LocationSource, starting an AMap location client in activate and
 * tearing it down in deactivate.
 */
package com.talrorio.talrorio.module.trace.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.DateHelper;
import com.huanxiao.util.ToastHelper;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.iflytek.speech.util.ApkInstaller;
import com.talrorio.talrorio.module.trace.bean.TraceIdInfo;
import com.talrorio.talrorio.module.trace.controller.TraceDetailManager;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;
import com.talrorio.talrorio.module.trace.en.TraceTypeEnum;
import com.talrorio.talrorio.module.trace.ui.adapter.MyPagerAdapter;
import com.talrorio.talrorio.module.trace.util.PointConst;
import com.talrorio.talrorio.ui.view.TracePictureImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TraceDetailActivity extends BaseMapActivity implements LocationSource,
        AMapLocationListener,View.OnClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Intent key for the trace id: start writes it and initBundleExtras reads it back.
     */
    private static final String EXTRA_TRACE_ID = "EXTRA_TRACE_ID";
    private AMap aMap;
    private TraceDetailManager traceDetailManager;
    private Button mBtnUpload;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;
    private MapView mMapView = null;
    private RadioGroup mRadioGroup;
    private Marker mStartMarker, mStopMarker;
    private UiSettings mUiSettings;
    private LatLng mCurrentLatlng;
    private SharedPreferences mSharedPreferences;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    private String[] mCloudVoicersEntries;
    private String[] mCloudVoicersValue ;

    // 语记安装助手类
    ApkInstaller mInstaller ;
    private Toast mToast;
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            showTip("开始播放");
        }

        @Override
        public void onSpeakPaused() {
            showTip("暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            showTip("继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * 发音人
     */
    private String voicer = "xiaoyan";
    /**
     * setParam compares this with "cloud" to choose the engine; any other value takes the local
     * branch with an empty voice name.
     */
    private String mEngineType = "cloud";

    /**
     * 当前播放多媒体
     */
    private int currentPosition;

    /**
     * Passes the id as an int extra, which initBundleExtras reads with Bundle.getInt.
     */
    public static void start(Context context,int traceId){
        Intent intent = new Intent(context,TraceDetailActivity.class);
        intent.putExtra(EXTRA_TRACE_ID,traceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before init calls getMap; the later
        // lifecycle methods forward to it in the same way.
        mMapView.onCreate(savedInstanceState);
        init();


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Called after the map is destroyed so the location client is stopped and released along
        // with the screen.
        deactivate();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes getMap and setUpMap run only once, however often init is called.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // Once the map has this activity as its source, enabling the location layer makes the map
        // call activate, which starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        // Image markers go on first, each tagged with its image id so onMarkerClick can find the
        // matching page.
        List<TraceImage> imageList = traceDetailManager.getTraceImageList();
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                addPictureMarker(imageList.get(i));
            }
        }

        List<Trace> traceList = traceDetailManager.getTraceList();
        // A null or empty point list skips the route line, both flags and the camera move, leaving
        // the default view.
        if (traceList != null && traceList.size() > 0) {
            List<LatLng> latLngList = new ArrayList<>();
            for (Trace trace : traceList) {
                LatLng latLng = new LatLng(trace.getLatitude(), trace.getLongitude());
                latLngList.add(latLng);
            }
            aMap.addPolyline(new PolylineOptions().setCustomTexture(BitmapDescriptorFactory
                    .fromResource(R.drawable.wenli)).addAll(latLngList).width(30));


            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < traceList.size(); i++) {
                double latitude = traceList.get(i).getLatitude();
                double longitude = traceList.get(i).getLongitude();
                stringBuffer.append("时间");
                stringBuffer.append(DateHelper.getFormatDate(traceList.get(i).getDate(), "yyyy-MM-dd HH:mm:ss"));
                stringBuffer.append(latitude + "  ");
                stringBuffer.append(longitude + "\n");
                // Every point whose type is START_POINT or STOP_POINT gets a flag; with several of
                // one kind, all are drawn but the matching field keeps only the last.
                if (traceList.get(i).getType() == TraceTypeEnum.START_POINT.getType()) {
                    addStartMarker(new LatLng(traceList.get(i).getLatitude(), traceList.get(i).getLongitude()));
                }
                if (traceList.get(i).getType() == TraceTypeEnum.STOP_POINT.getType()) {
                    addStopMarker(new LatLng(traceList.get(i).getLatitude(), traceList.get(i).getLongitude()));
                }
            }

            //设置视角
            double middleLatitude = (traceList.get(0).getLatitude() + traceList.get(traceList.size() - 1).getLatitude()) / 2;
            // The target is the plain average of the first and last points, not the centre of the
            // whole route: a first latitude of 30.0 and a last of 30.2 give 30.1, and a one-point
            // trace centres on that point.
            double middleLongitude = (traceList.get(0).getLongitude() + traceList.get(traceList.size() - 1).getLongitude()) / 2;
            changeCamera(new LatLng(middleLatitude, middleLongitude),null);
        }
        TraceRecord traceRecord = traceDetailManager.getTraceRecord();
        // The button appears only for an existing record not yet uploaded; a null record hides it
        // as well.
        if(traceRecord != null && !traceRecord.isUpload()){
            mBtnUpload.setVisibility(View.VISIBLE);
        }else {
            mBtnUpload.setVisibility(View.GONE);
        }


    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.navi_map_gps_locked));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(Color.argb(0, 190, 255, 90));
        myLocationStyle.strokeWidth(0);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trace_detail;
    }

    @Override
    public void initBundleExtras(Bundle bundle) {
        //初始化上一个页面携带过来的bundle
        int traceId = bundle.getInt(EXTRA_TRACE_ID);
        // With no extra, getInt returns 0, so the manager is built for id 0.
        traceDetailManager = new TraceDetailManager(traceId,this);
    }

    @Override
    protected void initView() {
        mBtnUpload  = fvById(R.id.btn_upload);
        // initSpeach creates mTts, mSharedPreferences and mToast here, so setParam and showTip
        // depend on initView having run.
        initSpeach();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {
        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("正在保存....");
                // The loading dialog shown just above is hidden again in each of the three
                // callbacks, so success and failure both close it.
                traceDetailManager.upload(new Subscriber<RespResult<TraceIdInfo>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showMessage("上传失败");
                        hideLoading();
                    }

                    @Override
                    public void onNext(RespResult<TraceIdInfo> respResult) {
                        ToastHelper.showMessage("上传成功");
                        hideLoading();
                        // Hiding the button after a successful response stops this screen from
                        // offering the same record for upload again; event code 1010 is then sent
                        // on the event bus.
                        mBtnUpload.setVisibility(View.GONE);
                        sendEventBus(1010);
                    }
                });
            }
        });
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Picture markers carry the image id as their object, and that id is matched here against
        // the image list. The start and stop flags carry none and leave the id at 0. A trace without
        // images opens no pager.
        Integer traceImageId = 0;
        try {
            // An object that is not an Integer throws ClassCastException, which is swallowed, so
            // the id stays 0.
            traceImageId = marker.getObject() == null ? 0 : (Integer) marker.getObject();
        } catch (Exception e) {

        }
        // When no image id matches, the pager opens at page 0; if two images share the id, the
        // later index wins, since the loop does not stop at the first match.
        int currentPage = 0;
        List<TraceImage> imageList = traceDetailManager.getTraceImageList();
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                if (traceImageId.intValue() == imageList.get(i).getId().intValue()) {
                    currentPage = i;
                }
            }
        }
        // The size check also keeps showPhotoDilog from indexing an empty list.
        if (imageList != null && imageList.size() > 0) {
            showPhotoDilog(currentPage);
        }
        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is created and started only when none exists, so repeated activate calls just
        // swap the listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // A second call finds the client null and only clears the listener, so the onDestroy call
        // and the map's own call do not clash.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * marker地图标注点
     */
    private void addPictureMarker(TraceImage traceImage) {
        // The icon comes from the image tag through PointConst.getImageId and is centred on the
        // point by the 0.5 anchor.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), PointConst.getImageId(traceImage.getTag()));
        TracePictureImageView view = new TracePictureImageView(this);
        view.setDrawingCacheEnabled(true);
        view.setTitle(traceImage.getTag());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(bitmap);
        MarkerOptions options = new MarkerOptions();
        options.icon(bitmapDescriptor);
        options.anchor(0.5f, 0.5f);

        options.position(new LatLng((traceImage.getLatitude()), traceImage.getLongitude()));
        Marker marker = aMap.addMarker(options);
        // The image id stored here is the object that onMarkerClick reads back to choose the pager
        // page.
        marker.setObject(traceImage.getId());
        // The start and stop flags carry this same title, so it does not tell markers apart.
        marker.setTitle("mylocation");

    }

    private void changeCamera(LatLng target, AMap.CancelableCallback callback) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(target,
                15,  //缩放级别
                0,   //俯仰角
                15));   //偏航角
        // The move is animated over 500 ms; callers pass a null callback, so nothing runs when it
        // ends.
        aMap.animateCamera(update, 500, callback);
    }

    private void addStartMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.star_ponit));
        MarkerOptions options = new MarkerOptions();
        options.icon(bitmapDescriptor);
        options.anchor(0.5f, 0.5f);

        options.position(latLng);

        // Each call replaces the field, so only the latest start flag stays referenced, though
        // earlier ones remain on the map.
        mStartMarker = aMap.addMarker(options);
        mStartMarker.setTitle("mylocation");
    }

    /**
     * Same as addStartMarker, but with the end-point icon and the mStopMarker field.
     */
    private void addStopMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.end_point));
        MarkerOptions options = new MarkerOptions();
        options.icon(bitmapDescriptor);
        options.anchor(0.5f, 0.5f);

        options.position(latLng);

        mStopMarker = aMap.addMarker(options);
        mStopMarker.setTitle("mylocation");
    }


    /**
     * currentPage must be a valid index into the image list, since the title is read with
     * get(currentPage); onMarkerClick ensures the list is not empty.
     */
    public AlertDialog.Builder showPhotoDilog(int currentPage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog_Alert);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        ViewPager viewPager = view.findViewById(R.id.view_page);
        viewPager.setAdapter(new MyPagerAdapter(this, traceDetailManager.getTraceImageList()));
        viewPager.setCurrentItem(currentPage);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(traceDetailManager.getTraceImageList().get(currentPage).getContent());
        ImageView imageView = view.findViewById(R.id.iv_volume);
        // currentPosition is shared by the volume button and the page listener, so speech always
        // reads the page now on screen.
        currentPosition = currentPage;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Parameters are applied again before every playback, so preference changes take
                // effect on the next tap.
                setParam();
                //开始播放
                mTts.startSpeaking(traceDetailManager.getTraceImageList().get(currentPosition).getContent(), mTtsListener);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the spoken page and the title in step as the user swipes.
                currentPosition = position;
                tvTitle.setText(traceDetailManager.getTraceImageList().get(position).getContent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The dialog is created and shown here; the returned builder is not needed to display it.
        builder.setView(view);
        builder.create().show();
        return builder;

    }

    @Override
    public void onClick(View view) {
    }
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    /**
     * A single toast created in initSpeach is reused, so a new tip replaces the text of one still
     * showing instead of stacking.
     */
    private void showTip (final String str){
        mToast.setText(str);
        mToast.show();
    }
    /**
     * Clears all earlier parameters first, then sets them all again. In the cloud branch speed,
     * pitch and volume come from the preferences, each defaulting to "50". Both branches read the
     * stream type, defaulting to "3", and every synthesis writes a wav file to the same path,
     * msc/tts.wav under external storage.
     */
    private void setParam(){
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if(mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name",voicer);
            //设置合成语速
            mTts.setParameter("speed", mSharedPreferences.getString("speed_preference", "50"));
            //设置合成音调
            mTts.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
            //设置合成音量
            mTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
        }else {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", "");
        }

        //设置播放器音频流类型
        mTts.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式和路径
        mTts.setParameter("audio_format","wav");
        // The path is built from getExternalStorageDirectory, so it depends on external storage
        // being present and writable.
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");

    }

    /**
     * 初始化语音
     */
    private void initSpeach(){
        //创建SpeechSynthesizer对象
        mTts= SpeechSynthesizer.createSynthesizer(this, null);

        mCloudVoicersEntries = getResources().getStringArray(R.array.voicer_cloud_entries);
        mCloudVoicersValue = getResources().getStringArray(R.array.voicer_cloud_values);

        // This private preferences file holds the speed, pitch, volume and stream values that
        // setParam reads.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        mToast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
        // 初始化语记安装助手类
        mInstaller = new ApkInstaller(this) ;
    }


}
