/*
 * Gathers what the add-post screen needs and passes results to the view. Picked image paths become
 * photo tiles, uploaded image keys build up in one comma-joined string, and the category request
 * gives the view plain names while keeping the full Category objects. The id made at construction
 * ties the local draft, stored through the dao and under the same SPHelper key, to this presenter.
 * putLife sends the post, and network results reach the view's callbacks on the main thread.
 */
package com.talrorio.talrorio.module.life.mvp.presenter;

import android.util.Log;

import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.SPHelper;
import com.talrorio.talrorio.db.dao.LifeLocalDao;
import com.talrorio.talrorio.module.life.bean.Category;
import com.talrorio.talrorio.module.life.bean.LifePhoto;
import com.talrorio.talrorio.module.life.dao.LifeLocal;
import com.talrorio.talrorio.module.life.mvp.view.LifeAddView;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LifeAddPresenter {

    private LifeAddView lifeAddView;
    private List<LifePhoto> lifePhotoList;
    private List<String> categoryStringList;
    private List<Category> categoryList;
    private ArrayList<String> currentList;
    private LifeLocalDao dao;
    private String lifeId="";
    private String address;
    private StringBuilder urlBuilder;

    /**
     * The id is the construction time in milliseconds as a string. It stays fixed for this
     * presenter, so every saveLocal call on it reuses the same id.
     */
    public LifeAddPresenter(LifeAddView lifeAddView) {
        this.lifeAddView = lifeAddView;
        lifeId  = System.currentTimeMillis()+"";
        lifePhotoList = new ArrayList<>();
        currentList  = new ArrayList<>();
        categoryStringList = new ArrayList<>();
        urlBuilder = new StringBuilder();
        dao = new LifeLocalDao(lifeAddView.getCtx());
    }


    /**
     * Rebuilds the tile list from scratch on each call and keeps the caller's own list as
     * currentList. For example, 2 paths give 3 tiles, the last an add tile, while 4 or more paths
     * give no add tile.
     */
    public void addPath(ArrayList<String> currentList) {
        lifePhotoList.clear();
        this.currentList = currentList;
        for (String path : currentList) {
            LifePhoto photo = new LifePhoto();
            photo.setImagePath(path);
            lifePhotoList.add(photo);
            photo.setAdd(false);
        }
        if (lifePhotoList.size() < 4) {
            LifePhoto photo = new LifePhoto();
            photo.setAdd(true);
            lifePhotoList.add(photo);
        }

        lifeAddView.photoChanged(lifePhotoList);
    }

    public ArrayList<String> getCurrentList() {
        return currentList;
    }

    public List<LifePhoto> getLifePhotoList() {
        return lifePhotoList;
    }

    public  void setKeys(String key){
        // Each key is followed by ",", so keys "a" then "b" give "a,b,". The builder is never
        // reset, so keys build up for the life of the presenter.
        urlBuilder.append(key).append(",");
    }

    public String getKeys(){
        String keys = urlBuilder.toString();
        Log.e("csc","图片地址"+keys);
        return keys;
    }

    public void  requestCategory() {
        HttpClient.getAPIService(APIService.class).queryAllCategory(ParamManager.onlyTokenParam()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RespResult<List<Category>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RespResult<List<Category>> listRespResult) {
                // Names are added in the same order as categoryList, so position i in the view's
                // name list matches getCategoryList().get(i). Clearing first makes a repeated
                // response replace the names instead of adding to them.
                categoryList = listRespResult.getData();
                categoryStringList.clear();
                for (Category category : categoryList){
                    categoryStringList.add(category.getName());
                }
                lifeAddView.requestCategorySuccess(categoryStringList);

            }
        });
    }

    /**
     * Null until the first category response arrives.
     */
    public List<Category> getCategoryList(){
        return categoryList;
    }


    /**
     * The photo list saved is the current tile list, including the add tile when there is one.
     */
    public void saveLocal(String categoryId,String address,double lat, double lon,String description){
        LifeLocal local = new LifeLocal();
        local.setLifeId(lifeId);
        local.setAddress(address);
        local.setLat(lat);
        local.setCategoryId(categoryId);
        local.setLon(lon);
        local.setDescription(description);
        //保存至数据库
        dao.save(local);
        //保存至sp
        SPHelper.saveObject(lifeId+"",lifePhotoList);

    }

    /**
     * The arguments come in a different order from ParamManager.putLifeParam, which takes lat
     * before lon, so the call reorders them.
     */
    public void putLife(String categoryId, String address, String description, String imagePath, double lon, double lat){
        HttpClient.getAPIService(APIService.class).putLife(ParamManager.putLifeParam(address,lat,lon,description,categoryId,imagePath)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RespResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                lifeAddView.addFailed();
            }

            @Override
            public void onNext(RespResult respResult) {
                lifeAddView.addSuccess();
            }
        });
    }
    /**
     * Reads back through the same dao that saveLocal writes to.
     */
    public List<LifeLocal> getLifeLocalList(){
        return  dao.getLifeLocalList();
    }

}
