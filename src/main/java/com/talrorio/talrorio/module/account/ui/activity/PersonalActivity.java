/*
 * Shows the signed-in user's profile and lets the user change avatar, gender, nickname, ID card
 * and signature. initData fills the views from the cached UserInfo, and onClick either finishes,
 * opens an edit screen or shows an action sheet. The avatar sheet chooses camera or gallery
 * through select, and the result returns in onActivityResult, which resolves a File and passes it
 * to upload. upload sends the file to Qiniu, then sends the returned key to the server through
 * UserAccount.updateUser. photoSelectType is set before a picker starts and read again when the
 * upload completes.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.util.AlertDialogUtil;
import com.huanxiao.base.util.FileHelper;
import com.huanxiao.base.util.PathHelper;
import com.huanxiao.base.util.PhotoUtil;
import com.huanxiao.util.GlideHelper;
import com.huanxiao.util.StringHelper;
import com.huanxiao.util.ToastHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.bean.UserInfo;
import com.talrorio.talrorio.module.account.controller.UserAccount;

import java.io.File;

import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Subscriber;

/**
 * 我的主页
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item order matters: select treats position 0 as camera and any other position as gallery.
     */
    private String[] changeHead = {"拍照", "相册"};
    private String[] changeCover = {"拍照", "相册"};
    /**
     * The chosen index is sent as the gender value, so 0 means 女 and 1 means 男, which matches
     * initData showing 男 for "1".
     */
    private String[] changeSex = {"女", "男"};
    private ImageView ivCover;
    /**
     * 照相获取图片
     */
    private static final int REQUEST_CODE_IMAGE_FROM_CAMERA = 1;
    /**
     * 从相册获取图片
     */
    private static final int REQUEST_CODE_IMAGE_FROM_PHOTOS = 2;
    /**
     *裁剪图片
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 3;
    private static final int TYPE_COVER = 0;
    private static final int TYPE_AVATAR = 1;
    /**
     * Read when the Qiniu upload completes to pick between the avatar and cover update; the avatar
     * sheet sets it to TYPE_AVATAR before starting a picker.
     */
    private int photoSelectType = TYPE_AVATAR;

    /**
     * Assigned in onActivityResult from the camera path or the resolved gallery path just before
     * it is passed to upload.
     */
    private File file;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.slNumber)
    TextView slNumber;
    @BindView(R.id.slNickname)
    TextView slNickname;
    @BindView(R.id.slSex)
    TextView slSex;
    @BindView(R.id.slPhone)
    TextView slPhone;
    @BindView(R.id.slIdCard)
    TextView slIdCard;
    @BindView(R.id.tvSign)
    TextView tvSign;

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        initData();
    }

    protected boolean isBindEventBus() {
        return true;
    }

    protected void initListener() {
        slNickname.setOnClickListener(this);
        slSex.setOnClickListener(this);
        slIdCard.setOnClickListener(this);
        ivCover.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvSign.setOnClickListener(this);
    }

    /**
     * Reads the cached user; when none is cached the views keep their layout text. A null
     * nickname, ID card or signature falls back to placeholder text. Gender shows 男 for "1", 女 for
     * any other value that StringHelper.isNotEmpty accepts, and 未知 otherwise.
     */
    protected void initData() {
        UserInfo userInfo = UserAccount.getInstance().getUserInfo();
        if (userInfo != null) {
            slNickname.setText(userInfo.getNickname() == null ? "未设置" : userInfo.getNickname());
            slPhone.setText(userInfo.getPhone());
            if (StringHelper.isNotEmpty(userInfo.getGender())) {
                slSex.setText(userInfo.getGender().equals("1") ? "男" : "女");
            } else {
                slSex.setText("未知");
            }
            slIdCard.setText(userInfo.getIdCard() == null ? "未设置" : userInfo.getIdCard());
            slNumber.setText("旅行者:" + userInfo.getSearchTraceId());
            tvSign.setText("签名：" + (userInfo.getSignature() == null ? "创建自己的签名吧" : userInfo.getSignature()));
            // The cached avatar is a Qiniu key, so the base URL is prefixed: key "a.png" is
            // displayed from QINIU_URL + "a.png".
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                GlideHelper.display(QiniuManager.QINIU_URL+ userInfo.getAvatarUrl(), ivAvatar);
            }

        }
    }


    /**
     * Dispatches by view id; tvSign and edit_sign both open the signature editor.
     */
    @OnClick({R.id.iv_back, R.id.slNickname, R.id.slSex, R.id.slIdCard, R.id.tvSign, R.id.edit_sign,R.id.ivAvatar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.slNickname:
                EditNicknameActivity.start(this);
                break;
            case R.id.tvSign:
            case R.id.edit_sign:
                EditSignActivity.start(this);
                break;
            case R.id.ivAvatar:
                // The sheet only records the target type and starts the camera or gallery; the
                // actual change happens after the picker returns.
                AlertDialogUtil.createActionSheet(PersonalActivity.this, changeHead, new AlertDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onFinishListener(int position, String result, Dialog dialog) {
                        photoSelectType = TYPE_AVATAR;
                        select(position);
                    }
                }).show();
                break;
            case R.id.slIdCard:
                EditIdCardActivity.start(this);
                break;
            case R.id.slSex:
                AlertDialogUtil.createActionSheet(PersonalActivity.this, changeSex, new AlertDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onFinishListener(int position, String result, Dialog dialog) {
                        // The index is captured for the asynchronous onNext, which runs after the
                        // sheet has closed.
                        final int p = position;
                        // Only the second argument is set, carrying the sheet index as a string;
                        // picking 男 at position 1 sends "1".
                        UserAccount.getInstance().updateUser(null, position + "", null, null, null, null, new Subscriber<RespResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(RespResult respResult) {
                                // The cache, the 1009 event and the label change only after the
                                // server replies with a result; onError has no body, so on failure
                                // all three stay as they were.
                                if (UserAccount.getInstance().getUserInfo() != null)
                                    UserAccount.getInstance().getUserInfo().setGender(p + "");
                                sendEventBus(1009);
                                slSex.setText(changeSex[p]);
                            }
                        });
                    }
                }).show();
                break;
        }
    }

    private void select(int position) {
        if (position == 0) {
            getFromCamera();
        } else {
            getFromPhotos();
        }
    }

    /**
     * 照相获取图片
     */
    private void getFromCamera() {
        try {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to a fixed temp.jpg on external storage, and onActivityResult
            // rebuilds the same path instead of reading the result intent, so each capture
            // overwrites the previous one.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "temp.jpg")));
            startActivityForResult(intentFromCapture, REQUEST_CODE_IMAGE_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接收系统回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here, so file and photoSelectType keep their
        // previous values.
        if (resultCode != RESULT_OK) {//如果返回码不是ok 则证明结果有误
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_FROM_CAMERA:// 当选择拍照时调用
                Uri uriFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
                try {
                    file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    upload(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_CODE_IMAGE_FROM_PHOTOS:// 当选择从本地获取图片时
                //做非空判断
                if (data == null)
                    return;
                try {
                    Uri uri = data.getData();
                    // Document URIs exist from KitKat on, so newer versions go through the
                    // document-aware resolver, while older ones query the URI directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // When the resolver returns null, the File constructor throws; the catch
                        // below prints it and no upload starts.
                        file = new File(getRealPathFromUriAboveApi19(this, uri));
                    } else {
                        file = new File(getRealPathFromUriBelowAPI19(this, uri));
                    }
                    upload(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_CROP_IMAGE://取得裁剪后的图片
                try {
                    // The bitmap extra is used first, with the result URI as the fallback. The
                    // image is saved under a millisecond timestamp name, for example 1234.png.
                    Bitmap b = data.getParcelableExtra("data");
                    if (b == null) {
                        //未返回 bitmap 时从 URI 读取
                        Uri uri = data.getData();
                        b = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    }
                    if (b == null) {
                        return;
                    }
                    FileHelper.saveBitmapToFile(b, System.currentTimeMillis() + ".png");
                    String spic = PathHelper.getLocalProductImagePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Uploads to Qiniu, then stores the returned key as the avatar (fifth argument) or the cover
     * (sixth argument), based on photoSelectType at completion time. A failed upload stops with a
     * toast. The cache and the view change only after the server accepts the key.
     */
    private void upload(File file) {
        QiniuManager.getInstance().upload(file, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (!info.isOK()) {
                    ToastHelper.showMessage("上传失败");
                    return;
                }
                if (photoSelectType == TYPE_AVATAR) {
                    UserAccount.getInstance().updateUser(null, null, null, null, key, null, new Subscriber<RespResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastHelper.showMessage("更新失败");
                        }

                        @Override
                        public void onNext(RespResult respResult) {
                            // Shows the local file that was just uploaded rather than loading the
                            // new key from Qiniu.
                            GlideHelper.displayFile(file, ivAvatar);
                            if (UserAccount.getInstance().getUserInfo() != null)
                                UserAccount.getInstance().getUserInfo().setAvatarUrl(key);
                        }
                    });
                } else {
                    UserAccount.getInstance().updateUser(null, null, null, null, null, key, new Subscriber<RespResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastHelper.showMessage("更新失败");
                        }

                        @Override
                        public void onNext(RespResult respResult) {
                            GlideHelper.displayFile(file, ivCover);
                            if (UserAccount.getInstance().getUserInfo() != null)
                                UserAccount.getInstance().getUserInfo().setCoverUrl(key);
                        }
                    });
                }
            }
        });
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri uri) {
        // Asks a crop activity for the image with return-data set, so the result reaches the
        // REQUEST_CODE_CROP_IMAGE branch as a "data" bitmap extra. The read grant lets the cropper
        // open a content URI this app owns.
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setAction("com.android.camera.action.CROP");
        intentFromGallery.setDataAndType(uri, "image/*");
        intentFromGallery.putExtra("crop", "true");
        //返回一个bitmap对象
        intentFromGallery.putExtra("return-data", true);
        intentFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intentFromGallery, REQUEST_CODE_CROP_IMAGE);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }
    /**
     * 从图库获取图片
     */
    private void getFromPhotos() {

        // The picked image comes back as a content URI in the result data, which onActivityResult
        // turns into a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE_FROM_PHOTOS);
    }


    /**
     * 低版本的Uri转Path方法
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 高版本的Uri转Path方法
     */
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        // Handles three URI forms: media or downloads document URIs, plain content URIs, and file
        // URIs. Any other form, or a document from another provider, yields null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // If document URI, use document id to get the file
            String documentId = DocumentsContract.getDocumentId(uri);

            if (PhotoUtil.isMediaDocument(uri)) {
                // A media document id has the form type:id, for example "image:42". The part after
                // the colon is the MediaStore row id queried below, and an id without a colon
                // throws here.
                String id = documentId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (PhotoUtil.isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a number, so a non-numeric id throws
                // NumberFormatException, which the caller's catch absorbs.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // If sent as "content://"
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // If sent as a File
            filePath = uri.getPath();
        }

        return filePath;
    }
    /**
     * Queries only the DATA column and returns the first row's value. No row, a null cursor or any
     * query exception gives null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;

        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }
}
