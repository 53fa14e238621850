// Stand-in for Matisse 0.5's picker screen (com.zhihu.matisse, not served by any registry): a plain
// list of the device's images (MediaStore, newest first, filtered by the requested MIME types) with
// multiple choice up to the maximum; "使用" returns the chosen content Uris as RESULT_OK
// (Matisse.EXTRA_RESULT_SELECTION), Back returns RESULT_CANCELED.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_MIME_TYPES = "com.zhihu.matisse.MIME_TYPES";
    public static final String EXTRA_THEME = "com.zhihu.matisse.THEME";
    public static final String EXTRA_MAX_SELECTABLE = "com.zhihu.matisse.MAX_SELECTABLE";
    public static final String EXTRA_ORIENTATION = "com.zhihu.matisse.ORIENTATION";

    private final List<Uri> mUris = new ArrayList<>();
    private ListView mList;
    private Button mApply;
    private int mMaxSelectable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        int orientation = intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientation);
        }
        mMaxSelectable = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1));

        List<String> names = new ArrayList<>();
        loadImages(intent.getStringArrayListExtra(EXTRA_MIME_TYPES), names);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An extra pick past the maximum is silently unchecked again in this stub, while
                // Matisse itself refuses the item and tells the user the selection limit.
                if (mList.getCheckedItemCount() > mMaxSelectable) {
                    mList.setItemChecked(position, false);
                }
                mApply.setEnabled(mList.getCheckedItemCount() > 0);
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mApply = new Button(this);
        mApply.setText("使用");
        mApply.setEnabled(false);
        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        root.addView(mApply, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void loadImages(List<String> mimeTypes, List<String> names) {
        String selection = null;
        String[] args = null;
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            StringBuilder in = new StringBuilder(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
            for (int i = 0; i < mimeTypes.size(); i++) {
                in.append(i == 0 ? "?" : ",?");
            }
            selection = in.append(")").toString();
            args = mimeTypes.toArray(new String[0]);
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                mUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                names.add(name != null ? name : String.valueOf(id));
            }
        } catch (SecurityException e) {
            // Without storage permission the list stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void apply() {
        ArrayList<Uri> chosen = new ArrayList<>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mUris.size(); i++) {
            if (checked.get(i)) {
                chosen.add(mUris.get(i));
            }
        }
        Intent result = new Intent();
        // Only the content Uris are returned here, while Matisse also returns the chosen files'
        // paths for its obtainPathResult.
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, chosen);
        setResult(RESULT_OK, result);
        finish();
    }
}
