/*
 * Full-screen gallery opened through openImageShowActivity with a list of image paths and a start
 * index. initView reads both from the intent, fills an ImagePreviewAdapter on the pager, jumps to
 * the start page and keeps a "(n / total)" counter in step with the selected page; an empty or
 * missing list closes the screen at once.
 */
package com.talrorio.talrorio.acsc.clock.imgpick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.talrorio.talrorio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面
 */
public class ImageShowActivity extends AppCompatActivity {

    private static final String STR_IAMGE_LIST = "STR_IAMGE_LIST";
    private static final String STR_IAMGE_PICK_POSITION = "STR_IAMGE_PICK_POSITION";

    private ImagePreviewAdapter previewAdapter;
    private ViewPager previewViewPager;
    private TextView tv_image_preview_num;
    private int pickPosition=0;

    /**
     * The list must be non-empty, or the opened screen finishes straight away.
     */
    public static void openImageShowActivity(Context context, ArrayList<String> imageList, int position) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putStringArrayListExtra(STR_IAMGE_LIST, imageList);
        intent.putExtra(STR_IAMGE_PICK_POSITION, position);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        initView();
    }

    private void initView() {
        final List<String> imageList = getIntent().getStringArrayListExtra(STR_IAMGE_LIST);
        if(imageList==null || imageList.size() == 0) {
            finish();
            return;
        }
        pickPosition  = getIntent().getIntExtra(STR_IAMGE_PICK_POSITION, 0);
        // Start indices above the list size are lowered to the size; others are kept as given.
        if(pickPosition > imageList.size()) {
            pickPosition = imageList.size();
        }
        tv_image_preview_num = this.findViewById(R.id.tv_image_preview_num);
        // The counter shows positions from one, so start index 0 of 3 reads "(1 / 3)".
        setTipText(pickPosition+1, imageList.size());
        previewViewPager = findViewById(R.id.vp_image);
        previewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageScrollStateChanged(int state) { }
            @Override public void onPageSelected(int position) {
                setTipText(position +1, imageList.size());

            }
        });

        // No primary-item listener is passed; the page-change listener above drives the counter
        // instead.
        previewAdapter = new ImagePreviewAdapter(getSupportFragmentManager(), null);
        previewViewPager.setAdapter(previewAdapter);
        previewAdapter.addAll(imageList);
        // addAll does not notify the pager itself, so this call is what makes the pages appear.
        previewAdapter.notifyDataSetChanged();
        // Runs after the data is loaded so the start page exists to select.
        previewViewPager.setCurrentItem(pickPosition);
    }

    private void setTipText(int index, int size) {
        tv_image_preview_num.setText("("+index+" / "+size+")");
    }

}
