/*
 * Groups the three roles of one check-in screen's model-view-presenter split as nested interfaces.
 * Model returns a Flowable of a RespResult-wrapped list for each of four queries. Presenter
 * exposes the same four queries as calls that return nothing and take the same parameter map. View
 * receives each unwrapped list through its own callback and also re-declares BaseView's loading
 * and error hooks.
 */
package com.talrorio.talrorio.acsc.main;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.acsc.bean.CateGoryBean;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ClockInContract {

    /**
     * Package-private, so only types in this package, such as ClockInModel, can implement it.
     */
    interface Model {
        Flowable<RespResult<List<CateGoryBean>>> queryScenicCategoryCountList(Map<String, String> map);

        Flowable<RespResult<List<RoundingScenicBean>>> querySurroundingScenic(Map<String, String> map);

        Flowable<RespResult<List<ClockCircleBean>>> queryPersonalCheckPointRecordList(Map<String, String> map);

        Flowable<RespResult<List<RoundingScenicBean>>> queryNearlyScenic(Map<String, String> map);

    }


    interface Presenter {
        void queryScenicCategoryCountList(Map<String, String> map);

        void querySurroundingScenic(Map<String, String> map);

        void queryPersonalCheckPointRecordList(Map<String, String> map);

        void queryNearlyScenic(Map<String, String> map);

    }

    /**
     * Public, unlike the other two, so screens outside this package can implement it.
     */
    public interface View extends BaseView {
        void onGetCateGoryList(List<CateGoryBean> cateGoryBeans);

        void onQuerySurroundingScenic(List<RoundingScenicBean> roundingScenicBeans);

        void onQueryPersonalCheckPointRecordList(List<ClockCircleBean> clockCircleBeans);

        void onQueryNearlyScenicScenic(List<RoundingScenicBean> roundingScenicBeans);

        @Override
        void showLoading();

        @Override
        void hideLoading();

        /**
         * ClockInPresenter always passes 0 as the code.
         */
        @Override
        void onError(Throwable e, int code);
    }


}
