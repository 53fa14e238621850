// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view.album.photo.widget;

import android.app.Activity;
import android.content.Intent;

import com.huanxiao.base.view.album.photo.PhotoPickActivity;
import com.huanxiao.base.view.album.ucrop.UCrop;

import java.util.ArrayList;

/**
 * Starts the library's picker screen (PhotoPickActivity) for a result: request code 10607, RESULT_OK with the
 * absolute paths of the whole selection (the given current list included) as a String ArrayList extra "data".
 * The stand-in picker offers no camera and no cropping: those settings are accepted and not acted on.
 */
public class PickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    public static final int PICK_REQUEST_CODE = 10607;
    public static final String EXTRA_RESULT = "data";

    public static class Builder {

        private final Activity mActivity;
        private int mMaxPickSize = 9;
        private int mPickMode = MODE_SINGLE_PICK;
        private ArrayList<String> mCurrentList = new ArrayList<>();
        private int mActionBarColor;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder isneedcrop(boolean needCrop) {
            return this;
        }

        public Builder actionBarcolor(int color) {
            mActionBarColor = color;
            return this;
        }

        public Builder statusBarcolor(int color) {
            return this;
        }

        public Builder isneedcamera(boolean needCamera) {
            return this;
        }

        public Builder isSqureCrop(boolean squareCrop) {
            return this;
        }

        public Builder setUropOptions(UCrop.Options options) {
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            mMaxPickSize = maxPickSize;
            return this;
        }

        public Builder spanCount(int spanCount) {
            return this;
        }

        public Builder currentList(ArrayList<String> currentList) {
            mCurrentList = currentList != null ? currentList : new ArrayList<String>();
            return this;
        }

        public Builder pickMode(int pickMode) {
            mPickMode = pickMode;
            return this;
        }

        /** Opens the picker. */
        public void build() {
            Intent intent = new Intent(mActivity, PhotoPickActivity.class);
            intent.putExtra(PhotoPickActivity.EXTRA_PICK_MODE, mPickMode);
            intent.putExtra(PhotoPickActivity.EXTRA_MAX_PICK_SIZE, mPickMode == MODE_SINGLE_PICK ? 1 : mMaxPickSize);
            intent.putStringArrayListExtra(PhotoPickActivity.EXTRA_CURRENT_LIST, new ArrayList<>(mCurrentList));
            intent.putExtra(PhotoPickActivity.EXTRA_ACTION_BAR_COLOR, mActionBarColor);
            mActivity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
