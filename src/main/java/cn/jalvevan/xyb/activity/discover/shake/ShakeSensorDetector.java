/*
 * Turns accelerometer readings into shake events. Readings are sampled at most every 70 ms, the
 * change since the previous sample is scaled by the elapsed time, and a large enough rate calls
 * the OnShakeListener. Listening starts in the constructor; unregister drops the SensorManager and
 * register fetches it again, so the two can alternate. A listener must be set before the first
 * reading that passes the threshold.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeSensorDetector implements SensorEventListener {

    /**
     * 监听间隔(ms)
     */
    private static final int SHAKE_INTERVAL_MS = 70;
    /**
     * 摇动速度阈值
     */
    private static final int SHAKE_THRESHOLD = 3000;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;
    private OnShakeListener listener;
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    public ShakeSensorDetector(Context context) {
        this.context = context;
        register();
    }

    public void register() {
        sensorManager = (SensorManager) context
                .getSystemService(context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // Clearing the manager makes a second unregister a no-op and forces register to look
            // the manager up again.
            sensorManager = null;
        }
    }

    public void setShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public interface OnShakeListener {
        void onShake();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long timeDiff = now - lastTime;
        // Readings that arrive closer together than SHAKE_INTERVAL_MS are dropped without updating
        // the stored values.
        if(timeDiff < SHAKE_INTERVAL_MS){
            return;
        }

        lastTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: deltas of 30, 40 and 0 over 100 ms give 50 / 100 * 10000 = 5000, which is above
        // 3000, so onShake fires. The first reading follows a lastTime of 0, so its elapsed time
        // is the whole epoch time and its speed stays near zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeDiff * 10000;
        if (speed >= SHAKE_THRESHOLD) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
