/*
 * Pushes a data stream to a connected Bluetooth device as numbered packets, with optional
 * compression, a resumable start offset and a sliding window of unacknowledged packets. createTask
 * hands the work to the worker looper, and startPush copies the stream into a cache file on a
 * background thread. requestWrite and handleWriteResponse then negotiate offset, compression mode,
 * block size and window size with the device, compressing through CompressTask and asking again
 * when needed, before beginTransmit opens the file and fillWindow sends the first packets. Acks
 * reach handleFlashResponse, which advances ackedIdx, re-arms the ack timer and refills the
 * window. Timeouts and failure responses go through handleTransmitError and resendFrom, and
 * currentController guards the shared transfer fields so only one task runs at a time.
 */
package com.valbelia.bluetooth.conn;

import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.OperationCanceledException;

import app.executor.BackgroundExecutor;
import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import app.bluetooth.transfer.RequestHandler;
import app.dial3.CompressedTransferInfo;
import app.helpers.CommonHelpers;

import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.MainThreadPoster;
import com.valbelia.bluetooth.SerialExecutor;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.FunDo.FlashDataRequestFactory;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

public class PushFlashDataSender {
    /**
     * Subtracted from the connection's maximum send length to get the payload room of one data
     * packet; a 244-byte limit gives 223 bytes, which beats DEFAULT_PACK_SIZE.
     */
    private static final int PACK_HEADER_SIZE = 21;
    /**
     * Lower bound for the payload size, used on its own whenever the connection reports 176 bytes
     * or less.
     */
    private static final int DEFAULT_PACK_SIZE = 155;
    private static final String TAG = "PushFlashData";

    /**
     * Window used when sliding window is on, the device sends no window size and the controller
     * has no transferId.
     */
    private static final int DEFAULT_WINDOW_SIZE = 6;
    /**
     * Lower clamp for the RTT-based ack timeout: three times the smoothed RTT is never armed below
     * this.
     */
    private static final long MIN_ACK_TIMEOUT_MS = 500;
    /**
     * Base ack timeout when the controller gives no deadline, and the floor of the timeout armed
     * for the last packet.
     */
    private static final long DEFAULT_ACK_TIMEOUT_MS = 3000;
    /**
     * Ceiling of the last-packet timeout that is computed from the transfer size.
     */
    private static final long MAX_ACK_TIMEOUT_MS = 10000;

    private final GattConnection connection;
    /**
     * Receives the callbacks of a controller whose verifyData flag is set; every other callback,
     * and all transfer logic, runs through workerHandler.
     */
    private final MainThreadPoster mainHandler = new SerialExecutor<>(this);
    private final MainThreadPoster workerHandler;

    // 当前活动任务指针，同时即标志有活动任务
    private PushFlashDataController currentController;
    // 待数据写请求确认队列，滑窗启用时可大于一
    private final LinkedList<SentPacket> pendingAck = new LinkedList<>();
    // 已结束传输遗留的已发包，用于吞掉其迟到的响应
    private final LinkedList<SentPacket> staleSent = new LinkedList<>();
    // 传输数据的起始偏移
    private long readOffset;
    // 设备后续需要顺序接收的数据量
    private long transmitSize;
    // 包大小，使用设备提供的设置（getMaxSendLength - PACK_HEADER_SIZE）或者默认大小 DEFAULT_PACK_SIZE 中较大者
    private int packSize;
    // 设备目标分包数量
    private int packTotal;
    // 滑窗启用标识
    private boolean slidingWindowEnabled;
    /**
     * Most packets kept in inFlight at once; 1 means each packet waits for its ack, and
     * handleTransmitError shrinks the value when errors pile up.
     */
    private int windowSize;
    // 写入包数据的缓存区
    private ByteBuffer packBuffer;
    // 已下发、尚未确认的数据包（滑窗）
    private final LinkedList<SentPacket> inFlight = new LinkedList<>();
    // 已经得到确认的包序号
    private int ackedIdx;
    // 下一个待下发的包序号，编号从1开始
    private int nextSendIdx;
    // ack等待超时时间
    private long ackTimeoutMs;

    /**
     * Extra delay before a failure-driven resend, grown by 50 ms on every third retry and reset
     * when the resend point or the error kind changes.
     */
    private long resendDelayMs;
    /**
     * Consecutive retries at lastRetryIdx with the same error kind; the task fails when it reaches
     * 4 for timeouts or 30 for failure responses.
     */
    private int retryCount;
    /**
     * Resend point and error kind of the previous retry, compared in handleTransmitError to decide
     * whether retryCount goes on or restarts.
     */
    private int lastRetryIdx;
    private boolean lastWasTimeout;
    /**
     * Count of failure responses that came close together; reaching 3 is handled like a timeout
     * and shrinks the window.
     */
    private int failStreak;
    /**
     * The one scheduled ack-timeout runnable; armTimer reuses it and cancelResendTimer clears it,
     * so an instance that was replaced can recognise itself.
     */
    private ResendTimer resendTimer;
    /**
     * Delayed resend waiting on the worker handler; while set, new errors are ignored, and setting
     * it to null disarms it because the runnable checks its own identity.
     */
    private Runnable pendingResend;

    /**
     * Running average of ack round-trip times in ms, where 0 means no sample yet; reset by
     * beginTransmit.
     */
    private long smoothedRttMs;

    /**
     * Builds the controller and returns it at once; the push starts on the worker looper, so a
     * busy sender reports the conflict through the callback, not by throwing here. The stream is
     * copied on a background thread and closed afterwards only when closeInputStream is true.
     */
    public PushFlashDataController createTask(
            final int category, final int version, final InputStream stream, final boolean closeInputStream,
            final long fileSize, final Integer transferId, final Long deadline,
            final PushFlashDataCallback callback, final boolean executeInMainThread)
            throws IllegalStateException {
        PushFlashDataController controller = new PushFlashDataController(
                this, category, version, fileSize, transferId, deadline, callback,
                executeInMainThread);
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                startPush(controller, stream, closeInputStream);
            }
        });
        return controller;
    }

    /**
     * Ack-timeout runnable bound to one controller; armTimer posts it on the worker handler with
     * the timeout chosen for the next expected packet.
     */
    public class ResendTimer implements Runnable {
        @NonNull
        private PushFlashDataController controller;

        private ResendTimer(@NonNull PushFlashDataController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            // A timer that armTimer replaced or cancelResendTimer cleared no longer matches the
            // field and must not start a resend.
            if (this != resendTimer) {
                return;
            }

            handleAckTimeout(controller);
        }
    }

    /**
     * 已下发的数据包记录
     */
    public static class SentPacket {
        public PacketRequest packet;
        private int seq;
        private int packTotal;
        private int packIdx;
        private long sentTime;

        private SentPacket(PacketRequest packet, int packTotal, int packIdx) {
            this.packet = packet;
            this.seq = ((BasePacket) packet.getPacket()).getSeq();
            this.packTotal = packTotal;
            this.packIdx = packIdx;
        }
    }


    // 向设备发起写 flash 数据请求
    private void requestWrite(@NonNull final PushFlashDataController controller, final Long offset,
                              final Integer compressMode, Integer compressBlockSize,
                              final File compressedFile, final int transferId) {
        // Works out the size field of the request: the compressed file's length when one exists,
        // the original length when only a mode is requested, and nothing when no compression
        // fields are sent. The first call from StartRequireWriteTask passes mode 1, block 512 and
        // no file, so it announces the uncompressed length.
        Long compressedSize;
        long originFileSize = controller.headerFile.length();

        if (compressedFile != null) {
            compressedSize = compressedFile.length();
        } else if (compressMode != null) {
            if (compressBlockSize == null) {
                compressBlockSize = 0;
            }

            if (compressMode == 1) {
                // Mode 1 with block size 0 cannot be compressed, so the request is issued again as
                // mode 0 with the same offset.
                if (compressBlockSize == 0) {
                    requestWrite(controller, offset, 0, compressBlockSize,
                            null, 0);
                    return;
                }
            } else {
                // Any mode other than 1 carries block size 0 and the original length.
                compressBlockSize = 0;
            }
            compressedSize = originFileSize;
        } else {
            // With no mode both compression fields are left out; handleWriteResponse reads a reply
            // with a null mode as the device not supporting compression.
            compressedSize = null;
            compressBlockSize = null;
        }

        Log.d(TAG, CommonHelpers.newBuilderWithString("requireWrite: category=").append(controller.flashId)
                .append(" version=").append(controller.version)
                .append(" offset=").append(offset)
                .append(" compressMode=").append(compressMode)
                .append(" compressBlockSize=").append(compressBlockSize)
                .append(" transmitSize=").append(compressedSize)
                .append(" originFileSize=").append(originFileSize)
                .toString());

        final RequestBuilder requestBuilder = RequestFactory.getRequestBuilder(this);
        final int category = controller.flashId;
        final int version = controller.version;

        PacketSender sendRequest = new PacketSender<>(requestBuilder,
                FlashDataRequestFactory.build(category,
                        version,
                        offset,
                        compressMode,
                        compressBlockSize,
                        compressedSize,
                        null),
                null,
                new RequestHandler(requestBuilder,
                        requestBuilder,
                        category));
        // The request is bound to this connection and sent without protocol ack; the device's
        // reply comes back decoded as a CompressedTransferInfo in onResponse.
        sendRequest.connectedDevice = connection;
        sendRequest.ackRequired = Boolean.FALSE;

        // Copy for the callback, since compressBlockSize may have been reassigned above.
        final Integer finalCompressBlockSize = compressBlockSize;
        // The returned request is kept as dataWriter so onNewWriteRequest can tell this task's own
        // write request from a competing one.
        controller.dataWriter = sendRequest.send(new PacketCallback<CompressedTransferInfo>() {
            @Override
            public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn, @NonNull PacketRequest packetRequest, @NonNull Throwable throwable) {
                CommonHelpers.logThrowableToBuilder(throwable, CommonHelpers.newBuilderWithString("requireWrite: requireWriteFlashData: onFailure: "), TAG);
                reportError(controller, throwable);
            }

            @Override
            public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest packetRequest, @NonNull List<Packet> packetList) {
                Log.w(TAG, "requireWrite: requireWriteFlashData: onUnsupported");
                // Taken as the device not supporting the request, which ends the task.
                reportError(controller, new UnsupportedOperationException("requireWriteFlashData: device unsupported"));
            }

            @Override
            public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest packetRequest,
                                   @NonNull List<Packet> packets, @Nullable CompressedTransferInfo compressedTransferInfo) {
                Log.v(TAG, "requireWrite: requireWriteFlashData onDone: " + compressedTransferInfo);

                // A reply without decoded info ends the task.
                if (compressedTransferInfo == null) {
                    Log.w(TAG, "requireWrite: requireWriteFlashData: device invalid response");
                    reportError(controller, new Exception("requireWriteFlashData: invalid response from device"));
                    return;
                }

                handleWriteResponse(controller, offset, compressMode, finalCompressBlockSize, compressedFile,
                        transferId, compressedTransferInfo);
            }
        });
    }

    // 写请求的响应回来后调用，按设备协商结果重新请求、压缩或开始传输
    private void handleWriteResponse(@NonNull final PushFlashDataController controller, Long offset,
                                     Integer compressMode, Integer compressBlockSize,
                                     File compressedFile, int transferId,
                                     @NonNull CompressedTransferInfo response) {
        // Starts from the values that were sent; each branch below begins transmitting,
        // compresses, fails or asks again with adjusted values, so negotiation loops through
        // requestWrite until the device accepts or refuses for good.
        Long newOffset = offset;
        Integer newCompressMode = compressMode;
        Integer newBlockSize = compressBlockSize;
        // A reply for a task that was cancelled or replaced only releases that controller's
        // resources.
        if (!checkCurrent(controller)) {
            return;
        }

        Log.d(TAG, CommonHelpers.newBuilderWithString("requireWrite: RequireWriteResponse: category=").append(response.category)
                .append(" version=").append(response.version)
                .append(" success=").append(response.success)
                .append(" offset=").append(response.offset)
                .append(" compressMode=").append(response.compressMode)
                .append(" compressBlockSize=").append(response.compressBlockSize)
                .append(" windowSize=").append(response.windowSize)
                .toString());

        // A reply for a different category is treated as invalid and ends the task.
        if (response.category != controller.flashId) {
            Log.w(TAG, CommonHelpers.newBuilderWithString("requireWrite: RequireWriteResponse: device response flashDataCategory ")
                    .append(response.category).append(" != require ").append(controller.flashId).toString());
            reportError(controller, new Exception("invalid response from device"));
            return;
        }

        Integer responseCompressMode = response.compressMode;
        if (responseCompressMode == null) {
            // 设备不支持压缩，直接传输原始文件
            if (compressedFile != null) {
                // No compressed copy can be sent now, so it is deleted.
                compressedFile.delete();
            }
            // When no compression was offered, success starts at the requested offset, and a
            // refusal at a null offset is final; otherwise the offset is dropped and the request
            // repeated. When compression was offered, the device's offset is used both to start
            // and to retry.
            Long retryOffset;
            if (compressMode == null) {
                if (response.success) {
                    beginTransmit(controller, offset, false, response.windowSize, controller.headerFile);
                    return;
                }
                if (offset == null) {
                    reportError(controller,
                            new Exception("requireWriteFlashData: device response failure, cannot negotiate again."));
                    return;
                }
                retryOffset = null;
                newBlockSize = null;
            } else {
                if (response.success) {
                    beginTransmit(controller, response.offset, false, response.windowSize, controller.headerFile);
                    return;
                }
                retryOffset = response.offset;
            }
            requestWrite(controller, retryOffset, null, newBlockSize, null, 0);
            return;
        }

        // changed records whether the device asked for another compression mode or, for a nonzero
        // mode, another block size.
        boolean changed;
        if (!responseCompressMode.equals(compressMode)) {
            newCompressMode = response.compressMode;
            changed = true;
        } else {
            changed = false;
        }
        if (response.compressMode.intValue() != 0) {
            Integer responseBlockSize = response.compressBlockSize;
            if (responseBlockSize == null && compressBlockSize != null
                    || responseBlockSize != null && !responseBlockSize.equals(compressBlockSize)) {
                newBlockSize = response.compressBlockSize;
                changed = true;
            }
        }
        // A different offset from the device always forces another request; with the same offset,
        // only a changed mode or block size does. Example: sent offset 0, mode 1, block 512; reply
        // offset 0, mode 1, block 256 gives renegotiate=true and a new request with block 256.
        boolean renegotiate = true;
        if (!response.offset.equals(offset)) {
            newOffset = response.offset;
        } else {
            renegotiate = changed;
        }

        if (!renegotiate) {
            if (response.success) {
                // A positive block size means compressed data. The existing compressed file is
                // reused only when transferId equals that block size; handleCompressResult passes
                // the block size in that argument, so a file built with another size is deleted
                // and rebuilt.
                if (newBlockSize != null && newBlockSize.intValue() > 0) {
                    if (compressedFile == null || transferId != newBlockSize.intValue()) {
                        // 需按设备要求的块大小重新压缩
                        if (compressedFile != null) {
                            compressedFile.delete();
                        }
                        startCompress(controller, newOffset, newCompressMode, newBlockSize);
                        return;
                    }
                    beginTransmit(controller, newOffset, true, response.windowSize, compressedFile);
                } else {
                    if (compressedFile != null) {
                        compressedFile.delete();
                    }
                    beginTransmit(controller, newOffset, true, response.windowSize, controller.headerFile);
                }
                return;
            }
            // 设备拒绝：先放弃压缩，再从头开始
            if (newCompressMode.intValue() != 0) {
                newCompressMode = 0;
            } else {
                // Already uncompressed: the request is repeated from offset 0, and a refusal at
                // offset 0 is final.
                if (newOffset.longValue() == 0L) {
                    Log.e(TAG, "requireWrite: RequireWriteResponse failure, cannot negotiate again!");
                    reportError(controller,
                            new Exception("requireWriteFlashData: device response failure, cannot negotiate again."));
                    return;
                }
                newOffset = 0L;
            }
        }
        // Reached when renegotiating or after a refusal; the compressed file and transferId are
        // carried along so a matching file can still be reused later.
        requestWrite(controller, newOffset, newCompressMode, newBlockSize, compressedFile, transferId);
    }

    /**
     * All transfer state is driven on workerLooper through workerHandler; nothing starts until
     * createTask.
     */
    public PushFlashDataSender(GattConnection connection, Looper workerLooper) {
        this.connection = connection;
        this.workerHandler = new MainThreadPoster<>(workerLooper, this);
    }

    /**
     * Posts progress in packets and bytes to the callback on the handler picked by verifyData;
     * dropped for a controller that is no longer current.
     */
    private void reportProgress(@NonNull final PushFlashDataController controller, final int packTotal, final int packIdx, final long bytesTotal, final long bytesDone) {
        if (!checkCurrent(controller)) {
            return;
        }

        if (controller.callback != null) {
            if (controller.verifyData) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onProgress(controller, packTotal, packIdx, bytesTotal, bytesDone);
                    }
                });
            } else {
                postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onProgress(controller, packTotal, packIdx, bytesTotal, bytesDone);
                    }
                });
            }
        }
    }

    /**
     * 开始传输数据文件
     */
    private void beginTransmit(@NonNull PushFlashDataController controller, Long offset,
                               boolean slidingWindowEnabled, Integer slidingWindowSize, File appTransmitFile) {
        // dataFile is set only when the file sent is the compressed copy, and null when the
        // original is sent.
        controller.dataFile = appTransmitFile != controller.headerFile ? appTransmitFile : null;
        // A file that cannot be opened ends the task.
        try {
            controller.fileChannel = new FileInputStream(appTransmitFile).getChannel();
        } catch (Throwable throwable) {
            reportError(controller, throwable);
            return;
        }

        // 保存起始偏移，只有原始文件才可续传
        readOffset = appTransmitFile == controller.headerFile ? (offset != null ? offset : 0) : 0;

        // 计算包大小与分包数量
        transmitSize = appTransmitFile.length() - readOffset;
        // Example: maxSendLength 244 gives packSize 223; transmitSize 1000 then gives packTotal
        // (1000 + 222) / 223 = 5, and the last packet carries 108 bytes.
        this.packSize = DEFAULT_PACK_SIZE;
        int packSizeProvide = connection.getMaxSendLength() - PACK_HEADER_SIZE;
        if (packSize < packSizeProvide) {
            packSize = packSizeProvide;
        }
        this.packTotal = (int) ((transmitSize + (packSize - 1)) / packSize);
        // An empty transfer still sends one packet with no payload, since sendPack allows length 0
        // for packet 1.
        if (this.packTotal == 0) {
            packTotal = 1;
        }

        long originFileSize = controller.headerFile.length();
        Log.d(TAG, CommonHelpers.newBuilderStringLongString("originFileSize=", originFileSize, " originSize=")
                .append(originFileSize - controller.fileSize)
                .append(" transmitSize=")
                .append(transmitSize)
                .append(" packSize=")
                .append(packSize)
                .append(" packTotal=")
                .append(packTotal)
                .toString());

        // Reports the original length less controller.fileSize, and the number of bytes about to
        // be sent.
        reportPrePush(controller, originFileSize - controller.fileSize, transmitSize);

        // The controller's deadline, when given, replaces the default as the base ack timeout for
        // every packet.
        ackTimeoutMs = controller.deadline != null ? controller.deadline : DEFAULT_ACK_TIMEOUT_MS;
        // A window size from the device decides alone: a positive value turns sliding window on
        // with that size, zero or less turns it off with size 1. Without one, the negotiated flag
        // applies, sized by controller.transferId or DEFAULT_WINDOW_SIZE.
        if (slidingWindowSize != null) {
            this.slidingWindowEnabled = slidingWindowSize > 0;
            this.windowSize = (this.slidingWindowEnabled = slidingWindowSize > 0) ? slidingWindowSize : 1;
        } else {
            this.slidingWindowEnabled = slidingWindowEnabled;
            this.windowSize = slidingWindowEnabled ? (
                    controller.transferId != null ? controller.transferId : DEFAULT_WINDOW_SIZE)
                    : 1;
        }

        // One reusable buffer holds the payload of each packet; sendPack clears and refills it
        // every time.
        packBuffer = ByteBuffer.allocate(packSize);

        // Packets are numbered from 1, and ackedIdx 0 means none acknowledged yet.
        nextSendIdx = 1;
        ackedIdx = 0;

        // Retry and timing state is reset so nothing carries over from a previous transfer.
        this.resendTimer = null;
        this.smoothedRttMs = 0;

        this.lastRetryIdx = 0;
        this.retryCount = 0;
        this.resendDelayMs = 0;
        this.pendingResend = null;
        this.failStreak = 0;

        // Leftover packets of an earlier transfer are forgotten here, staleSent included.
        this.inFlight.clear();
        this.pendingAck.clear();
        this.staleSent.clear();

        reportProgress(controller, packTotal, 0, transmitSize, 0);
        // 开始下发首批数据包，后续由确认响应继续推送
        fillWindow(controller);
    }

    /**
     * Tells the callback, before any packet goes out, the origin size figure and the bytes to be
     * pushed; skipped for a controller that is no longer current.
     */
    private void reportPrePush(@NonNull final PushFlashDataController controller, final long originFileSize, final long transmitSize) {
        if (!checkCurrent(controller)) {
            return;
        }

        Log.v(TAG, CommonHelpers.newBuilderStringLongString("onPrePush(sizeOrigin=", originFileSize, " sizePush=")
                .append(transmitSize)
                .append(")")
                .toString());

        if (controller.callback != null) {
            if (controller.verifyData) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onPrePush(controller, originFileSize, transmitSize);
                    }
                });
            } else {
                postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onPrePush(controller, originFileSize, transmitSize);
                    }
                });
            }
        }
    }


    /**
     * createTask --> startPush --> requestWrite --> handleWriteResponse --> beginTransmit
     */
    private void startPush(@NonNull PushFlashDataController controller
            , final InputStream inputStream, boolean closeInputStream) {


        // Only one task can run; a second one is rejected without touching the running task's
        // state.
        if (currentController != null) {
            final Throwable busyError =
                    new IllegalStateException("already an other pushFlashData task, please wait complete or cancel it.");
            // reportError on a controller that is not current only releases its resources and
            // posts nothing, so the error callback is posted explicitly below.
            reportError(controller, busyError);
            if (controller.callback != null) {
                Runnable notifyError = new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onError(controller, busyError);
                    }
                };
                if (controller.verifyData) {
                    postToMain(notifyError);
                } else {
                    postToWorker(notifyError);
                }
            }
            // The rejected task still honours closeInputStream.
            if (inputStream != null && closeInputStream) {
                try {
                    inputStream.close();
                } catch (Throwable ignore) {
                }
            }
            return;
        }

        // Claimed before the copy starts, so tasks created meanwhile are rejected.
        currentController = controller;

        // 使用应用缓存目录存放临时文件
        final File appCacheDir = connection.getConnectionContext().getCacheDir();
        // The copy runs on a background executor to keep the worker looper free; every outcome is
        // handed back to the worker thread.
        BackgroundExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    // The name combines the controller and the current time so each task and run
                    // gets its own file.
                    controller.headerFile = new File(appCacheDir, "flashData" + controller + System.currentTimeMillis());
                    outputStream = new FileOutputStream(controller.headerFile);
                    // 将输入流写入缓存文件并统计长度
                    byte[] buffer = new byte[8192];
                    int readBytes;
                    long total = 0;
                    while ((readBytes = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, readBytes);
                        total += readBytes;
                    }
                    // controller.fileSize is the offset sent in the first request, so it must not
                    // exceed the bytes copied; an excess is reported through
                    // ReportInvalidOffsetTask.
                    if (controller.fileSize > total) {
                        throw new IllegalArgumentException("invalid offset");
                    }

                    // 向设备请求写入数据
                    runOnWorkerThread(new StartRequireWriteTask(controller));
                } catch (IllegalArgumentException e) {
                    runOnWorkerThread(new ReportInvalidOffsetTask(controller, e));
                } catch (Throwable e) {
                    runOnWorkerThread(new ReportPrepareFailureTask(controller, e));
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ignore) {
                        }
                    }

                    // With closeInputStream set, the stream is closed here whatever the outcome.
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (Throwable ignore) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Compression runs on a background executor; its result comes back to the worker thread
     * through handleCompressResult.
     */
    private void startCompress(@NonNull final PushFlashDataController controller, final Long offset,
                               final Integer compressMode, final Integer compressBlockSize) {
        BackgroundExecutor.runInBackground(new CompressTask(controller, compressBlockSize, offset, compressMode));
    }


    /**
     * Writes a compressed copy of headerFile beside it with a .t suffix, using the negotiated
     * block size, then reports the file or the failure to the worker thread.
     */
    private class CompressTask implements Runnable {
        private final PushFlashDataController controller;
        final Integer compressBlockSize;
        private final Long offset;
        private final Integer compressMode;

        public CompressTask(PushFlashDataController controller, Integer compressBlockSize, Long offset,
                            Integer compressMode) {
            this.controller = controller;
            this.compressBlockSize = compressBlockSize;
            this.offset = offset;
            this.compressMode = compressMode;
        }

        @Override
        public void run() {
            Log.v(TAG, "do compress data");

            FileOutputStream compressedFileOutputStream = null;
            File f = null;
            Throwable throwable;
            try {
                // compressBlockSize is non-null here, because startCompress is reached only with a
                // positive block size.
                f = new File(controller.headerFile.getAbsolutePath() + ".t");
                //创建输出流
                compressedFileOutputStream = new FileOutputStream(f);
                //对输入流的数据进行压缩
                KCTBluetoothManager.getInstance().cmprs1(new FileInputStream(controller.headerFile),
                        compressedFileOutputStream, compressBlockSize.intValue());
                // Closed before handing over, so the length read in handleCompressResult covers
                // all written data.
                compressedFileOutputStream.close();
                // 压缩完成
                runOnWorkerThread(new CompressDoneTask(f));
                // Returning skips the failure path; the stream is already closed.
                return;
            } catch (Throwable t) {
                throwable = t;
            }

            // On failure the file, possibly null or partly written, is passed along so
            // handleCompressResult can delete it, and the output stream is closed in any case.
            try {
                runOnWorkerThread(new CompressErrorTask(f, throwable));
            } finally {
                if (compressedFileOutputStream != null) {
                    try {
                        compressedFileOutputStream.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }


        /**
         * Runs on the worker thread and goes on negotiating with the compressed file.
         */
        class CompressDoneTask implements Runnable {
            private final File finalCompressedFile;

            public CompressDoneTask(File finalCompressedFile) {
                this.finalCompressedFile = finalCompressedFile;
            }

            @Override
            public void run() {
                handleCompressResult(controller, offset, compressMode, compressBlockSize, finalCompressedFile, null);
            }
        }

        /**
         * Runs on the worker thread with the failure, after which handleCompressResult falls back
         * to uncompressed.
         */
        class CompressErrorTask implements Runnable {
            private final File finalCompressedFile;
            private final Throwable finalThrowable;

            public CompressErrorTask(File finalCompressedFile, Throwable finalThrowable) {
                this.finalCompressedFile = finalCompressedFile;
                this.finalThrowable = finalThrowable;
            }

            @Override
            public void run() {
                handleCompressResult(controller, offset, compressMode, compressBlockSize, finalCompressedFile, finalThrowable);
            }
        }
    }



    /**
     * Keeps the compressed file only when it is strictly smaller than the original and asks the
     * device again with it; otherwise, or on failure, the file is deleted and the request repeated
     * with mode 0.
     */
    private void handleCompressResult(@NonNull PushFlashDataController controller, Long offset,
                                      Integer compressMode, Integer compressBlockSize,
                                      File compressedFile, Throwable throwable) {
        if (!checkCurrent(controller)) {
            return;
        }

        if (throwable == null) {
            long originSize = controller.headerFile.length();
            long compressedSize = compressedFile.length();

            Log.v(TAG, CommonHelpers.newBuilderStringLongString("compress data end. originSize=", originSize, " compressedSize=")
                    .append(compressedSize)
                    .toString());

            // The block size is also passed as transferId, which handleWriteResponse compares with
            // the device's block size to decide whether this file can be sent as is. Example:
            // original 10000 bytes, compressed 6000 is requested with size 6000; compressed 10000
            // is dropped.
            if (compressedSize < originSize) {
                // 压缩结束，向设备发起 instruction
                requestWrite(controller, offset, compressMode, compressBlockSize,
                        compressedFile, compressBlockSize);
                return;
            }

            Log.d(TAG, CommonHelpers.newBuilderStringLongString("originSize=", originSize, " <= compressedSize=")
                    .append(compressedSize)
                    .append(" do not transmit compressed data")
                    .toString());
        } else {
            Log.d(TAG, CommonHelpers.newBuilderWithString("compress data end. some error occur: ")
                    .append(Utils.getExceptionChain(throwable)).toString());
        }

        if (compressedFile != null) {
            compressedFile.delete();
        }

        // 不传输压缩数据
        requestWrite(controller, offset, 0, compressBlockSize, null, 0);
    }


    /**
     * Releases the controller's resources first, current or not; only the current task then stops
     * its timer, parks unacknowledged packets, clears currentController and gets onError.
     */
    private void reportError(@NonNull PushFlashDataController controller, final Throwable throwable) {
        controller.releaseResources();

        if (!verifyCurrent(controller, false)) {
            return;
        }

        CommonHelpers.logThrowableToBuilder(throwable, CommonHelpers.newBuilderWithString("onError: "), TAG);

        cancelResendTimer();

        // Parking them in staleSent lets handleFlashResponse consume their late responses instead
        // of matching them against a new transfer.
        recycleInFlight(false);

        currentController = null;
        if (controller.callback != null) {
            if (controller.verifyData) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onError(controller, throwable);
                    }
                });
            } else {
                postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onError(controller, throwable);
                    }
                });
            }
        }
    }

    /**
     * Null-tolerant wrappers around the main handler.
     */
    private void removeFromMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    private void postToMainDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Drops all in-flight packets, cancelling queued requests whose sentTime is still 0. With
     * next=false the task is over, so the packets move to staleSent and pendingAck is emptied.
     * With next=true, used by resendFrom, pendingAck keeps its entries so a late ack for an older
     * copy can still be matched by seq.
     */
    private void recycleInFlight(boolean next) {
        for (SentPacket p : inFlight) {
            if (p.sentTime == 0) {
                connection.cancelRequest(p.packet, false);
            }
        }

        if (!next) {
            staleSent.addAll(inFlight);
            pendingAck.clear();
        }

        inFlight.clear();
    }

    //发送数据包
    private boolean sendPack(@NonNull final PushFlashDataController controller, final int packIdx) {
        int packSize = this.packSize;
        long transmitSize = this.transmitSize;
        // Packet n starts at (n - 1) * packSize. Example: packSize 155, transmitSize 400 gives
        // packet 3 bytes 310 to 399 (length 90) and packet 4 length -65, which returns false so
        // fillWindow stops.
        final long offset = (packIdx - 1) * packSize;   //从上次数据的偏移开始
        //应该读取的数据长度，最后一组数据可能会少
        int length = (int) Math.min(packSize, transmitSize - offset);
        // Packet 1 may have length 0 so an empty transfer still sends one packet.
        if (length <= 0 && packIdx != 1) {
            return false;
        }

        ((Buffer) packBuffer).clear();
        if (length != 0) {
            try {
                // readOffset shifts every read by the resume offset of the original file; it is 0
                // for a compressed file.
                controller.fileChannel.position(readOffset + offset);
                int read = controller.fileChannel.read(packBuffer);
                // A read of 0 or less means no data came back, and the task ends.
                if (read <= 0) {
                    Log.w(TAG, "FileChannel.read return n=" + read);
                    reportError(controller, new IOException("read transmit file return " + read));
                    return false;
                }
            } catch (Throwable throwable) {
                Log.w(TAG, "read transmit file: " + throwable, throwable);
                reportError(controller, new IOException("read transmit file", throwable));
                return false;
            }
        }
        ((Buffer) packBuffer).flip();

        // 未启用滑窗（或窗口为1）时逐包等待响应并允许重试
        boolean singlePack = !slidingWindowEnabled || windowSize == 1;
        // Single-packet mode asks for two retries and waits for the response; window mode asks for
        // neither, so recovery there comes only from handleTransmitError.
        PacketRequest request = PacketRequest.newBuilder(FlashDataRequestFactory.buildDataPack(packTotal, packIdx,
                        packBuffer.array(), packBuffer.position(), packBuffer.remaining()))
                .retryCount(singlePack ? 2 : 0)
                .waitResponse(singlePack)
                .ackRequired(Boolean.FALSE)
                .build();
        SentPacket sent = new SentPacket(request, packTotal, packIdx);
        request.setListener(new PacketListener(controller, sent, packIdx));
        // Each packet goes into inFlight, which drives the window and resends, and into
        // pendingAck, which matches responses by seq.
        inFlight.add(sent);
        pendingAck.add(sent);
        connection.enqueueRequestAsync(request);
        return true;
    }

    //进行回应包的各种状态判断，（间接调用了重发操作）
    private class PacketListener extends PacketRequest.EventAdapter {
        final SentPacket mSent;
        private final PushFlashDataController controller;
        final int packIdx;

        public PacketListener(@NonNull PushFlashDataController controller, SentPacket sent, int packIdx) {
            this.controller = controller;
            this.mSent = sent;
            this.packIdx = packIdx;
        }

        /**
         * The ack timer starts only when the packet next due for ack goes out; later packets in
         * the window do not restart it.
         */
        @Override
        public void onConnected(GattConnection conn, PacketRequest packetRequest) {
            if (!checkCurrent(controller)) {
                return;
            }

            if (packIdx == ackedIdx + 1) {
                armTimer(controller, ackTimeoutMs);
            }
        }

        @Override
        public void onError(@Nullable GattConnection conn, PacketRequest packetRequest, Throwable throwable) {
            if (!checkCurrent(controller)) {
                return;
            }

            // Cancellation comes from recycleInFlight and is expected; any other send error ends
            // the task.
            if (!(throwable instanceof OperationCanceledException)) {  // fatal
                Log.d(TAG, CommonHelpers.newBuilderWithString("send write flash instruction failure: ")
                        .append(Utils.getExceptionChain(throwable))
                        .toString());
                reportError(controller, new Exception("send write flash instruction failure", throwable));
            }
        }

        @Override
        public void onPackets(GattConnection conn, PacketRequest request, List<Packet> responses) {
            if (!checkCurrent(controller)) {
                return;
            }

            // Only the first response packet is handled, and only when it is a BasePacket.
            if (!responses.isEmpty() && responses.get(0) instanceof BasePacket) {
                handleFlashResponse((BasePacket) responses.get(0));
            }
        }

        @Override
        public void onRetry(GattConnection conn, PacketRequest request, boolean silent) {
            // Stamped before the current-task check so the RTT sample in handleFlashResponse uses
            // this copy's latest send time.
            mSent.sentTime = SystemClock.elapsedRealtime();

            if (!checkCurrent(controller)) {
                return;
            }

            if (packIdx == ackedIdx + 1) {
                armTimer(controller, ackTimeoutMs);
            }
        }
    }

    /**
     * True only for the active task; a stale controller is released here when needRelease is set,
     * which checkCurrent always passes.
     */
    private boolean verifyCurrent(PushFlashDataController controller, boolean needRelease) {
        if (controller != currentController) {
            if (needRelease) {
                controller.releaseResources();
            }
            return false;
        }
        return true;
    }


    /**
     * Unschedules the ack timer and forgets it, so a run already under way fails its identity
     * check.
     */
    private void cancelResendTimer() {
        if (resendTimer != null) {
            removeFromWorker(resendTimer);
            resendTimer = null;
        }
    }

    /**
     * May be called from any thread; the cancellation itself runs on the worker looper.
     */
    public void cancel(@NonNull final PushFlashDataController controller) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cancelTransfer(controller);
            }
        });
    }

    private void cancelTransfer(@NonNull final PushFlashDataController controller) {
        reportCancelled(controller);
    }

    private void removeFromWorker(Runnable runnable) {
        if (runnable != null) {
            workerHandler.removeCallbacks(runnable);
        }
    }

    private void postToWorkerDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            workerHandler.postDelayed(runnable, delay);
        }
    }

    private void postToMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Runs inline only when no delay is asked and the caller is already on the main looper;
     * otherwise posts.
     */
    private void postToMainDelayedOrRun(Runnable runnable, long delay) {
        if (runnable != null) {
            if (delay <= 0 && Looper.myLooper() == mainHandler.getLooper()) {
                runnable.run();
            } else {
                mainHandler.postDelayed(runnable, delay);
            }
        }
    }

    private boolean checkCurrent(@NonNull PushFlashDataController controller) {
        return verifyCurrent(controller, true);
    }


    /**
     * Same teardown as reportError, ending with onCancelled; a controller that is not current is
     * only released.
     */
    private void reportCancelled(@NonNull final PushFlashDataController controller) {
        controller.releaseResources();

        if (!verifyCurrent(controller, false)) {
            return;
        }

        cancelResendTimer();

        recycleInFlight(false);

        currentController = null;
        if (controller.callback != null) {
            if (controller.verifyData) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onCancelled(controller);
                    }
                });
            } else {
                postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onCancelled(controller);
                    }
                });
            }
        }
    }

    private void postToWorker(Runnable runnable) {
        if (runnable != null) {
            workerHandler.post(runnable);
        }
    }

    /**
     * Runs inline only when no delay is asked and the caller is already on the worker looper;
     * otherwise posts.
     */
    private void postToWorkerDelayedOrRun(Runnable runnable, long delay) {
        if (runnable != null) {
            if (delay <= 0 && Looper.myLooper() == workerHandler.getLooper()) {
                runnable.run();
            } else {
                workerHandler.postDelayed(runnable, delay);
            }
        }
    }

    /**
     * Nothing is parked in staleSent: ackedIdx equals packTotal here, and the ack loop has already
     * removed every in-flight packet up to it.
     */
    private void reportSuccess(@NonNull final PushFlashDataController controller) {
        controller.releaseResources();

        if (!verifyCurrent(controller, false)) {
            return;
        }

        cancelResendTimer();

        this.inFlight.clear();
        this.pendingAck.clear();
        this.staleSent.clear();

        currentController = null;
        Log.v(TAG, "onSuccess");
        if (controller.callback != null) {
            if (controller.verifyData) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onSuccess(controller);
                    }
                });
            } else {
                postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        controller.callback.onSuccess(controller);
                    }
                });
            }
        }
    }

    private void postToMainQueue(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Handles a timeout as an error on the oldest in-flight packet, the next one due for ack; an
     * empty window leaves nothing to resend.
     */
    private void handleAckTimeout(@NonNull PushFlashDataController controller) {
        if (!checkCurrent(controller)) {
            return;
        }

        if (this.inFlight.isEmpty()) {
            return;
        }

        SentPacket first = this.inFlight.getFirst();
        String err = String.format("seq=%04X packTotal=%04X wait packIdx=%04X timeout",
                first.seq, first.packTotal,
                first.packIdx);

        Log.d(TAG, "send: " + err);

        handleTransmitError(controller, first.packIdx, first.seq,
                new TimeoutException(err));
    }

    /**
     * Runs inline when already on the worker looper, so calls made there keep their order; from
     * other threads the work is posted.
     */
    private void runOnWorkerThread(Runnable runnable) {
        if (runnable != null) {
            if (Looper.myLooper() != workerHandler.getLooper()) {
                workerHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }


    /**
     * Fails the active task with an IOException and forgets stale packets whether or not a task
     * was running.
     */
    public void handleDisconnect() {
        if (currentController != null) {
            reportError(currentController, new IOException("disconnected"));
        }

        staleSent.clear();
    }

    /**
     * A write request (type 20, cmd 1) that is not this task's dataWriter interrupts the running
     * task.
     */
    public void onNewWriteRequest(@NonNull PacketRequest packetRequest) {
        if (currentController == null) {
            return;
        }

        Packet packet = packetRequest.getPacket();
        if (packet instanceof BasePacket
                && ((BasePacket) packet).getType() == 20
                && ((BasePacket) packet).getCmd() == 1
                && packetRequest != currentController.dataWriter) {
            Log.w(TAG, "interrupted by new require write flash data instruction");
            reportError(currentController, new InterruptedException("interrupted by new require write flash data instruction"));
        }
    }

    /**
     * 处理设备对数据包的确认响应
     */
    public boolean handleFlashResponse(BasePacket funDoPkt) {
        // Type 20, cmd 4 is the per-packet response; anything else returns false. true means the
        // response was consumed.
        if (funDoPkt.getType() == 20
                && funDoPkt.getCmd() == 4) {
            // Responses to packets of an ended transfer are consumed here, together with every
            // older stale entry.
            for (SentPacket p : staleSent) {
                if (p.seq == funDoPkt.getSeq()) {
                    // 移除该包及其之前的遗留包
                    for (Iterator<SentPacket> iter = staleSent.iterator(); iter.hasNext(); ) {
                        SentPacket stale = iter.next();
                        iter.remove();
                        if (stale == p) {
                            break;
                        }
                    }

                    return true;
                }
            }

            PushFlashDataController controller = currentController;
            if (controller == null) {
                return false;
            }

            int responsePackSeq = funDoPkt.getSeq();
            byte[] rawData = funDoPkt.getValue();
            // Payload layout: packTotal in bytes 0 to 1, packIdx in bytes 2 to 3, and byte 4 equal
            // to 1 for success.
            int packTotal = ByteUtils.ByteOrderUtils.readUInt16(rawData, 0);
            int packIdx = ByteUtils.ByteOrderUtils.readUInt16(rawData, 2);
            boolean success = rawData[4] == 1;

            // A response with another total does not fit this transfer and is left unconsumed.
            if (packTotal != this.packTotal) {
                Log.w(TAG, String.format("the response packTotal(%04X) != request packTotal(%04X)!", packTotal, this.packTotal));

                return false;
            }


            Log.v(TAG, String.format("seq=%04X packTotal=%04X packIdx=%04X success=" + success, responsePackSeq, packTotal, packIdx));


            // Matching is by seq, not packIdx, because after resends the same packIdx can sit in
            // pendingAck more than once.
            SentPacket responsePackNoAck = null;
            for (Iterator<SentPacket> iter = this.pendingAck.iterator(); iter.hasNext(); ) {
                SentPacket p = iter.next();
                if (p.seq != funDoPkt.getSeq()) {
                    // 继续比对
                    continue;
                }

                // 找到匹配包
                responsePackNoAck = p;
                break;

            }

            // 仅在成功时移除该包及其之前的待确认包
            if (responsePackNoAck != null && success) for (Iterator<SentPacket> iter = this.pendingAck.iterator(); iter.hasNext(); ) {
                SentPacket p = iter.next();
                iter.remove();
                if (p == responsePackNoAck) {
                    break;
                }
            }

            if (responsePackNoAck == null) {
                // 不在待确认队列中，忽略该响应
                return false;
            }

            if (packIdx <= ackedIdx) {
                // 早前已确认过，忽略
                return true;
            }

            if (!success) {
                // 失败，进入重传处理
                handleTransmitError(controller, packIdx, responsePackSeq,
                        new Exception(CommonHelpers.concatFiveParts("packTotal=", packTotal, " packIdx=",
                                packIdx, " response failure")));
                return true;
            }

            if (windowSize <= 1 && packIdx != ackedIdx + 1) {
                // 未启用滑窗却不是下一包的确认，进入重传处理
                handleTransmitError(controller, packIdx, responsePackSeq,
                        new Exception(CommonHelpers.concatFiveParts("packTotal=", packTotal, " packIdx=",
                                packIdx, " response true, but unsupported sliding window and not the next pack")));
                return true;
            }

            // 标记已确认的包序号
            ackedIdx = packIdx;

            // 移除滑窗队列里的已确认数据包
            SentPacket responsePackInWindow = null;
            // Cumulative ack: every in-flight packet up to ackedIdx is dropped. Example: window 6
            // with packets 1 to 6 in flight and an ack for 3 removes 1 to 3, and fillWindow then
            // sends 7 to 9.
            for (Iterator<SentPacket> iter = this.inFlight.iterator(); iter.hasNext(); ) {
                SentPacket p = iter.next();

                if (p.packIdx > ackedIdx) {
                    break;
                }

                iter.remove();

                // A dropped packet whose sentTime is still 0 has its queued request cancelled.
                if (p.sentTime == 0) {
                    this.connection.cancelRequest(p.packet, false);
                }

                // The RTT sample comes only from the exact copy acknowledged, matched by packIdx
                // and seq.
                if (p.packIdx == ackedIdx && p.seq == responsePackSeq) {
                    responsePackInWindow = p;
                }
            }

            // 报告进度
            reportProgress(controller, this.packTotal, ackedIdx, transmitSize, Math.min(ackedIdx * (long) packSize, transmitSize));

            // Example of the bytes reported above: packSize 155, transmitSize 400, ackedIdx 3
            // gives min(465, 400) = 400.
            if (ackedIdx == packTotal) {
                // 确认为最后一个数据包了，传输结束
                Log.i(TAG, "complete");

                reportSuccess(controller);

                return true;
            }

            // ack is the timeout armed for the next expected packet, chosen by one of the three
            // cases below.
            long ack = ackTimeoutMs;
            if (packIdx == this.packTotal - 1) {
                // 倒数第二包已确认，按传输量估算最后一包的确认超时（3s~10s）
                pendingResend = null;

                // Example: 400,000 bytes gives 400000 / 100000 * 2 = 8, raised to 3000 ms; the
                // computed value reaches the 10000 ms cap only at 500,000,000 bytes.
                ack = transmitSize / 100000 * 2;
                if (ack < DEFAULT_ACK_TIMEOUT_MS) {
                    ack = DEFAULT_ACK_TIMEOUT_MS;
                }
                else if (ack > MAX_ACK_TIMEOUT_MS) {
                    ack = MAX_ACK_TIMEOUT_MS;
                }
                Log.v(TAG, "timer timeout=" + ack);
            } else if (responsePackInWindow != null && pendingResend == null) {
                // 根据往返时延调整超时：3倍平滑RTT，限定在500ms与预设超时之间
                long rtt = SystemClock.elapsedRealtime() - responsePackInWindow.sentTime;
                // Example: a first sample of 120 ms sets smoothedRttMs to 120, giving 360 ms
                // raised to 500; a next sample of 300 ms averages to 210, giving 630 ms, kept
                // unless above ackTimeoutMs.
                if (this.smoothedRttMs == 0) {
                    this.smoothedRttMs = rtt;
                } else {
                    this.smoothedRttMs = (this.smoothedRttMs + rtt) / 2;
                }

                ack = this.smoothedRttMs * 3;
                if (ack < MIN_ACK_TIMEOUT_MS) {
                    ack = MIN_ACK_TIMEOUT_MS;
                } else if (ack > ackTimeoutMs) {
                    ack = ackTimeoutMs;
                }
            } else {
                // 放弃待执行的延迟重发，使用预设超时
                pendingResend = null;
            }

            // Re-arms for the next expected packet, replacing the previous timer.
            armTimer(controller, ack);

            // 释放滑窗空闲位置，填充新数据包并下发
            fillWindow(controller);
            return true;
        }
        return false;
    }

    /**
     * Sends from nextSendIdx until the window is full or sendPack refuses, either past the last
     * packet or after a read error that already ended the task.
     */
    private void fillWindow(@NonNull PushFlashDataController controller) {
        while (inFlight.size() < windowSize) {
            if (!sendPack(controller, nextSendIdx)) {
                break;
            }
            nextSendIdx++;
        }
    }

    /**
     * 超时及错误重发机制
     */
    private void handleTransmitError(@NonNull PushFlashDataController controller, int packIdx, int seq, final Throwable throwable) {
        if (packIdx < ackedIdx + 1) {
            // 这类的超时，无论timeout还是其他类型，都忽略
            return;
        }

        // While a delayed resend waits, further errors are ignored; that resend restarts from
        // ackedIdx + 1 anyway.
        if (pendingResend != null) {
            return;
        }

        // Only an error about a packet still in flight, and about its latest copy (same seq),
        // counts; errors about older copies are dropped.
        boolean contains = false;
        for (SentPacket p : this.inFlight) {
            if (p.packIdx == packIdx) {
                if (p.seq != seq) {
                    return;
                }
                contains = true;
                break;
            }
        }
        //不存在已发包列表，直接忽略
        if (!contains) {
            return;
        }

        // Resending always restarts at the first unacknowledged packet, whatever packIdx failed.
        int resendIdx = ackedIdx + 1;
        boolean timeout = throwable instanceof TimeoutException;
        int prevRetryIdx = lastRetryIdx;
        // Retry count and delay restart when the resend point moves or the error switches between
        // timeout and failure response.
        if (lastRetryIdx != resendIdx
                || lastWasTimeout != timeout) {
            retryCount = 0;
            resendDelayMs = 0;
            pendingResend = null;
        }
        lastRetryIdx = resendIdx;
        lastWasTimeout = timeout;

        // 连续错误重试上限
        retryCount++;
        // Example: four timeouts in a row at the same point end the task on the fourth, after
        // three resends; failure responses allow 29 resends.
        if (retryCount >= (timeout ? 4 : 30)) {
            reportError(controller, new Exception("transmit data failure: cannot retry again", throwable));
            return;
        }

        // 根据误码率摸索最佳窗口大小
        boolean bytesError = false;
        // A timeout always counts as a byte error.
        if (timeout) {
            failStreak = 0;
            bytesError = true;
        } else {
            // If the resend point moved at least min(2 * windowSize / 3, 8) packets since the
            // previous retry, the failures are far apart and the streak restarts; windowSize 6
            // gives min(4, 8) = 4.
            if ((resendIdx - prevRetryIdx) >= Math.min(2 * windowSize / 3, 8)) {
                failStreak = 0;
            }
        }
        // 数据包发送错误，累记出错次数
        if (++failStreak >= 3) {
            failStreak = 0;
            bytesError = true;
        }

        // 误码率进行窗口调整
        boolean windowChange = false;
        // With sliding window: above 16 halve, 7 to 16 subtract 2, 5 to 6 subtract 1, 4 or less
        // unchanged, so 20 goes 10, 8, 6, 5, 4. Without sliding window a size above 1 is halved.
        if (bytesError) {
            if (slidingWindowEnabled) {
                if (windowSize > 4) {
                    if (windowSize > 16) {
                        windowSize /= 2;
                    } else if (windowSize > 6) {
                        windowSize -= 2;
                    } else {
                        windowSize -= 1;
                    }

                    windowChange = true;
                }
            } else if (windowSize > 1) {
                windowSize /= 2;
                windowChange = true;
            }
        }

        // Only failure responses are delayed, on every third retry, by a growing amount: 50 ms at
        // retry 3, 100 ms at retry 6.
        if (!timeout && retryCount % 3 == 0) {
            // 数据包发送错误，人为延迟重发
            resendDelayMs += 50;
            Log.v(TAG, String.format(Locale.ENGLISH, "delay %dms to resend %04X", resendDelayMs, resendIdx));
            final int finalResendIdx = resendIdx;
            final boolean finalWindowChange = windowChange;
            pendingResend = new Runnable() {
                @Override
                public void run() {
                    // A resend that was replaced, or disarmed by handleFlashResponse setting
                    // pendingResend to null, does nothing.
                    if (this != pendingResend) {
                        return;
                    }

                    pendingResend = null;
                    resendFrom(controller, finalResendIdx, finalWindowChange);
                }
            };

            postToWorkerDelayedOrRun(pendingResend, resendDelayMs);
        } else {
            // Timeouts and the other retries resend at once.
            resendFrom(controller, resendIdx, windowChange);
        }
    }

    /**
     * Discards the whole window and sends again; packIdx is only logged, and sending restarts at
     * ackedIdx + 1.
     */
    private void resendFrom(
            @NonNull PushFlashDataController controller, int packIdx, boolean windowChange) {
        // 执行重发数据包
        if (!checkCurrent(controller)) {
            return;
        }

        // 取消计时器
        cancelResendTimer();

        Log.d(TAG, String.format("resend from %04X", packIdx));

        if (windowChange) {
            Log.d(TAG, CommonHelpers.newBuilderWithString("window adjust to ").append(windowSize).toString());
        }

        // 丢弃已下发的数据包
        recycleInFlight(true);
        nextSendIdx = ackedIdx + 1;

        // 填充滑窗
        fillWindow(controller);
    }

    /**
     * Keeps at most one timer posted: the earlier post is removed, and the instance is reused
     * unless it belongs to another controller.
     */
    private void armTimer(@NonNull PushFlashDataController controller, long ms) {
        if (resendTimer != null) {
            removeFromWorker(resendTimer);
            if (resendTimer.controller != controller) {
                resendTimer = null;
            }
        }

        if (resendTimer == null) {
            resendTimer = new ResendTimer(controller);
        }

        postToWorkerDelayed(resendTimer, ms);
    }

    /**
     * First request after the copy: offset controller.fileSize, compression mode 1 with block size
     * 512, and no compressed file yet.
     */
    private class StartRequireWriteTask implements Runnable {
        private final PushFlashDataController controller;

        public StartRequireWriteTask(PushFlashDataController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            if (!checkCurrent(controller)) {
                return;
            }

            Log.d(TAG, "RequireWriteFlashData");
            requestWrite(controller, controller.fileSize, 1, 512, null, 0);
        }
    }

    /**
     * Reports an offset beyond the copied data; reportError itself skips the callback for a
     * controller that is no longer current.
     */
    private class ReportInvalidOffsetTask implements Runnable {
        private final PushFlashDataController controller;
        private final IllegalArgumentException exception;

        public ReportInvalidOffsetTask(PushFlashDataController controller, IllegalArgumentException exception) {
            this.controller = controller;
            this.exception = exception;
        }

        @Override
        public void run() {
            reportError(controller, exception);
        }
    }

    /**
     * Wraps a copy failure, keeping IOException as the outer type when the cause is one; skipped
     * entirely for a controller that is no longer current.
     */
    private class ReportPrepareFailureTask implements Runnable {
        private final PushFlashDataController controller;
        private final Throwable exception;

        public ReportPrepareFailureTask(PushFlashDataController controller, Throwable exception) {
            this.controller = controller;
            this.exception = exception;
        }

        @Override
        public void run() {
            if (!checkCurrent(controller)) {
                return;
            }

            Log.w(TAG, CommonHelpers.newBuilderWithString("preparing data exception: ").append(exception).toString(), exception);
            if (exception instanceof IOException) {
                reportError(controller, new IOException("prepare data fail", exception));
            } else {
                reportError(controller, new Exception("prepare data fail", exception));
            }
        }
    }
}
