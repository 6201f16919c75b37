/*
 * Runs a real-time health measurement for a given number of minutes. It listens for 0x05/0x24
 * reports, sends a start command built from the measure mode and duration, and decodes every
 * report into a HealthyDataResult until the duration elapses. At that point, or on an error or
 * disposal, a stop command for the same mode is sent. Which optional fields a report carries
 * depends on the device version: temperature and pressure support each extend the expected packet
 * length.
 */
package com.garmetor.wristband2.operation;

import androidx.annotation.NonNull;

import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.core.command.MeasureCommands;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.PacketDataFormatException;
import com.garmetor.wristband2.exceptions.TemperatureRealTimeException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.utils.BytesUtil;
import com.garmetor.wristband2.utils.Utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;

public class HealthyRealTimeOperation extends QueueOperation<HealthyDataResult> {

    public static final int DATA_VERSION = 2;

    private final int measureMode;
    private final int durationMinutes;
    /**
     * Computed once in the constructor from the measure mode and flag 0x20; it controls whether
     * temperature values are read from reports.
     */
    private final boolean featureFlagEnabled;
    private final WristbandVersion version;

    public HealthyRealTimeOperation(TransportLayer transport, int measureMode, int durationMinutes, WristbandVersion version) {
        super(transport);
        this.measureMode = measureMode;
        this.durationMinutes = durationMinutes;
        this.featureFlagEnabled = Utils.isFlagEnable(measureMode, 0x20);
        this.version = version;
    }

    @Override
    public void run(ObservableEmitter<HealthyDataResult> emitter, final OperationRequest request) throws Throwable {
        final HealthyDataSubscriber subscriber = new HealthyDataSubscriber(emitter, request);

        //监听返回报文
        wristband.packetStream().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(@NonNull PacketData packet) {
                if (packet.getCmdId() == 0x05 && packet.getKeyId() == 0x24) {
                    return true;
                } else {
                    return false;
                }
            }
        }).take(durationMinutes, TimeUnit.MINUTES).observeOn(wristband.getScheduler())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The stop command reuses the mode with duration 0 and the start flag
                        // false.
                        wristband.sendPacket(MeasureCommands.build(measureMode, 0, false), request);
                    }
                }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                wristband.sendPacket(MeasureCommands.build(measureMode, 0, false), request);
            }
        }).subscribe(subscriber);

        //发送开始报文
        try {
            wristband.sendPacket(MeasureCommands.build(measureMode, durationMinutes, true), request);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }

    public class HealthyDataSubscriber extends AbstractResultSubscriber<PacketData, HealthyDataResult> {

        private HealthyDataSubscriber(ObservableEmitter<HealthyDataResult> emitter, OperationRequest request) {
            super(emitter, request);
        }

        private void parseHealthyData(PacketData packetData) throws Exception {
            byte[] data = packetData.getKeyData();
            // Bytes 6 to 10 are required, so reports shorter than 11 bytes fail the operation;
            // bytes 0 to 5 are not read here.
            if (data != null && data.length >= 0x0B) {
                HealthyDataResult result = new HealthyDataResult();
                result.setHeartRate(data[6] & 0xFF);
                result.setOxygen(data[7] & 0xFF);
                result.setDiastolicPressure(data[8] & 0xFF);
                result.setSystolicPressure(data[9] & 0xFF);
                result.setRespiratoryRate(data[10] & 0xFF);
                int offset = 0x0B;//下一条数据偏移
                // With temperature support the report must be at least 16 bytes and pressure moves
                // from byte 11 to byte 16, even when the flag leaves the temperature fields
                // unread.
                if (version.isTemperatureEnabled()) {
                    if (data.length < 0x10) {
                        throw new PacketDataFormatException("HealthyRealTimeOperation", packetData);
                    } else {
                        offset = 0x10;//下一条数据偏移（体温的下一条数据）
                    }

                    if (featureFlagEnabled) {
                        // A status above 1 fails the operation with that status. The readings are
                        // two-byte values in hundredths, so a raw 3650 becomes 36.5.
                        int workStatus = data[0x0B] & 0xFF;
                        if (workStatus > 1) {
                            throw new TemperatureRealTimeException(workStatus);
                        }

                        float wristTemp = BytesUtil.bytes2Short(data, 0x0C, 2, true) / 100.f;
                        float exposeTemp = BytesUtil.bytes2Short(data, 0x0E, 2, true) / 100.f;
                        result.setTemperatureWrist(wristTemp);
                        result.setTemperatureBody(exposeTemp);
                    }
                }
                if (version.isPressureEnabled()) {
                    // Needs one byte at the offset: 12 bytes without temperature support, 17 with
                    // it.
                    if (data.length < offset + 1) {
                        throw new PacketDataFormatException("HealthyRealTimeOperation", packetData);
                    }

                    result.setPressure(data[offset] & 0xFF);
                }

                observer.onNext(result);
            } else {
                throw new PacketDataFormatException("HealthyRealTimeOperation", packetData);
            }
        }

        @Override
        public void onNext(@NonNull PacketData packetData) {
            try {
                parseHealthyData(packetData);
            } catch (Exception e) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }
    }
}
