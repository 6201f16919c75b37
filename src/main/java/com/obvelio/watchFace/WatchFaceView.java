/*
 * Custom Android View that holds the values a watch face shows, the size it is laid out for, and a
 * Handler that schedules redraws and repeating frames. Callers set fields through plain setters,
 * and no setter redraws. A redraw comes from invalidate or from sending message 0 or 1 to handler.
 * Timed frames are PendingFrame objects in pendingFrames that repost themselves as message 2 until
 * cancelled. setWatchFace cancels and clears them all, then calls requestLayout, which leads to a
 * measure pass where onMeasure marks layoutDirty.
 */
package com.obvelio.watchFace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.model.Picture;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WatchFaceView extends View {
    public WatchFaceView(Context context) {
        super(context);
    }

    public WatchFaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchFaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only the base View drawing runs; the stored values, scale and matrix are not read here.
        super.onDraw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before measuring on every pass, including the pass that follows requestLayout in
        // setWatchFace.
        this.layoutDirty = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Design size of 240 by 240; scale starts at 1 and matrix starts as the identity.
     */
    public int designWidth = 240;
    public int designHeight = 240;
    public float scale = 1f;
    public final Matrix matrix = new Matrix();
    public boolean layoutDirty = true;

    // Displayed values
    public int batteryPercent;
    public boolean btConnected;
    public double calories;
    public double caloriesGoal;
    public double distance;
    public double distanceGoal;
    public int heartRate;
    public boolean hourModeIs12;
    public int languageMode;
    public boolean screenTurnedOffOnce;
    public long steps;
    public long stepsGoal;
    public boolean useMetric;
    public int weatherPhenomenon;
    public int weatherTemperatureCurrent;
    public int weatherTemperatureHigh;
    public int weatherTemperatureLow;

    /**
     * Like each setter below, it only stores the value and does not call invalidate, so the screen
     * stays as it is until a redraw is requested.
     */
    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setBtConnected(boolean btConnected) {
        this.btConnected = btConnected;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public void setCaloriesGoal(double caloriesGoal) {
        this.caloriesGoal = caloriesGoal;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceGoal(double distanceGoal) {
        this.distanceGoal = distanceGoal;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHourModeIs12(boolean hourModeIs12) {
        this.hourModeIs12 = hourModeIs12;
    }

    public void setLanguageMode(int languageMode) {
        this.languageMode = languageMode;
    }

    public void setScreenTurnedOffOnce(boolean screenTurnedOffOnce) {
        this.screenTurnedOffOnce = screenTurnedOffOnce;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public void setStepsGoal(long stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    public void setUseMetric(boolean useMetric) {
        this.useMetric = useMetric;
    }

    public void setWeatherPhenomenon(int weatherPhenomenon) {
        this.weatherPhenomenon = weatherPhenomenon;
    }

    public void setWeatherTemperatureCurrent(int weatherTemperatureCurrent) {
        this.weatherTemperatureCurrent = weatherTemperatureCurrent;
    }

    public void setWeatherTemperatureHigh(int weatherTemperatureHigh) {
        this.weatherTemperatureHigh = weatherTemperatureHigh;
    }

    public void setWeatherTemperatureLow(int weatherTemperatureLow) {
        this.weatherTemperatureLow = weatherTemperatureLow;
    }

    // Frames
    public final Map<?, PendingFrame> pendingFrames = new HashMap<>();

    /**
     * State for one repeating frame: delayMillis is the gap between reposts, cancelled stops the
     * repeat, and queued is set each time the handler reposts it.
     */
    public static class PendingFrame {
        public long delayMillis;
        public boolean cancelled;
        public boolean queued;
    }

    // Handler
    public static class FrameHandler extends Handler {
        /**
         * Weak, so messages still queued do not keep a detached view alive; once the view is
         * collected, every message is dropped at the null check below.
         */
        public final WeakReference<WatchFaceView> viewRef;

        /**
         * handler is built in a field initializer, so the no-argument Handler constructor binds to
         * the Looper of the thread creating the view; that thread must have a Looper, such as the
         * main thread.
         */
        public FrameHandler(WatchFaceView view) {
            viewRef = new WeakReference<>(view);
        }

        // 0: redraw now, 1: request a redraw unless one is pending, 2: re-post a frame after its delay
        @Override
        public void handleMessage(@NonNull Message msg) {
            WatchFaceView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    view.invalidate();
                    break;
                case 1:
                    // Coalesces requests: while a message 0 is still queued, two quick message 1s
                    // lead to only one invalidate.
                    if (!hasMessages(0)) {
                        sendEmptyMessage(0);
                    }
                    break;
                case 2:
                    PendingFrame frame = (PendingFrame) msg.obj;
                    if (!frame.cancelled) {
                        frame.queued = true;
                        // Reposts the same frame every delayMillis until it is cancelled, so one
                        // message 2 starts an endless cycle; a delay of 0 reposts at once each
                        // time.
                        sendMessageDelayed(obtainMessage(2, frame), frame.delayMillis);
                    }
                    break;
            }
        }
    }

    public final FrameHandler handler = new FrameHandler(this);

    public void setWatchFace(Picture picture) {
        // removeMessages matches the frame by identity; the cancelled flag also stops any message
        // the removal misses, since handleMessage checks it before reposting.
        for (Map.Entry<?, PendingFrame> entry : pendingFrames.entrySet()) {
            PendingFrame frame = entry.getValue();
            frame.cancelled = true;
            handler.removeMessages(2, frame);
        }
        // Cleared after cancelling, so no frame stays referenced here.
        pendingFrames.clear();
        // Starts a new layout pass, in which onMeasure marks layoutDirty.
        requestLayout();
    }
}
