/*
 * A foreground service that records the user's position with the AMap location client. onCreate
 * posts the ongoing notification, and tapping it opens the system app-details screen. onCreate
 * also starts a loop that checks every 20 seconds whether WhiteService is running and starts it if
 * not. onStartCommand creates the client once, and fixes then arrive about every 2 seconds at
 * locationListener. That listener rebuilds the client on errors or type-9 fixes, updates
 * TraceManager's current position, saves a point when the tracker allows it and the move exceeds
 * the record distance, and posts each valid fix on EventBus. onDestroy releases the client and
 * flags the loop to end.
 */
package com.talrorio.talrorio.module.trace.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.huanxiao.base.common.bean.EventMessage;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.MessageEvent;
import com.talrorio.talrorio.alive.service.WhiteService;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.en.TraceTypeEnum;
import com.talrorio.talrorio.module.trace.receiver.LocationBroadcastReceiver;
import com.talrorio.talrorio.module.trace.util.MapUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service implements AMapLocationListener {

    /**
     * Notification id for this service. It differs from KeepAliveService's id, but both use
     * channel id "1111".
     */
    private static final int FOREGROUND_ID = 1001;
    private static final String TAG = "LocationService";
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Singleton holding the tracking state that locationListener reads and updates.
     */
    private TraceManager traceManager = TraceManager.getInstance();
    private String CHANNEL_ONE_ID = "1111";
    private String CHANNEL_ONE_NAME = "suibian";
    private Thread thread;
    /**
     * Set in onDestroy. The keep-alive thread returns on its next pass once it sees true.
     */
    private boolean destroyed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"开启一个新的service");

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        // The tap target is addressed by an explicit settings component and this app's package
        // URI.
        Intent detailsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        detailsIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
        detailsIntent.setData(Uri.parse("package:" + getPackageName()));
        builder.setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏内的小图标
                .setContentTitle("寻迹旅行正在运行")
                .setContentText("点按查看软件详情。")
                .setContentInfo("")
                .setWhen(System.currentTimeMillis());

        // From API 26 the notification must name an existing channel. This one is minimum
        // importance, with no lights, no badge and no lock-screen content.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ONE_ID);
        }

        // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent with request code 1 gets
        // this intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        startForeground(FOREGROUND_ID, builder.build());
        // An explicit intent to LocationBroadcastReceiver. No number extra is set, so the receiver
        // logs its default of 1.
        sendBroadcast(new Intent(this, LocationBroadcastReceiver.class).putExtra("test", "LocationService started"));
        // Keeps WhiteService (KeepAliveService) running beside this service.
        keepWhiteServiceRunning();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops updates before releasing the client, and nulling the field keeps later code from
        // using the released client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // The keep-alive thread ends at its next check, which can be up to 20 seconds away.
        destroyed = true;
        Log.e(TAG, "ondestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start (the launcher opened again) keeps the running client.
        if (locationClient == null) {
            initLocation();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fixes go to locationListener, which initLocation registers on the client, not to this
     * method.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }



    /**
     * The client in use. initLocation creates it, the listener replaces it on errors and onDestroy
     * releases it.
     */
    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // The same locationOption is applied here and again in startLocation.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // startLocation dereferences locationClient, so it must run after the client is built.
        startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        // 设置定位间隔
        mOption.setInterval(2000);
        //是否返回地址信息
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        // This setter is static, so it sets the protocol for the class rather than for mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);
        //可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true);
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true);
        //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            // Only errorCode 0 counts as a usable fix, and any other code goes to the restart
            // branch below.
            if (null != loc) {
                Log.e(TAG, "LocationType=" + loc.getLocationType() + "errorCode=" + loc.getErrorCode());
                //解析定位结果
                if (loc != null && loc.getErrorCode() == 0) {
                    // A type-9 fix is handled like an error: the client is torn down and rebuilt,
                    // and the fix is neither recorded nor posted.
                    if (loc.getLocationType() == 9) {
                        // 关闭定位然后重新定位
                        if (locationClient != null) {
                            locationClient.stopLocation();
                            locationClient.onDestroy();
                            locationClient = null;
                        }
                        initLocation();
                        return;
                    } else {
                        Log.e(TAG, loc.getLatitude() + "   " + loc.getLongitude());


                        LocationInfo info = new LocationInfo();


                        info.setAltitude(loc.getAltitude());
                        info.setLatitude(loc.getLatitude());
                        info.setLongitude(loc.getLongitude());
                        info.setAccuracy(loc.getAccuracy());
                        info.setCity(loc.getCity());

                        Log.e(TAG, JSON.toJSONString(info));

                        LatLng newLatlng = new LatLng(loc.getLatitude(), loc.getLongitude());
                        // TraceManager gets its own LatLng copies, here and for oldLatlng below.
                        traceManager.setCurrentLatlng(new LatLng(newLatlng.latitude, newLatlng.longitude));
                        traceManager.setCurrentAltitude(loc.getAltitude());
                        traceManager.setCurrentAddress(loc.getCity());

                        // In state 0 the reference point is reset to this fix on every update. The
                        // distance check below then measures 0, so nothing is saved unless the
                        // record distance is negative.
                        if (traceManager.getState() == 0) {
                            traceManager.setLastRecordTime(System.currentTimeMillis());
                            traceManager.setOldLatlng(new LatLng(newLatlng.latitude, newLatlng.longitude));
                        }

                        if (traceManager.isNeedAdd(newLatlng)) {
                            double distance = MapUtils.getDistance(newLatlng, traceManager.getOldLatlng());
                            // The test is strictly greater than. With a record distance of 10, a
                            // move of exactly 10 is not saved, but 10.5 is.
                            if (distance > traceManager.getRecordDistance()) {

                                // Saved with the altitude just stored on TraceManager, as a normal
                                // point.
                                traceManager.savePoint(newLatlng, traceManager.getCurrentAltitude(), TraceTypeEnum.NORMAL_POINT.getType());

                                info.setAdd(true);

                                // The saved point becomes the new reference, so distance is
                                // measured from the last saved point, not the last fix.
                                traceManager.setOldLatlng(new LatLng(newLatlng.latitude, newLatlng.longitude));
                                traceManager.setLastRecordTime(System.currentTimeMillis());
                            }
                        }

                        // Every valid fix is posted, saved or not. It goes out once as an
                        // EventMessage with code 1012 and once as a MessageEvent tagged
                        // "Location", so subscribers to either type get it.
                        EventMessage message = new EventMessage<>(1012, info);
                        EventBus.getDefault().post(message);

                        EventBus.getDefault().post(new MessageEvent(info,"Location"));

                        Log.e(TAG, JSON.toJSONString(message));
                    }
                } else {
                    // Any non-zero error code leads to a full rebuild of the client, and a lasting
                    // error triggers one rebuild per callback.
                    Log.e(TAG, "定位出错");
                    // 关闭定位然后重新定位
                    if (locationClient != null) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                        locationClient = null;
                    }
                    initLocation();
                }
            }
        }
    };

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Each run checks, sleeps 20 seconds and then calls this method again, which starts a fresh
     * thread. The thread field holds only the latest one.
     */
    public void keepWhiteServiceRunning() {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Passing Integer.MAX_VALUE asks for every running service the manager reports.
                List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
                // With an empty list, WhiteService is started here. The scan below then finds no
                // match, so it is started once more.
                if (runningService.size() <= 0) {
                    Intent intent = new Intent(LocationService.this, WhiteService.class);
                    startService(intent);
                }

                boolean isServiceRunning = false;
                for (int i = 0; i < runningService.size(); i++) {
                    // A service counts as running when its class name alone matches.
                    if (runningService.get(i).service.getClassName().equals(WhiteService.class.getName())) {
                        isServiceRunning = true;
                    }
                }
                if (!isServiceRunning) {
                    Intent intent = new Intent(LocationService.this, WhiteService.class);
                    startService(intent);
                }

                try {
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                keepWhiteServiceRunning();
            }
        });
        thread.start();
    }


}
