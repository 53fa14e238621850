/*
 * Screen for adding a life entry at a given place: the user picks up to four photos, chooses a
 * category, writes a description and uploads. Coordinates and address arrive as Intent extras
 * through start. LifeAddPresenter holds the photo paths, category list and uploaded keys, and this
 * activity, as its LifeAddView, receives photoChanged, requestCategorySuccess, addSuccess and
 * addFailed. On upload, LifePhotoUploadManager sends the photos, each result is handed to the
 * presenter as a key, and when all are done putLife submits the entry. Earlier entries kept on the
 * device are listed below, each with its photo list read from SPHelper.
 */
package com.talrorio.talrorio.module.life.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.util.AlertDialogUtil;
import com.huanxiao.base.view.album.photo.widget.PickConfig;
import com.huanxiao.base.view.album.ucrop.UCrop;
import com.huanxiao.util.SPHelper;
import com.huanxiao.util.StringHelper;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.life.adapter.HistotyAdapter;
import com.talrorio.talrorio.module.life.adapter.LifeAddPhotoAdapter;
import com.talrorio.talrorio.module.life.bean.LifePhoto;
import com.talrorio.talrorio.module.life.controller.LifePhotoUploadManager;
import com.talrorio.talrorio.module.life.dao.LifeLocal;
import com.talrorio.talrorio.module.life.mvp.presenter.LifeAddPresenter;
import com.talrorio.talrorio.module.life.mvp.view.LifeAddView;
import com.talrorio.talrorio.module.trace.controller.UploadManger;

import java.util.ArrayList;
import java.util.List;

public class LifeAddActivity extends BaseActivity implements LifeAddView {
    /**
     * Intent extra keys shared by start and initBundleExtras.
     */
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_LON = "EXTRA_LON";
    private static final String EXTRA_LAT = "EXTRA_LAT";
    private LifeAddPresenter lifeAddPresenter;
    private RecyclerView rvPhoto;
    private Spinner spCategory;
    private Button btnUpload;
    private EditText etDescription;
    private ListView lvHistory;
    private LifeAddPhotoAdapter lifeAddPhotoAdapter;
    /**
     * Coordinates from the Intent, sent unchanged with putLife; getDouble gives 0.0 for a missing
     * extra.
     */
    private double curLon, curLat;
    private String address;
    /**
     * Id of the selected category; null until categories load, and sent as "" in that case.
     */
    private String categoryId;
    /**
     * A new manager is built each time the user confirms an upload.
     */
    private LifePhotoUploadManager lifePhotoUploadManager;

    /**
     * Takes lat before lon; putLife later gets them in the order lon, lat.
     */
    public static void start(Context context, double lat, double lon, String address) {
        Intent intent = new Intent(context, LifeAddActivity.class);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LON, lon);
        intent.putExtra(EXTRA_ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // initView calls lifeAddPresenter, so the presenter must exist by then.
        lifeAddPresenter = new LifeAddPresenter(this);
    }

    @Override
    public void initBundleExtras(Bundle bundle) {
        curLat = bundle.getDouble(EXTRA_LAT);
        curLon = bundle.getDouble(EXTRA_LON);
        address = bundle.getString(EXTRA_ADDRESS);
    }


    @Override
    protected void initView() {
        rvPhoto = fvById(R.id.rv_photo);
        spCategory = fvById(R.id.sp_category);
        btnUpload = fvById(R.id.btn_upload);
        etDescription = fvById(R.id.et_desc);
        lvHistory = fvById(R.id.lv_history);


        // Four columns, the same as spanCount in the picker.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));


        // Tapping this view runs the permission check, which opens the photo picker once access is
        // granted.
        fvById(R.id.category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionREAD_EXTERNAL_STORAGE(LifeAddActivity.this);
            }
        });
        // Called with no paths at startup, through the same entry point that picker results use in
        // onActivityResult.
        ArrayList<String> paths = new ArrayList<>();
        lifeAddPresenter.addPath(paths);
        // The result comes back later through requestCategorySuccess or requestCategoryFailed.
        lifeAddPresenter.requestCategory();

        // Each saved entry gets its photo list read from SPHelper under its lifeId; a null or
        // empty result skips the loop, and the adapter receives lifeLocals as it is.
        List<LifeLocal> lifeLocals = lifeAddPresenter.getLifeLocalList();
        if (lifeLocals != null && lifeLocals.size() > 0) {
            for (int i = 0; i < lifeLocals.size(); i++) {
                String lifeId = lifeLocals.get(i).getLifeId();
                // Raw cast of whatever object was stored under this id.
                List photoList = (List) SPHelper.getObject(lifeId);
                lifeLocals.get(i).setLifePhotoList(photoList);
            }
        }
        HistotyAdapter historyAdapter = new HistotyAdapter(this, lifeLocals);
        lvHistory.setAdapter(historyAdapter);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            // result of the photo picker
            if (requestCode == PickConfig.PICK_REQUEST_CODE) {
                // The picker returns the whole selection under "data"; if it is missing or empty
                // the photo list is left as it was.
                ArrayList<String> paths = data.getStringArrayListExtra("data");
                if (paths == null || paths.size() == 0) {
                    return;
                }
                lifeAddPresenter.addPath(paths);
            }
        }
    }

    /**
     * Request code passed with the storage permission request; onRequestPermissionsResult does not
     * compare it and rechecks the permission itself.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * 检测访问手机SD读取权限
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        // On API 23 and later, a granted permission opens the album. Otherwise a request goes out
        // under MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE (also after an earlier denial) and
        // false is returned. Below API 23 the album opens at once. Callers here ignore the return
        // value.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        (Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(
                            (Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                } else {
                    ActivityCompat.requestPermissions(
                            (Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                launchAlbum();
            }
            return true;
        } else {
            launchAlbum();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current permission state rather than grantResults; if access is now granted
        // the check runs again and opens the album, and a denial does nothing.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            checkPermissionREAD_EXTERNAL_STORAGE(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void initListener() {
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least two entries must be in the presenter's photo list, else the user is
                // asked to add pictures.
                if (lifeAddPresenter.getLifePhotoList() == null || lifeAddPresenter.getLifePhotoList().size() < 2) {
                    ToastHelper.showMessage("请添加图片");
                    return;
                }

                // The description must not be blank once trimmed; the text sent to putLife is the
                // untrimmed input.
                if (StringHelper.isEmpty(etDescription.getText().toString().trim())) {
                    ToastHelper.showMessage("请添加描述");
                    return;
                }
                // Confirm dialog: the negative button does nothing, the positive one starts the
                // upload.
                AlertDialogUtil.showDialog(LifeAddActivity.this, "提示", "请选择保存方式", "取消", "上传到网络", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The loading view is hidden again by addSuccess, addFailed or
                                // onFailed.
                                showLoading("正在上传");
                                lifePhotoUploadManager = new LifePhotoUploadManager(lifeAddPresenter.getLifePhotoList
                                        (), new UploadManger.IUploadFinishListener() {
                                    @Override
                                    public void onUploadFinish() {
                                        // Runs after all photos finish, sending the category or
                                        // "", the description, the collected keys, the address or
                                        // "", then lon and lat.
                                        lifeAddPresenter.putLife(categoryId == null ? "" : categoryId,
                                                etDescription.getText().toString(),
                                                lifeAddPresenter.getKeys(),
                                                address == null ? "" : address,
                                                curLon,
                                                curLat);
                                    }

                                    @Override
                                    public void onItemFinish(int finish, Object t) {
                                        // Each finished upload result is cast to String and handed
                                        // to the presenter as a key; a non-String result throws
                                        // ClassCastException.
                                        lifeAddPresenter.setKeys((String) t);
                                    }

                                    @Override
                                    public void onFailed() {
                                        // On failure the loading view is hidden and putLife is not
                                        // called.
                                        hideLoading();
                                        ToastHelper.showMessage("上传失败");
                                    }
                                });
                                // Starts only after the manager is built with the listener above.
                                lifePhotoUploadManager.upload();
                            }
                        });


            }
        });
    }

    /**
     * Sets up the multi-pick picker with camera, no crop after picking, and the presenter's
     * current selection, so the picker starts from earlier picks; results return in
     * onActivityResult under PickConfig.PICK_REQUEST_CODE.
     */
    public void launchAlbum() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(50);
        new PickConfig.Builder(this)
                .isneedcrop(false)                                                //选择后是否开启裁剪
                .actionBarcolor(Color.parseColor("#FF07A9FA"))                    //标题栏背景颜色
                .statusBarcolor(Color.parseColor("#FF07A9FA"))                    //状态栏颜色
                .isneedcamera(true)                                               //是否需要拍照功能
                .isSqureCrop(false)                                                //拍照的图片是否需要裁剪
                .setUropOptions(options)                                          //裁剪参数配置
                .maxPickSize(4)                                                   //最大选择图片数量
                .spanCount(4)                                                     //每行显示个数
                .currentList(lifeAddPresenter.getCurrentList())                                           //已选图片数据
                .pickMode(PickConfig.MODE_MULTIP_PICK)                               //设置选取模式
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_life_add;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public void requestCategorySuccess(List<String> categoryList) {
        // Each category name is shown in the R.id.text view of item_spinner_category.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this,
                R.layout.item_spinner_category,
                R.id.text,
                categoryList);

        spCategory.setAdapter(categoryAdapter);
        // Preselects the first category so an upload has an id even if the spinner is never
        // touched; categoryList must line up index by index with the presenter's category list,
        // since positions are used to look up ids.
        if (categoryList != null && categoryList.size() > 0) {
            categoryId = lifeAddPresenter.getCategoryList().get(0).getCategoryId();
        }
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                categoryId = lifeAddPresenter.getCategoryList().get(i).getCategoryId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void requestCategoryFailed() {

    }

    @Override
    public void photoChanged(List<LifePhoto> lifePhotoList) {
        // The adapter is made on the first change and only gets new data afterwards.
        if (lifeAddPhotoAdapter == null) {
            lifeAddPhotoAdapter = new LifeAddPhotoAdapter(this, lifePhotoList);
            rvPhoto.setAdapter(lifeAddPhotoAdapter);
        } else {
            lifeAddPhotoAdapter.changeData(lifePhotoList);
        }
        // The listener is set again on each change, so its handlers always act on the adapter in
        // use.
        lifeAddPhotoAdapter.setOnItemClickListener(new LifeAddPhotoAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                checkPermissionREAD_EXTERNAL_STORAGE(LifeAddActivity.this);
            }

            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the same position from both lists, which keeps them aligned; they must
                // share indices for this to drop the right photo.
                lifeAddPresenter.getCurrentList().remove(position);
                lifeAddPresenter.getLifePhotoList().remove(position);
                lifeAddPhotoAdapter.changeData(lifeAddPresenter.getLifePhotoList());
            }
        });
    }

    @Override
    public void addSuccess() {
        hideLoading();
        // Opens the success screen and closes this one.
        LifeAddSuccessActivity.start(this);
        finish();
    }

    @Override
    public void addFailed() {
        // Hides the loading view with no message; the form keeps its content, so the user can
        // upload again.
        hideLoading();
    }
}
