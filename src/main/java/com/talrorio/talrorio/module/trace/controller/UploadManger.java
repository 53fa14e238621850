/*
 * Uploads a list of trace images to Qiniu one at a time. Each upload call picks the first image
 * not yet marked uploaded and sends its file. On success it stores the returned key as the image
 * URL, marks the image uploaded and saves it, reports the item, then calls upload again for the
 * next one. isUploading stops overlapping calls while a file is in flight. The listener hears
 * about each finished item, the end of the whole list, or a failure.
 */
package com.talrorio.talrorio.module.trace.controller;

import com.huanxiao.util.CtxHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.db.dao.TraceImageDao;
import com.talrorio.talrorio.module.trace.dao.TraceImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadManger {
    private List<TraceImage> traceImageList = new ArrayList<>();
    private int currentPosition = 0;
    private IUploadFinishListener mListener;
    private boolean isUploading = false;
    private TraceImageDao traceImageDao;
    private static UploadManger instance;

    /**
     * The caller's list is used directly, not copied, so marking an image uploaded is visible to
     * the caller's objects too.
     */
    public UploadManger(List<TraceImage> data,IUploadFinishListener listener) {
        traceImageList = data;
        mListener = listener;
        traceImageDao=new TraceImageDao(CtxHelper.getApp());
    }

    /**
     * 上传
     */
    public void upload() {
        // A call made while a file is in flight returns without any callback.
        if(isUploading){
            return;
        }
        File file = null;
        // The scan picks the lowest index not yet uploaded. For [uploaded, pending, pending] it
        // picks index 1.
        for (int i = 0; i < traceImageList.size(); i++) {
            if (!traceImageList.get(i).isUploaded()) {
                file = new File(traceImageList.get(i).getImagePaths());
                currentPosition = i;
                break;
            }
        }
        // Also covers an empty list or a fully uploaded one: finish is reported at once, with no
        // network call.
        if (file == null) {
            mListener.onUploadFinish();
            return;
        }
        isUploading = true;
        QiniuManager.getInstance().upload(file, new UpCompletionHandler() {
            @Override public void complete(String key, ResponseInfo info, JSONObject response) {
                // The flag is cleared first so the recursive upload call below is not blocked by
                // the guard.
                isUploading = false;
                if (info.isOK()) {
                    traceImageList.get(currentPosition).setImageUrl(key);
                    traceImageList.get(currentPosition).setUploaded(true);
                    traceImageDao.update(traceImageList.get(currentPosition));
                    // The end is detected by index. With 3 images, a success at index 2 reports
                    // onItemFinish(2, key) and then onUploadFinish. Any other index recurses to
                    // scan for the next pending image.
                    if (currentPosition == traceImageList.size() - 1) {
                        mListener.onItemFinish(currentPosition, key);
                        mListener.onUploadFinish();
                    } else {
                        mListener.onItemFinish(currentPosition, key);
                        upload();
                    }

                } else {
                    // A failure reports onFailed. The image stays marked not uploaded, so a later
                    // upload call starts again from it.
                    mListener.onFailed();
                }
            }
        });
    }
    /**
     * onItemFinish receives the list index and the Qiniu key of the uploaded file. onUploadFinish
     * comes after the last item, and onFailed after any unsuccessful response.
     */
    public interface IUploadFinishListener {
        void onItemFinish(int position, Object response);

        void onUploadFinish();

        void onFailed();
    }
}
