/*
 * Turns accelerometer, magnetometer and gyroscope readings into a running rotation angle about the
 * device Y axis and reports it through RotateChangeListener. Every reading is smoothed by a
 * low-pass filter. Gyroscope events decide, through a five-sample window, whether rotation is
 * mainly about Y. Accelerometer and magnetometer events then compute the orientation matrix and
 * add the Y angle change only while that flag holds. start registers the sensors, stop unregisters
 * them, and destroy blocks further events, unregisters on the main thread and drops references.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FlipCardRotateDetector implements SensorEventListener, IBaseDetector {
    private static final String TAG = "FlipCardRotateDetector";
    /**
     * Sentinel meaning "no angle". The accumulated angle stays within (-360, 360), so it cannot
     * collide with a real result.
     */
    private static final float INVALID_DEGREE = -10000.0f;

    // 陀螺仪数据定长滤波队列
    public static class DataWindowFix {
        public final List<Boolean> data;
        public final int size;

        public DataWindowFix(int size) {
            if (size <= 0) {
                throw new IllegalStateException("size must bigger than 0");
            }
            this.size = size;
            data = new ArrayList<>(size);
        }

        /**
         * True only once the window is full and every sample is true, so any false among the last
         * size samples keeps it false.
         */
        public boolean get() {
            if (data.size() < size) {
                return false;
            }
            for (boolean item : data) {
                if (!item) {
                    return false;
                }
            }
            return true;
        }

        public void put(boolean input) {
            // When the window is full, the oldest sample at the last index is dropped; the new
            // sample then goes in at index 0.
            if (data.size() >= size) {
                data.remove(size - 1);
            }
            data.add(0, input);
            // A lone sample that differs from both neighbours is replaced by the newest value,
            // which removes single-sample spikes. For example, with size 5, putting T, T, F, T
            // gives [T, F, T, T], which becomes [T, T, T, T]. One more true then makes get()
            // return true.
            if (data.size() >= 3) {
                boolean headValue = data.get(0);
                boolean middle = data.get(1);
                boolean tailValue = data.get(2);
                if (middle != headValue && middle != tailValue) {
                    data.set(1, headValue);
                }
            }
        }
    }

    public interface RotateChangeListener {
        void onDegreeYChanged(float degreeYValue);
    }

    private RotateChangeListener listener;
    private final ILogProxy logProxy;

    public FlipCardRotateDetector(Context context,
            RotateChangeListener listener, ILogProxy logProxy) {
        this.listener = listener;
        this.logProxy = logProxy;
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // If any of the three sensors is unavailable, construction fails with FlipCardError 1003
        // and a message naming the first missing one, checked as accelerometer, magnetometer, then
        // gyroscope.
        if (sensorManager == null
                || accSensor == null
                || magneticSensor == null
                || gyroSensor == null) {
            String error = null;
            if (sensorManager == null) {
                error = "sensorManager is null.";
            } else if (accSensor == null) {
                error = "accSensor is null.";
            } else if (magneticSensor == null) {
                error = "magneticSensor is null.";
            } else if (gyroSensor == null) {
                error = "gyroSensor is null.";
            }
            logProxy.w(TAG, "sensor error:" + error);
            throw new FlipCardError(1003, error);
        }
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    // 加速度数据
    private float[] accelerometerValues = new float[3];
    // 地磁场的数据
    private float[] magneticFieldValues = new float[3];
    // 陀螺仪的数据
    private float[] gyroFieldValues = new float[3];
    // 旋转转轴系数
    private volatile boolean isRotateY = false;

    /**
     * Each new reading moves the stored value a quarter of the way toward it.
     */
    private static final float ALPHA = 0.25f; // if ALPHA = 1, no filter applies.
    private volatile SensorManager sensorManager;
    private volatile Sensor magneticSensor;
    private volatile Sensor accSensor;
    private volatile Sensor gyroSensor;

    // 是否销毁了
    private volatile boolean destroy;

    private HandlerThread handlerThread;
    private Handler workHandler;
    // 初始横向角度
    private volatile float initDegree = INVALID_DEGREE;
    // 累计的有效Y轴旋转角度
    private double validRotateYSum = 0;

    private final float[] currentRationMatrix = new float[9];
    private float[] lastRotationMatrix = new float[9];
    private final float[] angleChange = new float[3];
    // 陀螺仪数据的定长滤波队列，长度为5，连续5次认为有效才认为切换了有效的旋转轴
    private final DataWindowFix gyroFixLengthQueue = new DataWindowFix(5);

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void destroySensorManager() {
        stop();
        sensorManager = null;
    }

    @Override
    public void destroy() {
        try {
            logProxy.i(TAG, "destroy");
            // Set first so that sensor events already in flight are ignored by onSensorChanged
            // while teardown proceeds.
            destroy = true;
            // 在主线程注销传感器监听
            if (Looper.myLooper() == Looper.getMainLooper()) {
                destroySensorManager();
            } else {
                // Off the main thread, unregistering is posted to the main looper and runs after
                // destroy returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        destroySensorManager();
                    }
                });
            }
            // 回收handlerThread
            quitHandlerThread();

            // 回收引用
            listener = null;
            accSensor = null;
            magneticSensor = null;
            gyroSensor = null;
        } catch (Throwable t) {
            logProxy.e(TAG, "destroy error", t);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (destroy) {
            return;
        }
        try {
            float[] values = event.values.clone();
            int type = event.sensor.getType();
            switch (type) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticFieldValues = lowPassFilter(values, magneticFieldValues);
                    handleSensorValues();
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = lowPassFilter(values, accelerometerValues);
                    handleSensorValues();
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    gyroFieldValues = lowPassFilter(values, gyroFieldValues);
                    boolean willUpdateRotateAxis = false;

                    final float gyroX = Math.abs(gyroFieldValues[0]);
                    final float gyroY = Math.abs(gyroFieldValues[1]);
                    final float gyroZ = Math.abs(gyroFieldValues[2]);

                    // When all three rates are at or below 0.01 rad/s, the device counts as still,
                    // and the sample is recorded as a non-Y sample.
                    if (gyroX <= 0.01 && gyroY <= 0.01 && gyroZ <= 0.01) {
                        willUpdateRotateAxis = false;
                    } else {
                        // 陀螺仪的灵敏度可能偏差，需要予以容错
                        float fangAngle = gyroY * 0.95f;
                        // 只有以Y轴为主的旋转才有效
                        willUpdateRotateAxis = fangAngle > gyroX
                                && fangAngle > gyroZ;
                    }
                    // Y must lead the other axes after a 5% discount. For example, gyroY 1.0
                    // becomes 0.95, which beats a gyroX of 0.9 but not 0.96. The vote enters the
                    // window, so Y must win five samples in a row, after spike smoothing, before
                    // isRotateY turns true.
                    gyroFixLengthQueue.put(willUpdateRotateAxis);
                    isRotateY = gyroFixLengthQueue.get();
                    break;
            }
        } catch (Throwable t) {
            logProxy.e(TAG, "onSensorChanged error", t);
        }
    }

    // 计算绕y轴的旋转角度
    private float calculateRotateDegree(boolean updateValidRotateY) {
        // Builds the device orientation from the filtered gravity and magnetic vectors. A false
        // result yields INVALID_DEGREE, and nothing is reported.
        boolean success = SensorManager.getRotationMatrix(
                currentRationMatrix, null, accelerometerValues, magneticFieldValues);
        if (!success) {
            logProxy.w(TAG, "calculateRotateDegree, getRotationMatrix fail.");
            return INVALID_DEGREE;
        }
        float[] rotationMatrixClone = currentRationMatrix.clone();
        // Until the first nonzero matrix is seen, an all-zero matrix counts as invalid. Setting
        // initDegree to 0 afterwards makes this check run only once.
        if (initDegree == INVALID_DEGREE) {
            boolean hasResult = false;
            for (float item : rotationMatrixClone) {
                if (item != 0) {
                    hasResult = true;
                    break;
                }
            }
            if (!hasResult) {
                logProxy.w(TAG, "calculateRotateDegree, rotationMatrix invalid.");
                return INVALID_DEGREE;
            }
            initDegree = 0;
        }
        if (updateValidRotateY) {
            // angleChange[2] is the rotation about the Y axis, in radians, between the previous
            // matrix and the current one.
            SensorManager.getAngleChange(
                    this.angleChange, rotationMatrixClone, lastRotationMatrix);
            double degree = Math.toDegrees(angleChange[2]);
            // 忽略两次采样之间过大的角度跳变
            if (Math.abs(degree) < 3.0) {
                logProxy.i(TAG, "calculateRotateDegree,degreeChange:" + degree);
                // Steps of 3 degrees or more are skipped. Java's % keeps the sign, so the sum
                // stays in (-360, 360): 358.5 + 2.0 gives 0.5, and -358.5 - 2.0 gives -0.5.
                validRotateYSum = (validRotateYSum + degree) % 360;
            }
        }
        // Updated on every successful call, even when nothing was added, so the next change is
        // measured only from this sample.
        lastRotationMatrix = rotationMatrixClone;
        return (float) validRotateYSum;
    }

    private void handleSensorValues() {
        try {
            // Read once so that the logged flag matches the one used in this calculation, since
            // gyroscope events can change it at any time.
            boolean isRotateYTmp = isRotateY;

            float result = calculateRotateDegree(isRotateYTmp);

            if (result != INVALID_DEGREE && listener != null) {
                logProxy.i(TAG, "handleSensorValues:" + result + ", isRotateY:" + isRotateYTmp);
                listener.onDegreeYChanged(result);
            }

        } catch (Throwable t) {
            logProxy.e(TAG, "handleSensorValues error", t);
        }
    }

    private void quitHandlerThread() {
        if (handlerThread != null) {
            try {
                // From API 18, quitSafely lets messages that are already due finish before the
                // looper stops; older versions quit at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.getLooper().quitSafely();
                } else {
                    handlerThread.getLooper().quit();
                }
            } catch (Throwable t) {
                logProxy.e(TAG, "quitHandlerThread error", t);
            }
            handlerThread = null;
            workHandler = null;
        }
    }

    private static float formatFloat(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private static float[] lowPassFilter(float[] input, float[] output) {
        if (null == output) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            // For example, a stored 0 and a reading of 4 give 0 + 0.25 × 4 = 1. The output array
            // is changed in place and returned.
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    @Override
    public void start() {
        try {
            logProxy.i(TAG, "start");
            // Returns without registering if the manager, the accelerometer or the magnetometer is
            // gone, which is the case after destroy.
            if (sensorManager == null
                    || accSensor == null
                    || magneticSensor == null) {
                logProxy.w(TAG, "startError, sensor invalid.");
                return;
            }
            if (magneticSensor != null) {
                sensorManager.registerListener(this, magneticSensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }

            if (accSensor != null) {
                sensorManager.registerListener(this, accSensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }

            if (gyroSensor != null) {
                sensorManager.registerListener(this, gyroSensor,
                        SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Throwable t) {
            logProxy.e(TAG, "start error", t);
        }
    }

    @Override
    public void stop() {
        try {
            logProxy.i(TAG, "stop");
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable t) {
            logProxy.e(TAG, "stop error", t);
        }
    }
}
