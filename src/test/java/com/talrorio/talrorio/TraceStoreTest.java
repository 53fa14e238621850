package com.talrorio.talrorio;

import com.amap.api.maps.model.LatLng;
import com.talrorio.talrorio.db.dao.TraceImageDao;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.dao.Trace;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;
import com.talrorio.talrorio.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.talrorio.talrorio.support.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A recorded trace saved through db/dao on Robolectric's SQLite, as TraceManager does. */
@RunWith(AppTestRunner.class)
public class TraceStoreTest {

    @Before
    public void setUp() {
        Backend.resetApp();
    }

    @Test
    public void recordedTraceIsSavedAndReadBack() {
        TraceManager manager = TraceManager.getInstance();
        int traceId = manager.getTraceId();
        manager.startTrace(new LatLng(39.9055, 116.3976), "天安门");
        manager.savePoint(new LatLng(39.9055, 116.3976), 50, 1);
        manager.savePoint(new LatLng(39.9100, 116.4000), 52, 2);
        TraceImage image = new TraceImage();
        image.setId(traceId + 1);
        image.setTraceId(traceId);
        image.setImagePaths("/sdcard/a.jpg");
        image.setLatitude(39.9100);
        image.setLongitude(116.4000);
        image.setTag("风景");
        new TraceImageDao(RuntimeEnvironment.getApplication()).saveTraceImage(image);
        manager.stopTrace(new LatLng(39.9120, 116.4010), "故宫一日", "故宫");

        List<TraceRecord> records = manager.getTraceRecordList();
        assertEquals(1, records.size());
        TraceRecord record = records.get(0);
        assertEquals("故宫一日", record.getTitle());
        assertEquals("/sdcard/a.jpg", record.getImagePath());
        assertEquals(0, manager.getState());

        // a restart reads the trace back from the database
        Backend.resetApp();
        TraceManager restarted = TraceManager.getInstance();
        List<Trace> points = new com.talrorio.talrorio.db.dao.TraceDao(RuntimeEnvironment.getApplication())
                .getTraceList(traceId);
        assertEquals(2, points.size());
        assertEquals(39.9100, points.get(1).getLatitude(), 1e-9);
        assertTrue(restarted.getTraceImageById(image.getId()) != null);
    }
}
