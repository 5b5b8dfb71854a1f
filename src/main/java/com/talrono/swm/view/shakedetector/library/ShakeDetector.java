/*
 * Turns accelerometer readings into shake callbacks through one static instance. create looks up
 * the sensor, builds the instance and calls start, which registers it as the sensor listener; stop
 * unregisters it. onSensorChanged converts each reading to a multiple of gravity and counts rising
 * crossings of sensibility. Once shakeNumber crossings fall within the window it calls OnShake,
 * then ignores crossings for a pause. The counting state (above, count, firstShakeTime,
 * pauseUntil) is cleared by reset whenever listening restarts or the settings change.
 */
package com.talrono.swm.view.shakedetector.library;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：监听加速度传感器，加速度（以重力加速度为单位）从阈值以下
 * 冲到阈值以上算晃动一次，一秒内晃动够次数就回调OnShake，之后停一秒再重新计数。
 * 用法：create 创建并开始监听，updateConfiguration 调整阈值和次数，stop/start 暂停和继续。
 */
public class ShakeDetector implements SensorEventListener {

	/** 计数的时间窗口 */
	private static final long SHAKE_WINDOW_MS = 1000;
	/** 回调之后暂停计数的时间 */
	private static final long PAUSE_AFTER_SHAKE_MS = 1000;

	private static ShakeDetector instance;

	private final SensorManager sensorManager;
	private final Sensor accelerometer;
	private final OnShakeListener listener;
	private float sensibility = 1.8f;
	private int shakeNumber = 2;
	private boolean listening = false;
	private boolean above = false;
	private int count = 0;
	private long firstShakeTime = 0;
	private long pauseUntil = 0;

	private ShakeDetector(SensorManager sensorManager, Sensor accelerometer,
			OnShakeListener listener) {
		this.sensorManager = sensorManager;
		this.accelerometer = accelerometer;
		this.listener = listener;
	}

	/**
	 * 创建检测器并开始监听。设备没有加速度传感器时返回false，之后的调用都不起作用。
	 */
	public static boolean create(Context context, OnShakeListener listener) {
		// The earlier instance is unregistered before it is dropped, so an old detector does not
		// stay registered with the sensor service.
		stop();
		instance = null;
		SensorManager sm = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sm == null) {
			return false;
		}
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return false;
		}
		instance = new ShakeDetector(sm, sensor, listener);
		start();
		return true;
	}

	/**
	 * @param sensibility 算作晃动的加速度，单位是重力加速度（静止时为1）
	 * @param shakeNumber 一秒内晃动几次才回调
	 */
	public static void updateConfiguration(float sensibility, int shakeNumber) {
		if (instance != null) {
			instance.sensibility = sensibility;
			// A shake count below 1 is raised to 1, so one crossing is then enough to fire.
			instance.shakeNumber = Math.max(1, shakeNumber);
			instance.reset();
		}
	}

	public static void start() {
		if (instance != null && !instance.listening) {
			instance.reset();
			instance.pauseUntil = 0;
			// listening holds what registerListener returned, so a failed registration leaves
			// start callable again.
			instance.listening = instance.sensorManager.registerListener(instance,
					instance.accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public static void stop() {
		if (instance != null && instance.listening) {
			instance.sensorManager.unregisterListener(instance);
			instance.listening = false;
		}
	}

	private void reset() {
		above = false;
		count = 0;
		firstShakeTime = 0;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.values == null || event.values.length < 3) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The vector length divided by standard gravity is about 1 at rest. With the default
		// sensibility of 1.8, a reading must exceed roughly 17.65 m/s² to count.
		float gForce = (float) Math.sqrt(x * x + y * y + z * z)
				/ SensorManager.GRAVITY_EARTH;
		long now = SystemClock.elapsedRealtime();
		if (now < pauseUntil) {
			// During the pause, above still follows the reading, so a swing that is already over
			// the threshold when the pause ends is not taken as a new crossing.
			above = gForce > sensibility;
			return;
		}
		if (gForce <= sensibility) {
			above = false;
			return;
		}
		if (above) {
			// 还是同一次晃动
			return;
		}
		above = true;
		// Example with shakeNumber 2: crossings at 0 ms and 700 ms fire. Crossings at 0 ms and
		// 1200 ms do not, because the second one opens a new window with count 1. After a
		// callback, count is 0, so the next crossing also opens a new window.
		if (count == 0 || now - firstShakeTime > SHAKE_WINDOW_MS) {
			count = 0;
			firstShakeTime = now;
		}
		count++;
		if (count >= shakeNumber) {
			count = 0;
			pauseUntil = now + PAUSE_AFTER_SHAKE_MS;
			if (listener != null) {
				listener.OnShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		public void OnShake();
	}
}
