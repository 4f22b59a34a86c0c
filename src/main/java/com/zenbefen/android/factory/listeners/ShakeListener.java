package com.zenbefen.android.factory.listeners;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells when the device is shaken. While started it listens to the host's accelerometer: a reading
 * beyond SHAKE_G times gravity starts a shake (onShake, once), a calmer one ends it (onShakeOver).
 * stop() forgets a shake that was going on.
 */
public class ShakeListener implements SensorEventListener {

    /** Held still the accelerometer reads 1 g; a shake goes beyond this. */
    private static final float SHAKE_G = 2f;

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    private boolean shaking;

    public ShakeListener(Activity activity) {
        sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Without a sensor service or an accelerometer, start() registers nothing, so onShake is
        // never called.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // A shake cut short by stop() gets no onShakeOver, and the next start() begins calm.
        shaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // At rest the magnitude is about 9.81 m/s²; the limit is 2 × 9.81 ≈ 19.6 m/s².
        boolean strong = Math.sqrt(x * x + y * y + z * z) > SHAKE_G * SensorManager.GRAVITY_EARTH;
        // Only a change of state reaches the listener, so a long shake gives one onShake. With no
        // listener set, the state is not changed either.
        if (strong == shaking || listener == null) {
            return;
        }
        shaking = strong;
        if (strong) {
            listener.onShake();
        } else {
            listener.onShakeOver();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
