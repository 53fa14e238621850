/*
 * Built through newInstance, which puts the destination into the fragment arguments so it survives
 * the fragment being recreated. onCreateDialog reads it back and builds four rows in code. Each
 * map row calls open, which checks that the package is installed, starts an ACTION_VIEW intent
 * with that app's URI scheme pinned to its package, then dismisses. The cancel row only dismisses.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.utils.ToastUtil;

/**
 * Bottom sheet that opens route guidance to (lat, lng), GCJ-02 as AMap gives it, in the AMap,
 * Baidu or Tencent map app. A map app that is not installed gets a toast instead.
 */
public class NavigationDialog extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onCreateDialog.
     */
    private static final String ARG_LAT = "lat";
    private static final String ARG_LNG = "lng";

    /**
     * Each package name serves both the installed check and Intent.setPackage.
     */
    private static final String PKG_AMAP = "com.autonavi.minimap";
    private static final String PKG_BAIDU = "com.baidu.BaiduMap";
    private static final String PKG_TENCENT = "com.tencent.map";

    public static NavigationDialog newInstance(double lat, double lng) {
        NavigationDialog dialog = new NavigationDialog();
        Bundle args = new Bundle();
        args.putDouble(ARG_LAT, lat);
        args.putDouble(ARG_LNG, lng);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getDouble yields 0.0 for an absent key, so a dialog built without newInstance would
        // route to 0,0.
        final double lat = getArguments().getDouble(ARG_LAT);
        final double lng = getArguments().getDouble(ARG_LNG);
        // The host's package name is passed to each map app as the source or referer of the
        // request.
        final String app = getActivity().getPackageName();

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(row("高德地图", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doubles are joined with Java's default formatting, e.g. lat 39.9 and lng 116.4
                // give dlat=39.9&dlon=116.4.
                open(PKG_AMAP, "高德地图", "androidamap://route?sourceApplication=" + app
                        + "&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0");
            }
        }));
        root.addView(row("百度地图", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coord_type=gcj02 tells Baidu the point is in GCJ-02, the system the coordinates
                // arrive in. The destination label is the fixed text 终点.
                open(PKG_BAIDU, "百度地图", "baidumap://map/direction?destination=latlng:" + lat + "," + lng
                        + "|name:终点&coord_type=gcj02&mode=driving&src=" + app);
            }
        }));
        root.addView(row("腾讯地图", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the AMap row, latitude and longitude share one tocoord parameter,
                // latitude first.
                open(PKG_TENCENT, "腾讯地图", "qqmap://map/routeplan?type=drive&to=终点&tocoord=" + lat + "," + lng
                        + "&referer=" + app);
            }
        }));
        root.addView(row("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet
            // along the screen's bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void open(String pkg, String name, String uri) {
        // Checked first because a pinned intent to a missing package would make startActivity
        // throw ActivityNotFoundException.
        if (!isInstalled(pkg)) {
            ToastUtil.show("未安装" + name);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package sends the intent to that map app only, never to a chooser.
        intent.setPackage(pkg);
        startActivity(intent);
        // Dismissed only after a successful start; when the app is missing the sheet stays open so
        // another app can be picked.
        dismiss();
    }

    private boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false case below.
            getActivity().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        // 15 dp converted to pixels for this display, e.g. 45 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        return tv;
    }
}
