/*
 * Runs a map screen of nearby life services: category tabs and lists at the top, an AMap map with
 * a marker per service, and a bottom-sheet list. On create, the map view is created and a
 * presenter is built and asked for categories. The map's location layer is then enabled with this
 * activity as its location source. The first good fix and every finished camera move pass a
 * position to the presenter. The presenter answers through the request*Success callbacks, which
 * fill the tabs, category and subcategory grids, markers and list. Selection state lives in the
 * presenter's lists; click handlers change those lists in place and hand them back to the
 * adapters.
 */
package com.talrorio.talrorio.acsc.map;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.github.library.bubbleview.BubbleTextView;
import com.huanxiao.base.util.DisplayUtil;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseActivity;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.life.activity.LifeAddActivity;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.module.life.adapter.CategoryAdapter;
import com.talrorio.talrorio.module.life.adapter.LifeAdapter;
import com.talrorio.talrorio.module.life.adapter.SubCategoryAdapter;
import com.talrorio.talrorio.module.life.bean.Category;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.life.bean.SubCategory;
import com.talrorio.talrorio.module.life.inter.OnCategoryClickListener;
import com.talrorio.talrorio.module.life.mvp.presenter.LifePresenter;
import com.talrorio.talrorio.module.life.mvp.view.LifeView;
import com.talrorio.talrorio.module.strategy.ui.activity.SearchActivity;
import com.talrorio.talrorio.module.trace.util.SensorEventHelper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Takes callbacks from four sources: the presenter (LifeView), the map (activate/deactivate,
 * marker clicks, camera changes), and the location client (onLocationChanged).
 */
public class LifeActivity extends BaseActivity implements LifeView, LocationSource,
        AMapLocationListener,AMap.OnMarkerClickListener,AMap.OnCameraChangeListener {

    /**
     * Only the target class is set on the intent; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LifeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 用户位置小蓝点标记
     */
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    /**
     * Obtained once in init from mMapView; every map call below assumes it is set.
     */
    private AMap aMap;
    private MapView mMapView = null;
    RecyclerView rvCategory2;
    RecyclerView rvSubCategory;
    RecyclerView rvSubCategory2;
    TabLayout tabLayout;
    ImageView ivLocation;
    ImageView ivMapType;
    ImageView tvAdd;
    ImageView iv_back;
    TextView ivSearch;

    /**
     * Two of each adapter exist because categories come as a top list and a bottom list. The
     * subcategory grid shown depends on which list was clicked.
     */
    private CategoryAdapter categoryAdapter;
    private CategoryAdapter categoryAdapter2;
    private SubCategoryAdapter subCategoryAdapter;
    private SubCategoryAdapter subCategoryAdapter2;
    private BottomSheetBehavior behavior;
    ListView lvLife;
    private LifeAdapter lifeAdapter;

    private View bottomSheet;


    // 自定义相关

    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * Stored by activate and cleared by deactivate.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private Marker mLocMarker;
    private SensorEventHelper mSensorHelper;

    /**
     * Set only from the first successful fix and never moved later. The locate button and the
     * location marker both use it.
     */
    private LatLng locateLatlng;
    private LifePresenter lifePresenter;

   /**
    * Start at 0 and are overwritten both by location fixes and by every finished camera move.
    * After a pan they hold the map centre, not the device position.
    */
   private double curLat=0;
   private double curLon=0;
   private String curAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.map);
        // MapView requires onCreate with the saved state before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_life;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deactivate() stops and releases the location client, so a later activate() builds a
        // fresh one.
        mMapView.onDestroy();
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity's resume, pause and save-state calls to keep its
        // rendering in step.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        mMapView.onSaveInstanceState(paramBundle);
    }

    protected void initPresenter() {
        lifePresenter = new LifePresenter(this);
        // The answer arrives asynchronously through requestCategorySuccess or
        // requestCategoryFailed.
        lifePresenter.requestCategory();
    }

    private void init() {
        initPresenter();
        // Only the first init fetches the map and runs setUpMap. Later calls reuse aMap and
        // mUiSettings.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings=aMap.getUiSettings();
            setUpMap();
        }
        // The source must be set before the location layer is enabled below. Enabling the layer
        // makes the map call activate on this activity.
        aMap.setLocationSource(this);
        // This runs after setUpMap, so this setting for the default location button is the one
        // that takes effect.
        mUiSettings.setMyLocationButtonEnabled(true);//显示默认的定位按钮
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        // Alpha is 0, so the accuracy circle's fill is fully transparent whatever the RGB values.
        myLocationStyle.radiusFillColor(Color.argb(0, 190, 255, 90));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        // These registrations drive onCameraChangeFinish and onMarkerClick below.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }


    @Override
    public void initView() {
        // Both subcategory grids use four columns; the second category list scrolls as a single
        // horizontal row.
        rvSubCategory.setLayoutManager(new GridLayoutManager(this, 4));
        rvCategory2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSubCategory2.setLayoutManager(new GridLayoutManager(this, 4));

        bottomSheet = findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        // Dragging cannot hide the sheet. Its visibility is set only in requestLifeServeSuccess,
        // depending on whether any services came back.
        behavior.setHideable(false);
        initListener();
    }

    protected void initListener() {
        ivMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between normal and satellite. Any other map type also switches to
                // normal.
                if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }
        });
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the first located position at zoom 15, not on the latest camera
                // centre.
                changeCamera(
                        locateLatlng,
                        null);
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from a shared-preferences flag. Logged-in users open the add
                // screen with the current centre and the last located address; others are sent to
                // login.
                if (SPUtils.getFBooleanData("isLogin")) {
                    LifeAddActivity.start(LifeActivity.this, curLat, curLon, curAddress);
                } else {
                    LoginActivity.start(LifeActivity.this);
                }
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(LifeActivity.this);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void hideLoading() {

    }

    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public Context getCtx() {
        return null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    @Override
    public void requestCategorySuccess(final List<Category> categoryList, List<Category> categoryList2) {
        // Inserts a leading category with an empty id at index 0 of the caller's list. Tab i then
        // matches categoryList index i, and the same list backs categoryAdapter.
        Category category = new Category();
        category.setName("全部");
        category.setCategoryId("");
        categoryList.add(0, category);
        for (Category categoryBean : categoryList) {
            tabLayout.addTab(tabLayout.newTab().setText(categoryBean.getName()));
        }
        // A null tab here, or a null tab view further down, returns from the whole method. In that
        // case no adapters or category listeners below are set up.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            // Reads the tab's "view" field (support library 28's name) to attach a click handler
            // to the tab view itself. If the field is absent, the exception is caught and that
            // tab gets no handler.
            Class<?> tabClass = tab.getClass();
            try {
                Field tabViewField = null;
                tabViewField = tabClass.getDeclaredField("view");
                tabViewField.setAccessible(true);
                View tabView = (View) tabViewField.get(tab);
                if (tabView == null) {
                    return;
                }
                // The tab index is stored as the view's tag so the click listener can read back
                // its position as an int.
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view1) {
                        //这个点击事件是做自己的业务逻辑，与选中Tab无关
                        int position = (int) view1.getTag();
                        // The tab position is used directly as an index into the presenter's top
                        // list, so that list must have the same order as the tabs, including the
                        // inserted first entry.
                        List<Category> topList = lifePresenter.getTopList();
                        for (int i = 0; i < topList.size(); i++) {
                            if (i == position) {
                                topList.get(i)
                                        .setSelected(true);
                                lifePresenter.setCategoryId(topList.get(i).getCategoryId());
                            } else {
                                topList.get(i).setSelected(false);
                            }
                        }
                        // A top selection clears every bottom selection, so at most one category
                        // is selected across both lists.
                        List<Category> tempList2 = lifePresenter.getBottomList();
                        for (int i = 0; i < tempList2.size(); i++) {
                            tempList2.get(i)
                                    .setSelected(false);

                        }
                        categoryAdapter2.changeData(tempList2);
                        // View type 0 tells requestSubCategorySuccess to show the first
                        // subcategory grid.
                        lifePresenter.requestSubCategory(topList.get(position)
                                .getCategoryId(), 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The bottom adapter is created and attached only on the first result. Later results keep
        // the old adapter and its data.
        if (categoryAdapter2 == null) {
            categoryAdapter2 = new CategoryAdapter(this, categoryList2);
            rvCategory2.setAdapter(categoryAdapter2);
        }
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this, categoryList);
        }
        // Listeners are set on every result, replacing earlier ones. A top click selects only that
        // item, records its id, clears the bottom list and requests subcategories with type 0.
        categoryAdapter.setOnCategoryClickListener(new OnCategoryClickListener() {
            @Override
            public void onCategoryItemClick(String categoryId, int position) {
                List<Category> topList = lifePresenter.getTopList();
                for (int i = 0; i < topList.size(); i++) {
                    if (i == position) {
                        topList.get(i)
                                .setSelected(true);
                        lifePresenter.setCategoryId(topList.get(i).getCategoryId());
                    } else {
                        topList.get(i).setSelected(false);
                    }
                }
                categoryAdapter.changeData(topList);
                List<Category> tempList2 = lifePresenter.getBottomList();
                for (int i = 0; i < tempList2.size(); i++) {
                    tempList2.get(i)
                            .setSelected(false);

                }
                categoryAdapter2.changeData(tempList2);
                lifePresenter.requestSubCategory(categoryId, 0);
            }
        });
        // The mirror of the top listener: it clears all top selections, selects only the clicked
        // bottom item, and requests subcategories with type 1 so the second grid is used.
        categoryAdapter2.setOnCategoryClickListener(new OnCategoryClickListener() {
            @Override
            public void onCategoryItemClick(String categoryId, int position) {
                List<Category> topList2 = lifePresenter.getTopList();
                for (int i = 0; i < topList2.size(); i++) {
                    topList2.get(i)
                            .setSelected(false);

                }
                categoryAdapter.changeData(topList2);
                List<Category> bottomList = lifePresenter.getBottomList();
                for (int i = 0; i < bottomList.size(); i++) {
                    if (i == position) {
                        bottomList.get(i)
                                .setSelected(true);
                        lifePresenter.setCategoryId(bottomList.get(i).getCategoryId());
                    } else {
                        bottomList.get(i).setSelected(false);
                    }
                }
                categoryAdapter2.changeData(bottomList);
                lifePresenter.requestSubCategory(categoryId, 1);
            }
        });
    }

    @Override
    public void requestCategoryFailed() {

    }

    @Override
    public void requestSubCategorySuccess(final List<SubCategory> subCategoryList, int mViewType) {
        // An empty or null result hides both grids and returns before setLatLon, so the presenter
        // gets no position from this call.
        if (subCategoryList == null || subCategoryList.isEmpty()) {
            rvSubCategory.setVisibility(View.GONE);
            rvSubCategory2.setVisibility(View.GONE);
            return;
        }
        // Type 0 (top category) shows rvSubCategory; any other value shows rvSubCategory2. Only
        // one grid is visible at a time.
        if (mViewType == 0) {
            rvSubCategory2.setVisibility(View.GONE);
            rvSubCategory.setVisibility(View.VISIBLE);
            // Each adapter is made once and then refreshed through changeData with new lists.
            if (subCategoryAdapter == null) {
                subCategoryAdapter = new SubCategoryAdapter(this, subCategoryList);
                rvSubCategory.setAdapter(subCategoryAdapter);
            } else {
                subCategoryAdapter.changeData(subCategoryList);
            }
            subCategoryAdapter.setOnCategoryClickListener(new OnCategoryClickListener() {
                @Override
                public void onCategoryItemClick(String categoryId, int position) {
                    // Toggle logic: with three items and item 1 selected, clicking item 1 clears
                    // every selection and sets the subcategory id to null. Clicking item 2 instead
                    // selects only item 2 and stores its id.
                    List<SubCategory> list = lifePresenter.getSubCategoryList();
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            if (list.get(i).isSelected()) {
                                list.get(i).setSelected(false);
                                lifePresenter.setSubCategoryId(null);
                            } else {
                                list.get(i).setSelected(true);
                                lifePresenter.setSubCategoryId(list.get(i).getSubCategoryId());
                            }
                        } else {
                            list.get(i).setSelected(false);
                        }
                    }
                    subCategoryAdapter.changeData(list);
                    // After each subcategory change, the current centre is handed back to the
                    // presenter together with the new subcategory id.
                    lifePresenter.setLatLon(curLat, curLon);
                }
            });
        } else {
            rvSubCategory2.setVisibility(View.VISIBLE);
            rvSubCategory.setVisibility(View.GONE);
            if (subCategoryAdapter2 == null) {
                subCategoryAdapter2 = new SubCategoryAdapter(this, subCategoryList);
                rvSubCategory2.setAdapter(subCategoryAdapter2);
            } else {
                subCategoryAdapter2.changeData(subCategoryList);
            }
            subCategoryAdapter2.setOnCategoryClickListener(new OnCategoryClickListener() {
                @Override
                public void onCategoryItemClick(String categoryId, int position) {
                    // Same toggle as the first grid, applied to the presenter's shared subcategory
                    // list, and refreshing the second adapter.
                    List<SubCategory> list = lifePresenter.getSubCategoryList();
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            if (list.get(i).isSelected()) {
                                list.get(i).setSelected(false);
                                lifePresenter.setSubCategoryId(null);
                            } else {
                                list.get(i).setSelected(true);
                                lifePresenter.setSubCategoryId(list.get(i).getSubCategoryId());
                            }
                        } else {
                            list.get(i).setSelected(false);
                        }
                    }
                    subCategoryAdapter2.changeData(list);
                    lifePresenter.setLatLon(curLat, curLon);
                }
            });
        }
        // Reached only for a non-empty result; passes the current centre to the presenter after
        // the grid is shown.
        lifePresenter.setLatLon(curLat, curLon);
    }

    @Override
    public void requestSubCategoryFailed() {
        rvSubCategory.setVisibility(View.GONE);
        rvSubCategory2.setVisibility(View.GONE);
    }

    private void addMarker(LatLng locateLatlng) {
        // Only one location marker is kept; the previous one is removed before a new one is added.
        if (mLocMarker != null) {
            mLocMarker.remove();
        }
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.point5));
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        // An anchor of 0.5, 0.5 centres the icon on the position instead of placing its bottom
        // edge there.
        options.anchor(0.5f, 0.5f);
        options.position(locateLatlng);
        mLocMarker = aMap.addMarker(options);
        // The title marks this marker so onMarkerClick ignores it and opens no detail screen for
        // it.
        mLocMarker.setTitle(LOCATION_MARKER_FLAG);
        mLocMarker.setRotateAngle(360);
    }

    //添加marker
    private void addPictureMarker(LifeServe serve) {
        // Builds each marker icon by inflating a layout, filling both text views with the service
        // name and rendering the view to a bitmap. The string concatenation turns a null name into
        // the text "null".
        View view = View.inflate(this, R.layout.view_life_info, null);
        BubbleTextView textView=view.findViewById(R.id.bb_name);
        TextView tvTitle=view.findViewById(R.id.tv_title);
        textView.setText(""+ serve.getName());
        tvTitle.setText(""+serve.getName());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
        LatLng latLng = new LatLng(serve.getLatitude(), serve.getLongitude());
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                .position(latLng).icon(bitmap).draggable(true);
        Marker marker = aMap.addMarker(options);
        // The life id rides on the marker; onMarkerClick casts it back to String to open the
        // detail screen.
        marker.setObject(serve.getLifeId());
    }
    /**
     * view转bitmap
     *
     * @param view
     *            转换的view
     * @return bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs with size 0 let the view measure at its own wrapped content size.
        // Laying it out at that size is needed before the drawing cache can hold its pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void requestLifeServeSuccess(final List<LifeServe> lifeServeList) {
        // clear removes every marker, including the location marker. addMarker at the end adds the
        // location marker back after the service markers are drawn.
        aMap.clear();
        if (lifeServeList != null) {
            for (int i = 0; i < lifeServeList.size(); i++) {
                addPictureMarker(lifeServeList.get(i));
            }
        }
        // An empty or null result hides the bottom sheet and leaves the adapter with its previous
        // data.
        if (lifeServeList == null || lifeServeList.size() == 0) {
            bottomSheet.setVisibility(View.GONE);
        } else {
            bottomSheet.setVisibility(View.VISIBLE);
            // The adapter also gets the current centre at each update, alongside the new list.
            if (lifeAdapter == null) {
                lifeAdapter = new LifeAdapter(lifeServeList, curLat, curLon);
                lvLife.setAdapter(lifeAdapter);
            } else {
                lifeAdapter.setDataChanged(lifeServeList, curLat, curLon);
            }
            // The listener captures this call's list, so a position maps into the latest result.
            // It is replaced on each success.
            lvLife.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LifeDetailActivity.start(LifeActivity.this,lifeServeList.get(position).getLifeId(),curLat,curLon);
                }
            });
        }
        // Called even when the list is empty, so the location marker returns after clear.
        addMarker(locateLatlng);
    }

    @Override
    public void requestLifeServeFailed() {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.e("HPG",amapLocation.getLatitude()+" "+amapLocation.getLongitude()+" "+amapLocation.getAddress());
        if (amapLocation != null) {
            // An error code of 0 marks a successful fix; any other result is ignored.
            if (amapLocation.getErrorCode() == 0) {
                curLat = amapLocation.getLatitude();
                curLon = amapLocation.getLongitude();
                curAddress = amapLocation.getAddress();
                // Only the first fix sets locateLatlng. Later fixes update curLat, curLon and
                // curAddress but do not change it.
                if (locateLatlng == null) {
                    locateLatlng = new LatLng(curLat, curLon);
                }
                Log.e("HPG", curAddress);
                // Stops the client after the first good fix, so the 3000 ms interval set in
                // setLocateType yields one position per start.
                mlocationClient.stopLocation();
                // The animated camera move also ends in onCameraChangeFinish, which overwrites
                // curLat and curLon with the camera centre.
                changeCamera(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), null);
                lifePresenter.setLatLon(curLat,curLon);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs after every finished pan or zoom. The distance sent is scale per pixel times screen
        // width divided by 1000; for example, 2.0 per pixel on a 1080-pixel-wide screen gives
        // 2.16.
        Log.e("HPG",cameraPosition.target.latitude+"  "+ aMap.getScalePerPixel()*DisplayUtil.getScreenWidth()/1000);
        curLon=cameraPosition.target.longitude;
        curLat=cameraPosition.target.latitude;
        Log.e("SCALE","SCALE="+aMap.getScalePerPixel());
        lifePresenter.setDistance(aMap.getScalePerPixel()* DisplayUtil.getScreenWidth()/1000);
        lifePresenter.setLatLon(cameraPosition.target.latitude,cameraPosition.target.longitude);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Service markers carry their life id as the marker object. The location marker is
        // recognised by its title and skipped.
        if (!LOCATION_MARKER_FLAG.equals(marker.getTitle())) {
            LifeDetailActivity.start(this,(String)marker.getObject(),curLat, curLon);
        }
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // A client is built only when none exists; deactivate nulls it, so the next activate
        // builds a new one with high-accuracy mode.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            setLocateType(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
    }

    public void setLocateType(AMapLocationClientOption.AMapLocationMode type) {
        // Needs mlocationClient and mLocationOption to already exist, which only activate ensures.
        // It stops the client, applies the mode and a 3000 ms interval, then starts it again.
        mlocationClient.stopLocation();
        mLocationOption.setLocationMode(type);
        mLocationOption.setInterval(3000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        // Stops and releases the client; the map calls this when the location layer is turned off.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void changeCamera(LatLng latLng, AMap.CancelableCallback callback) {
        // Zoom 15, tilt 0 and bearing 0, animated over 500 ms. The callback may be null, and every
        // caller shown passes null.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                15f,
                0,
                0));
        aMap.animateCamera(update, 500, callback);
    }

    /**
     * Sets the sheet to the given BottomSheetBehavior state constant.
     */
    private void showBottomSheet(BottomSheetBehavior behavior, int state) {
        behavior.setState(state);
    }
}
