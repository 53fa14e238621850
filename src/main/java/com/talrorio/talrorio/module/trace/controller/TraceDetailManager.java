/*
 * Loads one saved trace by id so it can be shown and uploaded. The constructor reads the trace's
 * points, its images and its record synchronously from the local DAOs into fields. The getters
 * return those loaded objects rather than fresh queries. upload sends the record's title, images,
 * points and record through TrackModel. On a successful response it marks the record uploaded,
 * stores the server's track id and writes the record back before passing the result on.
 */
package com.talrorio.talrorio.module.trace.controller;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.db.dao.TraceDao;
import com.talrorio.talrorio.db.dao.TraceImageDao;
import com.talrorio.talrorio.db.dao.TraceRecordDao;
import com.talrorio.talrorio.module.trace.bean.TraceIdInfo;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;
import com.talrorio.talrorio.module.trace.mvp.model.TrackModel;

import java.util.List;

import rx.Subscriber;

public class TraceDetailManager {
    private int traceId;
    private Context context;
    private TraceDao traceDao;
    private TraceImageDao traceImageDao;
    private TraceRecordDao traceRecordDao;
    private List<Trace> traceList;
    private List<TraceImage> traceImageList;
    private TraceRecord traceRecord;
    private   TrackModel trackModel;


    /**
     * All database reads happen here, on the calling thread. Creating this manager on the main
     * thread therefore blocks it for the length of the queries.
     */
    public TraceDetailManager(int traceId, Context context) {
        this.traceId = traceId;
        this.context = context;
        traceDao = new TraceDao(context);
        traceImageDao = new TraceImageDao(context);
        traceRecordDao = new TraceRecordDao(context);
        traceList = traceDao.getTraceList(traceId);
        if (traceList != null) {
            for (int i = 0; i < traceList.size(); i++) {
                if (i < traceList.size() - 1) {
                    Trace trace = traceList.get(i);
                    Trace nextTrace = traceList.get(i + 1);
                    AMapUtils.calculateLineDistance(new LatLng(trace.getLatitude(), trace.getLongitude())
                            , new LatLng(nextTrace.getLatitude(), nextTrace.getLongitude()));
                }
            }
        }

        traceImageList = traceImageDao.getListByTraceId(traceId);
        // The record is looked up with the same id as the points and images, because the record id
        // and the trace id are the same value.
        traceRecord = traceRecordDao.getById(traceId);
        trackModel = new TrackModel();

    }

    public List<Trace> getTraceList() {
        return traceList;
    }

    public List<TraceImage> getTraceImageList() {
        return traceImageList;
    }

    public TraceRecord getTraceRecord(){
        return traceRecord;
    }
    /**
     * Needs a loaded record, since its title is read before the request starts.
     */
    public void upload(final Subscriber<RespResult<TraceIdInfo>> subscriber){
        trackModel.uploadPhoto(traceRecord.getTitle(), traceImageList, traceList, traceRecord, new Subscriber<RespResult<TraceIdInfo>>() {
            @Override public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override public void onNext(RespResult<TraceIdInfo> traceIdInfoRespResult) {
                // The local record is updated and saved before the caller's onNext runs. The
                // caller therefore already sees the record as uploaded and carrying its remote id.
                traceRecord.setUpload(true);
                traceRecord.setRemoteId(traceIdInfoRespResult.getData().getTrackId());
                traceRecordDao.update(traceRecord);
                subscriber.onNext(traceIdInfoRespResult);
            }
        });
    }
}
