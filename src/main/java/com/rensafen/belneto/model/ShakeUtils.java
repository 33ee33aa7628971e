/*
 * Turns accelerometer readings into shake callbacks. Once registered as a sensor listener, it
 * passes each qualifying event to the OnShakeListener given at construction.
 */
package com.rensafen.belneto.model;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.HashMap;

public class ShakeUtils implements SensorEventListener {
	private OnShakeListener onShake;

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();

	public ShakeUtils(OnShakeListener shake) {
		this.onShake = shake;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// A limit of 17 m/s² on any one axis is well above gravity's roughly 9.8, so a resting
			// phone does not trigger it. Every reading over the limit fires again, so one shake
			// can call onShake several times.
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
					.abs(values[2]) > 17)) {
				if (onShake != null) {
					onShake.onShake();
				}

			}
		}

	}

	public interface OnShakeListener {
		public void onShake();
	}

}
