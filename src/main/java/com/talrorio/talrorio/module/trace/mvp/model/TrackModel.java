/*
 * Wraps the track endpoints of APIService and assembles a finished track for upload. The query
 * methods return the service's Observable as is, and the caller subscribes and picks threads.
 * uploadPhoto is the upload entry point. When there are images, it first runs UploadManger over
 * them and calls uploadModel only from the finish callback. uploadModel turns the trace points and
 * image records into JSON, sums the path length, builds the parameter map with ParamManager and
 * posts it through createTrackAllInfo. It passes every callback on to the caller's subscriber on
 * the Android main thread.
 */
package com.talrorio.talrorio.module.trace.mvp.model;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.DateHelper;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.bean.NetTrace;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;
import com.talrorio.talrorio.module.trace.bean.MoveRecordVO;
import com.talrorio.talrorio.module.trace.bean.PhotoRecordVO;
import com.talrorio.talrorio.module.trace.bean.TraceIdInfo;
import com.talrorio.talrorio.module.trace.controller.UploadManger;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;
import com.talrorio.talrorio.module.trace.util.MapUtils;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackModel {

    public TrackModel() {
    }

    /**
     * Posts a complete track, and uploadModel is its caller in this class. Nothing here
     * subscribes, so the request is left to whoever subscribes to the result.
     */
    public Observable<RespResult<TraceIdInfo>>  createTrackAllInfo(Map<String,String> params) {
        return HttpClient.getAPIService(APIService.class).createTrackAllInfo(params);
    }

    public Observable<RespResult<List<NetTrace>>> queryAllByUserId(Map<String,String> params){
        return HttpClient.getAPIService(APIService.class).queryAllByUserId(params);
    }

    public Observable<RespResult<List<NetTrace>>> queryAllTrack(Map<String,String> params){
        return HttpClient.getAPIService(APIService.class).queryAllTrack(params);
    }

    public Observable<RespResult<NetTraceDetail>> queryByTrackId(Map<String,String> params){
        return HttpClient.getAPIService(APIService.class).queryByTrackId(params);
    }

    /**
     * traceList and record must be non-null. images may be null. subscriber may be null, and then
     * results are dropped and errors are only printed.
     */
    public void uploadModel(String title,List<Trace> traceList,List<TraceImage> images,TraceRecord record, Subscriber<RespResult<TraceIdInfo>> subscriber){
        List<MoveRecordVO> moveRecordVOList = new ArrayList<>();
        for (Trace trace : traceList) {
            // Points keep traceList order, and each date is sent as text in the pattern yyyy-MM-dd
            // HH:mm:ss.
            MoveRecordVO moveRecordVO = new MoveRecordVO(trace.getLatitude(), trace.getLongitude(), DateHelper.convert(trace.getDate(), "yyyy-MM-dd HH:mm:ss"));
            moveRecordVOList.add(moveRecordVO);
        }

        // All points go to the server as one JSON array string inside a single parameter.
        String traceString = new Gson().toJson(moveRecordVOList);

        List<PhotoRecordVO> photoRecordVOList = new ArrayList<>();
        // A null images list is treated like an empty one, so photoString becomes an empty JSON
        // array.
        if (images != null) {
            for (TraceImage image : images) {
                PhotoRecordVO vo = new PhotoRecordVO();
                vo.setLatitude(image.getLatitude());
                vo.setLongitude(image.getLongitude());
                vo.setDescription(image.getContent());
                vo.setImageUrl(image.getImageUrl());
                vo.setType(image.getTag());
                photoRecordVOList.add(vo);
            }
        }

        String photoString = new Gson().toJson(photoRecordVOList);
        // The length along the path: the sum of the distances between consecutive points.
        // Prefixing "" turns the number into text.
        double length = 0;
        // Starting at 1 pairs each point with the one before it. With 3 points the loop adds
        // d(p0,p1) and d(p1,p2). With 0 or 1 point it never runs and distance is "0.0".
        for (int i = 1; i < traceList.size(); i++) {
            length += MapUtils.getDistance(new LatLng(traceList.get(i - 1).getLatitude(), traceList.get(i - 1).getLongitude()), new LatLng(traceList.get(i).getLatitude(), traceList.get(i).getLongitude()));
        }
        String distance = "" + length;

        // The start and stop coordinates, times and addresses come from record, not from the first
        // and last entries of traceList.
        Map<String, String> params = ParamManager.uploadTrack(
                distance,
                SPUtils.getStringData("nickname"),
                record.getStartLongitude(),
                record.getStartLatitude(),
                record.getStopLongitude(),
                record.getStopLatitude(),
                record.getStartTime(),
                record.getStopTime(),
                record.getStartAddress(),
                record.getStopAddress(),
                title,
                traceString,
                photoString);
        // The request runs on the IO scheduler and the callbacks on the main thread, so subscriber
        // may update views directly.
        createTrackAllInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<TraceIdInfo>>() {
                    @Override
                    public void onCompleted() {
                        // Each callback checks subscriber for null before forwarding to it.
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(RespResult<TraceIdInfo> traceIdInfoRespResult) {
                        if (subscriber != null) {
                            subscriber.onNext(traceIdInfoRespResult);
                        }
                    }
                });
    }


    /**
     * With no images it goes straight to uploadModel. Otherwise uploadModel runs from
     * onUploadFinish, so the photo records read getImageUrl after UploadManger has processed the
     * same images list.
     */
    public void uploadPhoto(final String title, final List<TraceImage> images, final List<Trace> traceList, final TraceRecord record, final Subscriber<RespResult<TraceIdInfo>> subscriber) {
        if (images == null || images.size() == 0){
            uploadModel(title,traceList,images,record,subscriber);
        }else{
            UploadManger manger = new UploadManger(images, new UploadManger.IUploadFinishListener() {
                @Override
                public void onUploadFinish() {
                    uploadModel(title,traceList,images,record,subscriber);
                }

                @Override
                public void onItemFinish(int index, Object t) {
                }

                @Override
                public void onFailed() {
                    // The caller's onError receives null rather than a Throwable, so its handler
                    // must cope with a null argument.
                    subscriber.onError(null);
                }
            });
            // Nothing is uploaded until this call, and the listener above decides what follows.
            manger.upload();
        }
    }
}
