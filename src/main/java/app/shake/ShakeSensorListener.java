/*
 * Turns three-axis sensor readings into shake events by tracking the rise and fall of the vector
 * magnitude. A turn from rising to falling counts as a peak if the rise lasted at least five
 * readings or the top value reached 38. A turn from falling to rising records a valley. A peak
 * fires onShake when at least 250 ms have passed since lastShakeTime and peak minus valley reaches
 * threshold, which adapts to the average of the last four swings.
 */
package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import kotlin.jvm.internal.Intrinsics;

public final class ShakeSensorListener implements SensorEventListener {
    // 震动阈值，表示要达到多大力度的摇动才判定为摇一摇
    public float threshold = 1.0f;
    // 判定峰值时记录的上次摇动时间
    public long previousTime;
    // 当前时间
    public long currentTime;
    // 上次摇动时间
    public long lastShakeTime;
    // 当前是否处于上升状态
    public boolean above;
    // 上一次是否处于上升状态
    public boolean wasAbove;
    // 峰值
    public float peak;
    // 谷值
    public float valley;
    // 保存xyz三轴传感器数据
    public float[] axes = new float[3];
    // 上次的加速度大小
    public float lastMagnitude;
    // 当前的加速度大小
    public float magnitude;
    // 连续上升的次数
    public int runLength;
    // 上一段连续上升的次数
    public int lastRunLength;
    // 最近四次峰谷差
    public float[] history = new float[4];
    // 已记录的峰谷差个数
    public int sampleCount;
    // 摇一摇监听器
    public ShakeListener listener;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Values are copied one axis at a time, and all the work happens once, after the third
        // axis is stored.
        for (int axis = 0; axis < 3; axis++) {
            axes[axis] = event.values[axis];
            // 三轴数据读取完毕后计算
            if (axis == 2) {
                magnitude = (float) Math.sqrt((double) (axes[0] * axes[0] + axes[1] * axes[1]) + axes[2] * axes[2]);
                // A lastMagnitude of 0 is taken to mean no reading yet, so this reading only seeds
                // it.
                if (lastMagnitude == 0) {
                    lastMagnitude = magnitude;
                } else {
                    wasAbove = above;
                    if (magnitude >= lastMagnitude) {
                        above = true;
                        runLength++;
                    } else {
                        above = false;
                        lastRunLength = runLength;
                        runLength = 0;
                    }
                    boolean shake = false;
                    // For example, five rising readings followed by a drop leave lastRunLength at
                    // 5 and make lastMagnitude the peak.
                    if (!above && wasAbove && (lastRunLength >= 5 || lastMagnitude >= 38)) {
                        peak = lastMagnitude;
                        shake = true;
                    } else if (!wasAbove && above) {
                        valley = lastMagnitude;
                    }
                    if (shake) {
                        previousTime = lastShakeTime;
                        currentTime = System.currentTimeMillis();
                        if (currentTime - previousTime >= 250 && peak - valley >= threshold) {
                            lastShakeTime = currentTime;
                            // checkNotNull throws if no listener was set, so one must be assigned
                            // before a qualifying peak arrives.
                            Intrinsics.checkNotNull(listener);
                            listener.onShake();
                        }
                        // This second test uses a floor of 0.3 instead of threshold, so smaller
                        // swings still feed the history and adjust the threshold without firing.
                        if (currentTime - previousTime >= 250 && peak - valley >= 0.3f) {
                            lastShakeTime = currentTime;
                            float prevThreshold = threshold;
                            float newThreshold;
                            if (sampleCount >= 4) {
                                // 根据最近四次峰谷差的平均值调整阈值
                                float sum = 0.0f;
                                for (float v : history) {
                                    sum += v;
                                }
                                float avg = sum / 4;
                                // The new threshold comes from the four swings before this one;
                                // for example, swings of 5, 6, 7 and 8 average 6.5 and give 2.3.
                                // The current swing then replaces the oldest.
                                newThreshold = avg >= 8.0f ? 4.3f : (avg >= 7.0f && avg < 8.0f) ? 3.3f : (avg >= 4.0f && avg < 7.0f) ? 2.3f : (avg >= 3.0f && avg < 4.0f) ? 2.0f : 1.3f;
                                for (int i = 1; i < history.length; i++) {
                                    history[i - 1] = history[i];
                                }
                                history[3] = peak - valley;
                            } else {
                                // Until four swings are stored, the threshold stays at its
                                // previous value.
                                history[sampleCount++] = peak - valley;
                                newThreshold = prevThreshold;
                            }
                            threshold = newThreshold;
                        }
                    }
                }
                lastMagnitude = magnitude;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
