package com.talrorio.talrorio.module.life.controller;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.life.bean.LifePhoto;
import com.talrorio.talrorio.module.trace.controller.UploadManger;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Uploads the photos of a new life entry to Qiniu one at a time, in list order, skipping the
 * trailing "add" tile. Each success reports its key through onItemFinish; after the last photo
 * onUploadFinish follows. The first failure calls onFailed and stops.
 */
public class LifePhotoUploadManager {
    private List<LifePhoto> lifePhotoList;
    private UploadManger.IUploadFinishListener mListener;
    private boolean isUploading = false;

    public LifePhotoUploadManager(List<LifePhoto> data, UploadManger.IUploadFinishListener listener) {
        lifePhotoList = data;
        mListener = listener;
    }

    public void upload() {
        if (isUploading) {
            return;
        }
        isUploading = true;
        uploadFrom(0);
    }

    private void uploadFrom(int start) {
        int position = -1;
        for (int i = start; i < lifePhotoList.size(); i++) {
            if (!lifePhotoList.get(i).isAdd()) {
                position = i;
                break;
            }
        }
        // No photo left: every key has been reported.
        if (position == -1) {
            isUploading = false;
            mListener.onUploadFinish();
            return;
        }
        final int current = position;
        QiniuManager.getInstance().upload(new File(lifePhotoList.get(current).getImagePath()), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info != null && info.isOK()) {
                    mListener.onItemFinish(current, key);
                    uploadFrom(current + 1);
                } else {
                    isUploading = false;
                    mListener.onFailed();
                }
            }
        });
    }
}
