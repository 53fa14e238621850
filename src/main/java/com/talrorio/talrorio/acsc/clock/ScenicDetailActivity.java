/*
 * Shows one scenic spot. The launch intent carries the spot id and the caller's location, and
 * initView fetches the spot's details and its recent check-in records from the server. When the
 * details arrive, setData fills the header, banner and counters, then createRange parses the
 * spot's boundary polygon and tests whether the passed coordinates lie inside it, storing the spot
 * id in sId only on a hit. The check-in button uses sId to decide whether to open
 * ClockDetailActivity directly or only after a confirmation dialog. The voice button reads the
 * introduction aloud through a lazily created iFlytek SpeechSynthesizer, whose callbacks drive the
 * isStarSpeak and isPause flags; onDestroy stops and destroys it.
 */
package com.talrorio.talrorio.acsc.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.ToastHelper;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;
import com.talrorio.talrorio.acsc.base.RangePoint;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.ScenicBean;
import com.talrorio.talrorio.acsc.clock.adapter.ClockCircleAdapter;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.utils.ToastUtil;
import com.talrorio.talrorio.acsc.view.NavigationDialog;
import com.talrorio.talrorio.iflytek.speech.util.ApkInstaller;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenicDetailActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Intent extra keys shared by launch, the detail requests and clock. The same names are
     * forwarded unchanged to ClockDetailActivity.
     */
    private static final String STR_SCENIC_ID = "scenicId";
    private static final String STR_LOCATION = "location";
    private static final String STR_LONGITUDE = "longitude";
    private static final String STR_LATITUDE = "latitude";

    ImageView imgBack;

    TextView tvTitle;

    BGABanner banner;

    ImageView imgPlayVoice;
    LinearLayout lyStrategy, lyGuide;

    TextView tvScenicName;
    TextView tvCity;
    TextView tvNumView;
    TextView tvNumClock;
    TextView tvScenicInfo;
    ImageView imgIntroductionMore;

    RecyclerView recy_scenic_detail;

    ClockCircleAdapter clockCircleAdapter;

    Button btnClock;
    Context context;
    /**
     * True while the introduction is collapsed to two lines; the more/less icon toggles it.
     */
    boolean isOneLine = true;
    /**
     * Null until the detail request succeeds. The strategy, guide, voice and check-in clicks all
     * test for null before reading it.
     */
    ScenicBean scenicInfo;
    /**
     * Holds the spot id only when the caller's coordinates were found inside the spot's polygon.
     * An empty string means outside, or not yet computed, or the range could not be parsed.
     */
    String sId = "";
    /**
     * isStarSpeak is set when speaking starts and cleared on completion. isPause mirrors the
     * synthesizer's paused and resumed callbacks, so a second tap on the voice icon pauses or
     * resumes instead of restarting.
     */
    boolean isStarSpeak = false;
    boolean isPause = false;

    /**
     * Starts the detail screen. The latitude and longitude strings are later parsed as doubles in
     * createRange, so a value that does not parse leaves sId empty.
     */
    public static void launch(Context context, String scenicId, String location, String latitude, String longitude) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, ScenicDetailActivity.class);
        intent.putExtra(STR_SCENIC_ID, scenicId);
        intent.putExtra(STR_LOCATION, location);
        intent.putExtra(STR_LATITUDE, latitude);
        intent.putExtra(STR_LONGITUDE, longitude);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        context = this;
        imgBack = findViewById(R.id.back);
        tvTitle = findViewById(R.id.tv_title_location_name);
        banner = findViewById(R.id.banner);
        imgPlayVoice = findViewById(R.id.img_location_voice_logo);
        lyStrategy = findViewById(R.id.ly_scenic_strategy);
        lyGuide = findViewById(R.id.ly_scenic_guide);
        tvScenicName = findViewById(R.id.tv_scenic_detail_name);
        tvCity = findViewById(R.id.tv_scenic_detail_city);
        tvNumView = findViewById(R.id.tv_scenic_detail_view);
        tvNumClock = findViewById(R.id.tv_scenic_detail_clock);
        tvScenicInfo = findViewById(R.id.tv_scenic_detail_info);
        imgIntroductionMore = findViewById(R.id.img_location_desc_more);
        btnClock = findViewById(R.id.btn_scenic_detail_clock);
        imgBack.setOnClickListener(this);
        imgIntroductionMore.setOnClickListener(this);
        btnClock.setOnClickListener(this);

        imgPlayVoice.setOnClickListener(this);
        lyStrategy.setOnClickListener(this);
        lyGuide.setOnClickListener(this);

        recy_scenic_detail = findViewById(R.id.recy_scenic_detail);
        recy_scenic_detail.setLayoutManager(new LinearLayoutManager(this));
        recy_scenic_detail.setNestedScrollingEnabled(false);

        // The speech settings are loaded before any request, so mSharedPreferences is ready before
        // setParam can run from a voice click.
        initSpeach();
        getScenicDetail();
        getScenicClock();
    }

    /**
     * Each call issues a fresh request with the intent's spot id and the stored user id. On
     * success it hands the bean to setData, and on failure it only shows a toast.
     */
    private void getScenicDetail() {
        String scenicId = getIntent().getStringExtra(STR_SCENIC_ID);
        Map<String, String> params = new HashMap<>();
        params.put(STR_SCENIC_ID, scenicId);
        params.put("userId", SPUtils.getStringData("userId"));
        RetrofitClient.getInstance().getApi().queryScenicById(params)
                .compose(RxScheduler.Flo_io_main())
                .subscribe(new Consumer<RespResult<ScenicBean>>() {
                    @Override
                    public void accept(RespResult<ScenicBean> scenicBeanRespResult) {
                        setData(scenicBeanRespResult.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.show("加载失败");
                    }
                });
    }

    /**
     * Asks for up to 10 check-in records for this spot, as set by the length parameter.
     */
    private void getScenicClock() {
        String scenicId = getIntent().getStringExtra(STR_SCENIC_ID);
        Map<String, String> param = new HashMap<>();
        param.put("scenicId", scenicId);
        param.put("length", "10");
        param.put("userId", SPUtils.getStringData("userId"));
        RetrofitClient.getInstance().getApi().queryCheckPointRecordCircle(param)
                .compose(RxScheduler.Flo_io_main())
                .subscribe(new Consumer<RespResult<List<ClockCircleBean>>>() {
                    @Override
                    public void accept(RespResult<List<ClockCircleBean>> listRespResult) {
                        // A null payload leaves any list already shown untouched.
                        if (listRespResult.getData() == null)
                            return;
                        // The adapter is created once on the first result; later results replace
                        // its data through setNewData instead of building a new adapter.
                        if (clockCircleAdapter == null) {
                            clockCircleAdapter = new ClockCircleAdapter(listRespResult.getData(), 0);
                            recy_scenic_detail.setAdapter(clockCircleAdapter);
                        } else {
                            clockCircleAdapter.setNewData(listRespResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.show("加载失败");
                    }
                });
    }

    @Override
    public void onEventBusListener(EventMessage o) {
        super.onEventBusListener(o);
        // An event with tag 1013 reloads the details, which also reruns createRange and may change
        // sId.
        if (o.getTag() == 1013) {
            getScenicDetail();
        }
    }

    /**
     * A null bean is ignored, so the previous scenicInfo and views stay as they were.
     */
    private void setData(ScenicBean scenicInfo) {
        if (scenicInfo == null)
            return;
        this.scenicInfo = scenicInfo;
        String name = scenicInfo.getScenicName();
        tvTitle.setText(name);
        tvScenicName.setText(name);
        tvCity.setText(scenicInfo.getCity());
        tvScenicInfo.setText(scenicInfo.getIntroduction());
        tvNumClock.setText("#共" + scenicInfo.getRecordCount() + "次打卡");
        tvNumView.setText("#共" + scenicInfo.getPv() + "次浏览");

        String bannerImages = scenicInfo.getImageUrls();
        if (!TextUtils.isEmpty(bannerImages)) {
            // The image URLs are a comma-separated string, so "a.jpg,b.jpg" gives two banner
            // pages. An empty string skips the banner entirely.
            List<String> image = Arrays.asList(bannerImages.split(","));
            showBanner(image);
        }
        // createRange must run after scenicInfo is assigned above, because it reads the range from
        // that field.
        createRange();     
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ly_scenic_strategy:
                if (scenicInfo == null || TextUtils.isEmpty(scenicInfo.getStrategys())) {
                    ToastUtil.show("暂无攻略");
                    return;
                }
                // Only the first comma-separated strategy id is opened. For ",5" the split gives
                // ["", "5"], the first entry is empty, and the "no strategy" toast is shown
                // instead.
                List<String> array = Arrays.asList(scenicInfo.getStrategys().split(","));
                if (array.size() > 0 && !TextUtils.isEmpty(array.get(0))) {
                    StrategyDetailActivity.start(context, array.get(0));
                } else {
                    ToastUtil.show("暂无攻略");
                }
                break;
            case R.id.ly_scenic_guide:
                if (scenicInfo == null)
                    return;
                // Latitude and longitude come from the bean as strings and are parsed here with
                // Double.parseDouble.
                NavigationDialog.newInstance(Double.parseDouble(scenicInfo.getLatitude()), Double.parseDouble(scenicInfo.getLongitude())).show(getSupportFragmentManager(), "");
                break;
            case R.id.img_location_voice_logo:
                if (scenicInfo != null) {
                    // The first tap configures and starts speaking. Later taps, until onCompleted
                    // clears isStarSpeak, alternate pause and resume according to isPause, which
                    // the listener callbacks set rather than this click.
                    if (!isStarSpeak) {
                        isStarSpeak = true;
                        setParam();
                        getSpeech().startSpeaking(scenicInfo.getIntroduction(), mTtsListener);
                    } else {
                        if(!isPause) {
                            // mTts is used directly here because isStarSpeak can only be true
                            // after getSpeech() has created it.
                            mTts.pauseSpeaking();
                        }else{
                            mTts.resumeSpeaking();
                        }
                    }
                }
                break;
            case R.id.img_location_desc_more:
                if (isOneLine) {
                    isOneLine = false;
                    // 10000 lines effectively lifts the limit to show the full introduction;
                    // collapsing sets it back to 2.
                    tvScenicInfo.setMaxLines(10000);
                    imgIntroductionMore.setImageResource(R.drawable.up);
                } else {
                    isOneLine = true;
                    tvScenicInfo.setMaxLines(2);
                    imgIntroductionMore.setImageResource(R.drawable.hide);
                }
                break;
            case R.id.btn_scenic_detail_clock:
                // A user who is not logged in is sent to LoginActivity and nothing else happens on
                // this tap.
                boolean isLogin = SPUtils.getFBooleanData("isLogin");
                if (!isLogin) {
                    ToastHelper.showMessage("请先登录");
                    LoginActivity.start(context);
                    return;
                }
                if(scenicInfo != null) {
                    // Inside the polygon, the check-in opens at once. Outside it, the dialog asks
                    // first, and on confirm clock() is still called, now with an empty sId.
                    if (!TextUtils.isEmpty(sId)) {
                        clock();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("当前未在该区域");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                clock();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards sId, not the intent's spot id, as the scenicId extra, together with the original
     * location, longitude and latitude strings.
     */
    private void clock(){
        Intent intent = new Intent(this, ClockDetailActivity.class);
        intent.putExtra(STR_SCENIC_ID, sId);
        intent.putExtra(STR_LOCATION, getIntent().getStringExtra(STR_LOCATION));
        intent.putExtra(STR_LONGITUDE, getIntent().getStringExtra(STR_LONGITUDE));
        intent.putExtra(STR_LATITUDE, getIntent().getStringExtra(STR_LATITUDE));
        startActivity(intent);
    }

    /**
     * Parses the spot's boundary and sets sId. Any exception here, from malformed JSON, a null
     * list or unparsable coordinates, is caught and only printed, which leaves sId as it was.
     */
    private void createRange() {
        String range = scenicInfo.getRange();
        if (TextUtils.isEmpty(range))
            return;
        // The range may arrive as a quoted, escaped JSON string. One leading and one trailing
        // quote are dropped, then every backslash is removed, so an escaped quote \" becomes a
        // plain " and Gson receives a bare JSON array. Backslashes inside values are removed too.
        if (range.startsWith("\"")) {
            range = range.substring(1, range.length());
        }
        if (range.endsWith("\"")) {
            range = range.substring(0, range.length() - 1);
        }
        range = range.replace("\\", "");
        try {
            Gson gson = new Gson();
            List<RangePoint> rangePoints = gson.fromJson(range, new TypeToken<List<RangePoint>>() {

            }.getType());
            // pointList is filled alongside polygonList; only polygonList is used for the
            // containment test.
            List<DPoint> pointList = new ArrayList<DPoint>();
            List<LatLng> polygonList = new ArrayList<LatLng>();
            for (int i = 0; i < rangePoints.size(); i++) {
                pointList.add(new DPoint(rangePoints.get(i).getLat(), rangePoints.get(i).getLng()));
                polygonList.add(new LatLng(rangePoints.get(i).getLat(), rangePoints.get(i).getLng()));
            }

            // Both values come from the launch intent, so this tests the caller's position and not
            // a fresh location fix.
            double longitude = Double.parseDouble(getIntent().getStringExtra(STR_LONGITUDE));
            double latitude = Double.parseDouble(getIntent().getStringExtra(STR_LATITUDE));
                if (mapPolygonContainsPoint(new LatLng(latitude, longitude), polygonList)) {
                    sId = scenicInfo.getScenicId();
                } else {
                    sId = "";
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断多边形是否包含某点
    private boolean mapPolygonContainsPoint(LatLng point, List<LatLng> polygonPoints) {
        // Builds a throwaway MapView to get an AMap, adds the points as a hidden polygon, asks
        // that polygon whether it contains the point, then removes it and destroys the view. This
        // is why the caller passes LatLng in (latitude, longitude) order.
        MapView mapView = new MapView(context);
        AMap aMap = mapView.getMap();
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng polygonPoint : polygonPoints) {
            polygonOptions.add(polygonPoint);
        }
        polygonOptions.visible(false);
        Polygon polygon = aMap.addPolygon(polygonOptions);
        boolean isInPolygon = polygon.contains(point);
        polygon.remove();
        mapView.onDestroy();
        return isInPolygon;
    }

    public void showBanner(List<String> image) {
        // Each URL becomes one page inflated from item_fresco_t. The adapter below loads it with
        // Glide, center-cropped without animation, and hides the page's name label.
        banner.setData(R.layout.item_fresco_t, image, null);
        banner.setAdapter(new BGABanner.Adapter<CardView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, CardView itemView, String model, int position) {
                ImageView networkImgView = itemView.findViewById(R.id.sdv_item_fresco_content);
                RequestOptions options = new RequestOptions();
                options.centerCrop().dontAnimate();
                Glide.with(context).load(model).apply(options).into(networkImgView);
                TextView textView = itemView.findViewById(R.id.name);
                textView.setVisibility(View.GONE);
            }
        });
        // Banner clicks are accepted but do nothing.
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
            }
        });
    }

    // 语音合成对象
    private SpeechSynthesizer mTts;
    /**
     * Private and set only here, so setParam always takes the cloud branch.
     */
    private String mEngineType = "cloud";

    // 缓冲进度
    private int mPercentForBuffering = 0;
    // 播放进度
    private int mPercentForPlaying = 0;

    // 语记安装助手类
    private ApkInstaller mInstaller;
    // 云端发音人名称列表
    private String[] mCloudVoicersEntries;
    private String[] mCloudVoicersValue;
    // 云端/本地单选按钮
    private RadioGroup mRadioGroup;

    private SharedPreferences mSharedPreferences;

    /**
     * Clearing "params" first keeps earlier settings from carrying over. Speed, pitch and volume
     * come from the com.iflytek.setting preferences, default to "50" when absent, and are passed
     * as strings. The stream type defaults to "3".
     */
    private void setParam() {
        // 清空参数
        getSpeech().setParameter("params", null);
    // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            getSpeech().setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            getSpeech().setParameter("voice_name", voicer);

            // 设置合成语速
            getSpeech().setParameter("speed", mSharedPreferences.getString("speed_preference", "50"));
            // 设置合成音调
            getSpeech().setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
            // 设置合成音量
            getSpeech().setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
        } else {
            getSpeech().setParameter("engine_type", "local");
            // 设置本地合成发音人
            getSpeech().setParameter("voice_name", "");
        }
        // 设置播放器音频流类型
        getSpeech().setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
        // 设置播放合成音频打断音乐播放
        getSpeech().setParameter("request_audio_focus", "true");
        // 设置音频保存格式与路径
        getSpeech().setParameter("audio_format", "wav");
        // The synthesized audio is also written as a wav file under external storage at
        // msc/tts.wav.
        getSpeech().setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");

    }

    /**
     * These callbacks keep the play icon and the pause flags in step with the synthesizer. Pause
     * and resume set isPause, and completion clears both flags so the next tap starts speaking
     * again.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            imgPlayVoice.setImageResource(R.drawable.offlinearrow_stop);
        }

        @Override
        public void onSpeakPaused() {
            imgPlayVoice.setImageResource(R.drawable.offlinearrow_start);
            isPause = true;
        }

        @Override
        public void onSpeakResumed() {
            isPause = false;
            imgPlayVoice.setImageResource(R.drawable.offlinearrow_stop);
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // Speaking progress is only logged as a percentage.
            Log.d("lcb", percent + "");
        }

        @Override
        public void onCompleted(SpeechError error) {
            isStarSpeak = false;
            isPause = false;
            imgPlayVoice.setImageResource(R.drawable.offlinearrow_start);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Default cloud voice passed to setParam as voice_name.
     */
    private String voicer = "xiaoyan";
    /**
     * Loads the voice name arrays and the settings preferences and creates the installer helper.
     * It does not create the synthesizer; getSpeech does that on first use.
     */
    private void initSpeach() {
        mCloudVoicersEntries = getResources().getStringArray(R.array.voicer_cloud_entries);
        mCloudVoicersValue = getResources().getStringArray(R.array.voicer_cloud_values);
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        mInstaller = new ApkInstaller(this);
    }

    /**
     * Lazily creates the synthesizer on first call with a null init listener and reuses it
     * afterwards. All setup and start calls go through here.
     */
    private SpeechSynthesizer getSpeech() {
        if (mTts == null)
            mTts = SpeechSynthesizer.createSynthesizer(ScenicDetailActivity.this, null);
        return mTts;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getSpeech creates a synthesizer here if none existed, so the stop and destroy calls
        // never act on null.
        getSpeech().stopSpeaking();
        getSpeech().destroy();
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scenic_detail;
    }


}
