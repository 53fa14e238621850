/*
 * Drives the post-list screen: it loads the categories, splits them into two rows, loads the sub
 * categories of a chosen category, and queries posts near a location. The selected categoryId,
 * subCategoryId and distance are held as fields and read by requestAllLifeByParams, so they must
 * be set before that query runs. A category response selects its first entry and stores its id,
 * and a sub category response does the same for its list. After loading, the default filter is
 * therefore the first of each.
 */
package com.talrorio.talrorio.module.life.mvp.presenter;

import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.life.bean.Category;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.life.bean.SubCategory;
import com.talrorio.talrorio.module.life.mvp.view.LifeView;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LifePresenter {

    private LifeView lifeView;

    //分类列表数据
    private List<Category> categoryList;
    private List<Category> topList = new ArrayList<>();
    private List<Category> bottomList = new ArrayList<>();

    //二级子分类
    private List<SubCategory> subCategoryList;
    /**
     * Distance filter passed with every post query; it is 0 until setDistance is called.
     */
    private double distance;
    private double curlat;
    private double curlon;
    //首页列表数据
    private List<LifeServe> lifeServeList;

    //一级分类id
    private String categoryId;
    //二级分类id
    private String subCategoryId;
    private int i = 0;
    private int type = 0;

    public LifePresenter(LifeView lifeView) {
        this.lifeView = lifeView;
    }

    /**
     * Setting a category here does not reset subCategoryId. A later query keeps using the old sub
     * category until a new sub category response replaces it.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setLatLon(double lat, double lon) {
        curlat = lat;
        curlon = lon;
        // Zero in either coordinate counts as no location yet. The list is requested only once a
        // category is also set (全部 is the empty id).
        if (categoryId != null && curlat != 0 && curlon != 0) {
            requestAllLifeByParams(curlat, curlon);
        }
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Only stores the value; no new query runs until requestAllLifeByParams is called.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void requestCategory() {
        HttpClient.getAPIService(APIService.class).queryAllCategory(ParamManager.onlyTokenParam()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<RespResult<List<Category>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RespResult<List<Category>> listRespResult) {
                        // An empty list leaves categoryId as it was, so setLatLon still sees any
                        // id set earlier.
                        categoryList = listRespResult.getData();
                        //默认选中第一个分类，并保存categoryId
                        if (categoryList != null && !categoryList.isEmpty()) {
                            categoryList.get(0).setSelected(true);
                            categoryId = categoryList.get(0).getCategoryId();
                        }
                        // The first 7 categories go to topList and the rest to bottomList. For
                        // example, 10 categories give 7 top and 3 bottom, 3 give 3 top. Entries
                        // are appended without clearing, so each response adds to what earlier
                        // ones left.
                        if (categoryList != null) {
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (i < 7) {
                                    topList.add(categoryList.get(i));
                                } else {
                                    bottomList.add(categoryList.get(i));
                                }
                            }
                        }
                        // The view gets the two field lists themselves, so later responses change
                        // the lists it already holds.
                        lifeView.requestCategorySuccess(topList, bottomList);
                    }
                });
    }

    /**
     * Null before the first response. After it, this is the full list with its first entry marked
     * selected.
     */
    public List<Category> getCategoryList() {
        return categoryList;
    }

    public List<Category> getTopList() {
        return topList;
    }


    public List<Category> getBottomList() {
        return bottomList;
    }


    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    /**
     * The type argument plays no part in the query and is handed back unchanged in
     * requestSubCategorySuccess.
     */
    public void requestSubCategory(String categoryId, int type) {
        this.type = type;
        HttpClient.getAPIService(APIService.class).queryAllSubCategoryByCategoryId(ParamManager.querySubCategory(categoryId)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<RespResult<List<SubCategory>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        lifeView.requestSubCategoryFailed();
                    }

                    @Override
                    public void onNext(RespResult<List<SubCategory>> listRespResult) {
                        subCategoryList = listRespResult.getData();
                        //默认选中第一个
                        subCategoryId = null;
                        if (subCategoryList != null && !subCategoryList.isEmpty()) {
                            subCategoryId = subCategoryList.get(0).getSubCategoryId();
                            subCategoryList.get(0).setSelected(true);
                        }
                        lifeView.requestSubCategorySuccess(subCategoryList, type);
                    }
                });
    }

    /**
     * lat and lon come from the arguments, while category, sub category and distance are read from
     * the fields at the moment of the call. A null subCategoryId is passed as it is.
     */
    public void requestAllLifeByParams(double lat, double lon) {
        HttpClient.getAPIService(APIService.class).queryAllLifeByParams(ParamManager.queryAllLifeByParams
                (1, 100, lat, lon, categoryId, subCategoryId, distance)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<LifeServe>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        lifeView.requestLifeServeFailed();
                    }

                    @Override
                    public void onNext(RespResult<List<LifeServe>> listRespResult) {
                        // A null response is dropped, and the view gets neither the success nor
                        // the failure callback.
                        if (listRespResult != null) {
                            lifeServeList = listRespResult.getData();
                            lifeView.requestLifeServeSuccess(lifeServeList);
                        }

                    }
                });
    }

}
