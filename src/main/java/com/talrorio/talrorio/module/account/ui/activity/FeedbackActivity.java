/*
 * Lets the user write feedback text, optionally attach one picked image, and post both to the
 * feedback API. Tapping the image opens the album picker, and its result arrives in
 * onActivityResult. That method previews the file and uploads it through QiniuManager, and the
 * upload callback stores the returned key in imageKey. The submit handler reads imageKey, the
 * stored userId and the text into ParamManager.feedParam and sends createFeedback on an IO thread.
 * Because imageKey is set only inside the upload callback, a submit before that callback runs
 * sends whatever imageKey held then, which is null if no upload has finished.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.view.album.photo.widget.PickConfig;
import com.huanxiao.base.view.album.ucrop.UCrop;
import com.huanxiao.util.GlideHelper;
import com.huanxiao.util.StringHelper;
import com.huanxiao.util.ToastHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.bean.Achevement;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {
    private EditText  etContent;
    private ImageView ivImage;
    private Button    btnSubmit;
    /**
     * Key returned by the upload callback; it stays null until an upload completes and is
     * overwritten by each later upload.
     */
    private String imageKey;

    /**
     * Opens this screen from any Context with no extras, which is why initBundleExtras has nothing
     * to read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initBundleExtras(Bundle bundleExtras) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // fvById is the base-class view lookup; initListener dereferences these fields, so they
        // must be bound before it runs.
        etContent = fvById(R.id.et_content);
        ivImage = fvById(R.id.iv_image);
        btnSubmit = fvById(R.id.btn_submit);
    }

    @Override
    protected void initData(Bundle savesInstance) {

    }

    @Override
    protected void initListener() {
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAlbum();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is required: an empty entry only shows a toast and sends nothing, even when
                // an image has already been uploaded.
                if (StringHelper.isEmpty(etContent.getText()
                                                  .toString())) {
                    ToastHelper.showMessage("请输入反馈内容");
                } else if (StringHelper.isEmpty(etContent.getText()
                                                         .toString()) && StringHelper.isEmpty(imageKey)) {
                    ToastHelper.showMessage("请输入反馈内容");
                } else {
                    // The userId is read from shared preferences at submit time and goes into the
                    // request map with the image key and the text.
                    Map<String, String> params = ParamManager.feedParam(imageKey, SPUtils.getStringData("userId"), etContent.getText()
                                                                                                                            .toString());
                    // The request runs on the IO scheduler and its callbacks come back on the main
                    // thread, so the toasts and finish() run on the UI thread.
                    HttpClient.getAPIService(APIService.class)
                              .createFeedback(params)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new Subscriber<RespResult<Achevement>>() {
                                  @Override
                                  public void onError(Throwable e) {
                                      // A failed request only shows a toast; the screen stays open
                                      // with the text intact, so the user can submit again.
                                      ToastHelper.showMessage("反馈失败 ");

                                  }

                                  @Override
                                  public void onNext(RespResult<Achevement> achevementRespResult) {
                                      // Any delivered response is treated as success; the
                                      // RespResult content is not inspected before the screen
                                      // closes.
                                      ToastHelper.showMessage("反馈成功");
                                      finish();
                                  }

                                  @Override
                                  public void onCompleted() {

                                  }
                              });
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the album picker
        if (resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            ArrayList<String> paths = data.getStringArrayListExtra(PickConfig.EXTRA_RESULT);
            // The picker is set to single-pick mode, so only the first path is used; a null or
            // empty list leaves both the preview and imageKey unchanged.
            if (paths != null && paths.size() != 0) {
                Log.e("HPG", "PATH.SIZE=" + paths.size());
                GlideHelper.displayFile(paths.get(0), ivImage);
                // The local file is shown at once, then replaced by the remote image once the
                // upload callback fires.
                upload(new File(paths.get(0)));
            }
        }
    }

    public void launchAlbum() {
        // Cropped output, if any, is written as JPEG at quality 50.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(50);
        // Single-pick mode with the camera enabled; the chosen path comes back through
        // onActivityResult under PickConfig.PICK_REQUEST_CODE.
        new PickConfig.Builder(this).isneedcrop(false)
                                    .actionBarcolor(Color.parseColor("#FF07A9FA"))
                                    .statusBarcolor(Color.parseColor("#FF07A9FA"))
                                    .isneedcamera(true)
                                    .isSqureCrop(false)
                                    .setUropOptions(options)
                                    .maxPickSize(4)
                                    .spanCount(4)
                                    .isneedcrop(true)
                                    .currentList(new ArrayList())
                                    .pickMode(PickConfig.MODE_SINGLE_PICK)
                                    .build();
    }

    private void upload(File file) {
        // The loading dialog stays up until the upload callback hides it.
        showLoading("正在上传，请稍后...");
        QiniuManager.getInstance()
                    .upload(file, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                            // The key is used as given: it is appended to QINIU_URL to build the
                            // display URL and stored for the next submit.
                            GlideHelper.display(QiniuManager.QINIU_URL + key, ivImage);
                            hideLoading();
                            imageKey=key;


                        }
                    });
    }
}
