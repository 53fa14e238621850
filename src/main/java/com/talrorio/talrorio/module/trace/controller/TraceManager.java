/*
 * Keeps the single in-progress trace for the whole process: its id, record, recorded points,
 * images and recording state. The state and the started record are mirrored into SharedPreferences
 * through SPHelper so an interrupted trace can be resumed. startTrace stores the id and record in
 * preferences and sets state 1. savePoint appends points to memory and the database, while
 * pauseTrace switches state and the isContinue flag that isNeedAdd checks. stopTrace saves the
 * record to the database and sets state 0, and uploadPhoto sends the trace through TrackModel.
 * After a restart, isNeedShowContinue checks the stored id and record; continueLast reloads them,
 * and dontContinueLast or clear discards the trace and starts a fresh id.
 */
package com.talrorio.talrorio.module.trace.controller;

import com.amap.api.maps.model.LatLng;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.util.CtxHelper;
import com.huanxiao.util.DateHelper;
import com.huanxiao.util.SPHelper;
import com.talrorio.talrorio.db.dao.TraceDao;
import com.talrorio.talrorio.db.dao.TraceImageDao;
import com.talrorio.talrorio.db.dao.TraceRecordDao;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.trace.bean.TraceIdInfo;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;
import com.talrorio.talrorio.module.trace.mvp.model.TrackModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TraceManager {
    //==============服务变量
    private int recordDistance = 5;
    /**
     * Only stored and returned here. No method in this class reads it.
     */
    private long lastRecordTime;
    //===============记录的变量
    private static TraceManager instance;
    /**
     * The id comes from DateHelper.getCurrentSecond. It is shared as the record id and as the key
     * for this trace's points and images in the database.
     */
    private int traceId;
    private TraceRecord traceRecord;
    private List<Trace> traceList;
    private List<TraceImage> traceImageList;
    /**
     * Starts false, and in the shown code only pauseTrace(false) or setContinue(true) turn it on.
     * Points are accepted by isNeedAdd only while it is true.
     */
    private boolean isContinue ;
    private LatLng currentLatlng;
    private String currentAddress;
    private LatLng oldLatlng;
    private double currentAltitude = 0;
    /**
     * -1 means not yet read. getState loads the persisted value once and caches it after that.
     */
    private int state = -1;
    private boolean isTraceMapActivityExist = false;
    private TraceDao traceDao ;
    private TraceImageDao traceImageDao ;
    private TraceRecordDao traceRecordDao ;
    private TrackModel trackModel;
    private List<StrategyDetail.StrategyMoveRecordsBean> followMoveRecordList;
    private List<StrategyDetail.StrategyPhotoRecordsBean> followPhotoRecordsList;



    private TraceManager() {
        isContinue = false;
        traceId = DateHelper.getCurrentSecond();
        traceRecord = new TraceRecord();
        traceList = new ArrayList<>();
        traceImageList = new ArrayList<>();
        traceDao = new TraceDao(CtxHelper.getApp());
        traceImageDao=new TraceImageDao(CtxHelper.getApp());
        traceRecordDao = new TraceRecordDao(CtxHelper.getApp());
        trackModel = new TrackModel();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static TraceManager getInstance() {
        if (instance == null) {
            synchronized (TraceManager.class) {
                instance = new TraceManager();
            }
        }
        return instance;
    }


    /**
     * 获取状态
     *
     * @return state
     * 0: 未开始,1:开始，2：暂停
     */
    public int getState() {
        // With no stored value the default is 0, so a fresh install reads as not started. setState
        // updates the cache and the preference together, so they stay in step.
        if (state == -1) {
            state = SPHelper.getInt("sp_trace_state", 0);
        }
        return state;
    }

    /**
     * 保存状态
     *
     * @param state 0: 未开始,1:开始，2：暂停
     */
    public void setState(int state) {
        this.state = state;
        SPHelper.saveInt("sp_trace_state", state);
    }

    /**
     * 获取记录距离
     */
    public int getRecordDistance() {
        return recordDistance;
    }

    /**
     * 设置记录距离
     */
    public void setRecordDistance(int recordDistance) {
        this.recordDistance = recordDistance;
    }

    /**
     * 获取最后记录时间
     */
    public long getLastRecordTime() {
        return lastRecordTime;
    }

    /**
     * 设置最后记录时间
     */
    public void setLastRecordTime(long lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    /**
     * 判断是否需要显示续接窗口：没有生成记录id或者最后一次记录为空，说明上一次没有数据
     *
     * @return true需要显示续接
     */
    public boolean isNeedShowContinue() {
        // True only when both preference entries written by startTrace are present. clear removes
        // both, so after a clear this returns false until the next startTrace.
        int lastTraceId = SPHelper.getInt("sp_last_trace_record_id", 0);
        TraceRecord record = (TraceRecord) SPHelper.getObject("sp_last_trace_record");
        if (lastTraceId == 0 || record == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断记录点是否需要添加
     *
     * @return 仅当记录状态为开始并且选择继续记录时返回true
     */
    public boolean isNeedAdd(LatLng latLng) {
        // Both conditions must hold. State 1 with isContinue false, for example just after
        // continueLast, still returns false.
        if (getState() == 1 && isContinue()) {
            return true;
        }
        return false;
    }

    /**
     * 选择续接之前的记录
     */
    public void continueLast() {
        // Meant to be called after isNeedShowContinue returns true. Otherwise the id falls back to
        // 0 and the record may be null. The points and images are reloaded from the database by
        // that id. isContinue is left unchanged here.
        traceId = SPHelper.getInt("sp_last_trace_record_id", 0);
        traceRecord = (TraceRecord) SPHelper.getObject("sp_last_trace_record");
        traceList = traceDao.getTraceList(traceId);
        traceImageList = traceImageDao.getListByTraceId(traceId);
        setState(1);
    }

    /**
     * 获取当前记录
     */
    public TraceRecord getTraceRecord() {
        return traceRecord;
    }

    /**
     * 不续接，清除记录
     */
    public void dontContinueLast() {
        setContinue(false);
        clear();
    }

    /**
     * 开始记录
     *
     * @param latLng
     * @param address
     */
    public void startTrace(LatLng latLng, String address) {
        // The id and record are written to preferences right away. If the process dies while
        // recording, isNeedShowContinue and continueLast can still find this trace.
        SPHelper.saveInt("sp_last_trace_record_id", traceId);
        traceRecord.setId(traceId);
        traceRecord.setStartTime(System.currentTimeMillis());
        traceRecord.setStartAddress(address);
        traceRecord.setStartLongitude(latLng.longitude);
        traceRecord.setStartLatitude(latLng.latitude);
        SPHelper.saveObject("sp_last_trace_record",traceRecord);
        setState(1);
    }

    /**
     * 停止记录
     *
     * @param latLng
     * @param title
     * @param stopAddress
     */
    public void stopTrace(LatLng latLng, String title, String stopAddress) {
        traceRecord.setStopTime(System.currentTimeMillis());
        traceRecord.setStopAddress(stopAddress);
        traceRecord.setStopLongitude(latLng.longitude);
        traceRecord.setStopLatitude(latLng.latitude);
        traceRecord.setTitle(title);
        // The first stored image's path becomes the record's cover image. With no images the path
        // stays unset.
        List<TraceImage> list = traceImageDao.getListByTraceId(traceId);
        if (list != null && list.size() > 0) {
            traceRecord.setImagePath(list.get(0).getImagePaths());
        }
        // Saving the record here is what makes clear keep this trace's points and images, since
        // clear only deletes when no record exists for traceId. The memory lists and preference
        // entries stay in place until clear runs.
        traceRecordDao.save(traceRecord);
        setState(0);
    }

    /**
     * 上传足迹
     *
     * @param latLng
     * @param stopAddress
     * @param title
     * @param subscriber
     */
    public void uploadPhoto(LatLng latLng, String stopAddress, String title, final Subscriber<RespResult> subscriber) {
        // Images are read fresh from the database, but points come from the in-memory list. The
        // title is sent to the model but is not set on the record here; stopTrace sets it.
        List<TraceImage> imageList = traceImageDao.getListByTraceId(traceId);
        traceRecord.setStopAddress(stopAddress);
        traceRecord.setStopLatitude(latLng.latitude);
        traceRecord.setStopLongitude(latLng.longitude);
        trackModel.uploadPhoto(title, imageList, traceList, traceRecord, new Subscriber<RespResult<TraceIdInfo>>() {
            @Override public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override public void onError(Throwable e) {
                subscriber.onError(e);
            }

            // Same order as TraceDetailManager.upload: the remote id is set, the record is marked
            // uploaded and saved, and only then does the caller's onNext run.
            @Override public void onNext(RespResult<TraceIdInfo> traceIdInfoRespResult) {
                traceRecord.setRemoteId(traceIdInfoRespResult.getData().getTrackId());
                traceRecord.setUpload(true);
                traceRecordDao.update(traceRecord);
                subscriber.onNext(traceIdInfoRespResult);
            }

        });

    }

    /**
     * 暂停恢复记录
     */
    public void pauseTrace(boolean isPause) {
        // Pausing sets state 2 and clears isContinue, so isNeedAdd rejects new points. Resuming
        // restores state 1 and sets isContinue, which lets points through again.
        if (isPause) {
            setState(2);
            setContinue(false);
        } else {
            setState(1);
            setContinue(true);
        }
    }

    /**
     * 保存一个记录点
     *
     * @param latLng
     * @param altitude
     * @param type
     */
    public void savePoint(LatLng latLng, double altitude, Integer type) {
        // Each point is stamped with the current time in milliseconds and the current traceId. It
        // is kept in memory and saved to the database, so getLatlngList and a later continueLast
        // see the same points.
        Trace trace = new Trace();
        trace.setDate(System.currentTimeMillis());
        trace.setLatitude(latLng.latitude);
        trace.setLongitude(latLng.longitude);
        trace.setAltitude(altitude);
        trace.setType(type);
        trace.setTraceId(traceId);
        traceList.add(trace);
        traceDao.saveTrace(trace);
    }

    /**
     * 获取足迹id
     *
     * @return id
     */
    public int getTraceId() {
        return traceId;
    }

    /**
     * 获取所有点
     */
    public List<LatLng> getLatlngList() {
        // Builds a new list on each call, in the same order as the recorded points, so callers can
        // change it freely.
        List<LatLng> latLngList = new ArrayList<>();
        for (Trace trace : traceList) {
            latLngList.add(new LatLng(trace.getLatitude(), trace.getLongitude()));
        }
        return latLngList;
    }

    /**
     * Matching is by the exact latitude and longitude values, left to the DAO.
     */
    public TraceImage getTraceImageByPosition(LatLng latLng) {
        return traceImageDao.getTraceImageByPosition(latLng.latitude, latLng.longitude);
    }

    public TraceImage getTraceImageById(int id) {
        return traceImageDao.getTraceImageById(id);
    }

    public List<TraceRecord> getTraceRecordList() {
        return traceRecordDao.getList();
    }

    public List<Trace> getTraceList() {
        return traceList;
    }

    public List<TraceImage> getTraceImageList() {
        return traceImageList;
    }

    public LatLng getCurrentLatlng() {
        return currentLatlng;
    }

    public void setCurrentLatlng(LatLng currentLatlng) {
        this.currentLatlng = currentLatlng;
    }

    public double getCurrentAltitude() {
        return currentAltitude;
    }

    public void setCurrentAltitude(double currentAltitude) {
        this.currentAltitude = currentAltitude;
    }

    public LatLng getOldLatlng() {
        return oldLatlng;
    }

    public void setOldLatlng(LatLng oldLatlng) {
        this.oldLatlng = oldLatlng;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public boolean isTraceMapActivityExist(){
        return isTraceMapActivityExist;
    }
    public void setTraceMapActivityExist(boolean traceMapActivityExist){
        isTraceMapActivityExist = traceMapActivityExist;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * Removes the record and points for the given saved id; the active trace is left alone.
     */
    public void delete(int traceId){
        traceRecordDao.delete(traceId);
        traceDao.delete(traceId);
    }

    /**
     * 获取跟随的足迹record
     */
    public List<StrategyDetail.StrategyMoveRecordsBean> getFollowMoveRecordList() {
        return followMoveRecordList;
    }

    /**
     * 设置跟随的足迹record
     * @param followMoveRecordList
     */
    public void setFollowMoveRecordList(List<StrategyDetail.StrategyMoveRecordsBean> followMoveRecordList) {
        this.followMoveRecordList = followMoveRecordList;
    }

    /**
     * 获取跟随的照片record
     */
    public List<StrategyDetail.StrategyPhotoRecordsBean> getFollowPhotoRecordsList() {
        return followPhotoRecordsList;
    }

    /**
     * 设置跟随的照片record
     * @param followPhotoRecordsList
     */
    public void setFollowPhotoRecordsList(List<StrategyDetail.StrategyPhotoRecordsBean> followPhotoRecordsList) {
        this.followPhotoRecordsList = followPhotoRecordsList;
    }

    /**
     * Queries the database on each call. getTraceImageList instead returns the in-memory list,
     * which in the shown code is filled only by continueLast.
     */
    public List<TraceImage> getCurrentImages() {
        return traceImageDao.getListByTraceId(traceId);
    }

    /**
     * Resets everything for a new trace. The order matters: the saved-record check and the point
     * deletion must run while traceId and the stored preference id still refer to the old trace,
     * before both are replaced and removed below.
     */
    public void clear() {
        followMoveRecordList =null;
        followPhotoRecordsList =null;
        setState(0);
        traceList.clear();
        oldLatlng = null;
        currentLatlng = null;
        // An unsaved trace is discarded: points by the id stored in preferences, images by the
        // in-memory traceId. A trace stopTrace saved as a record keeps both.
        if (traceRecordDao.getById(traceId) == null) {
            traceDao.delete(SPHelper.getInt("sp_last_trace_record_id", 0));
            traceImageDao.deleteByTraceId(traceId);
        }
        traceRecord = null;
        traceRecord = new TraceRecord();
        traceImageList.clear();
        // The next trace gets a new id from the same source the constructor uses.
        traceId = DateHelper.getCurrentSecond();
        // These preference entries are removed last. From now on isNeedShowContinue returns false,
        // and a later continueLast falls back to id 0.
        SPHelper.remove("sp_last_trace_record_id");
        SPHelper.removeObject("sp_last_trace_record");
    }
}
