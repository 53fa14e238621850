// Stand-in for the AMap SDK (the served SDK can't run here): the SDK's offline-map download screen,
// which the app's own module.offline.OfflineMapActivity extends (manifest entry: the app's class).
// Downloading city maps is a network/renderer matter: this plain screen only says that no offline
// map packages are available.
package com.amap.api.maps.offlinemap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class OfflineMapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("离线地图：暂无可下载的城市地图");
        setContentView(empty);
    }
}
