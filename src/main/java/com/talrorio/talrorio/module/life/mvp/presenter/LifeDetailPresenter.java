/*
 * Runs three server requests for one post's detail screen: loading its detail, marking it favored,
 * and checking whether a user has already favored it. Each request runs on an io thread and
 * delivers its result on the main thread. The first two report success or failure through the
 * view's callbacks. The favor check reports to a subscriber the caller supplies.
 */
package com.talrorio.talrorio.module.life.mvp.presenter;

import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.life.bean.FavorStatus;
import com.talrorio.talrorio.module.life.bean.LifeServeDetail;
import com.talrorio.talrorio.module.life.mvp.view.LifeDetailView;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LifeDetailPresenter {

    private LifeDetailView lifeDetailView;

    public LifeDetailPresenter(LifeDetailView lifeDetailView) {
        this.lifeDetailView = lifeDetailView;

    }

    public void queryByLifeId(String lifeId) {
        HttpClient.getAPIService(APIService.class).queryByLifeId(ParamManager.queryByLifeId(lifeId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<RespResult<LifeServeDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                lifeDetailView.requestLifeServeDetailFailed();
            }

            @Override
            public void onNext(RespResult<LifeServeDetail> lifeServeDetailRespResult) {
                // The view receives the response's data, not the wrapper.
                lifeDetailView.requestLifeServeDetailSuccess(lifeServeDetailRespResult.getData());
            }
        });
    }

   public void  favorLife(String lifeId,String lifeName,String userId,String nickname, String toUserId){
       HttpClient.getAPIService(APIService.class).favorLife(ParamManager.favorLife(lifeId,lifeName,userId,nickname,toUserId))
               .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Subscriber<RespResult>() {
           @Override
           public void onCompleted() {

           }

           @Override
           public void onError(Throwable e) {
               lifeDetailView.requestFavorFailed();
           }

           @Override
           public void onNext(RespResult respResult) {
               lifeDetailView.requestFavorSuccess();
           }
       });
    }

    /**
     * The caller's subscriber gets onNext only when the status is 1, and it never gets
     * onCompleted. Any other status leaves it with no call at all, so the caller hears nothing for
     * a post that isn't favored. Errors are passed straight through.
     */
    public void queryIsFavored(String userId,String lifeId,Subscriber subscriber ){
        HttpClient.getAPIService(APIService.class).queryLifeIsFavored(ParamManager.isFavord(userId,lifeId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<FavorStatus>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(RespResult<FavorStatus> favorStatusRespResult) {
                // The whole response wrapper is forwarded, so the caller reads the status from
                // getData() again.
                if (favorStatusRespResult.getData().getIsFavored()==1){
                    subscriber.onNext(favorStatusRespResult);
                }
            }
        });
    }

}
