/*
 * Runs one watch face push at a time, taking it through download, validation and image preparation
 * before handing it to subclass hooks that do the device transfer. Public entry points post onto a
 * work looper, and each background step (FaceDownloader, FaceValidator, DialPreparer) posts its
 * result runnable back there through runOnWorkThread. There, isCurrent compares the task with
 * currentTask and drops stale results. A task holds the validated temp file and parsed header
 * between steps, and notifySuccess, notifyError and notifyCancelled clear currentTask and delete
 * the file. Listener callbacks go to the main looper or the work looper, as each task asks.
 */
package app.bluetooth.transfer.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.executor.BackgroundExecutor;
import app.image.ColorMode;
import app.bluetooth.transfer.ExceptionFormatter;

import com.valbelia.bluetooth.MainThreadPoster;
import com.valbelia.bluetooth.conn.BitmapEncoder;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.RandomAccessFile;

/**
 * Pushes watch face files (and optional previews/backgrounds) to the current device.
 */
public abstract class WatchFacePusher {

    private static final String TAG = "WatchFacePusher";

    private final Context appContext;
    private final String deviceAddress;
    private final String clientKey;
    private final MainThreadPoster<WatchFacePusher> mainHandler;
    /**
     * Both posters wrap this pusher: mainHandler posts to the main looper, and workHandler posts
     * to the looper given to the constructor, where the push steps run.
     */
    private final MainThreadPoster<WatchFacePusher> workHandler;

    /**
     * Current active push task.
     */
    private PushTask currentTask;

    public WatchFacePusher(Context context, String deviceAddress, String clientKey, @NonNull Looper workLooper) {
        // The application context is kept rather than the given one, so the pusher does not hold
        // on to a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.deviceAddress = deviceAddress;
        this.clientKey = clientKey;
        this.mainHandler = new MainThreadPoster<>(Looper.getMainLooper(), this);
        this.workHandler = new MainThreadPoster<>(workLooper, this);
    }

    public abstract PushTask createTask(boolean hasPreview, boolean hasBackground, FaceTransferListener listener, boolean postListenerOnMain);

    /**
     * The task is returned at once and the actual start is posted to the work looper, so a
     * rejection because another push is running arrives later through the listener.
     */
    public FaceHandle push(@Nullable Integer faceId, @Nullable InputStream faceStream, boolean closeStream, @Nullable Bitmap[] backgroundBitmap, @Nullable Bitmap faceBitmap, boolean useFixedFaceId, boolean hasBackground, FaceTransferListener listener, boolean postListenerOnMain) {
        final PushTask task = this.createTask(useFixedFaceId, hasBackground, listener, postListenerOnMain);
        postWork(new Runnable() {
            @Override
            public void run() {
                WatchFacePusher.this.startPushTask(task, faceId, faceStream, closeStream, backgroundBitmap, faceBitmap);
            }
        });

        return task;
    }

    private void startPushTask(@NonNull PushTask task, @Nullable Integer faceId, @Nullable InputStream faceStream, boolean closeStream, @Nullable Bitmap[] backgroundBitmap, @Nullable Bitmap faceBitmap) {
        // Only one task may be current. A second push gets an error callback and has its stream
        // closed if the caller handed it over, while the running task is left untouched.
        if (this.currentTask != null) {
            Exception error = new IllegalStateException("already an other watch face push task, please wait complete or cancel it.");
            Log.w(TAG, "pushWatchFace: onPushError: " + ExceptionFormatter.describeException(error));
            if (task.listener != null) {
                (task.useMainThread ? mainHandler : workHandler).post(new Runnable() {
                    @Override
                    public void run() {
                        task.listener.onError(task, error);
                    }
                });
            }
            if (faceStream != null && closeStream) {
                try {
                    faceStream.close();
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        // Claiming the slot here is what makes later isCurrent checks pass for this task.
        currentTask = task;
        onValidating(task);
        dispatchPush(task, faceId, faceStream, closeStream, backgroundBitmap, faceBitmap);
    }

    public abstract void onPushPrepared(@NonNull PushTask task, @Nullable Integer faceId, @NonNull Bitmap backgroundBitmap);

    private void dispatchPush(@NonNull PushTask task, @Nullable Integer faceId, @Nullable InputStream faceStream, boolean closeStream, @Nullable Bitmap[] backgroundBitmap, @Nullable Bitmap faceBitmap) {
        if (!isCurrent(task)) return;

        // A download is needed when a face id is given and either no stream was supplied or
        // bitmaps came without a preview bitmap. For example, a face id, a stream and bitmaps but
        // no preview fetch the preview; the result returns here with the bitmap filled, so the
        // second pass goes to dispatchContent.
        if (faceId != null && (faceStream == null || (backgroundBitmap != null && backgroundBitmap.length > 0 && faceBitmap == null))) {
            startDownload(task, faceId, faceStream, closeStream, backgroundBitmap, faceBitmap);
        } else {
            dispatchContent(task, faceId, faceStream, closeStream, backgroundBitmap, faceBitmap);
        }
    }

    private void startDownload(@NonNull PushTask task, @Nullable Integer faceId, @Nullable InputStream faceStream, boolean closeStream, @Nullable Bitmap[] backgroundBitmap, @Nullable Bitmap faceBitmap) {
        // faceBitmap is passed as the downloader's background and backgroundBitmap as its bitmaps
        // array.
        BackgroundExecutor.runInBackground(new FaceDownloader(this, faceStream, faceId, task, faceBitmap, closeStream, backgroundBitmap));
    }

    private void dispatchContent(@NonNull PushTask task, @Nullable Integer faceId, @Nullable InputStream faceStream, boolean closeStream, @Nullable Bitmap[] backgroundBitmap, @Nullable Bitmap faceBitmap) {
        // A stream is validated. Without one, the first background bitmap is pushed on its own
        // through onPushPrepared, and with neither the task fails.
        if (faceStream != null) {
            startValidating(task, faceStream, closeStream, backgroundBitmap, faceBitmap);
        } else if (backgroundBitmap != null && backgroundBitmap.length > 0) {
            prepareBitmapPush(task, faceId, backgroundBitmap[0]);
        } else {
            Exception error = new IllegalArgumentException("no watch face or background");
            notifyError(task, error);
        }

    }

    private void startValidating(@NonNull PushTask task, @Nullable InputStream dialStream, boolean closeStream, @Nullable Bitmap[] bitmap, @Nullable Bitmap preview) {
        // bitmap becomes the validator's bitmaps array and preview becomes its background.
        BackgroundExecutor.runInBackground(new FaceValidator(this, task, dialStream, bitmap, preview, closeStream));
    }

    private void prepareBitmapPush(@NonNull PushTask task, @Nullable Integer faceId, @NonNull Bitmap background) {
        if (!isCurrent(task)) return;

        notifyPreparing(task);
        onPushPrepared(task, faceId, background);
    }

    private void startPreparing(@NonNull PushTask task, @Nullable Bitmap[] bitmap, @Nullable Bitmap preview) {
        if (!isCurrent(task)) return;

        Log.i(TAG, "pushFacePreparing: faceId=" + task.header.faceId + " magic=" + task.header.magic + " faceSize=" + task.header.fileSize + (bitmap != null && bitmap.length > 0 && preview != null ? " with background" : ""));
        notifyPreparing(task);
        // Image rewriting needs both a non-empty bitmap array and a preview bitmap; otherwise the
        // validated file goes to onFacePrepared as it is, with null images.
        if (bitmap != null && bitmap.length > 0 && preview != null) {
            BackgroundExecutor.runInBackground(new DialPreparer(this, task, bitmap, preview));
            return;
        }

        onFacePrepared(task, (Bitmap[]) null, (Bitmap) null);
    }

    public abstract void onFacePrepared(@NonNull PushTask task, @Nullable Bitmap[] bitmaps, @Nullable Bitmap background);

    private void beginPushChecked(@NonNull PushTask task) {
        if (!isCurrent(task)) return;

        onPushBegin(task);
    }

    public abstract void onPushBegin(@NonNull PushTask task);

    public void notifyError(@NonNull PushTask task, Throwable error) {
        Log.w(TAG, "pushWatchFace: onPushError: " + ExceptionFormatter.describeException(error));
        // The temp file is deleted even for a stale task. Only the current task runs the
        // onPrepareStarted hook, frees the slot and gets the listener error; false is passed
        // because the file is already gone.
        task.deleteTempFile();
        if (!isCurrentTask(task, false)) return;
        onPrepareStarted(task);
        currentTask = null;
        if (task.listener != null) {
            (task.useMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onError(task, error);
                }
            });
        }
    }

    private void onValidating(@NonNull PushTask task) {
        Log.i(TAG, "pushWatchFace: onValidating");
        // The log line is written before the check, so it appears even for a stale task.
        if (!isCurrent(task)) return;

        if (task.listener != null) {
            (task.useMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onStart(task);
                }
            });
        }
    }

    private void notifyPreparing(@NonNull PushTask task) {
        Log.i(TAG, "pushWatchFace: onPushPreparing");
        if (!isCurrent(task)) return;

        if (task.listener != null) {
            (task.useMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onPause(task);
                }
            });
        }
    }

    public abstract void onPrepareStarted(@NonNull PushTask task);

    public void notifyCancelled(@NonNull PushTask task) {
        Log.i(TAG, "pushWatchFace: onPushCancelled");
        // This follows the same pattern as notifyError: delete the file first, then, for the
        // current task only, free the slot and post the listener callback.
        task.deleteTempFile();
        if (!isCurrentTask(task, false)) return;
        currentTask = null;
        if (task.listener != null) {
            (task.useMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onFinish(task);
                }
            });
        }
    }

    public void notifyProgress(@NonNull PushTask task, int progress) {
        // Progress for a stale task is dropped, and isCurrent deletes that task's temp file as a
        // side effect.
        if (!isCurrent(task)) return;

        if (task.listener != null) {
            MainThreadPoster<WatchFacePusher> h = task.useMainThread ? mainHandler : workHandler;
            h.post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onProgress(task, progress);
                }
            });
        }
    }

    public void notifySuccess(@NonNull PushTask task) {
        Log.i(TAG, "pushWatchFace: onSuccess");
        // The temp file is deleted even for a stale task; only the current task frees the slot and
        // reaches the listener.
        task.deleteTempFile();
        if (!isCurrentTask(task, false)) return;
        currentTask = null;
        if (task.listener != null) {
            (task.useMainThread ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onCancel(task);
                }
            });
        }
    }

    /**
     * Draws a filled circle whose radius is half the width, centred in the bitmap, then draws the
     * bitmap with SRC_IN so only pixels inside the circle keep their colour and the rest stay
     * transparent. For example, a 400x300 bitmap gets a circle of radius 200 centred at (200,150),
     * so the circle's top and bottom fall outside the bitmap.
     */
    public Bitmap toCircle(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());


        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        int maskColor = -12434878;
        paint.setColor(maskColor);
        float centerX = bitmap.getWidth() / 2.0F;
        float centerY = bitmap.getHeight() / 2.0F;
        float radius = bitmap.getWidth() / 2.0F;
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @NonNull
    public Bitmap scaleBitmap(@NonNull Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }
        return bitmap;
    }


    /**
     * The output has bg's size, and fg is scaled and centre-cropped to that size and drawn on top,
     * so bg shows through fg's transparent pixels.
     */
    public Bitmap overlayBitmap(Bitmap bg, Bitmap fg) {

        Bitmap bmp = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bg, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
        fg = scaleBitmap(fg, bmp.getWidth(), bmp.getHeight());
        canvas.drawBitmap(fg, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);

        return bmp;

    }

    @NonNull
    private byte[] encodeBitmap(@NonNull Bitmap bitmap, int width, int height, int encodingFormat, boolean supportsAlpha, boolean interpolate, boolean supportsColor) throws Throwable {
        bitmap = scaleBitmap(bitmap, width, height);

        ColorMode colorMode = ColorMode.parse(encodingFormat);

        BitmapEncoder encoder = new BitmapEncoder(bitmap, true, 0);
        return encoder.encode(colorMode, supportsAlpha, interpolate, supportsColor);
    }

    private void runOrPostMain(Runnable r, long delayMillis) {
        if (r != null) {
            // The runnable runs inline only when there is no delay and the caller is already on
            // the main looper; otherwise it is posted.
            if (delayMillis <= 0 && Looper.myLooper() == mainHandler.getLooper()) {
                r.run();
            } else {
                mainHandler.postDelayed(r, delayMillis);
            }
        }
    }

    private void removeMainCallbacks(Runnable r) {
        if (r != null) {
            mainHandler.removeCallbacks(r);
        }
    }

    private void postMainDelayed(Runnable r, long delayMillis) {
        if (r != null) {
            mainHandler.postDelayed(r, delayMillis);
        }
    }

    private void postMainThread(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }

    private void postToMainQueue(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }

    private void runOrPostWork(Runnable r, long delayMillis) {
        if (r != null) {
            if (delayMillis <= 0 && Looper.myLooper() == workHandler.getLooper()) {
                r.run();
            } else {
                workHandler.postDelayed(r, delayMillis);
            }
        }
    }

    /**
     * The runnable runs at once when the caller is already on the work looper and is posted
     * otherwise, which keeps the result runnables from background threads on that one looper while
     * they touch currentTask.
     */
    public void runOnWorkThread(Runnable r) {
        if (r != null) {
            if (Looper.myLooper() != workHandler.getLooper()) {
                workHandler.post(r);
            } else {
                r.run();
            }
        }
    }

    private void removeWorkCallbacks(Runnable r) {
        if (r != null) {
            workHandler.removeCallbacks(r);
        }
    }

    private void postWorkDelayed(Runnable r, long delayMillis) {
        if (r != null) {
            workHandler.postDelayed(r, delayMillis);
        }
    }

    private void postWork(Runnable r) {
        if (r != null) {
            workHandler.post(r);
        }
    }

    /**
     * On the work looper this runs the onPushBegin hook for the current task and then
     * notifyCancelled; for a task that is no longer current, both steps only delete its temp file.
     */
    public void cancelPush(@NonNull PushTask task) {
        Log.d(TAG, "cancel");
        runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                beginPushChecked(task);
                notifyCancelled(task);
            }
        });
    }

    /**
     * Fails whatever task is current with an IOException; with no task it does nothing.
     */
    public void onDisconnected() {
        runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (currentTask != null) {
                    notifyError(currentTask, new IOException("disconnected"));
                }
            }
        });
    }

    public boolean isCurrent(@NonNull PushTask task) {
        return isCurrentTask(task, true);
    }

    /**
     * Tasks are compared by identity. When deleteTempOnMismatch is true, a stale task's temp file
     * is removed, so late results from background steps clean up after themselves.
     */
    public boolean isCurrentTask(@NonNull PushTask task, boolean deleteTempOnMismatch) {
        if (task != currentTask) {
            if (deleteTempOnMismatch) task.deleteTempFile();
            return false;
        }

        return true;
    }

    /**
     * One item record: kind at byte 0, subKind at 2, data offset at 12, data size at 20 and flags
     * at 27, plus width, height and itemSize read from the 8 bytes at the data offset.
     */
    public static class ItemInfo {
        public int kind;
        public int subKind;
        public long dataOffset;
        public long dataSize;
        public int width;
        public int height;
        public long itemSize;
        public int flags;
    }

    /**
     * FaceValidator fills this from the file header, and DialPreparer updates fileSize and crc as
     * it rewrites the file.
     */
    public static class FileHeader {
        public int crc;
        public int magic;
        public long fileSize;
        public int itemCount;
        public long previewOffset;
        public long backgroundOffset;
        public int faceId;
        public int format;
    }

    /**
     * Holds the per-push state passed between steps: tempFile and header are set by FaceValidator,
     * and features holds the bytes that followed the face data.
     */
    public static abstract class PushTask implements FaceHandle {
        @Nullable
        public File tempFile;
        public FileHeader header;
        public byte[] features;
        public final WatchFacePusher owner;
        public final boolean hasPreview;
        public final boolean hasBackground;
        public final FaceTransferListener listener;
        public final boolean useMainThread;

        public PushTask(WatchFacePusher owner, boolean hasPreview, boolean hasBackground, FaceTransferListener listener, boolean callbackOnMainThread) {
            this.owner = owner;
            this.hasPreview = hasPreview;
            this.hasBackground = hasBackground;
            this.listener = listener;
            this.useMainThread = callbackOnMainThread;
        }

        /**
         * The field is cleared after deleting, so a second call does nothing.
         */
        public void deleteTempFile() {
            if (tempFile != null) {
                tempFile.delete();
                tempFile = null;
            }
        }

        @Override
        public void cancel() {
            owner.cancelPush(this);
        }

    }

    /**
     * Reads the 64-byte record at offset and throws InvalidObjectException if fewer bytes come
     * back. With loadBody it also seeks to the record's data and reads its 8-byte prefix of width,
     * height and itemSize, throwing the same way if that is short.
     */
    private ItemInfo readItemInfo(RandomAccessFile source, long offset, boolean loadBody) throws IOException {
        source.seek(offset);
        byte[] bytes = new byte[64];
        int length = source.read(bytes);
        if (length < 64) {
            throw new InvalidObjectException("invalid watch face");
        }

        ItemInfo info = new ItemInfo();

        info.kind = ByteUtils.readUnsignedShort(bytes);
        info.subKind = ByteUtils.readShort(bytes, 2);
        int value1 = ByteUtils.readShort(bytes, 4);
        int value2 = ByteUtils.readShort(bytes, 6);
        int value3 = ByteUtils.readShort(bytes, 8);
        int value4 = ByteUtils.readShort(bytes, 10);
        info.dataOffset = ByteUtils.readUnsignedInt(bytes, 12);
        long value5 = ByteUtils.readUnsignedInt(bytes, 16);
        info.dataSize = ByteUtils.readUnsignedInt(bytes, 20);
        int value6 = ByteUtils.readShort(bytes, 24);

        byte value7 = bytes[26];
        info.flags = bytes[27];

        if (loadBody) {
            source.seek(info.dataOffset);
            length = source.read(bytes, 0, 8);
            if (length >= 8) {
                info.width = ByteUtils.readUnsignedShort(bytes);
                info.height = ByteUtils.readShort(bytes, 2);
                info.itemSize = ByteUtils.readUnsignedInt(bytes, 4);
            } else {
                throw new InvalidObjectException("invalid watch face");
            }
        }

        return info;
    }

    /**
     * These static bridges let the separate runnable classes reach this pusher's private fields
     * and methods by passing the pusher explicitly.
     */
    public static Context getContext(WatchFacePusher _this) {
        return _this.appContext;
    }

    public static String getDeviceAddress(WatchFacePusher _this) {
        return _this.deviceAddress;
    }

    public static String getClientKey(WatchFacePusher _this) {
        return _this.clientKey;
    }

    public static byte[] encodeBitmap(WatchFacePusher _this, Bitmap bitmap, int width, int height, int encodingFormat, boolean supportsAlpha, boolean interpolate, boolean supportsColor) throws Throwable {
        return _this.encodeBitmap(bitmap, width, height, encodingFormat, supportsAlpha, interpolate, supportsColor);
    }

    public static ItemInfo readItemInfo(WatchFacePusher _this, RandomAccessFile source, long offset, boolean loadBody) throws IOException {
        return _this.readItemInfo(source, offset, loadBody);
    }

    /**
     * This forwards to dispatchPush, so a finished download is routed again with the new data
     * rather than downloaded directly.
     */
    public static void startDownload(WatchFacePusher _this, PushTask task, Integer faceId, InputStream faceStream, boolean closeStream, Bitmap[] backgroundBitmap, Bitmap faceBitmap) {
        _this.dispatchPush(task, faceId, faceStream, closeStream, backgroundBitmap, faceBitmap);
    }

    public static void startPreparing(WatchFacePusher _this, PushTask task, Bitmap[] bitmap, Bitmap preview) {
        _this.startPreparing(task, bitmap, preview);
    }

    public static void beginPush(WatchFacePusher _this, PushTask task) {
        _this.beginPushChecked(task);
    }

    public static PushTask getCurrentTask(WatchFacePusher _this) {
        return _this.currentTask;
    }

    public static void startPushTask(WatchFacePusher _this, PushTask task, Integer faceId, InputStream faceStream, boolean closeStream, Bitmap[] backgroundBitmap, Bitmap faceBitmap) {
        _this.startPushTask(task, faceId, faceStream, closeStream, backgroundBitmap, faceBitmap);
    }
}
