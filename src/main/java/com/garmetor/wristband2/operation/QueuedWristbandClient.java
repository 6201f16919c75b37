/*
 * Transport layer that sends all its requests through a private operation queue. Each request
 * method wraps its arguments, plus this client, in an operation, enqueues it, and adapts the
 * returned Observable to what callers need: a Single when exactly one reply is expected, a
 * Completable when only success or failure matters, or the raw stream for continuous readings.
 * Connection state changes drive the queue, binding it to the device address on connect and
 * clearing it on disconnect. A block of byte constants names command codes.
 */
package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.internal.command.param.QueryParam;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.Observable;

public abstract class QueuedWristbandClient extends TransportLayer {

    /**
     * Created once per client in the constructor and never reassigned here, so every request from
     * this client goes through the same queue.
     */
    private OperationQueue queue;

    public QueuedWristbandClient() {
        this.queue = new DefaultOperationQueue();
    }

    /**
     * singleOrError fails the Single with NoSuchElementException if the operation completes
     * without emitting, and with IllegalArgumentException if it emits more than once, so the whole
     * list must arrive as one item.
     */
    public Single<List<byte[]>> requestRawBytes(byte id, QueryParam param) {
        return queue.enqueue(new KeyedDataRequest(this, id, param)).singleOrError();
    }

    /**
     * Same one-item rule as requestRawBytes, but with no key byte; only the query parameter shapes
     * the request.
     */
    public Single<List<byte[]>> requestDataList(QueryParam param) {
        return queue.enqueue(new ChunkedDataRequest(this, param)).singleOrError();
    }

    /**
     * Both the outgoing packet and the packet expected in reply are handed to the operation; the
     * Single yields the one PacketData it emits.
     */
    public Single<PacketData> exchangePacket(PacketData requestPacket, PacketData expectUpdatePacket) {
        return queue.enqueue(new RequestPacketOperation(this, requestPacket, expectUpdatePacket)).singleOrError();
    }

    /**
     * ignoreElements drops any emitted items and keeps only completion or error, so callers learn
     * whether the send finished, not what it produced.
     */
    public io.reactivex.Completable sendPacket(PacketData packetData) {
        return queue.enqueue(new SendPacketOperation(this, packetData)).ignoreElements();
    }

    /**
     * The whole list goes into one operation, so it takes a single enqueue call rather than one
     * per packet.
     */
    public io.reactivex.Completable sendPackets(List<PacketData> packets) {
        return queue.enqueue(new SendPacketsOperation(this, packets)).ignoreElements();
    }

    /**
     * Returned without conversion, so every result the operation emits reaches the subscriber, not
     * just the first.
     */
    public io.reactivex.Observable<HealthyDataResult> readHealthyData(int key, int durationMinutes, WristbandVersion firmwareVersion) {
        return queue.enqueue(new HealthyRealTimeOperation(this, key, durationMinutes, firmwareVersion));
    }

    /**
     * Binds the queue to the connected device and clears it on disconnect.
     */
    @Override
    public void onConnectionStateChanged(ConnectionState state) {
        // The superclass handler runs first, so its handling of the new state is done before the
        // queue reacts.
        super.onConnectionStateChanged(state);
        // States other than CONNECTED and DISCONNECTED leave the queue untouched.
        if (state == ConnectionState.CONNECTED) {
            // The address is read at the moment of the CONNECTED event and handed to the queue.
            queue.connect(getConnectedAddress());
        } else if (state == ConnectionState.DISCONNECTED) {
            // Nothing is bound again until the next CONNECTED event calls connect.
            queue.clear();
        }
    }

    /**
     * Returns the same instance the request methods use, not a copy.
     */
    public OperationQueue getQueue() {
        return queue;
    }

    /**
     * Command byte codes: the number in each name is the value in decimal (0x2B is 43, 0x7C is
     * 124), and the letter suffix separates names that share a value. The largest value is 0x7C,
     * inside byte's signed range, so no casts are needed; a code of 0x80 or above would need one.
     */
    public static final byte CMD_43_A = 0x2B;
    public static final byte CMD_103_A = 0x67;
    public static final byte CMD_44_A = 0x2C;
    public static final byte CMD_104_A = 0x68;
    public static final byte CMD_45_A = 0x2D;
    public static final byte CMD_105_A = 0x69;
    public static final byte CMD_46_A = 0x2E;
    public static final byte CMD_106_A = 0x6A;
    public static final byte CMD_47_A = 0x2F;
    public static final byte CMD_107_A = 0x6B;
    public static final byte CMD_48_A = 0x30;
    public static final byte CMD_108_A = 0x6C;
    public static final byte CMD_53_A = 0x35;
    public static final byte CMD_112_A = 0x70;
    public static final byte CMD_54_A = 0x36;
    public static final byte CMD_109_A = 0x6D;
    public static final byte CMD_55_A = 0x37;
    public static final byte CMD_110_A = 0x6E;
    public static final byte CMD_56_A = 0x38;
    public static final byte CMD_113_A = 0x71;
    public static final byte CMD_57_A = 0x39;
    public static final byte CMD_114_A = 0x72;
    public static final byte CMD_58_A = 0x3A;
    public static final byte CMD_115_A = 0x73;
    public static final byte CMD_59_A = 0x3B;
    public static final byte CMD_116_A = 0x74;
    public static final byte CMD_60_A = 0x3C;
    public static final byte CMD_117_A = 0x75;
    public static final byte CMD_1_A = 0x01;
    public static final byte CMD_61_A = 0x3D;
    public static final byte CMD_118_A = 0x76;
    public static final byte CMD_2_A = 0x02;
    public static final byte CMD_64_A = 0x40;
    public static final byte CMD_119_A = 0x77;
    public static final byte CMD_3_A = 0x03;
    public static final byte CMD_65_A = 0x41;
    public static final byte CMD_120_A = 0x78;
    public static final byte CMD_4_A = 0x04;
    public static final byte CMD_66_A = 0x42;
    public static final byte CMD_121_A = 0x79;
    public static final byte CMD_5_A = 0x05;
    public static final byte CMD_67_A = 0x43;
    public static final byte CMD_122_A = 0x7A;
    public static final byte CMD_7_A = 0x07;
    public static final byte CMD_68_A = 0x44;
    public static final byte CMD_123_A = 0x7B;
    /**
     * CMD_1_B repeats CMD_1_A's value of 0x01, as do CMD_1_C, CMD_1_D and CMD_1_E; code that
     * compares bytes cannot tell which name a value came from.
     */
    public static final byte CMD_1_B = 0x01;
    public static final byte CMD_70_A = 0x46;
    public static final byte CMD_124_A = 0x7C;
    public static final byte CMD_2_B = 0x02;
    public static final byte CMD_71_A = 0x47;
    public static final byte CMD_17_A = 0x11;
    public static final byte CMD_1_C = 0x01;
    public static final byte CMD_72_A = 0x48;
    public static final byte CMD_18_A = 0x12;
    public static final byte CMD_2_C = 0x02;
    public static final byte CMD_73_A = 0x49;
    public static final byte CMD_19_A = 0x13;
    public static final byte CMD_3_B = 0x03;
    public static final byte CMD_74_A = 0x4A;
    public static final byte CMD_20_A = 0x14;
    public static final byte CMD_4_B = 0x04;
    public static final byte CMD_75_A = 0x4B;
    public static final byte CMD_21_A = 0x15;
    public static final byte CMD_5_B = 0x05;
    public static final byte CMD_76_A = 0x4C;
    public static final byte CMD_22_A = 0x16;
    public static final byte CMD_6_A = 0x06;
    public static final byte CMD_77_A = 0x4D;
    public static final byte CMD_32_A = 0x20;
    public static final byte CMD_16_A = 0x10;
    public static final byte CMD_78_A = 0x4E;
    public static final byte CMD_1_D = 0x01;
    public static final byte CMD_17_B = 0x11;
    public static final byte CMD_80_A = 0x50;
    public static final byte CMD_5_C = 0x05;
    public static final byte CMD_18_B = 0x12;
    public static final byte CMD_81_A = 0x51;
    public static final byte CMD_6_B = 0x06;
    public static final byte CMD_19_B = 0x13;
    public static final byte CMD_82_A = 0x52;
    public static final byte CMD_7_B = 0x07;
    public static final byte CMD_20_B = 0x14;
    public static final byte CMD_83_A = 0x53;
    public static final byte CMD_8_A = 0x08;
    public static final byte CMD_21_B = 0x15;
    public static final byte CMD_84_A = 0x54;
    public static final byte CMD_32_B = 0x20;
    public static final byte CMD_22_B = 0x16;
    public static final byte CMD_85_A = 0x55;
    public static final byte CMD_33_A = 0x21;
    public static final byte CMD_23_A = 0x17;
    public static final byte CMD_86_A = 0x56;
    public static final byte CMD_34_A = 0x22;
    public static final byte CMD_24_A = 0x18;
    public static final byte CMD_87_A = 0x57;
    public static final byte CMD_35_A = 0x23;
    public static final byte CMD_25_A = 0x19;
    public static final byte CMD_88_A = 0x58;
    public static final byte CMD_36_A = 0x24;
    public static final byte CMD_26_A = 0x1A;
    public static final byte CMD_89_A = 0x59;
    public static final byte CMD_65_B = 0x41;
    public static final byte CMD_27_A = 0x1B;
    public static final byte CMD_90_A = 0x5A;
    public static final byte CMD_48_B = 0x30;
    public static final byte CMD_28_A = 0x1C;
    public static final byte CMD_91_A = 0x5B;
    public static final byte CMD_49_A = 0x31;
    /**
     * Third name for 0x20, after CMD_32_A and CMD_32_B; same-valued constants would clash as
     * labels in a single switch.
     */
    public static final byte CMD_32_C = 0x20;
    public static final byte CMD_92_A = 0x5C;
    public static final byte CMD_50_A = 0x32;
    public static final byte CMD_33_B = 0x21;
    public static final byte CMD_93_A = 0x5D;
    public static final byte CMD_51_A = 0x33;
    public static final byte CMD_34_B = 0x22;
    public static final byte CMD_94_A = 0x5E;
    public static final byte CMD_66_B = 0x42;
    public static final byte CMD_35_B = 0x23;
    public static final byte CMD_95_A = 0x5F;
    public static final byte CMD_67_B = 0x43;
    public static final byte CMD_36_B = 0x24;
    public static final byte CMD_96_A = 0x60;
    public static final byte CMD_1_E = 0x01;
    public static final byte CMD_37_A = 0x25;
    public static final byte CMD_97_A = 0x61;
    public static final byte CMD_2_D = 0x02;
    public static final byte CMD_38_A = 0x26;
    public static final byte CMD_98_A = 0x62;
    public static final byte CMD_3_C = 0x03;
    public static final byte CMD_39_A = 0x27;
    public static final byte CMD_99_A = 0x63;
    public static final byte CMD_4_C = 0x04;
    public static final byte CMD_40_A = 0x28;
    public static final byte CMD_100_A = 0x64;
    public static final byte CMD_5_D = 0x05;
    public static final byte CMD_41_A = 0x29;
    public static final byte CMD_101_A = 0x65;
    public static final byte CMD_42_A = 0x2A;
    public static final byte CMD_102_A = 0x66;

    /**
     * Passed through with no Single conversion, so the stream may emit any number of int arrays
     * until it completes or errors.
     */
    public Observable<int[]> readIntArray() {
        return queue.enqueue(new EcgMeasureOperation(this));
    }

    /**
     * Same stream shape as readIntArray, but with byte arrays.
     */
    public Observable<byte[]> readByteArray() {
        return queue.enqueue(new GSensorOperation(this));
    }


    /**
     * The contact list must arrive as one item; an empty stream or more than one item fails the
     * Single, as in requestRawBytes.
     */
    public Single<List<WristbandContacts>> readContacts() {
        return queue.enqueue(new ContactsOperation(this)).singleOrError();
    }

}
