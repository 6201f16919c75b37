/*
 * Drives watch face and background uploads to a connected watch as chains of asynchronous
 * requests, where each callback starts the next step or ends the task with notifyError or
 * notifySuccess. A face push reads the device's file info, then either asks to push at once or
 * loops through status, dial-id list and free space, deleting dials until a room fits. A
 * background push checks support and display info, then encodes the image on a worker thread. Both
 * stream the temp file through a flash-data controller kept on the task.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.executor.BackgroundExecutor;
import app.bluetooth.transfer.ExceptionFormatter;
import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import app.bluetooth.transfer.ResponseParser;
import app.dial3.DialDisplayInfo;
import app.dial3.DialFileHeader;
import app.dial3.DialPresets;
import app.dial3.DialSupport;
import app.bluetooth.transfer.face.FaceTransferListener;
import app.helpers.CommonHelpers;

import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.FunDo.Packet22;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;
import com.valbelia.bluetooth.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class WatchFacePusher extends app.bluetooth.transfer.face.WatchFacePusher {
    private static final boolean DEBUG = true;
    private static final String TAG2 = "WatchFacePusher";
    /**
     * The connection every request goes over and that streams flash data; its context also
     * supplies the cache directory for the background file.
     */
    private final GattConnection device;

    /**
     * Per-task state for this pusher: the file info read at the start of a face push, the running
     * flash-data controller, and whether the device was already asked to accept a push. doCancel
     * uses that last flag to decide whether the device must also be told.
     */
    public static class PushTask extends app.bluetooth.transfer.face.WatchFacePusher.PushTask {
        @Nullable
        private DialFileHeader compatInfo;
        @Nullable
        private PushFlashDataController controller;
        private boolean pushing;

        public PushTask(WatchFacePusher pusher, boolean background, boolean face, FaceTransferListener listener, boolean isNew) {
            super(pusher, background, face, listener, isNew);
        }

        /**
         * The static accessors give the callbacks and helper classes access to the private fields,
         * and each setter returns the value it stored.
         */
        public static DialFileHeader setCompatInfo(PushTask task, DialFileHeader compatInfo) {
            task.compatInfo = compatInfo;
            return compatInfo;
        }

        public static PushFlashDataController getController(PushTask task) {
            return task.controller;
        }

        public static PushFlashDataController setController(PushTask task, PushFlashDataController controller) {
            task.controller = controller;
            return controller;
        }

        public static boolean setPushing(PushTask task, boolean pushing) {
            task.pushing = pushing;
            return pushing;
        }

        public static boolean isPushing(PushTask task) {
            return task.pushing;
        }

        public static DialFileHeader getCompatInfo(PushTask task) {
            return task.compatInfo;
        }

        @Override
        public void deleteTempFile() {
            // Stops any running transfer before the base-class clean-up runs, and clears the field
            // so a later doCancel does not cancel it again.
            PushFlashDataController controller = this.controller;
            if (controller != null) {
                controller.cancel();
                this.controller = null;
            }
            super.deleteTempFile();
        }
    }

    public WatchFacePusher(GattConnection device, String appPackageName, String sdkVersion, @NonNull Looper looper) {
        super(device.getConnectionContext(), appPackageName, sdkVersion, looper);
        this.device = device;
        // The handler uses the same looper given to the base class, so runnables posted by the
        // worker-thread helpers run on that looper's thread.
        this.poster = new android.os.Handler(looper);
    }

    /** Runs the step on the pusher's work thread (after work done elsewhere, e.g. file writing). */
    private final android.os.Handler poster;

    void post(Runnable runnable) {
        poster.post(runnable);
    }

    @Override
    public app.bluetooth.transfer.face.WatchFacePusher.PushTask createTask(boolean background, boolean face, FaceTransferListener listener, boolean supportMultiTask) {
        // The subclass task created here is what onPushPrepared, onFacePrepared and doCancel cast
        // back to; a task from anywhere else fails those casts.
        return new PushTask(this, background, face, listener, supportMultiTask);
    }

    private void preparingBackgroundCompatInfo(@NonNull PushTask task, @NonNull Bitmap raw, DialSupport support) {
        // Every step starts with this check and returns without a report once the base class no
        // longer treats the task as current, so an abandoned task gets no further requests from
        // here.
        if (!isCurrent(task)) {
            return;
        }
        // Second background step: asks the device for its display info. A non-null DialDisplayInfo
        // leads to writing the file; a null reply, an unsupported reply or a failure each end the
        // task with an error.
        RequestBuilder rb = RequestFactory.getRequestBuilder(this);
        PacketSender sender = rb.queryMeasurement();
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<DialDisplayInfo>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable DialDisplayInfo response) {
                Log.i(TAG2, "pushBackground: customClockDialGetBackgroundCompatInfo: " + response);
                if (response != null) {
                    writeBackgroundFile(task, raw, support, response);
                    return;
                }
                Log.w(TAG2, "pushBackground: customClockDialGetBackgroundCompatInfo: device invalid response");
                notifyError(task, new Exception("invalid response from device"));
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(TAG2, "pushBackground: customClockDialGetBackgroundCompatInfo: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("pushBackground: customClockDialGetBackgroundCompatInfo: onFailure: "), TAG2);
                notifyError(task, e);
            }
        });
    }

    private void writeBackgroundFile(@NonNull PushTask task, @NonNull Bitmap bitmap, DialSupport support, DialDisplayInfo compatInfo) {
        if (!isCurrent(task)) {
            return;
        }
        // The file is built off this thread. BackgroundFileWriter reports back by posting
        // BackgroundReadyTask or BackgroundErrorTask to the handler, so this method returns at
        // once.
        File cacheDir = device.getConnectionContext().getCacheDir();
        BackgroundExecutor.runInBackground(new BackgroundFileWriter(this, bitmap, compatInfo, support, task, cacheDir));
    }

    private void pushBackground(@NonNull PushTask task, DialDisplayInfo compatInfo) {
        if (!isCurrent(task)) {
            return;
        }
        // Runs after the file is written. A file longer than the device's maxSize is rejected
        // here, before any request is sent, so an oversize image never reaches the device.
        if (task.tempFile.length() > compatInfo.maxSize) {
            Log.w(TAG2, "the background length=" + task.tempFile.length() + " > compatInfo.maxSize=" + compatInfo.maxSize + ", cannot push");
            notifyError(task, new UnsupportedOperationException("the background too large"));
            return;
        }
        // Set before the request so that a cancel from this point on also sends doCancel's command
        // to the device.
        PushTask.setPushing(task, true);
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .buildTimeSyncRequest(task.tempFile.length(), compatInfo.width, compatInfo.height);
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(TAG2, "pushBackground: customClockDialRequirePushBackground: " + response);
                if (response != null) {
                    // Reply 1 streams the file with face id 0, which pushFlashData treats as a
                    // background push: progress runs to 100 and success is reported directly.
                    // Replies 2 and 3 become in-use and storage errors, and any other value
                    // becomes a generic error.
                    switch (response) {
                        case 1:
                            pushFlashData(task, 0, 0);
                            return;
                        case 2:
                            notifyError(task, new Exception("this watch face already in use"));
                            return;
                        case 3:
                            notifyError(task, new Exception("device not enough storage space"));
                            return;
                        default:
                            notifyError(task, new Exception("unknown error"));
                            return;
                    }
                }
                // Reached only when the reply payload is null, which counts as an invalid reply
                // rather than an unsupported one.
                notifyError(task, new Exception("invalid response from device"));
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(TAG2, "pushBackground: customClockDialRequirePushBackground: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("pushBackground: customClockDialRequirePushBackground: onFailure: "), TAG2);
                notifyError(task, e);
            }
        });
    }

    private void deleteBackgroundAfterFacePush(@NonNull PushTask task, boolean cancel) {
        if (!isCurrent(task)) {
            return;
        }
        // Final clean-up after a face switch when the task also has a background. The reply value
        // is only logged. With cancel true every outcome, including failure or unsupported,
        // reports success; with cancel false nothing is reported here because deleteFaceAfterPush
        // reports instead.
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryCounter();
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(TAG2, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: " + response);
                if (cancel) {
                    notifySuccess(task);
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.i(TAG2, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: onUnsupported");
                if (cancel) {
                    notifySuccess(task);
                }
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                Log.i(TAG2, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: onFailure: " + Utils.getExceptionChain(e));
                if (cancel) {
                    notifySuccess(task);
                }
            }
        });
    }

    private void requirePushFace(@NonNull PushTask task, int acceptableRoom, int occupyFace, int pushFace) {
        if (!isCurrent(task)) {
            return;
        }
        // Set before the request so a cancel from now on also notifies the device; the request
        // carries the room, the file size from the header and the task's features.
        PushTask.setPushing(task, true);
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .sendDataBlock(acceptableRoom, task.header.fileSize, task.features);
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(TAG2, "requirePushFace: customClockDialRequirePushDial: " + response);
                if (response != null) {
                    switch (response) {
                        // Reply 1 streams the file and passes pushFace, the other room's dial, on
                        // towards deletion after the switch. Reply 3 does not fail the task: it
                        // restarts at preparingGetStatus carrying this error, which makes
                        // preparingCheckSpace take the free-space path even when the space figure
                        // looks large enough.
                        case 1:
                            pushFlashData(task, task.header.faceId, pushFace);
                            return;
                        case 2:
                            notifyError(task, new Exception("this watch face already in use"));
                            return;
                        case 3:
                            Log.i(TAG2, "requirePushFace: customClockDialRequirePushDial: device not enough storage space");
                            // Not enough room: go back and check the device space
                            preparingGetStatus(task, new Exception("device not enough storage space"));
                            return;
                        default:
                            notifyError(task, new Exception("unknown error"));
                            return;
                    }
                }
                notifyError(task, new Exception("invalid response from device"));
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(TAG2, "requirePushFace: customClockDialRequirePushDial: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("requirePushFace: customClockDialRequirePushDial: onFailure: "), TAG2);
                notifyError(task, e);
            }
        });
    }

    private void pushFlashData(@NonNull PushTask task, int faceId, int pushFace) {
        if (!isCurrent(task)) {
            return;
        }
        // A non-zero faceId marks a face push and zero a background push. This choice sets the log
        // tag, the progress scale and what happens after a successful transfer.
        final String tag = faceId != 0 ? "pushFace" : "pushBackground";
        FileInputStream input = null;
        // Streams the temp file to the device. The returned controller is stored on the task so
        // doCancel and deleteTempFile can stop it; the input stream is closed here only when
        // starting the transfer throws.
        try {
            input = new FileInputStream(task.tempFile);
            PushFlashDataCallback cb = new PushFlashDataCallback() {
                public int lastProgress;

                @Override
                public void onPrePush(PushFlashDataController controller, long pushBytes, long skipBytes) {
                    Log.v(WatchFacePusher.TAG2, tag + ": pushFlash: onPrePush: push data size: " + pushBytes + " -> " + skipBytes);
                }

                @Override
                public void onProgress(PushFlashDataController controller, int totalParts, int sentParts, long pushBytes, long skipBytes) {
                    int progressAfterSend;
                    // A face push keeps the last percent for switching to the new dial
                    if (faceId != 0) {
                        // Integer division rounds down. For example, 150 of 200 parts gives 74 for
                        // a face and 75 for a background. At 200 of 200 a face shows 99 until
                        // switchToDialToShow reports 100.
                        progressAfterSend = (sentParts * 99) / totalParts;
                    } else {
                        progressAfterSend = (sentParts * 100) / totalParts;
                    }
                    // Only changed values are reported. Because lastProgress starts at 0, a 0
                    // percent value is never sent.
                    if (progressAfterSend != lastProgress) {
                        lastProgress = progressAfterSend;
                        notifyProgress(task, progressAfterSend);
                    }
                }

                @Override
                public void onCancelled(PushFlashDataController controller) {
                    // doCancel clears the controller before calling cancel, so a cancel it started
                    // finds null here and skips this branch.
                    if (isCurrent(task) && PushTask.getController(task) != null) {
                        Log.v(WatchFacePusher.TAG2, tag + ": pushFlash: onCancelled");
                        PushTask.setController(task, null);
                    }
                }

                @Override
                public void onError(PushFlashDataController controller, Throwable error) {
                    if (isCurrent(task)) {
                        PushTask.setController(task, null);
                        Log.w(WatchFacePusher.TAG2, tag + ": pushFlash: onError: " + Utils.getExceptionChain(error));
                        notifyError(task, error);
                    }
                }

                @Override
                public void onSuccess(PushFlashDataController controller) {
                    if (isCurrent(task)) {
                        PushTask.setController(task, null);
                        Log.i(WatchFacePusher.TAG2, tag + ": pushFlash: onSuccess");
                        if (faceId != 0) {
                            // A face push ends here when the task has no preview, or when file
                            // info was read and reports no legacy protocol version. Otherwise the
                            // device is told to show the new dial, and pushFace is passed so the
                            // other room's dial can be deleted afterwards.
                            if (!task.hasPreview || (PushTask.getCompatInfo(task) != null && PushTask.getCompatInfo(task).legacyProtocolVersion == null)) {
                                notifySuccess(task);
                            } else {
                                switchToDialToShow(task, faceId, pushFace);
                            }
                        } else {
                            notifySuccess(task);
                        }
                    }
                }
            };
            task.controller = device.startPushFlashData(3, 1, input, true, 0L, null, null, cb, false);
        } catch (Throwable t) {
            Log.w(TAG2, tag + ": pushFlash: " + t, t);
            StreamUtils.closeQuietly(input);
            notifyError(task, t);
        }
    }

    private void choosePresetSlot(@NonNull PushTask task, DialSupport support, DialPresets response) {
        if (!isCurrent(task)) {
            return;
        }
        // Picks one of the first two dial rooms. Examples with currentDialId 5: [0, 7] gives room
        // 0 because it is empty; [5, 7] gives room 1, leaving the shown dial; [5, 0] gives room 1
        // because it is free; [6, 7] gives room 0. Two entries are guaranteed because the only
        // path here passes the length check in preparingCheckSpaceGetCompatInfo.
        int[] presets = response.custom;
        // Room 0 is used when it is empty, or when room 1 is taken and room 0 is not the shown dial
        int room = 1;
        if (presets[0] == 0 || (presets[1] != 0 && presets[0] != support.currentDialId)) {
            room = 0;
        }
        // preset1 is the chosen room's current dial (0 if empty) and preset2 the other room's;
        // pushFaceToRoom uses them to delete one before and one after the push.
        int preset1 = presets[room];
        int preset2 = presets[room ^ 1];
        // Checks every room, not only the chosen one. On a match, FaceIdWriter changes the id in
        // the file and then calls pushFaceToRoom with this same room choice; without a match the
        // push goes ahead directly.
        for (int custom : presets) {
            if (custom == task.header.faceId) {
                writeFaceIdToFile(task, room, preset1, preset2);
                return;
            }
        }
        pushFaceToRoom(task, room, preset1, preset2);
    }

    private void preparingCheckSpace(@NonNull PushTask task, Throwable pushError, DialSupport support, DialPresets response, DialFileHeader faceHeader) {
        if (!isCurrent(task)) {
            return;
        }
        // Free space is checked against the header's file size, but an error carried back from a
        // refused push request forces the free-space path even when the space looks sufficient.
        if (faceHeader.space >= task.header.fileSize && pushError == null) {
            choosePresetSlot(task, support, response);
            return;
        }
        Log.i(TAG2, pushError != null ? "preparingCheckSpace: requirePushDial not enough storage space" : "preparingCheckSpace: device free space less than this watch face");
        // validFaceCount only records whether any room holds a dial. When every room is empty
        // nothing can be freed, so the task fails with the carried error, or with a storage
        // IOException if there is none.
        int validFaceCount = 0;
        for (int face2 : response.custom) {
            if (face2 != 0) {
                validFaceCount = 1;
                break;
            }
        }
        if (validFaceCount == 0) {
            Log.w(TAG2, "preparingCheckSpace: device space too small");
            notifyError(task, pushError == null ? new IOException("device not enough storage space") : pushError);
            return;
        }
        preparingFreeSpaceByPreset(task, pushError, support, response);
    }

    private void preparingFreeSpaceByPreset(@NonNull PushTask task, Throwable pushError, DialSupport support, DialPresets presets) {
        if (!isCurrent(task)) {
            return;
        }
        // First used room, and first used room that is not the shown dial
        int candidate = 0;
        int deletable = 0;
        for (int face2 : presets.custom) {
            if (face2 != 0) {
                if (candidate == 0) {
                    candidate = face2;
                }
                if (support.currentDialId != face2) {
                    deletable = face2;
                    break;
                }
            }
        }
        if (candidate == 0) {
            Log.w(TAG2, "preparingCheckSpaceDelete: device space too small");
            notifyError(task, new IOException("device not enough storage space"));
        } else if (deletable == 0) {
            PacketSender sender = RequestFactory.getRequestBuilder(this)
                    .queryModeZero(presets.preset[0]);
            sender.connectedDevice = device;
            sender.ackRequired = Boolean.FALSE;
            int deleteId = candidate;
            sender.send(new PacketCallback<Integer>() {
                @Override
                public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                    Log.i(WatchFacePusher.TAG2, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + presets.preset[0] + ": " + response);
                    if (response != null) {
                        // A reply other than 1 is only logged; the delete is attempted anyway and
                        // its own reply decides the outcome.
                        if (response != 1) {
                            Log.w(WatchFacePusher.TAG2, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + presets.preset[0] + ": fail, try delete force");
                        }
                        preparingCheckSpaceDelete(task, pushError, deleteId);
                        return;
                    }
                    notifyError(task, new Exception("invalid response from device"));
                }

                @Override
                public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                    Log.w(WatchFacePusher.TAG2, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + presets.preset[0] + ": onUnsupported");
                    notifyError(task, new UnsupportedOperationException("this device unsupported"));
                }

                @Override
                public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                    Log.w(WatchFacePusher.TAG2, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + presets.preset[0] + ": onFailure: " + Utils.getExceptionChain(e));
                    notifyError(task, e);
                }
            });
        } else {
            preparingCheckSpaceDelete(task, pushError, deletable);
        }
    }

    private void preparingCheckSpaceGetCompatInfo(@NonNull PushTask task, @Nullable Throwable e, DialSupport support, DialPresets faceIdList) {
        if (!isCurrent(task)) {
            return;
        }
        // Needs at least two entries in the id list, which choosePresetSlot indexes, and then
        // reads the device's file info for its free space. The carried error e is passed through
        // unchanged.
        Log.d(TAG2, "preparingCheckSpaceGetCompatInfo: current faceId=" + support.currentDialId + " push faceId=" + task.header.faceId);
        Log.d(TAG2, "preparingCheckSpaceGetCompatInfo: faceIdList: " + faceIdList);
        if (faceIdList == null || faceIdList.custom.length < 2) {
            Log.w(TAG2, "preparingCheckSpaceGetCompatInfo: watch face room not enough");
            notifyError(task, (Throwable) new Exception("watch face room not enough"));
            return;
        }
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryDetailedRecord();
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<DialFileHeader>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable DialFileHeader response) {
                Log.i(WatchFacePusher.TAG2, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: " + response);
                if (response != null) {
                    preparingCheckSpace(task, e, support, faceIdList, response);
                    return;
                }
                Log.w(WatchFacePusher.TAG2, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                notifyError(task, new Exception("invalid response from device"));
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onFailure: "), WatchFacePusher.TAG2);
                notifyError(task, e);
            }
        });
    }

    private void preparingCheckSpaceDelete(@NonNull PushTask task, @Nullable Throwable throwable, int faceId) {
        if (!isCurrent(task)) {
            return;
        }
        // Deletes one dial. A reply of 1 restarts the check at preparingGetStatus with the error
        // cleared, so status, rooms and space are read again; the loop repeats until the face fits
        // or nothing is left to delete.
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryModeOne(faceId);
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(WatchFacePusher.TAG2, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + faceId + "): " + response);
                // Any reply other than 1 fails the task, with the carried push error if there is
                // one, otherwise with a storage IOException.
                if (response == null) {
                    notifyError(task, new Exception("invalid response from device"));
                } else if (response == 1) {
                    preparingGetStatus(task, null);
                } else if (throwable != null) {
                    notifyError(task, throwable);
                } else {
                    notifyError(task, new IOException("device not enough storage space"));
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + faceId + "): onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                Log.w(WatchFacePusher.TAG2, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + faceId + "): onFailure: " + Utils.getExceptionChain(e));
                notifyError(task, e);
            }
        });
    }

    private void preparingFaceRoom(@NonNull PushTask task) {
        // First face step. The file info is stored on the task because pushFlashData's success
        // callback reads its legacyProtocolVersion. A device reporting that version goes through
        // the status, room and space checks; one without it takes the short request in
        // preparingRequestPushFace.
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryDetailedRecord();
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<DialFileHeader>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable DialFileHeader response) {
                Log.i(WatchFacePusher.TAG2, "preparingGetCompatInfo: customClockDialGetCompatInfo: " + response);
                if (response == null) {
                    Log.w(WatchFacePusher.TAG2, "preparingGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                    notifyError(task, new Exception("invalid response from device"));
                    return;
                }
                PushTask.setCompatInfo(task, response);
                if (response.legacyProtocolVersion != null) {
                    preparingGetStatus(task, null);
                } else {
                    preparingRequestPushFace(task);
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "preparingGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("preparingGetCompatInfo: customClockDialGetCompatInfo: onFailure: "), WatchFacePusher.TAG2);
                notifyError(task, e);
            }
        });
    }

    private void preparingRequestPushFace(@NonNull PushTask task) {
        if (!isCurrent(task)) {
            return;
        }
        // Set before the request so a cancel from now on also notifies the device.
        PushTask.setPushing(task, true);
        RequestBuilder builder = RequestFactory.getRequestBuilder(this);
        long size = task.header.fileSize;
        byte[] payload = new byte[4];
        ByteUtils.RequestWriter.writeInt(payload, size);
        // This request is built here rather than taken from a RequestBuilder method; its 4-byte
        // payload holds only the file size from the header.
        PacketSender sender = new PacketSender<>(builder, Packet22.builder().setCmd(8).setPayload(payload), null, new ResponseParser(builder, builder));
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(WatchFacePusher.TAG2, "preparingRequestPushFace: customClockDialRequirePushFace: " + response);
                if (response == null) {
                    Log.w(WatchFacePusher.TAG2, "preparingRequestPushFace: customClockDialRequirePushFace: device invalid response");
                    notifyError(task, new Exception("invalid response from device"));
                } else if (response == 0) {
                    Log.w(WatchFacePusher.TAG2, "preparingRequestPushFace: customClockDialRequirePushFace: device reject");
                    notifyError(task, new Exception("device reject"));
                } else if (response == 1) {
                    pushFlashData(task, task.header.faceId, 0);
                } else {
                    notifyError(task, new Exception("unknown error"));
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "preparingRequestPushFace: customClockDialRequirePushFace: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                Log.w(WatchFacePusher.TAG2, "preparingRequestPushFace: customClockDialRequirePushFace: onFailure: " + ExceptionFormatter.describeException(e));
                notifyError(task, e);
            }
        });
    }

    private void preparingGetStatus(@NonNull PushTask task, @Nullable Throwable throwable) {
        if (!isCurrent(task)) {
            return;
        }
        // Entry to the room and space loop, re-entered after every successful delete and after a
        // refused push. throwable is the refusal carried forward; callers that have just freed
        // space pass null.
        Log.i(TAG2, "preparingGetStatus: faceId=" + task.header.faceId + " faceSize=" + task.header.fileSize + ", requirePushThrowable=" + throwable);
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryFlags();
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<DialSupport>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable DialSupport response) {
                Log.i(WatchFacePusher.TAG2, "preparingGetStatus: customClockDialGetStatus: " + response);
                if (response == null) {
                    Log.w(WatchFacePusher.TAG2, "preparingGetStatus: customClockDialGetStatus: device invalid response");
                    notifyError(task, new Exception("invalid response from device"));
                } else if (response.supportCustom) {
                    preparingGetFaceIdList(task, throwable, response);
                } else {
                    Log.i(WatchFacePusher.TAG2, "preparingGetStatus: customClockDialGetStatus: device response unsupported");
                    notifyError(task, new UnsupportedOperationException("device response unsupported"));
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "preparingGetStatus: customClockDialGetStatus: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                Log.w(WatchFacePusher.TAG2, "preparingGetStatus: customClockDialGetStatus: onFailure: " + ExceptionFormatter.describeException(e));
                notifyError(task, e);
            }
        });
    }

    private void preparingGetFaceIdList(@NonNull PushTask task, @Nullable Throwable throwable, DialSupport support) {
        if (!isCurrent(task)) {
            return;
        }
        // Reads the dial id held in each room and passes it on together with the status and the
        // carried error.
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryIntArrays();
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<DialPresets>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable DialPresets response) {
                Log.i(WatchFacePusher.TAG2, "preparingGetFaceIdList: customClockDialGetDialIdList: " + response);
                if (response != null) {
                    preparingCheckSpaceGetCompatInfo(task, throwable, support, response);
                    return;
                }
                Log.w(WatchFacePusher.TAG2, "preparingGetFaceIdList: customClockDialGetDialIdList: device invalid response");
                notifyError(task, new Exception("invalid response from device"));
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "preparingGetFaceIdList: customClockDialGetDialIdList: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("preparingGetFaceIdList: customClockDialGetDialIdList: onFailure: "), WatchFacePusher.TAG2);
                notifyError(task, e);
            }
        });
    }

    private void pushFaceToRoom(@NonNull PushTask task, int face1, int face2, int face3) {
        if (!isCurrent(task)) {
            return;
        }
        // face1 is the chosen room, face2 its current dial and face3 the other room's dial. An
        // occupied room is emptied first and the checks restart. An empty room is requested
        // directly, with face3 carried along for deletion after the new dial is shown.
        StringBuilder sb = new StringBuilder();
        if (face2 != 0) {
            Log.i(TAG2, sb.append("pushFace: room(").append(face1).append(") already used by ").append(face2).append(", need delete first").toString());
            deleteFaceBeforePush(task, face1, face2, face3);
            return;
        }
        Log.i(TAG2, sb.append("pushFace: begin push ").append(task.header.faceId).append(" to room ").append(face1).toString());
        // face2 is always 0 when this line is reached.
        requirePushFace(task, face1, face2, face3);
    }

    private void writeFaceIdToFile(@NonNull PushTask task, int room, int occupant, int other) {
        // Passes the current id and the room choice to FaceIdWriter on the background executor,
        // which continues through startPushFace once the file is rewritten.
        int faceId = task.header.faceId;
        BackgroundExecutor.runInBackground(new FaceIdWriter(this, faceId, task, room, occupant, other));
    }

    private void deleteFaceBeforePush(@NonNull PushTask task, int useFace, int face2, int face3) {
        if (!isCurrent(task)) {
            return;
        }
        // Deletes the chosen room's dial. A reply of 1 restarts at preparingGetStatus with the
        // error cleared, so rooms and space are read again; replies 2 and 3 become in-use and
        // storage errors.
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryModeOne(face2);
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(WatchFacePusher.TAG2, "deleteFaceBeforePush: customClockDialDeleteDial: " + response);
                if (response == null) {
                    notifyError(task, new Exception("invalid response from device"));
                } else if (response == 1) {
                    preparingGetStatus(task, null);
                } else if (response == 2) {
                    notifyError(task, new Exception("this watch face already in use"));
                } else if (response != 3) {
                    notifyError(task, new Exception("unknown error"));
                } else {
                    notifyError(task, new Exception("device not enough storage space"));
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "deleteFaceBeforePush: customClockDialDeleteDial: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("deleteFaceBeforePush: customClockDialDeleteDial: onFailure: "), WatchFacePusher.TAG2);
                notifyError(task, e);
            }
        });
    }

    private void deleteFaceAfterPush(@NonNull PushTask task, int faceId) {
        if (!isCurrent(task)) {
            return;
        }
        // Removes the other room's dial once the new one is shown. The new dial is already on the
        // device, so every outcome, including failure or unsupported, reports success.
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryModeOne(faceId);
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(WatchFacePusher.TAG2, "deleteFaceAfterPush: customClockDialDeleteDial: " + response);
                notifySuccess(task);
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.i(WatchFacePusher.TAG2, "deleteFaceAfterPush: customClockDialDeleteDial: onUnsupported");
                notifySuccess(task);
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                Log.i(WatchFacePusher.TAG2, "deleteFaceAfterPush: customClockDialDeleteDial: onFailure: " + Utils.getExceptionChain(e));
                notifySuccess(task);
            }
        });
    }

    private void switchToDialToShow(@NonNull PushTask task, int face1, int face2) {
        if (!isCurrent(task)) {
            return;
        }
        // Asks the device to show the new dial face1; only reply 1 leads to completion, which the
        // steps that follow must report exactly once.
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryModeZero(face1);
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<Integer>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable Integer response) {
                Log.i(WatchFacePusher.TAG2, "switchToDialToShow: customClockDialSwitchTo: " + response);
                if (response == null) {
                    notifyError(task, new Exception("invalid response from device"));
                } else if (response == 1) {
                    notifyProgress(task, 100);
                    boolean delete = true;
                    boolean complete = false;
                    // Four cases: with an other-room dial and a background, deleteFaceAfterPush
                    // reports and the background delete stays silent; with the dial only,
                    // deleteFaceAfterPush reports; with the background only, the background delete
                    // reports; with neither, complete becomes true and success is reported here.
                    if (face2 != 0) {
                        deleteFaceAfterPush(task, face2);
                        delete = false;
                    }
                    // The last pending delete reports completion
                    if (task.hasBackground) {
                        deleteBackgroundAfterFacePush(task, delete);
                    } else {
                        complete = delete;
                    }
                    if (complete) {
                        notifySuccess(task);
                    }
                } else if (response == 2) {
                    notifyError(task, new Exception("this watch face already in use"));
                } else if (response != 3) {
                    notifyError(task, new Exception("unknown error"));
                } else {
                    notifyError(task, new Exception("device not enough storage space"));
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "switchToDialToShow: customClockDialSwitchTo: onUnsupported");
                notifyError(task, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("switchToDialToShow: customClockDialSwitchTo: onFailure: "), WatchFacePusher.TAG2);
                notifyError(task, e);
            }
        });
    }

    @Override
    public void onPushPrepared(@NonNull app.bluetooth.transfer.face.WatchFacePusher.PushTask task, @Nullable Integer info, @NonNull Bitmap bitmap) {
        PushTask pushTask;
        try {
            // Background entry point. A task not created by createTask fails this cast, and the
            // failure is reported as the task's error.
            pushTask = (PushTask) task;
        } catch (Throwable e) {
            Log.w(TAG2, "platformPushFaceBackground: " + ExceptionFormatter.describeException(e));
            notifyError(task, e);
            return;
        }
        PacketSender sender = RequestFactory.getRequestBuilder(this)
                .queryFlags();
        sender.connectedDevice = device;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new PacketCallback<DialSupport>() {
            @Override
            public void onResponse(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses, @Nullable DialSupport response) {
                Log.i(WatchFacePusher.TAG2, "pushBackground: customClockDialGetStatus: " + response);
                if (response == null) {
                    Log.w(WatchFacePusher.TAG2, "pushBackground: customClockDialGetStatus: device invalid response");
                    notifyError(pushTask, new Exception("invalid response from device"));
                } else if (response.supportChangeBackground) {
                    preparingBackgroundCompatInfo(pushTask, bitmap, response);
                } else {
                    Log.i(WatchFacePusher.TAG2, "pushBackground: customClockDialGetStatus: device response unsupported");
                    notifyError(pushTask, new UnsupportedOperationException("device response unsupported"));
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice dev, @NonNull GattConnection device, @NonNull PacketRequest request, @NonNull List<Packet> responses) {
                Log.w(WatchFacePusher.TAG2, "pushBackground: customClockDialGetStatus: onUnsupported");
                notifyError(pushTask, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(@NonNull BluetoothLeDevice dev, @Nullable GattConnection device, @NonNull PacketRequest request, @NonNull Throwable e) {
                CommonHelpers.logThrowableToBuilder(e, new StringBuilder("pushBackground: customClockDialGetStatus: onFailure: "), WatchFacePusher.TAG2);
                notifyError(pushTask, e);
            }
        });
    }

    @Override
    public void onFacePrepared(@NonNull app.bluetooth.transfer.face.WatchFacePusher.PushTask task, @Nullable Bitmap[] images, @Nullable Bitmap preview) {
        try {
            // Face entry point. A failed cast or a throw from preparingFaceRoom while the request
            // is built is reported as the task's error.
            preparingFaceRoom((PushTask) task);
        } catch (Throwable e) {
            Log.w(TAG2, "platformPushFace: " + ExceptionFormatter.describeException(e));
            notifyError(task, e);
        }
    }

    @Override
    public void onPrepareStarted(@NonNull app.bluetooth.transfer.face.WatchFacePusher.PushTask task) {
        // With requestStop false, a failure during the cancel is only logged.
        doCancel(task, false);
    }

    @Override
    public void onPushBegin(@NonNull app.bluetooth.transfer.face.WatchFacePusher.PushTask task) {
        // With requestStop true, a failure during the cancel ends the task with that error.
        doCancel(task, true);
    }

    private void doCancel(@NonNull app.bluetooth.transfer.face.WatchFacePusher.PushTask task, boolean requestStop) {
        try {
            PushTask pushTask = (PushTask) task;
            // The field is cleared before cancel so onCancelled skips its own clean-up. pushing is
            // set by pushBackground, requirePushFace and preparingRequestPushFace, so the extra
            // command goes out only after one of those has asked the device to accept a push.
            if (PushTask.getController(pushTask) != null) {
                PushFlashDataController controller = PushTask.getController(pushTask);
                PushTask.setController(pushTask, null);
                controller.cancel();
            }
            if (PushTask.isPushing(pushTask)) {
                PacketSender sender = RequestFactory.getRequestBuilder(this).sendCommandFive();
                sender.connectedDevice = device;
                sender.ackRequired = sender.chunked = Boolean.FALSE;
                // Sent with a null callback, so its reply is not awaited.
                sender.send(null);
            }
        } catch (Throwable t) {
            Log.w(TAG2, "doCancel: " + ExceptionFormatter.describeException(t));
            if (requestStop) {
                notifyError(task, t);
            }
        }
    }

    /**
     * The static methods below let the helper runnables reach this class's private steps and the
     * base class's isCurrent and notifyError.
     */
    public static void startBackgroundPush(WatchFacePusher pusher, PushTask task, DialDisplayInfo compatInfo) {
        pusher.pushBackground(task, compatInfo);
    }

    public static void startPushFace(WatchFacePusher pusher, PushTask task, int room, int occupant, int other) {
        pusher.pushFaceToRoom(task, room, occupant, other);
    }

    public static boolean isPushCurrent(WatchFacePusher pusher, app.bluetooth.transfer.face.WatchFacePusher.PushTask task) {
        return pusher.isCurrent(task);
    }

    public static void failBackgroundPrepare(WatchFacePusher pusher, app.bluetooth.transfer.face.WatchFacePusher.PushTask task, Throwable error) {
        pusher.notifyError(task, error);
    }

    public static void failGetCompatInfo(WatchFacePusher pusher, app.bluetooth.transfer.face.WatchFacePusher.PushTask task, Throwable error) {
        pusher.notifyError(task, error);
    }

    /**
     * postRunnable, postRunnableDelayed and postRunnableLater all post at once to the same
     * handler; the names do not change the timing.
     */
    public static void postRunnable(WatchFacePusher pusher, Runnable runnable) {
        pusher.post(runnable);
    }

    public static void postRunnableDelayed(WatchFacePusher pusher, Runnable runnable) {
        pusher.post(runnable);
    }

    public static void postRunnableLater(WatchFacePusher pusher, Runnable runnable) {
        pusher.post(runnable);
    }
}
