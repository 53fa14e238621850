package com.talrorio.talrorio.module.offline;

import android.content.Context;
import android.content.Intent;

/**
 * Offline maps (我的 离线地图, the map menus of the recorder and the 打卡 tab): the AMap SDK's own
 * offline-map download screen.
 */
public class OfflineMapActivity extends com.amap.api.maps.offlinemap.OfflineMapActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OfflineMapActivity.class));
    }
}
