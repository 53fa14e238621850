/*
 * Shows one uploaded trace on an AMap map: its route as a textured polyline, a marker for each
 * photo record, start and end markers, and a photo pager dialog when a marker is tapped.
 * initBundleExtras reads the trace id and the isMine flag, creates the TraceDetailDao and starts
 * the detail request; initView and initListener then bind the favourite, share and download
 * labels, with initView reading the DAO created there. onCreate gets the map from the layout and
 * configures it, and the other lifecycle callbacks forward to the MapView. A detail from the
 * server, or from the downloaded copy when the request fails, goes through showDetail, which
 * stores it in mDetail and photoRecordsBeanList for the buttons and the marker taps.
 */
package com.talrorio.talrorio.module.trace.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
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
import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.view.DeleteDialog;
import com.talrorio.talrorio.controller.ShareManager;
import com.talrorio.talrorio.db.dao.TraceDetailDao;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;
import com.talrorio.talrorio.module.strategy.bean.CheckFavor;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.mvp.model.TrackModel;
import com.talrorio.talrorio.module.trace.ui.adapter.TracePhotoPagerAdapter;
import com.talrorio.talrorio.module.trace.util.PointConst;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;
import com.talrorio.talrorio.ui.view.CustomViewPager;
import com.talrorio.talrorio.ui.view.TracePictureImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线上已有轨迹详情页: route and photo points of an uploaded trace, with favourite (others' traces),
 * share and download (a downloaded copy opens when the server cannot be reached).
 */
public class NetTraceDetailActivity extends BaseActivity implements AMap.OnMarkerClickListener, LocationSource, LocationSource.OnLocationChangedListener {
    /**
     * Intent extra keys shared by start and initBundleExtras.
     */
    private static final String EXTRA_TRACE_ID = "EXTRA_TRACE_ID";
    private static final String EXTRA_IS_MINE = "EXTRA_IS_MINE";

    private String traceId;
    private boolean isMine;
    /**
     * The detail last drawn, from the server or the downloaded copy; it is null until then, which
     * favor, share and download each check.
     */
    private NetTraceDetail mDetail;
    private TraceDetailDao traceDetailDao;
    private TextView tvFavor;
    private TextView tvDownload;

    /**
     * isMine: the user's own trace (MyNetTraceFragment); no favourite button then.
     */
    public static void start(Context context, String traceId, boolean isMine) {
        Intent starter = new Intent(context, NetTraceDetailActivity.class);
        starter.putExtra(EXTRA_TRACE_ID, traceId);
        starter.putExtra(EXTRA_IS_MINE, isMine);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_net_trace_detail;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvFavor = fvById(R.id.tv_favor);
        tvDownload = fvById(R.id.tv_download);
        // Own traces cannot be favourited, so the label is hidden rather than left showing its
        // default text.
        tvFavor.setVisibility(isMine ? View.GONE : View.VISIBLE);
        // The download label starts from whether the DAO holds a copy; traceDetailDao is created
        // in initBundleExtras, so that must have run first.
        showDownloaded(traceDetailDao.getNetTraceById(traceId) != null);
    }

    @Override
    protected void initListener() {
        tvFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favor();
            }
        });
        fvById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }


    /**
     * Set in onCreate; the lifecycle overrides below forward to it so the map view follows the
     * activity's lifecycle.
     */
    private MapView mMapView = null;
    private AMap aMap;
    /**
     * 中心点
     */
    private LatLng mCurrentLatlng;
    /**
     * 记录的起点和终点
     */
    private Marker mStartMarker, mStopMarker;

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private UiSettings mUiSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is handed to the map view so it can restore itself after recreation.
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        init();

    }


    private void init() {
        // getMap and setUpMap run only on the first call, so the marker click listener and the
        // compass setting are applied once even if init ran again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // The activity is its own location source; its activate is empty, so the map gets no fixes
        // from it even with the location layer on.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(false);//隐藏定位按钮
        mUiSettings.setZoomControlsEnabled(false);//隐藏地图自带的加减号
        mUiSettings.setScaleControlsEnabled(true);//显示比例尺
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置


    }

    private void setUpMap() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.navi_map_gps_locked));
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(00, 190, 255, 90));
        // Compass on, location button off; init sets the same button and scale flags again after
        // this returns.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        // Routes every marker tap, including the start and end markers, to onMarkerClick.
        aMap.setOnMarkerClickListener(this);

        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void initBundleExtras(Bundle bundle) {
        traceId = bundle.getString(EXTRA_TRACE_ID);
        isMine = bundle.getBoolean(EXTRA_IS_MINE);
        traceDetailDao = new TraceDetailDao(this);
        // The favourite state is asked for only on someone else's trace and only when the stored
        // login flag is set; otherwise the label keeps its layout text.
        if (!isMine && SPUtils.getFBooleanData("isLogin")) {
            queryIsFavored();
        }
        // Runs on an I/O thread and reports on the main thread, where showDetail touches the map
        // and the views.
        new TrackModel().queryByTrackId(ParamManager.queryBytrackId(traceId)).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RespResult<NetTraceDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Offline: the downloaded copy, if any. A track that cannot be drawn (no move
                // records, a non-numeric coordinate) throws in onNext and arrives here too.
                NetTraceDetail local = traceDetailDao.getNetTraceById(traceId);
                if (local != null) {
                    showDetail(local);
                } else {
                    ToastHelper.showMessage("加载失败");
                }
            }

            @Override
            public void onNext(RespResult<NetTraceDetail> netTraceDetailRespResult) {
                // A response without data draws nothing and shows no message.
                if (netTraceDetailRespResult != null && netTraceDetailRespResult.getData() != null) {
                    showDetail(netTraceDetailRespResult.getData());
                }
            }
        });
    }

    private void showDetail(NetTraceDetail detail) {
        mDetail = detail;
        // The first and last move records are taken as the route's ends, used for the camera
        // centre and for the start and stop markers.
        NetTraceDetail.TrackMoveRecordsBean startRecord = detail.getTrackMoveRecords().get(0);
        NetTraceDetail.TrackMoveRecordsBean endRecord = detail.getTrackMoveRecords().get(detail.getTrackMoveRecords().size() - 1);

        // Coordinates arrive as strings and are parsed here; every record is parsed again below
        // for the polyline.
        double startLat = Double.parseDouble(startRecord.getLatitude());
        double startLon = Double.parseDouble(startRecord.getLongitude());
        double endLat = Double.parseDouble(endRecord.getLatitude());
        // The camera centres on the midpoint of the two ends, not of the whole route: ends at
        // (30.0, 120.0) and (30.2, 120.4) give (30.1, 120.2).
        double endLon = Double.parseDouble(endRecord.getLongitude());
        //第一次移动到中心点
        changeCamera(new LatLng((startLat + endLat) / 2, (startLon + endLon) / 2), null);
        //处理轨迹点数据
        List<LatLng> list = new ArrayList<>();
        // Every move record becomes a vertex in list order, so the line follows the order the
        // records come in.
        for (NetTraceDetail.TrackMoveRecordsBean moveRecord : detail.getTrackMoveRecords()) {
            list.add(new LatLng( Double.parseDouble(moveRecord.getLatitude()), Double.parseDouble(moveRecord.getLongitude())));
        }
        aMap.addPolyline(new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.wenli))
                .addAll(list)
                .width(30));
        //处理图片数据
        List<NetTraceDetail.TrackPhotoRecordsBean> trackPhotoRecords = detail.getTrackPhotoRecords();
        // Kept for onMarkerClick and the pager dialog, which both index into this same list, so
        // marker ids and pager pages line up.
        photoRecordsBeanList = trackPhotoRecords;
        // Each photo record becomes a TraceImage carrying its remote photo id and its type as the
        // tag; the tag picks the marker icon and the id is what a tap looks up.
        for (int i = 0; i < trackPhotoRecords.size(); i++) {
            double lat = Double.parseDouble(trackPhotoRecords.get(i).getLatitude());
            double lon = Double.parseDouble(trackPhotoRecords.get(i).getLongitude());
            TraceImage traceImage = new TraceImage();
            traceImage.setRemoteId(trackPhotoRecords.get(i).getPhotoId());
            traceImage.setLatitude(lat);
            traceImage.setLongitude(lon);
            traceImage.setTag(trackPhotoRecords.get(i).getType());
            addPictureMarker(traceImage);
        }
        // Start and stop markers are added after the photo markers and carry no object, so tapping
        // them reaches onMarkerClick with a null id.
        addStartMarker(new LatLng(startLat, startLon));
        addStopMarker(new LatLng(endLat, endLon));
    }

    private void showFavored(boolean favored) {
        // A favourited label is disabled, so the favourite request cannot be sent twice from this
        // screen.
        tvFavor.setText(favored ? "已收藏" : "收藏");
        tvFavor.setEnabled(!favored);
    }

    private void showDownloaded(boolean downloaded) {
        // Only the text changes; the label stays clickable so a downloaded trace can be deleted
        // through download.
        tvDownload.setText(downloaded ? "已下载" : "下载");
    }

    private void queryIsFavored() {
        // Passes only the user id and the trace id; the title, nickname and last argument are
        // null.
        HttpClient.getAPIService(APIService.class)
                .trackQueryIsFavored(ParamManager.favorTrackParam(SPUtils.getStringData("userId"), traceId, null, null, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<CheckFavor>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult<CheckFavor> resp) {
                        // Only an isFavored of 1 counts as favourited; missing data or any other
                        // value shows the unfavourited label. Errors leave the label as it was.
                        showFavored(resp.getData() != null && resp.getData().getIsFavored() == 1);
                    }
                });
    }

    private void favor() {
        // Without the login flag the user is sent to login and nothing is sent; after logging in,
        // the tap has to be repeated.
        if (!SPUtils.getFBooleanData("isLogin")) {
            LoginActivity.start(this);
            return;
        }
        // The title is sent only once the detail has loaded, otherwise null.
        HttpClient.getAPIService(APIService.class)
                .favorTrack(ParamManager.favorTrackParam(SPUtils.getStringData("userId"), traceId,
                        mDetail == null ? null : mDetail.getTitle(), SPUtils.getStringData("nickname"), null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showMessage("收藏失败");
                    }

                    @Override
                    public void onNext(RespResult resp) {
                        // Any response delivered here is taken as success; its content is not
                        // read.
                        showFavored(true);
                        ToastHelper.showMessage("收藏成功");
                    }
                });
    }

    /**
     * Records the share on the server, then lets the user pick WeChat chat or Moments.
     */
    private void share() {
        // Falls back to 足迹 when the detail has not loaded yet or has no title; the same text is
        // passed twice to ShareManager.
        String title = mDetail == null || mDetail.getTitle() == null ? "足迹" : mDetail.getTitle();
        // The share is reported to the server without waiting for or reading the result, and the
        // share panel opens right away whether or not that call succeeds.
        HttpClient.getAPIService(APIService.class)
                .shareTrace(ParamManager.shareParam(traceId, SPUtils.getStringData("userId"), 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult resp) {

                    }
                });
        // The shared link carries only the trace id.
        new ShareManager(this, title, title, "http://www.share.example/Home/open/track.html?id=" + traceId).show();
    }

    /**
     * Keeps a copy for 我的下载 and offline viewing; on a downloaded trace it offers to delete the
     * copy.
     */
    private void download() {
        // A stored copy turns this button into delete: it shows a confirmation dialog that removes
        // the copy when tapped.
        if (traceDetailDao.getNetTraceById(traceId) != null) {
            final DeleteDialog dialog = new DeleteDialog();
            dialog.show(getSupportFragmentManager(), "delete");
            // Forces the dialog fragment to be shown now, so getDialog already returns the created
            // dialog when the click listener goes onto the first child of its content view.
            getSupportFragmentManager().executePendingTransactions();
            ((ViewGroup) dialog.getDialog().findViewById(android.R.id.content)).getChildAt(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes by trace id and resets the label; the map keeps showing the
                            // trace.
                            traceDetailDao.delete(traceId);
                            showDownloaded(false);
                            dialog.dismiss();
                        }
                    });
        } else if (mDetail != null) {
            // Saves the detail already shown; before it has loaded, the tap does nothing.
            traceDetailDao.save(mDetail);
            showDownloaded(true);
            ToastHelper.showMessage("已下载，可在我的下载中查看");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after super.onDestroy; deactivate is empty, so there is no
        // location client to stop.
        mMapView.onDestroy();
        deactivate();
        Log.e("DESTROY", "ONDESTROY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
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

    /**
     * Animates over 500 ms to a fixed view centred on latLng: zoom 15, no tilt, north up. The
     * callback is passed through, and showDetail gives null.
     */
    private void changeCamera(LatLng latLng, AMap.CancelableCallback cancelCallback) {
        CameraUpdate update;

        update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                latLng, 15, 0, 0));
        aMap.animateCamera(update, 500, cancelCallback);
    }

    /**
     * Null until showDetail runs; the photo markers it backs only exist after that.
     */
    private List<NetTraceDetail.TrackPhotoRecordsBean> photoRecordsBeanList;

    /**
     * Shows a pager over all photo records, opened at clickViewPagerPos, with the photo's
     * description and a 1-based counter: position 2 of 5 records shows 3/5. The dialog is already
     * showing when the builder is returned.
     */
    public AlertDialog.Builder showPhotoDilog(int clickViewPagerPos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog_Alert);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_strategy_photo, null);
        final CustomViewPager viewPager = dialogView.findViewById(R.id.view_page);
        final TextView tvPosition = dialogView.findViewById(R.id.tv_position);
        final ImageView ivVolume = dialogView.findViewById(R.id.iv_volume);
        TracePhotoPagerAdapter adapter = new TracePhotoPagerAdapter(this, photoRecordsBeanList);
        viewPager.setAdapter(adapter);
        final TextView tvTitle = dialogView.findViewById(R.id.tv_title);

        // Registered before setCurrentItem so the jump to the clicked page can update the title
        // and position labels; page 0 is no jump, so the opening page's labels are set below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(photoRecordsBeanList.get(position).getDescription());
                tvPosition.setText((position + 1) + "/" + photoRecordsBeanList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(clickViewPagerPos);
        tvTitle.setText(photoRecordsBeanList.get(clickViewPagerPos).getDescription());
        tvPosition.setText((clickViewPagerPos + 1) + "/" + photoRecordsBeanList.size());

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        return builder;
    }


    /**
     * The icon is the drawable PointConst maps the tag to, centred on the photo's coordinates; the
     * remote id set as the marker's object links the marker back to its photo record.
     */
    private void addPictureMarker(TraceImage traceImage) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                PointConst.getImageId(traceImage.getTag()));

        TracePictureImageView tracePictureImageView = new TracePictureImageView(this);
        tracePictureImageView.setDrawingCacheEnabled(true);
        tracePictureImageView.setTitle(traceImage.getTag());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(bitmapDescriptor);
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(new LatLng(traceImage.getLatitude(), traceImage.getLongitude()));
        final Marker marker = aMap.addMarker(markerOption);
        marker.setObject(traceImage.getRemoteId());
        marker.setTitle("mylocation");

    }

    /**
     * Start and stop markers are kept in fields and are centred on their point like the photo
     * markers.
     */
    private void addStartMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.star_ponit));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(bitmapDescriptor);
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(latLng);
        mStartMarker = aMap.addMarker(markerOption);
        mStartMarker.setTitle("mylocation");
    }

    private void addStopMarker(LatLng latLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.end_point));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(bitmapDescriptor);
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(latLng);
        mStopMarker = aMap.addMarker(markerOption);
        mStopMarker.setTitle("mylocation");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Start and stop markers have no object, so the cast yields null for them.
        String photoId = (String) marker.getObject();
        // The index stays 0 when there is no id or no record matches, so the dialog then opens on
        // the first photo; a track without photos opens no dialog.
        int index = 0;
        //根据id显示第几张照片
        if (photoId != null) {
            // Linear search by photo id: with ids a, b and c, a tap on b's marker gives index 1.
            for (int i=0;i<photoRecordsBeanList.size();i++) {
                if (photoRecordsBeanList.get(i).getPhotoId().equals(photoId)) {

                    index = i;
                    break;
                }
            }
        }
        if (photoRecordsBeanList != null && photoRecordsBeanList.size() > 0) {
            showPhotoDilog(index);
        }
        // Returning true consumes the tap, so the map does not apply its default marker handling.
        return true;
    }

    /**
     * Left empty: the listener is not stored and no location client is started, so no position
     * reaches the map.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onLocationChanged(Location location) {

    }
}
