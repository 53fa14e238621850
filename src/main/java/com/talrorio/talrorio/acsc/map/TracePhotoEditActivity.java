/*
 * Adds or edits one photo record on a trace: launch extras fill a TraceImage, the user can retake
 * and crop the photo, write a description and pick one tag, and confirm saves or updates the
 * record through TraceImageDao. initView reads the extras first, then fills the description, tag
 * grid and picture grid and sets listeners. The picture flow runs camera capture to a fixed temp
 * file, then the crop activity, then saving the cropped bitmap to a local path that replaces
 * filePath. filePath, id and tagPosition are shared by these steps and read again by the confirm
 * handler, which posts event 1008 and finishes.
 */
package com.talrorio.talrorio.acsc.map;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huanxiao.base.util.AlertDialogUtil;
import com.huanxiao.base.util.FileHelper;
import com.huanxiao.base.util.PathHelper;
import com.huanxiao.util.DateHelper;
import com.huanxiao.util.GlideHelper;
import com.huanxiao.util.StringHelper;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;
import com.talrorio.talrorio.acsc.map.adapter.PicAdapter;
import com.talrorio.talrorio.acsc.map.adapter.TagAdapter;
import com.talrorio.talrorio.db.dao.TraceImageDao;
import com.talrorio.talrorio.module.trace.bean.TagInfo;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.util.PointConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TracePhotoEditActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivPicture;

    EditText etDesc;

    Button btnCancel;
    Button btnConfirm;

    ImageView ivDelete;

    /**
     * Intent extra keys shared by both start overloads and initBundleExtras; the longitude key's
     * spelling must match on both sides.
     */
    private static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    private static final String EXTRA_LOGINTUDE = "EXTRA_LOGINTUDE";
    private static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
    private static final String EXTRA_TRACE_ID = "EXTRA_TRACE_ID";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TRACE_CONTENT = "EXTRA_TRACE_CONTENT";
    private static final String EXTRA_TRACE_TAG = "EXTRA_TRACE_TAG";

    /**
     * Request codes told apart in onActivityResult: one for the camera capture, one for the crop
     * step that follows it.
     */
    private static final int REQUEST_CODE_IMAGE_FROM_CAMERA = 0x01;
    private static final int REQUEST_CODE_CROP_IMAGE = 0x03;
    private String filePath;                 //照片本地路径
    private double longitude;              //经度
    private double latitude;                 //纬度

    private TraceImage traceImage;

    private Integer traceId;
    private Integer id;
    private String content;
    private String tag;                   //标签

    RecyclerView rv_pic;
    RecyclerView rv_tag;

    private TraceImageDao traceImageDao;
    private TagAdapter tagAdapter;
    private List<TagInfo> tagInfoList = PointConst.getTagInfoList();
    /**
     * Index into tagInfoList of the chosen tag; it starts at 0, so confirming with no tap and no
     * matching preset tag saves the first entry's title.
     */
    private int tagPosition;

    /**
     * Launch for a new photo: content, tag and id extras are absent, so initBundleExtras reads
     * null for the strings and 0 for id, which the confirm handler treats as a new record.
     */
    public static void start(Context context, String filePath, double latitude, double longitude, int traceId) {
        Intent starter = new Intent(context, TracePhotoEditActivity.class);
        starter.putExtra(EXTRA_FILE_PATH, filePath);
        starter.putExtra(EXTRA_LATITUDE, latitude);
        starter.putExtra(EXTRA_LOGINTUDE, longitude);
        starter.putExtra(EXTRA_TRACE_ID, traceId);
        context.startActivity(starter);
    }

    /**
     * Launch for an existing record; a nonzero id makes confirm update that record instead of
     * inserting a new one.
     */
    public static void start(Context context, String filePath, double latitude, double longitude, int traceId, String content, String tag, Integer id) {
        Intent starter = new Intent(context, TracePhotoEditActivity.class);
        starter.putExtra(EXTRA_FILE_PATH, filePath);
        starter.putExtra(EXTRA_LATITUDE, latitude);
        starter.putExtra(EXTRA_LOGINTUDE, longitude);
        starter.putExtra(EXTRA_TRACE_ID, traceId);
        starter.putExtra(EXTRA_TRACE_CONTENT, content);
        starter.putExtra(EXTRA_TRACE_TAG, tag);
        starter.putExtra(EXTRA_ID, id);
        context.startActivity(starter);
    }

    /**
     * Tells the base activity this screen does not register for EventBus; confirm still posts an
     * event through sendEventBus.
     */
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    /**
     * Copies every launch extra into fields and into a fresh TraceImage, so the record carries the
     * starting path, coordinates, trace id, text, tag and id before any edit; missing numeric
     * extras read as 0 and missing strings as null.
     */
    public void initBundleExtras(Bundle extras) {
        traceImage = new TraceImage();
        filePath = extras.getString(EXTRA_FILE_PATH);
        longitude = extras.getDouble(EXTRA_LOGINTUDE);
        latitude = extras.getDouble(EXTRA_LATITUDE);
        traceId = extras.getInt(EXTRA_TRACE_ID);
        content = extras.getString(EXTRA_TRACE_CONTENT);
        tag = extras.getString(EXTRA_TRACE_TAG);
        id = extras.getInt(EXTRA_ID);
        traceImage.setImagePaths(filePath);
        traceImage.setLongitude(longitude);
        traceImage.setLatitude(latitude);
        traceImage.setTraceId(traceId);
        traceImage.setContent(content);
        traceImage.setTag(tag);
        traceImage.setId(id);
    }

    @Override
    public void initView() {
        // Extras must be read first, since the preview, description, tag preselection and picture
        // grid below all use the fields they set.
        initBundleExtras(getIntent().getExtras());
        Log.e("HPG", filePath);
        GlideHelper.displayFile(filePath, ivPicture);
        // The delete badge starts visible, which makes tapping the picture do nothing until the
        // photo is removed (see the iv_picture case).
        showDelete(true);
        if (StringHelper.isNotEmpty(content))
            etDesc.setText(content);
        // Marks only the tag whose title equals the passed tag; if none matches, every flag is
        // cleared and tagPosition stays 0.
        if (StringHelper.isNotEmpty(tag)) {
            for (TagInfo t : tagInfoList) {
                if (t.getTitle().equals(tag)) {
                    t.setSelect(true);
                    // keep the preselected tag when saving without a new choice
                    tagPosition = tagInfoList.indexOf(t);
                } else {
                    t.setSelect(false);
                }
            }
        }
        tagAdapter = new TagAdapter(tagInfoList);
        // Six tags per row.
        rv_tag.setLayoutManager(new GridLayoutManager(this, 6));
        rv_tag.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: all flags are cleared before the tapped one is set, then the
                // whole grid redraws.
                tagPosition = position;
                for (int i = 0; i < tagInfoList.size(); i++) {
                    tagInfoList.get(i).setSelect(false);
                }
                tagInfoList.get(tagPosition).setSelect(true);
                tagAdapter.notifyDataSetChanged();
            }
        });
        initListener();

        traceImageDao = new TraceImageDao(this);

        // Grid items are the current photo path followed by the markers "1" and "2"; only tapping
        // the item equal to "1" starts the camera.
        List<String> pic = new ArrayList<>();
        if (traceImage != null)
            pic.add(traceImage.getImagePaths());
        pic.add("1");
        pic.add("2");
        PicAdapter picAdapter = new PicAdapter(pic);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv_pic.setLayoutManager(gridLayoutManager);
        rv_pic.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String path = picAdapter.getItem(position);
                if (path.equals("1")) {
                    getFromCamera();
                }
            }
        });
    }

    /**
     * All four views route to onClick below, which dispatches on view id.
     */
    protected void initListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivPicture.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trace_photo_edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the current photo unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_IMAGE_FROM_CAMERA:
                // The camera wrote to the same temp.jpg passed as EXTRA_OUTPUT in getFromCamera,
                // so that file goes on to the crop step.
                File pictureFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                cropImage(Uri.fromFile(pictureFile));
                break;

            case REQUEST_CODE_CROP_IMAGE:
                try {
                    // The cropper was asked for return-data, so the bitmap normally arrives in the
                    // "data" extra; otherwise it is loaded from the result's URI.
                    Bitmap bitmap = data.getParcelableExtra("data");

                    if (bitmap == null) {
                        Uri imageUri = data.getData();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    }
                    if (bitmap == null) {
                        break;
                    }
                    // Name is point_ plus the millisecond clock plus .png, so successive crops get
                    // distinct files.
                    String fileName = String.format(Locale.CHINA, "point_%1$d.png", System.currentTimeMillis());
                    // save file to a local image path
                    FileHelper.saveBitmapToFile(bitmap, fileName);
                    // The path is rebuilt from the same directory helper and file name, relying on
                    // it matching where saveBitmapToFile wrote; the new path feeds both the
                    // preview and traceImage.
                    filePath = PathHelper.getLocalProductImagePath() + fileName;
                    GlideHelper.displayFile(filePath, ivPicture);
                    showDelete(true);
                    traceImage.setImagePaths(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Asks an activity handling the camera CROP action to crop the image and return it inline; its
     * result arrives under REQUEST_CODE_CROP_IMAGE.
     */
    private void cropImage(Uri imageUri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Exit asks for confirmation; only the button given the listener finishes, the
                // other has no listener and just closes the dialog.
                AlertDialogUtil.showDialog(this, "提示", "确定退出编辑吗？", "取消", "确定", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case R.id.btn_confirm:
                // An empty filePath, as after tapping the delete badge, blocks saving.
                if (TextUtils.isEmpty(filePath)) {
                    ToastHelper.showMessage("请完善照片信息");
                    return;
                }
                traceImage.setDate(System.currentTimeMillis());
                // id 0 means the screen was opened for a new record, so it gets an id from the
                // current second; nonzero ids are kept and the record is updated rather than
                // inserted.
                if (id == 0) {
                    traceImage.setId(DateHelper.getCurrentSecond());
                }
                // A blank description is stored as the placeholder text rather than empty.
                traceImage.setContent(TextUtils.isEmpty(etDesc.getText().toString()) ? "未填写" : etDesc.getText().toString());
                // Stores the title at tagPosition: the tapped tag, the preselected one, or index
                // 0.
                traceImage.setTag(tagInfoList.get(tagPosition).getTitle());
                if (id != 0) {
                    traceImageDao.updateTraceImage(traceImage);
                } else {
                    traceImageDao.saveTraceImage(traceImage);
                }
                // Event code 1008 carries the saved record to subscribers before the screen
                // closes.
                sendEventBus(1008, traceImage);
                finish();
                break;
            case R.id.iv_picture:
                // Retakes only when the delete badge is hidden, that is after the photo was
                // removed.
                if (ivDelete.getVisibility() == View.GONE) {
                    getFromCamera();
                }
                break;
            case R.id.iv_delete:
                GlideHelper.display(R.drawable.ic_camera, ivPicture);

                // Clearing filePath makes confirm refuse to save until a new photo is cropped;
                // traceImage keeps its old path until then.
                filePath = null;
                showDelete(false);
                break;
            default:
                break;
        }
    }

    /**
     * The camera writes the full image to temp.jpg in external storage, and onActivityResult reads
     * that same file back; a missing camera app is caught and only printed.
     */
    private void getFromCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File pictureFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
            startActivityForResult(intent, REQUEST_CODE_IMAGE_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The badge's visibility also acts as state: the picture click checks it to decide whether to
     * open the camera.
     */
    public void showDelete(boolean show) {
        ivDelete.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
