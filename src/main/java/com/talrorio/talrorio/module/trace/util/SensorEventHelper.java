/*
 * Turns orientation-sensor readings into a heading that rotates a map marker and the map's own
 * location indicator. The constructor gets the default orientation sensor. registerSensorListener
 * and unRegisterSensorListener start and stop events and should be called in pairs. Each accepted
 * event adds the screen rotation to the raw azimuth, folds the sum into the range -180 to 180, and
 * applies 360 minus that angle. Events are throttled to one every 100 ms, and changes under 3
 * degrees are ignored. setCurrentMarker and setAMap choose which targets are rotated, and either
 * one may stay null.
 */
package com.talrorio.talrorio.module.trace.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class SensorEventHelper implements SensorEventListener {

	private Context mContext;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * Time of the last applied update, used with TIME_SENSOR to throttle events to one per 100 ms.
	 */
	private long lastTime = 0;
	private final int TIME_SENSOR = 100;

	private Marker mMarker;

	/**
	 * Last heading applied, in degrees from -180 to 180.
	 */
	private float mAngle;

	private AMap aMap;

	private OnShakeListener onShakeListener;

	public void setAMap(AMap aMap) {
		this.aMap = aMap;
	}
	
	private float bearing = 0;
	public void setBearing(float b){
		bearing = b;
	}
	
	public SensorEventHelper(Context context) {
		super();
		mContext = context;
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null when the device has no such sensor.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	public void registerSensorListener() {
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void unRegisterSensorListener() {
		mSensorManager.unregisterListener(this, mSensor);
	}

	public void setCurrentMarker(Marker marker) {
		mMarker = marker;
	}

	public Marker getCurrentMarker() {
		return mMarker;
	}

	public void setOnShakeListener(OnShakeListener onShakeListener) {
		this.onShakeListener = onShakeListener;
	}

	private final static int UPTATE_INTERVAL_TIME = 70;

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (System.currentTimeMillis()-lastTime < TIME_SENSOR) {
			return;
		}

		switch (event.sensor.getType()) {

		case Sensor.TYPE_ORIENTATION:
			float x = event.values[SensorManager.DATA_X];
			
			// Java % keeps the sign of the dividend. For example, x=300 at rotation 0 gives 300,
			// which folds to -60, and x=350 at rotation 90 gives 440 % 360 = 80.
			float angle = (x + getScreenRotationOnPhone(mContext)) % 360.0F;
			if (angle> 180.0F)
				angle -= 360.0F;
			else if(angle < -180.0F)
				angle += 360.0F;

			// Small jitter is dropped without updating lastTime, so the very next event is checked
			// again.
			if (Math.abs(mAngle - angle) < 3.0f)
				break;
			
			mAngle = Float.isNaN(angle) ? 0 : angle;
			// Applies the inverse angle, e.g. mAngle -60 sets 420, which is the same as 60.
			if (mMarker != null)
				mMarker.setRotateAngle(360- mAngle);
			
			if(aMap != null)
				aMap.setMyLocationRotateAngle(360- mAngle);

			// The throttle clock moves only after an update has actually been applied.
			lastTime = System.currentTimeMillis();
			break;
			
		default:
			break;
		}

	}

    public static int getScreenRotationOnPhone(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getRotation();
 
        // 判断方向
        switch (rotation) {
        case Surface.ROTATION_0:
            return 0;
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            // 270 degrees is returned as -90, which is equal modulo 360 and keeps the sum closer
            // to the folding range.
            return -90;
        }
        // Any unlisted rotation value counts as no rotation.
        return 0;
    }
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public interface OnShakeListener{
		/**
		 * 当遇到有效摇一摇的时候回调该方法
		 * @param have
		 */
		void onShake(boolean have);
	}

}
