// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view.album.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huanxiao.base.view.album.photo.widget.PickConfig;
import com.huanxiao.util.GlideHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's picker screen, started by PickConfig.Builder.build(): a plain list of the device's images
 * (MediaStore, newest first; the given current selection comes first and stays selectable). Single mode
 * returns the tapped image at once; multiple mode toggles up to the maximum and returns with "完成".
 * Result: RESULT_OK with the selected absolute paths as the String ArrayList extra "data".
 * Must be declared in the app's manifest; reads storage (READ_EXTERNAL_STORAGE, asked for when missing).
 */
public class PhotoPickActivity extends Activity {

    public static final String EXTRA_PICK_MODE = "pick_mode";
    public static final String EXTRA_MAX_PICK_SIZE = "max_pick_size";
    public static final String EXTRA_CURRENT_LIST = "current_list";
    public static final String EXTRA_ACTION_BAR_COLOR = "action_bar_color";

    private static final int REQUEST_STORAGE = 1;

    private final List<String> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mPickMode;
    private int mMaxPickSize;
    private ImageAdapter mAdapter;
    private TextView mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPickMode = intent.getIntExtra(EXTRA_PICK_MODE, PickConfig.MODE_SINGLE_PICK);
        mMaxPickSize = Math.max(1, intent.getIntExtra(EXTRA_MAX_PICK_SIZE, 1));
        ArrayList<String> current = intent.getStringArrayListExtra(EXTRA_CURRENT_LIST);
        if (current != null) {
            for (String path : current) {
                if (path != null && !mSelected.contains(path)) {
                    mSelected.add(path);
                }
            }
        }
        int barColor = intent.getIntExtra(EXTRA_ACTION_BAR_COLOR, 0);
        setContentView(buildContent(barColor == 0 ? Color.parseColor("#FF07A9FA") : barColor));
        if (hasStoragePermission()) {
            loadImages();
        } else {
            showImages();
            ActivityCompat.requestPermissions(this, new String[]{storagePermission()}, REQUEST_STORAGE);
        }
    }

    private String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private View buildContent(int barColor) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(barColor);
        int pad = dp(12);
        TextView back = barText("返回");
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("选择图片");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDone = barText("");
        mDone.setPadding(pad, pad, pad, pad);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        mDone.setVisibility(mPickMode == PickConfig.MODE_SINGLE_PICK ? View.INVISIBLE : View.VISIBLE);
        bar.addView(mDone);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        ListView listView = new ListView(this);
        mAdapter = new ImageAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mImages.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    /** Device images, newest first, after the current selection. */
    private void loadImages() {
        mImages.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && !mImages.contains(path) && new File(path).exists()) {
                        mImages.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        showImages();
    }

    private void showImages() {
        for (int i = mSelected.size() - 1; i >= 0; i--) {
            String path = mSelected.get(i);
            mImages.remove(path);
            mImages.add(0, path);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (mPickMode == PickConfig.MODE_SINGLE_PICK) {
            mSelected.clear();
            mSelected.add(path);
            finishWithSelection();
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxPickSize) {
            Toast.makeText(this, "最多选择" + mMaxPickSize + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxPickSize + ")");
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putStringArrayListExtra(PickConfig.EXTRA_RESULT, new ArrayList<>(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(PhotoPickActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(12), dp(6), dp(12), dp(6));
                ImageView thumb = new ImageView(PhotoPickActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(dp(64), dp(64)));
                TextView name = new TextView(PhotoPickActivity.this);
                name.setTextColor(Color.parseColor("#333333"));
                name.setPadding(dp(12), 0, dp(12), 0);
                name.setSingleLine(true);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                CheckBox check = new CheckBox(PhotoPickActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
            }
            String path = getItem(position);
            GlideHelper.displayFile(path, (ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(new File(path).getName());
            CheckBox check = (CheckBox) row.getChildAt(2);
            check.setVisibility(mPickMode == PickConfig.MODE_SINGLE_PICK ? View.GONE : View.VISIBLE);
            check.setChecked(mSelected.contains(path));
            return row;
        }
    }
}
