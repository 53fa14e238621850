/*
 * Screen for composing a check-in record: a cover image, up to four further images, tags from
 * colour groups, a text note, and visibility choices for the location and for the record. initView
 * reads the scenic id and coordinates from the launching intent, resolves a readable address and
 * sets up the four-column image grid. The cover comes from the gallery or the camera through
 * onActivityResult, while the grid is filled through the multi-image picker. On submit every image
 * is uploaded, each callback calls commit, and commit hands all fields to the presenter once the
 * last upload is in; createCheckPointRecord then posts an event and closes the screen.
 */
package com.talrorio.talrorio.acsc.clock;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.os.EnvironmentCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huanxiao.base.common.bean.EventMessage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpActivity;
import com.talrorio.talrorio.acsc.clock.adapter.OtherDecoration;
import com.talrorio.talrorio.acsc.clock.imgpick.ImageThumbAdapter;
import com.talrorio.talrorio.acsc.utils.GlideRoundImage;
import com.talrorio.talrorio.acsc.utils.MapUtils;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.utils.ToastUtil;
import com.talrorio.talrorio.acsc.utils.UriTofilePath;
import com.talrorio.talrorio.acsc.view.IShowListener;
import com.talrorio.talrorio.acsc.view.SelectPictureDialog;
import com.talrorio.talrorio.acsc.view.ShowOrNotDialog;
import com.talrorio.talrorio.controller.QiniuManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 打卡详情编辑
 */

public class ClockDetailActivity extends BaseMvpActivity<ClockDetailPresenter> implements SelectPictureDialog.OnclickListener, ClockDetailContract.View {
    /**
     * Request code for the camera capture that openCamera starts and onActivityResult handles.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * These view fields have no access modifier because the binder in this package assigns them
     * during bind and nulls them on unbind.
     */
    ImageView iv_cover;
    RecyclerView rv_other;
    TextView addr_show;
    TextView person_show;
    TextView tv_child;

    TextView tv_family;
    TextView tv_merry;
    TextView tv_friend;
    TextView tv_women;
    TextView tv_colleague;
    TextView tv_classmate;
    TextView tv_single;
    TextView tv_company;
    TextView tv_private;
    TextView tv_animal;
    TextView tv_company_activity;
    TextView tv_work;
    TextView tv_red_travel;
    EditText et_content;
    TextView tv_address;
    /**
     * Saved in initView so the anonymous listeners there can pass this screen as their context.
     */
    private Activity activity;

    /**
     * All four come from the launching intent and may be null; commit sends an empty string for
     * any that are null.
     */
    private String scenicId;
    private String location ;
    private String longitude;
    private String latitude;
    /**
     * The adapter's data list is the only record of how many other images exist; selectPic, submit
     * and commit all read it.
     */
    private ImageThumbAdapter otherPicAdapter;
    private List<String> list;

    /**
     * Request code for the multi-image picker, whose result is appended to the grid.
     */
    private final int REQUEST_CODE_CHOOSE_PHOTO_ALBUM = 999;
    /**
     * Output Uri of the latest camera launch, set in openCamera and read when TAKE_PICTURE comes
     * back.
     */
    private Uri mCameraUri;

    /**
     * Both flags start at 1, change only through the two dialogs and are sent as strings in
     * commit.
     */
    private int isPublicLocation = 1;
    private int isPublicRecord = 1;
    /**
     * Group string of the tags currently picked; it is empty until the first tag, so the first
     * tagPick always starts a new group.
     */
    private String pickType = "";
    /**
     * Keys of the picked tags, all from the pickType group, in the order they were picked.
     */
    private List<String> tagPickList = new ArrayList<>();
    private String  titleImgPath;//封面图 文件路径
    /**
     * Upload keys for the cover and for the other images; each submit starts them empty.
     */
    private List<String> titleImgUpload = new ArrayList<>();
    private List<String> otherImgUpload = new ArrayList<>();
    /**
     * True from submit until it fails; a failed upload also moves submitCount on, so that the
     * other uploads of that submit are not counted.
     */
    private boolean submitting;
    private int submitCount;
    /**
     * Caps the grid at four images; selectPic uses the same limit to size the picker's maximum
     * selection.
     */
    private final int MAX_PICK = 4;//其他图最多
    /**
     * Request code for the runtime camera permission request, matched in
     * onRequestPermissionsResult.
     */
    public static final int CAMERA_REQ_CODE = 111;
    /**
     * Layout whose ids the binder looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_detail;
    }

    /**
     * Needs the bound views in place, since it configures rv_other and setAddress writes
     * tv_address; the extras are read first because setAddress parses latitude and longitude.
     */
    @Override
    public void initView() {
        activity = this;
        Intent intent = getIntent();
        scenicId = intent.getStringExtra("scenicId");
        location = intent.getStringExtra("location");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        setAddress();
        list = new ArrayList<>();
        list.add("1");

        rv_other.setHasFixedSize(true);
        // Four columns, the same number as MAX_PICK.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        rv_other.setLayoutManager(layoutManager);
        rv_other.addItemDecoration(new OtherDecoration());
        otherPicAdapter = new ImageThumbAdapter(new ArrayList<Uri>(),layoutManager);
        rv_other.setAdapter(otherPicAdapter);
        otherPicAdapter.setNumMax(MAX_PICK);//限制最多选择的图片数量
        otherPicAdapter.setImageClickListener(new ImageThumbAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(int position, Uri model) {

            }

            // Asks for storage and camera permission on every tap of the add tile; RxPermissions
            // emits true only when every requested permission is granted, so the picker opens only
            // then.
            @Override
            public void onAddClick() {
                new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if(aBoolean){

                                    selectPic();

                                }else{
                                    Toast.makeText(activity,"请进入设置-应用管理-打开相机权限",Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }

            // Removes the tapped item from the list getData returns, then passes that list to
            // addAll so the grid shows one image fewer.
            @Override
            public void onDeleteClick(int position, Uri model) {
                List<Uri> data = otherPicAdapter.getData();
                data.remove(position);
                otherPicAdapter.addAll(data);
            }
        });
    }

    /**
     * Replaces the intent's location text with province, city and district from a reverse geocode
     * of the coordinates. If either coordinate is null or not a number, parseDouble throws and the
     * catch shows the intent's location instead. A null result or address leaves the label
     * untouched.
     */
    private void setAddress() {

        try {
            MapUtils.getAddressWithLng(this, Double.parseDouble(latitude), Double.parseDouble(longitude), new MapUtils.OnGetAddressWithLngListener() {
                @Override
                public void onSuccess(RegeocodeResult result) {
                    if(result == null || result.getRegeocodeAddress() == null){
                        return;
                    }else{
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        // This overwrites the field as well as the label, so commit sends the
                        // geocoded text rather than the intent's.
                        location = regeocodeAddress.getProvince() + regeocodeAddress.getCity()+regeocodeAddress.getDistrict();
                        tv_address.setText(location);
                    }
                }
            });
        }catch (Throwable e){
            tv_address.setText(location);
        }

    }

    /**
     * Opens the picker only for the slots still free. Example: with 3 images in the grid,
     * remaining is 1 and the picker allows one selection; with 4 it returns without opening.
     */
    private void selectPic() {
        int remaining = MAX_PICK - otherPicAdapter.getData().size();
        if (remaining == 0){
            return;
        }

        Matisse.from(this)
                .choose(MimeType.ofImage(),false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.talrorio.talrorio.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(remaining)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.87f)
                .imageEngine(new PicassoEngine())
                .forResult(REQUEST_CODE_CHOOSE_PHOTO_ALBUM);
    }

    /**
     * Attaches this view to the presenter before returning it, so the presenter can report back to
     * this screen.
     */
    @Override
    protected ClockDetailPresenter setMPresenter() {
        ClockDetailPresenter clockDetailPresenter = new ClockDetailPresenter();
        clockDetailPresenter.attachView(this);
        return clockDetailPresenter;
    }

    /**
     * Clears the in-progress flag so the user can tap submit again after a failed request.
     */
    @Override
    public void onError(Throwable e, int type) {
        submitting = false;
        ToastUtil.show("打卡失败");
    }

    /**
     * Single click handler for every view wired by the binder, chosen by view id. Each tag case
     * passes a key, which is what the request sends, and a colour group string; only keys that
     * share a group string can be picked together.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // The take-photo view and the cover image both open the dialog that chooses the
            // cover's source.
            case R.id.take_phone:
            case R.id.iv_cover:
                pictureSelect();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_addr:
                // Dialog type 1 sets whether the location is shown: a result of 1 makes it public
                // and any other value hides it.
                ShowOrNotDialog showOrNotDialog = ShowOrNotDialog.newInstance(1, new IShowListener() {
                    @Override
                    public void isShow(int isShow) {
                        if(isShow==1){
                            isPublicLocation=1;
                            addr_show.setText("公开");
                        }else{
                            isPublicLocation=0;
                            addr_show.setText("隐藏");

                        }
                    }
                });
                showOrNotDialog.show(getSupportFragmentManager(),"");
                break;
            case R.id.ll_view:
                //弹出可见类型
                setClockVisible();
                break;
            case R.id.tv_child:
                tagPick("1","红色");
                break;
            case R.id.tv_family:
                tagPick("2","红色");
                break;
            case R.id.tv_merry:
                tagPick("3","红色");
                break;
            case R.id.tv_women:
                tagPick("5","粉红色");
                break;
            case R.id.tv_private:
                tagPick("10","粉红色");
                break;
            case R.id.tv_friend:
                tagPick("4","紫色");
                break;
            case R.id.tv_colleague:
                tagPick("6","紫色");
                break;
            case R.id.tv_classmate:
                tagPick("7","紫色");
                break;
            case R.id.tv_single:
                tagPick("8","蓝色");
                break;
            case R.id.tv_animal:
                tagPick("11","蓝色");
                break;
            case R.id.tv_company:
                tagPick("9","黄色");
                break;
            case R.id.tv_company_activity:
                tagPick("12","黄色");
                break;
            case R.id.tv_work:
                tagPick("13","黄色");
                break;
            // Tag 14 passes a group string that differs from the one used by tags 1 to 3, so
            // picking it clears them, although setTagsPick draws all four in the same red style.
            case R.id.tv_red_travel:
                tagPick("14","红");
                break;
            case R.id.sure_ok:
                //获取tag列表  文本描述

                submit();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown without a listener argument; onSelectListener and onGetListener, this
     * activity's implementation of its OnclickListener, start the gallery or the camera.
     */
    private void pictureSelect() {
        final SelectPictureDialog dialog = new SelectPictureDialog();
        dialog.show(getSupportFragmentManager(), "");
    }
    /**
     * Gallery pick for the cover; the result comes back under PICTURE.
     */
    @Override
    public void onSelectListener() {
        Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(in, PICTURE);

    }

    /**
     * Camera path for the cover, gated on the camera permission.
     */
    @Override
    public void onGetListener() {
        requestPermission();
    }

    /**
     * Dialog type 2 sets who may see the record. Its mapping runs opposite to the location dialog:
     * a result of 0 makes the record public (isPublicRecord 1), and any other value hides it.
     */
    private void setClockVisible() {
        ShowOrNotDialog clockVisible = ShowOrNotDialog.newInstance(2, new IShowListener() {
            @Override
            public void isShow(int isShow) {
                if(isShow==0){
                    isPublicRecord=1;
                    person_show.setText("所有人可见");
                }else{
                    isPublicRecord=0;
                    person_show.setText("不可见");
                }
            }
        });
        clockVisible.show(getSupportFragmentManager(),"");
    }
    /**
     * Joins the picked keys with commas in pick order; an empty list gives an empty string.
     * Example: picking 4 then 6 gives "4,6".
     */
    private String getTagString(){
        String tagStr="";
        for (String s : tagPickList) {
            if (TextUtils.isEmpty(tagStr)){
                tagStr=s;
            }else{
                tagStr=tagStr+","+s;
            }
        }
        return  tagStr;
    }
    /**
     * Toggles one tag within its group. Example: with 1 and 2 picked in the red group, tapping 2
     * leaves only 1; tapping tv_friend (key 4, purple group) then clears the list and leaves 4.
     * Tapping the last picked tag again empties the list but keeps pickType, so a later tag from
     * the same group clears nothing.
     */
    private void tagPick(String key,String type) {
        if (!type.equals(pickType)){
            //如果选择了不同类型的颜色  清空上次的
            tagPickList.clear();
            pickType=type;
        }
        if (!tagPickList.contains(key)){
            tagPickList.add(key);
        }else {
            tagPickList.remove(key);
        }
        setTagsPick();
    }

    /**
     * 设置点击状态
     *复原
     */
    private void setTagsPick() {
        // Repaints all fourteen tags from tagPickList: picked tags get their group's text colour
        // and circle shape, and the rest share one gray colour and one gray drawable.
        int colorGray = ContextCompat.getColor(this, R.color.text_999999);
        Drawable drawableGray = ContextCompat.getDrawable(this, R.drawable.shape_gray_circle);

        if (tagPickList.contains("1")){
            tv_child.setTextColor(ContextCompat.getColor(this, R.color.text_FF4D4F));
            tv_child.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_circle));
        }else{
            tv_child.setTextColor(colorGray);
            tv_child.setBackground(drawableGray);
        }
        if (tagPickList.contains("2")){
            tv_family.setTextColor(ContextCompat.getColor(this, R.color.text_FF4D4F));
            tv_family.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_circle));
        }else{
            tv_family.setTextColor(colorGray);
            tv_family.setBackground(drawableGray);
        }
        if (tagPickList.contains("3")){
            tv_merry.setTextColor(ContextCompat.getColor(this, R.color.text_FF4D4F));
            tv_merry.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_circle));
        }else{
            tv_merry.setTextColor(colorGray);
            tv_merry.setBackground(drawableGray);
        }

        if (tagPickList.contains("5")){
            tv_women.setTextColor(ContextCompat.getColor(this, R.color.text_FE759C));
            tv_women.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_pink_circle));
        }else{
            tv_women.setTextColor(colorGray);
            tv_women.setBackground(drawableGray);
        }
        if (tagPickList.contains("10")){
            tv_private.setTextColor(ContextCompat.getColor(this, R.color.text_FE759C));
            tv_private.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_pink_circle));
        }else{
            tv_private.setTextColor(colorGray);
            tv_private.setBackground(drawableGray);
        }

        if (tagPickList.contains("4")){
            tv_friend.setTextColor(ContextCompat.getColor(this, R.color.text_C48BEC));
            tv_friend.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_purple_circle));
        }else{
            tv_friend.setTextColor(colorGray);
            tv_friend.setBackground(drawableGray);
        }
        if (tagPickList.contains("6")){
            tv_colleague.setTextColor(ContextCompat.getColor(this, R.color.text_C48BEC));
            tv_colleague.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_purple_circle));
        }else{
            tv_colleague.setTextColor(colorGray);
            tv_colleague.setBackground(drawableGray);
        }
        if (tagPickList.contains("7")){
            tv_classmate.setTextColor(ContextCompat.getColor(this, R.color.text_C48BEC));
            tv_classmate.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_purple_circle));
        }else{
            tv_classmate.setTextColor(colorGray);
            tv_classmate.setBackground(drawableGray);
        }

        if (tagPickList.contains("8")){
            tv_single.setTextColor(ContextCompat.getColor(this, R.color.text_4B93F6));
            tv_single.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_blue_circle));
        }else{
            tv_single.setTextColor(colorGray);
            tv_single.setBackground(drawableGray);
        }
        if (tagPickList.contains("11")){
            tv_animal.setTextColor(ContextCompat.getColor(this, R.color.text_4B93F6));
            tv_animal.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_blue_circle));
        }else{
            tv_animal.setTextColor(colorGray);
            tv_animal.setBackground(drawableGray);
        }

        if (tagPickList.contains("9")){
            tv_company.setTextColor(ContextCompat.getColor(this, R.color.text_FF8C02));
            tv_company.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_yellow_circle));
        }else{
            tv_company.setTextColor(colorGray);
            tv_company.setBackground(drawableGray);
        }
        if (tagPickList.contains("12")){
            tv_company_activity.setTextColor(ContextCompat.getColor(this, R.color.text_FF8C02));
            tv_company_activity.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_yellow_circle));
        }else{
            tv_company_activity.setTextColor(colorGray);
            tv_company_activity.setBackground(drawableGray);
        }
        if (tagPickList.contains("13")){
            tv_work.setTextColor(ContextCompat.getColor(this, R.color.text_FF8C02));
            tv_work.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_yellow_circle));
        }else{
            tv_work.setTextColor(colorGray);
            tv_work.setBackground(drawableGray);
        }
        if (tagPickList.contains("14")){
            tv_red_travel.setTextColor(ContextCompat.getColor(this, R.color.text_FF4D4F));
            tv_red_travel.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_circle));
        }else{
            tv_red_travel.setTextColor(colorGray);
            tv_red_travel.setBackground(drawableGray);
        }
    }

    //打卡
    private void submit() {
        // Ignores taps while an earlier submit is still uploading or waiting on the server.
        if (submitting) {
            return;
        }
        //验证tag
        if (tagPickList.size()==0){
            // The checks run in the order tags, cover, other images, and only the first one
            // missing is reported.
            ToastUtil.show("请设置标签");
            return;
        }
        if(TextUtils.isEmpty(titleImgPath)){
            ToastUtil.show("请上传封面图");
            return;
        }
        // At least one grid image is required besides the cover.
        List<Uri> datas = otherPicAdapter.getData();
        if (datas.size()==0){
            ToastUtil.show("请上传其他图");
            return;
        }else{
            // The flag is set before any upload starts, so a second tap cannot start a parallel
            // batch.
            submitting = true;
            titleImgUpload.clear();
            otherImgUpload.clear();
            // Uploads are started together and may finish in any order; commit decides when all
            // are done. Each grid Uri is first resolved to a file path, and the file at that path
            // is what gets uploaded.
            File file = new File(titleImgPath);
            upload(file,1);
            for (Uri data : datas) {
                String filepath = UriTofilePath.getFilePathByUri(this, data);
                upload(new File(filepath),0);
            }

        }

    }

    /**
     * bizCode 1 marks the cover and 0 any other image. Each key is kept only once per list, so the
     * counts checked in commit() are counts of distinct keys. A failed upload ends its submit, which
     * then sends no record.
     */
    private void upload(File f,int bizCode){
        // Example: round 0 fails and submitCount becomes 1; callbacks still arriving from round 0
        // compare 0 with 1 and return, while a new submit's uploads capture 1.
        final int submit = submitCount;
        QiniuManager.getInstance().upload(f, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (submit != submitCount) {
                    return;
                }
                if (!info.isOK()) {
                    submitting = false;
                    submitCount++;
                    ToastUtil.show("上传失败");
                    return;
                }
                if(bizCode == 1){
                    //封面图上传
                    if (!titleImgUpload.contains(key)){
                        titleImgUpload.add(key);
                    }
                    commit();
                }else {
                    //其他图上传
                    if (!otherImgUpload.contains(key)){
                        otherImgUpload.add(key);
                    }
                   commit();

                }
            }
        });
    }
    /**
     * Runs after every counted upload, but sends the record only once all have finished:
     * exactly one cover key, and as many other keys as the grid holds. Example: a cover plus three
     * other images is sent after the fourth completion, whatever order the callbacks arrive in.
     */
    private void commit(){
        // The target count is read from the grid on each call, not fixed when submit started.
        boolean titleFinish = titleImgUpload.size() == 1;
        boolean otherFinish = otherImgUpload.size() == otherPicAdapter.getData().size();
        if(titleFinish&&otherFinish){
            //完成上传 开始请求接口
            String titleImg = "";
            String imgStr = "";
            // Keys are joined in the order their uploads completed, not in grid order.
            for (String s : otherImgUpload) {
                if (TextUtils.isEmpty(imgStr))
                    imgStr = s;
                else
                    imgStr = imgStr + "," + s;
            }
            titleImg = titleImgUpload.get(0);
            // The note may be empty; it is sent as typed.
            String clockWord = et_content.getText().toString();
            Map<String ,String> paramsMap = new HashMap<>();
            paramsMap.put("scenicId",scenicId==null?"":scenicId);
            paramsMap.put("userId",SPUtils.getStringData("userId"));
            paramsMap.put("titleImage",titleImg);
            paramsMap.put("imageUrls",imgStr);
            paramsMap.put("content",clockWord);
            paramsMap.put("tags",getTagString());
            paramsMap.put("location",location==null?"":location);
            paramsMap.put("longitude",longitude==null?"":longitude);
            paramsMap.put("latitude",latitude==null?"":latitude);
            // The two flags go out as "1" or "0".
            paramsMap.put("isPublicLocation",isPublicLocation+"");
            paramsMap.put("isPublicRecord",isPublicRecord+"");
            // From here submitting stays true until onError clears it or createCheckPointRecord
            // finishes the screen.
            mPresenter.createCheckPointRecord(paramsMap);
        }
    }
    /**
     * Opens the camera at once when the permission is already held. Otherwise, if the system says
     * a rationale should be shown, it only shows a toast and asks nothing; else it requests
     * storage and camera permissions together and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this,"请进入设置-应用管理-打开相机权限",Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, CAMERA_REQ_CODE);
            }
        } else {
            openCamera();
        }
    }


    // 相册选图
    private static final int PICTURE = 10086;

    /**
     * Handles the three results: gallery cover, camera cover and grid picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One transform instance serves both cover branches.
        GlideRoundImage glideRoundImage = new GlideRoundImage(8);
        switch (requestCode) {
            case PICTURE:
                // A cancelled gallery pick brings no data and leaves the cover as it was.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // submit() checks this file path, not the image shown, so a cover counts only
                // once its path has been resolved.
                titleImgPath = UriTofilePath.getFilePathByUri(this, uri);
                Glide.with(this).load(uri).apply(new RequestOptions().centerCrop().transform(glideRoundImage)).into(iv_cover);
                break;
            case TAKE_PICTURE:
                // mCameraUri was stored by openCamera() before the camera started. The photo is
                // read from that URI, and its file path becomes the cover. A camera left without
                // a photo leaves the cover unchanged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                titleImgPath = UriTofilePath.getFilePathByUri(this, mCameraUri);
                Glide.with(this).load(mCameraUri).apply(new RequestOptions().centerCrop().transform(glideRoundImage)).into(iv_cover);

                break;
            case REQUEST_CODE_CHOOSE_PHOTO_ALBUM:
                // New picks are appended to the current grid list; selectPic capped the selection
                // at the free slots, so the total stays at most MAX_PICK.
                if (resultCode == RESULT_OK){
                    List<Uri> images = otherPicAdapter.getData();
                    images.addAll(Matisse.obtainResult(data));
                    otherPicAdapter.addAll(images);
                }
                break;
            default:break;
        }
    }

    /**
     * Only the camera request is handled. grantResults[0] matches the first permission in
     * requestPermission's array, storage write, and that entry alone decides whether the camera
     * opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQ_CODE){
            if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                //跳转打开相机
                openCamera();
            }else{
                //提示未打开权限
                Toast.makeText(this,"未开启定位权限,请手动到设置去开启权限",Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * 拍照
     */
    private void openCamera() {
        // Builds the Uri the camera writes to: a new MediaStore entry on Android 11 and later,
        // otherwise a file in the app's pictures folder, shared through the FileProvider on
        // Android 7 and later or as a plain file Uri before that. The camera starts only when some
        // app handles the intent and a Uri was made.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                photoUri = createImageUri();
            } else {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(this,
                                getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }

            mCameraUri = photoUri;
            if (photoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write into the Uri it is given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_PICTURE);
            }
        }
    }

    /**
     * Inserts an empty image row, in external storage when it is mounted and in internal storage
     * otherwise; the returned content Uri is where the camera saves the photo.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Names the file after the current time to the second, with no extension. It returns null when
     * the storage holding that file is not mounted, and openCamera then does not launch.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File image = new File(storageDir, timeStamp);
        String state = EnvironmentCompat.getStorageState(image);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return image;
    }



    /**
     * Success path: empties both key lists, posts an EventMessage carrying 1013 on the default
     * EventBus, shows a toast and closes the screen.
     */
    @Override
    public void createCheckPointRecord(String result) {
        otherImgUpload.clear();
        titleImgUpload.clear();
        EventMessage<String> stringEventMessage = new EventMessage<>(1013);
        EventBus.getDefault().post(stringEventMessage);
        ToastUtil.show("打卡成功");
        finish();
    }
}
