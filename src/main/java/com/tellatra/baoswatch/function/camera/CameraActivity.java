/*
 * Runs a portrait camera preview whose shutter can be triggered from the watch. The surface
 * callbacks, onResume and onPause open, preview and release the single Camera held in camera. The
 * listeners read and write that field and the other public state fields. startPreview picks the
 * sizes against the screen ratio kept in CameraConfig and starts an AutoFocusThread. A TAKE_PHOTO
 * message starts an Rx countdown, takePhoto blocks overlapping shots through safeToTakePicture,
 * and saveImage writes the result. When opened from the phone, setSilentMode(true) is sent in
 * initData; onDestroy sends setSilentMode(false) unless END_CAMERA arrived.
 */
package com.tellatra.baoswatch.function.camera;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.base.callback.DeviceManager;
import app.ble.ConstantsHolder;
import app.ble2.ConnectionStateManager;
import app.bus.event.MessageEvent;
import app.camera.listeners.AreaComparator;
import app.camera.listeners.AutoFocusThread;
import app.camera.listeners.CameraConfig;
import app.camera.listeners.CaptureClickListener;
import app.camera.listeners.CloseClickListener;
import app.camera.listeners.CountdownConsumer;
import app.camera.listeners.FlashToggleClickListener;
import app.camera.listeners.FocusResultCallback;
import app.camera.listeners.HideNumberTask;
import app.camera.listeners.PhotoCallback;
import app.camera.listeners.PickImageClickListener;
import app.camera.listeners.SwitchCameraClickListener;
import app.camera.listeners.TapFocusClickListener;
import app.camera.listeners.ZoomTouchListener;
import app.res.ResourceIds;
import app.util.AppLogger;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Remote-shutter camera (android.hardware.Camera). It is opened from the settings and install
 * rows ("isPhoneOPen" true: the phone asks the watch to enter its photo mode) or by the watch
 * ("isPhoneOPen" false). A "TAKE_PHOTO" bus message from the watch runs a 4..1 countdown and then
 * takes the photo; "END_CAMERA" closes the screen. Closing the screen on the phone ends the
 * watch's photo mode. The buttons and gestures are handled by the
 * listeners of app.camera.listeners, which read and write the state fields below.
 */
public final class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /** Request code of the gallery picker (PickImageClickListener). */
    public static final int REQUEST_PICK_IMAGE = 188;
    private static final String TAG = "CameraActivity";

    /**
     * Null while paused, after a failed open, or after the surface is destroyed; every user must
     * check it.
     */
    public Camera camera;
    /** Camera id in use: 0 back, 1 front. */
    public int cameraPosition;
    /**
     * Zoom step, reset to 0 by each startPreview and changed by the pinch handling.
     */
    public int zoom;
    /** 1 while one finger is down, 2 while pinching. */
    public int touchMode;
    /**
     * Last touch point, kept for the tap and pinch listeners.
     */
    public float touchX;
    public float touchY;
    /** Finger spread when the pinch started. */
    public float startDistance;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; onResume starts the preview only
     * while it is set, and otherwise surfaceCreated does it.
     */
    public SurfaceHolder surfaceHolder;
    /**
     * Main-looper handler the listeners can use to post work from camera or worker threads back to
     * the UI.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** False from takePicture until the photo has been saved. */
    public boolean safeToTakePicture = true;
    /** True when the phone opened the screen (the watch is then told to enter its photo mode). */
    public boolean isPhoneOpen;
    /** Set when the watch left its photo mode itself, so it is not told again on the way out. */
    private boolean endedByWatch;

    /**
     * Non-null and not disposed exactly while a countdown is running.
     */
    private Disposable countdown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView() {
        // Keeps the screen awake while waiting for a shutter signal from the watch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // CameraConfig is static and shared; it is created once and reused by later openings.
        if (CameraConfig.sharedInstance == null) {
            CameraConfig.sharedInstance = new CameraConfig();
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Long side over short side, so rotation does not matter; 2340 x 1080 gives about 2.17.
        // The max(1, ...) guards against a zero dimension.
        CameraConfig.screenRatio = Math.max(metrics.heightPixels, metrics.widthPixels)
                / (float) Math.max(1, Math.min(metrics.heightPixels, metrics.widthPixels));
        SurfaceView surfaceView = findViewById(ResourceIds.my_surfaceView);
        // Opening the camera and starting the preview are driven by the surface callbacks
        // registered here.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnTouchListener(new ZoomTouchListener(this));
        surfaceView.setOnClickListener(new TapFocusClickListener(this));
    }

    @Override
    public void initData() {
        // The key must be spelled exactly "isPhoneOPen"; a missing extra counts as opened by the
        // watch.
        isPhoneOpen = getIntent().getBooleanExtra("isPhoneOPen", false);
        registerEventBus(this);
        if (isPhoneOpen) {
            // currentManager is null when no watch is connected, and then nothing is sent.
            DeviceManager manager = ConnectionStateManager.Companion.getInstance().currentManager;
            if (manager != null) {
                manager.setSilentMode(true);
            }
        }
    }

    @Override
    public void initListener() {
        findViewById(ResourceIds.takePhoto).setOnClickListener(new CaptureClickListener(this));
        findViewById(ResourceIds.openLight).setOnClickListener(new FlashToggleClickListener(this));
        findViewById(ResourceIds.cameraSwitch).setOnClickListener(new SwitchCameraClickListener(this));
        findViewById(ResourceIds.lookPictureIv).setOnClickListener(new PickImageClickListener(this));
        findViewById(ResourceIds.iv_exit).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start the surface usually does not exist yet, so the preview starts later
        // in surfaceCreated; after a pause this reopens the camera.
        if (camera == null) {
            camera = openCamera(cameraPosition);
            if (surfaceHolder != null) {
                startPreview(camera, surfaceHolder);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown is stopped before the camera is released so that no pending tick reaches
        // the photo step without a camera.
        stopCountdown();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps bus messages from arriving during teardown.
        unregisterEventBus(this);
        stopCountdown();
        releaseCamera();
        // The check is only on endedByWatch, so this also runs when the watch opened the screen,
        // unless END_CAMERA arrived.
        if (!endedByWatch) {
            DeviceManager manager = ConnectionStateManager.Companion.getInstance().currentManager;
            if (manager != null) {
                manager.setSilentMode(false);
            }
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(MessageEvent event) {
        // The two watch commands come under different message types, so both the type and the text
        // are compared.
        if (ConstantsHolder.MESSAGE_TYPE.equals(event.messageType) && "TAKE_PHOTO".equals(event.message)) {
            startCountdown();
        } else if (ConstantsHolder.CAMERA_MESSAGE.equals(event.messageType) && "END_CAMERA".equals(event.message)) {
            endedByWatch = true;
            finish();
        }
    }

    /** Shows 4, 3, 2, 1 one second apart, then hides the number and takes the photo. */
    private void startCountdown() {
        // A second TAKE_PHOTO during a countdown is ignored; it does not restart the count.
        if (countdown != null && !countdown.isDisposed()) {
            return;
        }
        ThemeTextView number = findViewById(ResourceIds.ttv_number);
        new CountdownConsumer(this).accept(0L); // "4" before it shows, not the layout's text
        number.setVisibility(View.VISIBLE);
        // Ticks 0..3 show 4..1; the fifth tick (4 s) only ends the countdown, so "1" stays a second.
        countdown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(5L)
                .filter(tick -> tick < 4L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownConsumer(this), throwable -> AppLogger.log("camera countdown  " + throwable),
                        new HideNumberTask(this));
    }

    private void stopCountdown() {
        // The number is hidden only when a countdown is cut short here.
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
            ((ThemeTextView) findViewById(ResourceIds.ttv_number)).setVisibility(View.GONE);
        }
        countdown = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored so that onResume can restart the preview after a pause.
        surfaceHolder = holder;
        // onResume may already have opened the camera before the surface existed.
        if (camera == null) {
            camera = openCamera(cameraPosition);
        }
        startPreview(camera, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        if (camera != null) {
            // The preview is stopped before it is set up again for the new surface size.
            camera.stopPreview();
            startPreview(camera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // The camera is released together with the surface; the next surfaceCreated opens it
        // again.
        releaseCamera();
    }

    private Camera openCamera(int cameraId) {
        try {
            // Camera.open throws when the camera is busy or missing; the null returned here makes
            // the later uses skip.
            return Camera.open(cameraId);
        } catch (Exception e) {
            AppLogger.log("open camera " + cameraId + " failed  " + e);
            return null;
        }
    }

    /** Sizes and starts the preview; a null camera (failed open) is ignored. */
    public final void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                CameraConfig.previewWidth = previewSize.width;
                CameraConfig.previewHeight = previewSize.height;
                // Width over height, for example 1280 x 720 gives about 1.78; the listeners read
                // these values from CameraConfig.
                CameraConfig.previewRatio = previewSize.width / (float) previewSize.height;
            }
            Camera.Size pictureSize = choosePictureSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only where it is supported; otherwise the camera keeps its
            // default mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // 90 degrees turns the landscape sensor image upright on a portrait screen;
            // focusOnTouch assumes the same rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            zoom = 0;
            new AutoFocusThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log("camera preview failed  " + e);
        }
    }

    /** The narrowest preview size with the screen's aspect ratio that is at least 720 wide. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // With no sizes listed, null keeps the camera's current preview size.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        // After sorting, the first size that is at least 720 wide and within the ratio tolerance
        // wins. For a 2.17 screen, 1280 x 720 (1.78) is passed over and 1560 x 720 (2.17) is
        // taken.
        Collections.sort(sorted, CameraConfig.sharedInstance.sizeComparator);
        for (Camera.Size size : sorted) {
            if (size.width >= 720 && matchesScreenRatio(size)) {
                return size;
            }
        }
        // When nothing qualifies, the last size in the comparator's order is used.
        return sorted.get(sorted.size() - 1);
    }

    /** The largest picture size with the screen's aspect ratio, else the largest one. */
    private Camera.Size choosePictureSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        // After sorting, the first size within the ratio tolerance is used; 4000 x 3000 (1.33) is
        // skipped on a 2.17 screen.
        Collections.sort(sorted, new AreaComparator());
        for (Camera.Size size : sorted) {
            if (matchesScreenRatio(size)) {
                return size;
            }
        }
        // When no size matches the ratio, the first in that order is used.
        return sorted.get(0);
    }

    private boolean matchesScreenRatio(Camera.Size size) {
        // 720 x 1280 and 1280 x 720 both give 1.78. A 0.1 tolerance around 2.17 accepts ratios
        // from 2.07 to 2.27.
        float ratio = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
        return Math.abs(ratio - CameraConfig.screenRatio) <= 0.1f;
    }

    /** Takes one photo unless the previous one is still being saved. */
    public final void takePhoto() {
        if (camera == null || !safeToTakePicture) {
            return;
        }
        // Cleared before the capture so that a second tap or TAKE_PHOTO is ignored meanwhile. Here
        // it is set back only when takePicture throws; otherwise the photo callback has to set it
        // back.
        safeToTakePicture = false;
        try {
            camera.takePicture(null, null, new PhotoCallback(this));
        } catch (Exception e) {
            safeToTakePicture = true;
            AppLogger.log("takePicture failed  " + e);
        }
    }

    /** Writes the photo as a JPEG into the shared Pictures collection and shows it as thumbnail. */
    public final void saveImage(Context context, Bitmap bitmap) throws Exception {
        // The name has one-second resolution, so two photos saved in the same second get the same
        // name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        Uri uri;
        // Android 10 and later write through MediaStore without a file path; older versions write
        // the file directly and then ask the media scanner to index it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Both branches put the photo in DCIM/Camera.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IllegalStateException("MediaStore insert failed");
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // JPEG quality 90 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uri = Uri.fromFile(file);
            // Without this scan request the file would not show in galleries until a later scan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        final Uri saved = uri;
        // The thumbnail is loaded through runOnUiThread, so saveImage can be called from a worker
        // thread.
        runOnUiThread(() -> showThumbnail(saved));
    }

    private void showThumbnail(Object source) {
        // A photo saved after the screen began closing is not shown, because Glide refuses an
        // activity that is already destroyed.
        if (isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed())) {
            return;
        }
        Glide.with(this).load(source).into((ImageView) findViewById(ResourceIds.lookPictureIv));
    }

    public final void releaseCamera() {
        if (camera != null) {
            try {
                // Errors while stopping are only logged so that release still runs and frees the
                // camera for other apps.
                camera.cancelAutoFocus();
                camera.stopPreview();
            } catch (Exception e) {
                AppLogger.log("release camera  " + e);
            }
            camera.release();
            // Cleared so that onResume or surfaceCreated opens a fresh camera.
            camera = null;
        }
    }

    /** Distance between the first two fingers of the event. */
    public final float spacing(MotionEvent event) {
        // With fewer than two fingers the spacing is 0.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Focuses (and meters, when supported) on a 200 x 200 px square around the touch point. The
     * view point is mapped onto the camera's -1000..1000 space, rotated for the portrait preview.
     */
    public final void focusOnTouch(int x, int y) {
        if (camera == null) {
            return;
        }
        View preview = findViewById(ResourceIds.my_surfaceView);
        // max(1, ...) avoids division by zero before layout has sized the view.
        int width = Math.max(1, preview.getWidth());
        int height = Math.max(1, preview.getHeight());
        // Portrait preview: the sensor's x runs down the screen and its y runs right to left.
        int centerX = (int) (y / (float) height * 2000f - 1000f);
        // On a 1080 x 1920 view, a tap at (540, 960) gives centerX = 960 / 1920 * 2000 - 1000 = 0
        // and centerY = 540 / 1080 * 2000 - 1000 = 0, the middle of the sensor.
        int centerY = (int) ((width - x) / (float) width * 2000f - 1000f);
        // 100 px scaled by the view width; on a 1080-wide view this is 100 / 1080 * 2000, about
        // 185 units on each side.
        int half = (int) (100f / width * 2000f);
        // Each edge is clamped into -1000..1000, so a tap near the border gives a smaller square.
        Rect rect = new Rect(clamp(centerX - half), clamp(centerY - half), clamp(centerX + half), clamp(centerY + half));
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Area> areas = new ArrayList<>();
        // 1000 is the highest weight a Camera.Area accepts.
        areas.add(new Camera.Area(rect, 1000));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // Any running focus is cancelled before the new areas and mode are applied.
        camera.cancelAutoFocus();
        camera.setParameters(parameters);
        // FocusResultCallback receives the result of this focus run.
        camera.autoFocus(new FocusResultCallback(this));
    }

    private static int clamp(int value) {
        // Limits a coordinate to the camera's -1000..1000 area space.
        return Math.max(-1000, Math.min(1000, value));
    }

    /** After a successful focus, goes back to continuous focus where the camera has it. */
    public final void onFocusSuccess(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // Any running autofocus is cancelled before switching back to continuous focus.
                camera.cancelAutoFocus();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            AppLogger.log(TAG + " onFocusSuccess  " + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the gallery picker are handled; other request codes fall through.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // The first picked item's path is shown as the thumbnail; an empty pick or a missing
            // path leaves the thumbnail as it is.
            if (!picked.isEmpty() && picked.get(0).getPath() != null) {
                showThumbnail(picked.get(0).getPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
