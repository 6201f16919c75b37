/*
 * Builds the Bluetooth request senders for a watch's dial, firmware, mode and time-sync commands,
 * and lets an owner object cancel delivery of their results. Each public method lays out a command
 * payload, wraps it in a Packet22 or Packet1 builder, and pairs it with a response handler in a
 * PacketSender bound to this builder. The inline handlers look only at the first response packet.
 * In most of them, a reply whose command number equals the request type goes to onReceived with no
 * value, a well-formed data reply is parsed into a result object, and anything else, including an
 * empty list, yields onResponse with null. Every callback in these handlers is gated by isAlive(),
 * so once the owner is destroyed or collected, results are dropped silently.
 */
package com.obvelio.fundo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import app.bluetooth.transfer.ModeResultHandler;
import app.bluetooth.transfer.ResponseHandler;
import app.bluetooth.transfer.TimeSyncResponseHandler;
import app.dial3.DialDisplayInfo;
import app.dial3.DialFileHeader;
import app.dial3.DialPresets;
import app.dial3.DialSupport;
import app.dial3.FirmwareInfo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.Packet1;
import com.valbelia.bluetooth.pkt.FunDo.Packet22;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 请求生成器
 *
 * 生成请求构造器之后，绑定关联的Activity等，请求结果处理操作是可以取消的
 *
 */
public class RequestBuilder implements LifecycleObserver {

    /**
     * Weak link to an owner that is not a LifecycleOwner, so holding a builder does not stop that
     * owner from being collected. It is null when the owner is a LifecycleOwner or when no owner
     * was given, and then isAlive() falls back to the flag alone.
     */
    public final @Nullable WeakReference<Object> ownerRef;
    /**
     * Cleared only by onDestroy(), so for owners that are not LifecycleOwners it stays true, and
     * liveness then depends only on ownerRef.
     */
    public boolean alive = true;

    /**
     * Picks one of three liveness modes from the owner's type. A LifecycleOwner is tracked through
     * lifecycle events and any other non-null object is held weakly. A null owner leaves liveness
     * to the alive flag alone, which no observed lifecycle will clear.
     */
    public RequestBuilder(@NonNull RequestFactory requestFactory, @Nullable Object owner) {
        if(owner instanceof LifecycleOwner){
            Lifecycle lifecycle = ((LifecycleOwner)owner).getLifecycle();
            // Lifecycle states order DESTROYED below INITIALIZED, so this is false only when the
            // owner is already destroyed. A builder made for a dead screen therefore starts out
            // cancelled instead of waiting for an ON_DESTROY that will not come again.
            alive = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED);
            // Registering is what lets onDestroy() flip the flag later; nothing in this class
            // removes the observer again.
            lifecycle.addObserver(this);
            // No weak reference is kept for a lifecycle owner, because its end is reported through
            // the alive flag instead.
            ownerRef = null;
        } else if(owner != null) {
            ownerRef = new WeakReference<>(owner);
        } else {
            ownerRef = null;
        }
    }

    /**
     * Called when the observed owner reaches ON_DESTROY. From then on isAlive() is false, and
     * results of requests still in flight are dropped rather than delivered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        this.alive = false;
    }

    public boolean isAlive() {
        // With a weak owner both conditions must hold. For example, once the garbage collector
        // clears the referent, get() returns null and the builder reports dead even though alive
        // is still true.
        return ownerRef==null ? alive : ownerRef.get()!=null && alive;
    }

    // 任何 Packet22 回应都视为成功
    public PacketSender<Boolean> sendCommandFive() {
        // Sends type 5 with no payload and builds no parsed result. An empty list or a first
        // packet of another class yields null, so the delivered value is either TRUE or null,
        // never FALSE.
        return new PacketSender<>(this,
                Packet22.builder().type(5),
                null,
                new ResponseHandler<Boolean>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<Boolean> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        // Neither getCmd() nor the payload is checked here; the class of the first
                        // packet alone decides success.
                        if(!responses.isEmpty() && responses.get(0) instanceof Packet22) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, Boolean.TRUE);
                            }
                            // Returning keeps a success from also reaching the null delivery
                            // below, so the callback hears at most once per handle call.
                            return;
                        }

                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Asks for firmware information with a Packet1 of type 18. A Packet1 reply with command 19
     * carries the data, and one with command 18 goes to onReceived.
     */
    public PacketSender<FirmwareInfo> queryVersionInfo() {
        return new PacketSender<>(this,
                Packet1.builder().type(18),
                null,
                new ResponseHandler<FirmwareInfo>(this) {
                    @Override // 回应处理
                    public void handle(
                            @NonNull final PacketCallback<FirmwareInfo> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            final Packet request1)
                    {
                        // An empty reply list is reported as a null result; without this guard,
                        // responses.get(0) below would throw an index error.
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        final Packet packet = responses.get(0);
                        // Only a Packet1 is parsed; a Packet22 or any other class goes straight to
                        // the null fallback at the end.
                        if(packet instanceof Packet1) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==19) { // 获取到版本信息
                                final byte[] payload = p.getValue();
                                // The longer layout adds a version string built from bytes 7 to
                                // 10, each printed as an unsigned decimal. Payloads of 7 to 10
                                // bytes still yield a FirmwareInfo but with a null string, and
                                // shorter ones fall through to the null result.
                                if(payload.length>=11) {
                                    // payload[3] is masked to 0–255, so a byte of 0xC8 becomes 200
                                    // rather than -56. getUInt24 at offset 4 covers bytes 4
                                    // through 6, which is why 7 is the smallest usable length.
                                    final FirmwareInfo info = new FirmwareInfo(
                                            ByteUtils.INSTANCE.readPrefix(payload), payload[3]&0xFF, ByteUtils.INSTANCE.getUInt24(payload, 4),
                                            (payload[7]&0xFF)+"."+(payload[8]&0xFF)+"."+(payload[9]&0xFF)+(payload[10]&0xFF));
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, info);
                                    }
                                    return;
                                }
                                else if(payload.length>=7) {
                                    final FirmwareInfo info = new FirmwareInfo(
                                            ByteUtils.INSTANCE.readPrefix(payload), payload[3]&0xFF, ByteUtils.INSTANCE.getUInt24(payload, 4), null);
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, info);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==18) {
                                // A reply with command 18, the same number as the request type,
                                // carries no parsed value. It is passed to onReceived, not
                                // onResponse, and no FirmwareInfo is built.
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        // Reached for a Packet1 with any other command, for a command-19 payload
                        // under 7 bytes, or for a packet of another class; all of these are
                        // reported as a null result.
                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Sends type 1 with selector bytes {0, 0}. The three sibling queries below differ only in the
     * second byte (1, 2 or 3) and in how the command-2 reply is parsed.
     */
    public PacketSender<DialSupport> queryFlags() {
        return new PacketSender<>(this,
                Packet22.builder().type(1).payload(new byte[]{0, 0}),
                null,
                new ResponseHandler<DialSupport>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<DialSupport> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        // Only the first packet is examined; any later packets in the list never
                        // affect the result.
                        final Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==2) {
                                final byte[] payload = p.getValue();
                                // Byte 1 must echo the selector 0 sent in the request, and 9 bytes
                                // are needed because the 32-bit read at offset 5 ends at byte 8. A
                                // shorter or mismatched reply falls through to null.
                                if(payload.length>=2 && (payload[1]&0xFF)==0 && payload.length>=9) {

                                    // Bytes 2 to 4 become booleans by a non-zero test, so any
                                    // value from 1 to 255 counts as true.
                                    final boolean w = (payload[2]!=0);
                                    final boolean f = (payload[3]!=0);
                                    final boolean t = (payload[4]!=0);
                                    final int last = ByteUtils.INSTANCE.getInt32(payload, 5);
                                    // Byte 0, masked to 0–255, is passed last; in the sibling
                                    // queries the same byte is named version.
                                    final DialSupport support = new DialSupport(w, f, t, last, payload[0]&0xFF);
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, support);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==1) {
                                // Command 1 repeats the request type and, as in the other queries,
                                // goes to onReceived without a result.
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Requests selector 1 and parses two lists of 32-bit values whose lengths the reply itself
     * declares.
     */
    public PacketSender<DialPresets> queryIntArrays() {
        return new PacketSender<>(this,
                Packet22.builder().type(1).payload(new byte[]{0, 1}),
                null,
                new ResponseHandler<DialPresets>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<DialPresets> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==2) {
                                final byte[] payload = p.getValue();
                                // A reply too short to hold both the leading byte and the selector
                                // is rejected before either is read, which avoids an index error.
                                if(payload.length<2) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                // Byte 0 is passed to DialPresets as version and is not checked
                                // against any expected value.
                                final int version = payload[0]&0xFF;
                                final int number = payload[1]&0xFF;
                                // Byte 1 must be the selector 1 sent in the request. A reply for
                                // another selector, such as 2 or 3, is reported as null instead of
                                // being parsed with this layout.
                                if(number!=1) { // 我们需要获取的
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                // Byte 2 is the main count and byte 3 the minor count, each masked
                                // to 0–255, so each list holds at most 255 values.
                                if(payload.length>=5) {
                                    final int main = payload[2]&0xFF;
                                    final int minor = payload[3]&0xFF;
                                    final int step = payload[4]&0xFF;

                                    // Each value takes 4 bytes after a 5-byte header. For example,
                                    // main 2 and minor 3 need at least 2*4+3*4+5 = 25 bytes. With
                                    // both counts 0 the arrays are empty and 5 bytes are enough.
                                    // Shorter replies fall through to null.
                                    if(payload.length>=main*4+minor*4+5) {
                                        int i, offset;

                                        int[] minorPresets = new int[minor];
                                        int[] mainPresets = new int[main];

                                        // Minor values come first in the payload even though the
                                        // main count comes first in the header. With minor 3 they
                                        // sit at offsets 5, 9 and 13.
                                        for(i=0; i<minor; ++i) {
                                            minorPresets[i] = ByteUtils.INSTANCE.getInt32(payload, 5+i*4);
                                        }

                                        // i equals minor when the loop ends, so the main list
                                        // starts right after the minor one. That is 5+3*4 = 17 in
                                        // the example, giving offsets 17 and 21 for two main
                                        // values.
                                        offset = 5+i*4;
                                        for(i=0; i<main; ++i) {
                                            mainPresets[i] = ByteUtils.INSTANCE.getInt32(payload, offset+i*4);
                                        }

                                        // The constructor takes minor before main, matching their
                                        // order in the payload, with byte 0 as the version.
                                        DialPresets dialPresets = new DialPresets(minorPresets, mainPresets, version);
                                        if(requestBuilder.isAlive()) {
                                            callback.onResponse(device, connection, request, responses, dialPresets);
                                        }
                                        return;
                                    }
                                }
                            }
                            else if(p.getCmd()==1) {
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        // Also reached when the counts promise more bytes than arrived, or when a
                        // matching payload has only 2 to 4 bytes and lacks the count header.
                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Requests selector 2 and accepts the answer in two forms. One is a command-2 reply with the
     * two-byte version and selector header; the other is a command-7 reply holding the same fields
     * without that header.
     */
    public PacketSender<DialFileHeader> queryDetailedRecord() {
        return new PacketSender<>(this,
                Packet22.builder().type(1).payload(new byte[]{0, 2}),
                null,
                new ResponseHandler<DialFileHeader>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<DialFileHeader> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==2) {
                                final byte[] payload = p.getValue();
                                if(payload.length<2) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                final int version = payload[0]&0xFF;
                                final int number = payload[1]&0xFF;
                                // Byte 1 must be the selector 2 from the request; replies for
                                // other selectors are reported as null.
                                if(number!=2) { // 我们需要获取的
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                // Fields sit at offset 2 (32-bit), at 6, 8 and 10 (16-bit each),
                                // at 12 (one byte) and at 13 (32-bit). The last read ends at byte
                                // 16, so 17 bytes are the minimum.
                                if(payload.length>=17) {
                                    final int magic = ByteUtils.INSTANCE.getInt32(payload, 2);
                                    final int cw = ByteUtils.INSTANCE.getUInt16(payload, 6);
                                    final int ch = ByteUtils.INSTANCE.getUInt16(payload, 8);
                                    final int max = ByteUtils.INSTANCE.getUInt16(payload, 10);
                                    final short bg = ByteUtils.INSTANCE.getUInt8(payload, 12);
                                    final long fileSize = ByteUtils.INSTANCE.getUInt32(payload, 13);
                                    // The copy holds payload.length-2 bytes taken from offset 2
                                    // onward, for example 40 bytes for a 42-byte payload.
                                    final byte[] thumb = new byte[payload.length-2];

                                    System.arraycopy(payload, 2, thumb, 0, thumb.length);
                                    DialFileHeader header = new DialFileHeader(magic, cw, ch, max, bg, fileSize, thumb, version);

                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, header);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==1) {
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                            else if(p.getCmd()==7) {
                                // Command 7 carries the same fields two bytes earlier, at offsets
                                // 0, 4, 6, 8, 10 and 11, so 15 bytes are required. The whole
                                // payload is passed as is, and the version argument is null
                                // because this form has no version byte.
                                final byte[] payload = p.getValue();
                                if(payload.length>=15) {
                                    final int magic = ByteUtils.INSTANCE.getInt32(payload, 0);
                                    final int cw = ByteUtils.INSTANCE.getUInt16(payload, 4);
                                    final int ch = ByteUtils.INSTANCE.getUInt16(payload, 6);
                                    final int max = ByteUtils.INSTANCE.getUInt16(payload, 8);
                                    final short bg = ByteUtils.INSTANCE.getUInt8(payload, 10);
                                    final long fileSize = ByteUtils.INSTANCE.getUInt32(payload, 11);

                                    DialFileHeader header = new DialFileHeader(magic, cw, ch, max, bg, fileSize, payload, null);

                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, header);
                                    }
                                    return;
                                }
                            }
                        }

                        // Reached for a Packet22 with any other command, or for a command-2 or
                        // command-7 payload that is too short.
                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Requests selector 3 and builds a DialDisplayInfo from a command-2 reply that echoes that
     * selector.
     */
    public PacketSender<DialDisplayInfo> queryMeasurement() {
        return new PacketSender<>(this,
                Packet22.builder().type(1).payload(new byte[]{0, 3}),
                null,
                new ResponseHandler<DialDisplayInfo>(this) {

                    @Override
                    public void handle(
                            @NonNull final PacketCallback<DialDisplayInfo> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==2) {
                                final byte[] payload = p.getValue();
                                if(payload.length<2) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                final int version = payload[0]&0xFF;
                                final int number = payload[1]&0xFF;
                                if(number!=3) { // 我们需要获取的
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                // There are three 16-bit reads at offsets 2, 4 and 6, one byte at
                                // 8, and a 32-bit read at 9 that ends at byte 12, hence the
                                // 13-byte minimum.
                                if(payload.length>=13) {
                                    DialDisplayInfo displayInfo = new DialDisplayInfo(
                                            ByteUtils.INSTANCE.getUInt16(payload,2),
                                            ByteUtils.INSTANCE.getUInt16(payload,4),
                                            ByteUtils.INSTANCE.getUInt16(payload,6),
                                            ByteUtils.INSTANCE.getUInt8(payload,8),
                                            ByteUtils.INSTANCE.getUInt32(payload,9),
                                            version
                                    );

                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, displayInfo);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==1) {
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Sends type 3 with mode byte 0 followed by the caller's value. The reply is a command-4
     * packet whose byte 1 must repeat that mode byte. The four mode queries here share this reply
     * format and differ only in the mode byte and in what follows it.
     */
    public PacketSender<Integer> queryModeZero(int mode) {
        final byte[] payload = new byte[6];
        payload[0] = 0;
        payload[1] = 0;
        // Bytes 0 and 1 are 0 and the mode byte 0, and mode fills offsets 2 to 5 as a 32-bit
        // value, which uses the 6-byte array exactly.
        ByteUtils.INSTANCE.putInt32(payload, 2, mode);
        return new PacketSender<>(this,
                Packet22.builder().type(3).payload(payload),
                null,
                new ResponseHandler<Integer>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<Integer> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            // Command 4 is the data reply to type-3 requests: byte 1 is the mode
                            // echo and byte 2 the delivered value.
                            if(p.getCmd()==4) {

                                final byte[] payload = p.getValue();
                                if(payload.length<2) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                final int result = payload[0];
                                final int mode = payload[1]&0xFF;

                                // This local mode shadows the method parameter of the same name
                                // and holds the echoed mode byte, not the value sent. It must be 0
                                // for this query.
                                if(mode!=0) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                // A mode-matching reply of only 2 bytes has no value byte and
                                // falls through to null. Otherwise byte 2 is delivered as 0–255,
                                // so 0xFF gives 255.
                                if(payload.length>=3) {
                                    Integer data = payload[2]&0xFF;
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, data);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==3) {
                                // Command 3 repeats the request type and is passed to onReceived
                                // without a value.
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        // Also reached for a command-4 reply that matches the mode but is exactly
                        // 2 bytes long.
                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Same exchange as queryModeZero, but with mode byte 4 and nothing after it, so the request
     * payload is just {0, 4}.
     */
    public PacketSender<Integer> queryCounter() {
        return new PacketSender<>(this,
                Packet22.builder().type(3).payload(new byte[]{0, 4}),
                null,
                new ResponseHandler<Integer>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<Integer> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==4) {

                                final byte[] payload = p.getValue();
                                if(payload.length<2) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                final int result = payload[0];
                                final int mode = payload[1]&0xFF;

                                // The reply must echo 4. An echo of another mode, such as the 0 of
                                // queryModeZero, is treated as an answer to a different request
                                // and yields null.
                                if(mode!=4) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                if(payload.length>=3) {
                                    Integer data = payload[2]&0xFF;
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, data);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==3) {
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Sends one chunk of data under mode byte 3, tagged with a one-byte counter and a 32-bit
     * offset. Byte 2 of the command-4 reply is returned as the result.
     */
    public PacketSender<Integer> sendDataBlock(int counter, long offset, byte[] blockData) {
        // The header is 7 bytes, so a 240-byte block gives a 247-byte payload, and a null or empty
        // block gives a bare 7-byte header.
        byte[] payload = new byte[7 + (blockData == null || blockData.length == 0 ? 0 : blockData.length)];
        payload[0] = 0;
        payload[1] = 3;
        // The counter takes the single byte at offset 2, and the offset then fills bytes 3 to 6,
        // so the block data starts at 7.
        ByteUtils.INSTANCE.putInt8(payload, 2, counter);
        ByteUtils.INSTANCE.putInt32(payload, 3, offset);
        // The copy is skipped for null or empty data, matching the size chosen above, so a null
        // block never reaches arraycopy.
        if(blockData!=null && blockData.length!=0) {
            System.arraycopy(blockData, 0, payload, 7, blockData.length);
        }
        return new PacketSender<>(this,
                Packet22.builder().type(3).payload(payload),
                null,
                new ResponseHandler<Integer>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<Integer> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==4) {

                                final byte[] payload = p.getValue();
                                if(payload.length<2) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                final int result = payload[0];
                                final int mode = payload[1]&0xFF;

                                // The echo must be 3, the same mode byte placed in payload[1] of
                                // this request.
                                if(mode!=3) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                if(payload.length>=3) {
                                    Integer data = payload[2]&0xFF;
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, data);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==3) {
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }

    /**
     * Uses mode byte 1, with counter written as a 32-bit value at offsets 2 to 5, the same 6-byte
     * layout as queryModeZero.
     */
    public PacketSender<Integer> queryModeOne(int counter) {
        final byte[] payload = new byte[6];
        payload[0] = 0;
        payload[1] = 1;
        ByteUtils.INSTANCE.putInt32(payload, 2, counter);
        return new PacketSender<>(this,
                Packet22.builder().type(3).payload(payload),
                null,
                new ResponseHandler<Integer>(this) {
                    @Override
                    public void handle(
                            @NonNull final PacketCallback<Integer> callback,
                            @NonNull final BluetoothLeDevice device,
                            @NonNull final GattConnection connection,
                            @NonNull final PacketRequest request,
                            @NonNull final List<Packet> responses,
                            @Nullable final Packet request1)
                    {
                        if(responses.isEmpty()) {
                            if(requestBuilder.isAlive()) {
                                callback.onResponse(device, connection, request, responses, null);
                            }
                            return;
                        }

                        Packet packet = responses.get(0);
                        if(packet instanceof Packet22) {
                            final BasePacket p = (BasePacket)packet;
                            if(p.getCmd()==4) {

                                final byte[] payload = p.getValue();
                                if(payload.length<2) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                final int result = payload[0];
                                final int mode = payload[1]&0xFF;

                                // Only an echo of mode 1 is accepted; any other mode byte yields
                                // null.
                                if(mode!=1) {
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, null);
                                    }
                                    return;
                                }

                                if(payload.length>=3) {
                                    Integer data = payload[2]&0xFF;
                                    if(requestBuilder.isAlive()) {
                                        callback.onResponse(device, connection, request, responses, data);
                                    }
                                    return;
                                }
                            }
                            else if(p.getCmd()==3) {
                                if(requestBuilder.isAlive()) {
                                    callback.onReceived(device, connection, request, responses);
                                }
                                return;
                            }
                        }

                        if(requestBuilder.isAlive()) {
                            callback.onResponse(device, connection, request, responses, null);
                        }
                    }
                });
    }


    /** Removes the custom background (dial command 3, mode 3); the watch answers 1 on success. */
    public PacketSender<Integer> deleteBackground() {
        // The payload holds only the two selector bytes, with no counter or offset. The 3 handed
        // to ModeResultHandler is the same number as the mode byte in payload[1].
        return new PacketSender<>(this,
                Packet22.builder().type(3).payload(new byte[]{0, 3}),
                null,
                new ModeResultHandler(this, 3));
    }

    /**
     * Sends type 3 with mode byte 2 in a 14-byte payload. The reply goes to
     * TimeSyncResponseHandler, whose constructor receives this builder in both arguments.
     */
    public PacketSender<Integer> buildTimeSyncRequest(long unixGmtTimeInSec, int timeZone, int daylightSavingTimeVisible) {
        byte[] payload = new byte[14];
        payload[0] = 0;
        payload[1] = 2;

        // The layout is time in seconds as a 32-bit value at offsets 2 to 5, the time zone at 6
        // and 7, the daylight-saving value at 8 and 9, and zeros at 10 to 13, so 2+4+2+2+2+2 = 14
        // bytes in all.
        ByteUtils.INSTANCE.putInt32(payload, 2, unixGmtTimeInSec);
        ByteUtils.INSTANCE.putInt16(payload, 6, timeZone);
        ByteUtils.INSTANCE.putInt16(payload, 8, daylightSavingTimeVisible);
        ByteUtils.INSTANCE.putInt16(payload, 10, 0);
        ByteUtils.INSTANCE.putInt16(payload, 12, 0);

        return new PacketSender<>(this,
                Packet22.builder().type(3).payload(payload),
                null,
                new TimeSyncResponseHandler(this, this));
    }
}
