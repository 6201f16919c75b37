/*
 * Runs one clock-dial push at a time and reports each stage to the push's callback. A dial stream
 * is copied to a cache file, a dial id without a stream is downloaded first, and a bitmap alone is
 * fitted as a background after two queries to the watch. The file is finally written to flash
 * through the connection. Every step after start is tied to its controller, and the field current
 * decides whether a late result still counts. Work off the looper thread returns through
 * postRunnable. Finishing, failing or cancelling clears or replaces current, so stale results are
 * dropped.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import app.dial3.DialDisplayInfo;
import app.dial3.DialSupport;
import app.executor.BackgroundExecutor;

import com.obvelio.fundo.Jni;
import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Pushes a custom clock dial (or only its background) to the watch; one push at a time, the
 * current one identified by its {@link ClockDialPushController}.
 * <ol>
 * <li>A dial file given as a stream is copied to the cache; without a stream the dial is
 * downloaded first ({@link DialDownloadTask}).</li>
 * <li>{@link PrepareDialFileTask} stamps the dial id and checksum into the file.</li>
 * <li>The file goes to the watch's flash as data type 3 through the connection's flash sender.</li>
 * </ol>
 * A background alone is first fitted to the display ({@link PrepareBackgroundTask}), which needs the
 * watch's display info and dial status. Steps off the work thread come back through
 * {@link #postRunnable}; a step whose controller is no longer current is dropped.
 */
public class ClockDialManager {

    private static final String TAG = "ClockDialPush";
    /** Flash data type of dial files. */
    private static final int FLASH_TYPE_DIAL = 3;

    /** Where the dial files are downloaded from. */
    public static class Session {
        /**
         * Filled lazily: the first getServer call asks Jni and later calls reuse the cached value;
         * a null result is fetched again on the next call.
         */
        private String server;

        public String getServer() {
            if (server == null) {
                server = Jni.getInstance().getServer();
            }
            return server;
        }
    }

    /** Called once the dial file is ready to be sent. */
    public interface PrepareCallback {
        /**
         * pushDialFile is handed to PrepareDialFileTask as this callback through a method
         * reference.
         */
        void onPrepared(ClockDialPushController controller, int fileId);
    }

    @NonNull
    private final GattConnection connection;
    /**
     * postRunnable posts to this handler, so steps sent back from the work thread run on the
     * looper given to the constructor.
     */
    @NonNull
    private final Handler handler;
    private final Session session = new Session();
    /**
     * The push that still counts, or null when none is running. isCurrent, reportError, cancel and
     * the flash callbacks all compare against it, so replacing or clearing it makes later results
     * of the old push fall silent.
     */
    @Nullable
    private ClockDialPushController current;

    public ClockDialManager(@NonNull GattConnection connection, @NonNull Looper looper) {
        this.connection = connection;
        this.handler = new Handler(looper);
    }

    /**
     * Starts a push and returns its controller. productCode and productVersion select the dial on
     * the server when it has to be downloaded.
     */
    public ClockDialPushController start(@Nullable Integer dialId, @Nullable InputStream dialStream,
                                         boolean keepStream, @Nullable Bitmap dialBitmap, @Nullable Bitmap previewBitmap,
                                         boolean firstFlag, boolean secondFlag, @Nullable ClockDialPushCallback callback,
                                         boolean checkGattAlive, String productCode, String productVersion) {
        // Thrown before anything changes, so a running push keeps going when the link is down.
        if (checkGattAlive && !connection.isGattAlive()) {
            throw new IllegalStateException("gatt not alive");
        }
        ClockDialPushController controller = new ClockDialPushController(this, callback, false);
        ClockDialPushController previous = current;
        // current is switched before the old push is released. Any late step of the old push then
        // fails isCurrent, and its callback hears onCancelled rather than onError.
        current = controller;
        if (previous != null) {
            previous.releaseResources();
            if (previous.callback != null) {
                previous.callback.onCancelled(previous);
            }
        }
        if (callback != null) {
            callback.onPreparing(controller);
        }
        // The stream wins over the id and the id wins over the bitmap. For example, with dialId 5
        // and a stream both given, the stream is copied and 5 is only passed on to
        // PrepareDialFileTask as the dial id.
        if (dialStream != null) {
            pushDialStream(this, controller, dialId, dialStream, keepStream, firstFlag, secondFlag,
                    dialBitmap, previewBitmap, productCode, productVersion);
        } else if (dialId != null) {
            // Without a stream the dial is fetched first; productCode and productVersion go to the
            // download task.
            BackgroundExecutor.runInBackground(new DialDownloadTask(this, dialId, null, productCode, productVersion,
                    controller, firstFlag, secondFlag, dialBitmap, previewBitmap, keepStream));
        } else if (dialBitmap != null) {
            // Background-only path: taken only when there is neither a stream nor a dial id.
            prepareBackground(controller, dialBitmap);
        } else {
            // Reported at once because this controller is already current, so the callback hears
            // onPreparing and then onError before start returns.
            reportError(this, controller, new IllegalArgumentException("nothing to push"));
        }
        return controller;
    }

    /** Stops the push; its callback hears onCancelled. */
    public void cancel(@NonNull ClockDialPushController controller) {
        // A stale controller is ignored, so cancelling twice, or after onSuccess or onError, which
        // clear current, gives no second callback.
        if (controller != current) {
            return;
        }
        current = null;
        controller.releaseResources();
        if (controller.callback != null) {
            controller.callback.onCancelled(controller);
        }
    }

    // ---- steps reached from the helper tasks ----

    public static boolean isCurrent(ClockDialManager manager, ClockDialPushController controller) {
        // A null controller never counts, even while no push is current.
        return controller != null && manager.current == controller;
    }

    public static void postRunnable(ClockDialManager manager, Runnable runnable) {
        // The runnable always runs later on the handler's looper, even when posted from that same
        // thread.
        manager.handler.post(runnable);
    }

    public static Session getSession(ClockDialManager manager) {
        return manager.session;
    }

    public static void reportError(ClockDialManager manager, ClockDialPushController controller, Throwable error) {
        // Errors of a replaced or finished push are dropped. Together with the checks in cancel
        // and onSuccess, a push hears at most one of onSuccess, onError or onCancelled from this
        // class.
        if (manager.current != controller) {
            return;
        }
        manager.current = null;
        Log.w(TAG, "push failed: " + error);
        controller.releaseResources();
        if (controller.callback != null) {
            controller.callback.onError(controller, error);
        }
    }

    /** Copies the dial file to the cache, then stamps it and sends it. */
    public static void pushDialStream(ClockDialManager manager, ClockDialPushController controller, Integer dialId,
                                      InputStream stream, boolean keepStream, boolean firstFlag, boolean secondFlag,
                                      Bitmap dialBitmap, Bitmap previewBitmap, String productCode, String productVersion) {
        // Reading the stream and writing the file block, so the copy runs in the background.
        BackgroundExecutor.runInBackground(() -> {
            OutputStream out = null;
            try {
                File file = new File(manager.connection.getConnectionContext().getCacheDir(),
                        "clockDial" + controller + System.currentTimeMillis());
                out = new FileOutputStream(file);
                StreamUtils.copy(stream, out);
                // Set on the work thread before the post below; pushDialFile reads it later and
                // gives up if it is still null.
                controller.dialFile = file;
                // Back on the handler thread, the push is checked again, so one cancelled or
                // replaced during the copy stops here without stamping.
                postRunnable(manager, () -> {
                    if (isCurrent(manager, controller)) {
                        BackgroundExecutor.runInBackground(new PrepareDialFileTask(manager,
                                dialId == null ? 0 : dialId, controller, manager::pushDialFile));
                    }
                });
            } catch (Throwable e) {
                // Any failure, including creating the cache file, is reported on the handler
                // thread and dropped if the push is no longer current.
                postRunnable(manager, () -> reportError(manager, controller, e));
            } finally {
                // The output is always closed; the input stays open when keepStream is true, and
                // the caller then has to close it.
                StreamUtils.closeQuietly(out);
                if (!keepStream) {
                    StreamUtils.closeQuietly(stream);
                }
            }
        });
    }

    /** The downloaded dial, held in memory. */
    public static void pushDialBytes(ClockDialManager manager, ClockDialPushController controller, Integer dialId,
                                     InputStream stream, boolean keepStream, boolean firstFlag, boolean secondFlag,
                                     Bitmap dialBitmap, Bitmap previewBitmap, String productCode, String productVersion) {
        pushDialStream(manager, controller, dialId, stream, keepStream, firstFlag, secondFlag, dialBitmap,
                previewBitmap, productCode, productVersion);
    }

    public static void pushBackgroundFile(ClockDialManager manager, ClockDialPushController controller,
                                          DialDisplayInfo displayInfo) {
        // Sends with file id 0; controller.dialFile has to be set already, or pushDialFile returns
        // without a callback.
        manager.pushDialFile(controller, 0);
    }

    // ---- internals ----

    private void prepareBackground(ClockDialPushController controller, Bitmap background) {
        // Two queries are chained: display info first, then the dial flags. Any failure or missing
        // answer ends the push through reportError, and only both answers start
        // PrepareBackgroundTask.
        RequestBuilder builder = RequestFactory.getRequestBuilder(this);
        PacketSender<DialDisplayInfo> sender = builder.queryMeasurement();
        sender.connectedDevice = connection;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<DialDisplayInfo>() {
            @Override
            public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest request,
                                 @NonNull List<Packet> packets, @Nullable DialDisplayInfo displayInfo) {
                if (displayInfo == null) {
                    reportError(ClockDialManager.this, controller, new Exception("no display info from device"));
                    return;
                }
                PacketSender<DialSupport> status = RequestFactory.getRequestBuilder(ClockDialManager.this).queryFlags();
                status.connectedDevice = connection;
                status.ackRequired = Boolean.FALSE;
                status.send(new PacketCallback<DialSupport>() {
                    @Override
                    public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                                         @NonNull PacketRequest request, @NonNull List<Packet> packets,
                                         @Nullable DialSupport support) {
                        // A missing flags answer is handled like a watch that cannot change the
                        // background.
                        if (support == null || !support.supportChangeBackground) {
                            reportError(ClockDialManager.this, controller,
                                    new UnsupportedOperationException("background change unsupported"));
                            return;
                        }
                        // The fitted background is prepared off the callback thread, with the
                        // connection's cache directory passed along.
                        BackgroundExecutor.runInBackground(new PrepareBackgroundTask(ClockDialManager.this, background,
                                displayInfo, support, controller, connection.getConnectionContext().getCacheDir()));
                    }

                    @Override
                    public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn,
                                                 @NonNull PacketRequest request, @NonNull Throwable error) {
                        reportError(ClockDialManager.this, controller, error);
                    }
                });
            }

            @Override
            public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn,
                                         @NonNull PacketRequest request, @NonNull Throwable error) {
                reportError(ClockDialManager.this, controller, error);
            }
        });
    }

    /** Sends the prepared file to the watch's flash and reports progress as percent. */
    private void pushDialFile(ClockDialPushController controller, int fileId) {
        // A stale push or one without a file returns without any callback.
        if (!isCurrent(this, controller) || controller.dialFile == null) {
            return;
        }
        ClockDialPushCallback callback = controller.callback;
        try {
            if (callback != null) {
                callback.onValidating(controller);
            }
            // The dial goes out as flash data type 3. Opening the file can throw
            // FileNotFoundException, which reaches the catch below.
            controller.flashDataController = connection.startPushFlashData(FLASH_TYPE_DIAL, 1,
                    new FileInputStream(controller.dialFile), true, 0L, null, null, new PushFlashDataCallback() {
                        // Starts at -1 so the first progress report, even 0 percent, is passed on.
                        private int lastPercent = -1;

                        @Override
                        public void onPrePush(PushFlashDataController c, long totalSize, long length) {
                        }

                        @Override
                        public void onProgress(PushFlashDataController c, int packTotal, int packCurrent,
                                               long totalLength, long sentLength) {
                            // Integer percent of packs sent, e.g. 13 of 40 packs gives 1300 / 40 =
                            // 32. With zero packs the result is 0 instead of a division by zero.
                            int percent = packTotal == 0 ? 0 : packCurrent * 100 / packTotal;
                            // Only changes reach the callback. With 400 packs, packs 0 to 3 all
                            // give 0 percent and only the first of them is reported.
                            if (percent != lastPercent && isCurrent(ClockDialManager.this, controller)) {
                                lastPercent = percent;
                                if (callback != null) {
                                    callback.onProgress(controller, percent);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(PushFlashDataController c) {
                            if (!isCurrent(ClockDialManager.this, controller)) {
                                return;
                            }
                            // Cleared before the callback, so a new start called from onSuccess
                            // finds no previous push to cancel.
                            current = null;
                            controller.flashDataController = null;
                            controller.releaseResources();
                            if (callback != null) {
                                callback.onSuccess(controller);
                            }
                        }

                        @Override
                        public void onCancelled(PushFlashDataController c) {
                            if (isCurrent(ClockDialManager.this, controller)) {
                                controller.flashDataController = null;
                                // cancel clears current and delivers onCancelled to the dial
                                // callback.
                                cancel(controller);
                            }
                        }

                        @Override
                        public void onError(PushFlashDataController c, Throwable error) {
                            // Cleared even for a stale push; reportError then drops the error
                            // itself.
                            controller.flashDataController = null;
                            reportError(ClockDialManager.this, controller, error);
                        }
                    }, true);
        } catch (Throwable e) {
            // Catches failures that happen before the transfer begins, such as opening the file.
            reportError(this, controller, e);
        }
    }
}
