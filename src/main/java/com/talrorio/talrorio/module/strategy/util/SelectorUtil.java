/*
 * Builds bottom-sheet picker dialogs for topics, provinces and cities. All three methods share the
 * same dialog_gridview layout and window setup and differ only in adapter and label. Each item tap
 * hands the index, the item's display name and the dialog to the caller's OnFinishClickListener.
 * The caller decides whether to dismiss, because only the cancel text and an outside touch close
 * the dialog here. Each call returns a new, unshown Dialog, so the caller must call show().
 */
package com.talrorio.talrorio.module.strategy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huanxiao.base.util.AlertDialogUtil;
import com.huanxiao.base.util.DisplayUtil;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.City;
import com.talrorio.talrorio.module.strategy.bean.Province;
import com.talrorio.talrorio.module.strategy.bean.Topic;
import com.talrorio.talrorio.module.strategy.ui.adapter.CityAdapter;
import com.talrorio.talrorio.module.strategy.ui.adapter.ProviceAdapter;
import com.talrorio.talrorio.module.strategy.ui.adapter.TopicAdapter;

import java.util.List;

public class SelectorUtil {

    /**
     * Topic picker. The label passed to the listener comes from getTopicName of the tapped topic.
     */
    public static Dialog createTopicDialog(Activity activity, List<Topic> list, AlertDialogUtil.OnFinishClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_gridview, null);

        final GridView gridView = layout
                .findViewById(R.id.lv_list);
        final TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        TopicAdapter adapter = new TopicAdapter(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes the same list the adapter was built from, so list.get(position)
                // is the tapped topic. The dialog is passed along because tapping an item does not
                // dismiss it.
                listener.onFinishListener(position,list.get(position).getTopicName(), dialog);

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. The listener is not called, so the caller gets no
                // callback for a cancelled choice.
                dialog.dismiss();
            }
        });
        // A minimum width far above any screen width makes the content request all the width the
        // dialog window allows, instead of wrapping its grid.
        layout.setMinimumWidth(10000);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        // The sheet is half the screen height with integer division. For example, a 1920 px screen
        // gives a 960 px sheet, and 1921 px also gives 960.
        wl.height = DisplayUtil.getScreenHeight() / 2;
        wl.gravity = Gravity.BOTTOM;
        // The edited attributes are pushed to the window before the content view is set. The sheet
        // therefore opens already sized and anchored to the bottom.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }
    /**
     * Province picker. It has the same layout and window setup as the topic picker, and the label
     * comes from Province.getName.
     */
    public static Dialog createProvinceDialog(Activity activity, List<Province> list, AlertDialogUtil.OnFinishClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_gridview, null);

        final GridView gridView = layout
                .findViewById(R.id.lv_list);
        final TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                listener.onFinishListener(position,list.get(position).getName(), dialog);

            }
        });
        // The adapter is set after the click listener here, unlike the other two methods. The
        // order has no effect, since clicks cannot arrive before the dialog is shown.
        gridView.setAdapter(new ProviceAdapter(list));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.setMinimumWidth(10000);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.height = DisplayUtil.getScreenHeight() / 2;
        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }
    /**
     * City picker. It has the same layout and window setup as the topic picker, and the label
     * comes from City.getName.
     */
    public static Dialog createCityDialog(Activity activity, List<City> list, AlertDialogUtil.OnFinishClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_gridview, null);

        final GridView gridView = layout
                .findViewById(R.id.lv_list);
        final TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        CityAdapter adapter = new CityAdapter(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                listener.onFinishListener(position,list.get(position).getName(), dialog);

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.setMinimumWidth(10000);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.height = DisplayUtil.getScreenHeight() / 2;
        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        return dialog;
    }
}
