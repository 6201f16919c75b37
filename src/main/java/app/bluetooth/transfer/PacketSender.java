/*
 * Sends one packet to a Bluetooth LE device and turns the request's low-level events into calls on
 * a PacketCallback. Set the public flags and, if needed, connectedDevice before calling send,
 * because send reads them when it builds the request. send prefers the given connection, falls
 * back to the device the manager reports as connected, and otherwise returns null. attachCallbacks
 * builds the request and sets a listener that forwards connect, packet, batch, error and retry
 * events, dropping most of them once the RequestBuilder's isAlive() returns false.
 */
package app.bluetooth.transfer;

import androidx.annotation.Nullable;

import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.Packet;

import java.io.IOException;
import java.util.List;

/**
 * Builds a PacketRequest for one packet and routes its events to a PacketCallback.
 */
public class PacketSender<ResponseType> {
    /**
     * Its isAlive() decides whether events still reach the callback directly; the handler calls
     * below do not check it.
     */
    public final RequestBuilder requestBuilder;
    public final BasePacket packet;
    /**
     * Boxed so it can stay null; send passes it as is to withAutoConnect.
     */
    public Boolean chunked;
    /**
     * Passed as is to withFlag when the request is built.
     */
    public Boolean ackRequired;
    /** When true the request's callbacks run on the SDK's serial thread, not the main thread. */
    public Boolean background;

    /** 给指定设备发送数据 */
    public GattConnection connectedDevice;
    public final ResponseHandler<ResponseType> sentHandler;
    /**
     * When set, it receives each packet batch in place of the callback's onResponse.
     */
    public final ResponseHandler<ResponseType> responseHandler;

    /**
     * The flag fields and connectedDevice start as null and are not set here.
     */
    public PacketSender(RequestBuilder builder, BasePacket packet, @Nullable ResponseHandler<ResponseType> sentHandler, @Nullable ResponseHandler<ResponseType> responseHandler) {
        this.requestBuilder = builder;
        this.packet = packet;
        this.sentHandler = null; // no use current now.
        this.responseHandler = responseHandler;
    }

    public PacketSender(RequestBuilder builder, BasePacket.PacketBuilder packet, @Nullable ResponseHandler<ResponseType> sentHandler, @Nullable ResponseHandler<ResponseType> responseHandler) {
        this(builder, packet.build(), sentHandler, responseHandler);
    }

    /**
     * Returns the built request, or null when there is neither a connection nor a connected
     * device; in that case no callback method runs.
     */
    public PacketRequest send(PacketCallback<ResponseType> requestCallback) {
        // 构造请求
        PacketRequest.Builder requestBuilder =
                PacketRequest.builderFromType(packet)
                        .withAutoConnect(chunked)
                        .withInterval((Long)null)
                        .withMaxRetries(null)
                        .withFlag(ackRequired)
                        .withBackground(background)
                ;
        ResponseHandler<ResponseType> sentHandler = this.sentHandler, responseHandler = this.responseHandler;
        BluetoothLeDevice device; GattConnection conn = connectedDevice;
        // An explicit connection wins; the request is queued on it with no acceptance check, so
        // any failure can reach the callback only through the listener.
        if (conn != null) {
            PacketRequest request = attachCallbacks(conn.getDeviceInfoValue(), requestBuilder, sentHandler, responseHandler, requestCallback);
            conn.enqueueRequestAsync(request);
            return request;
        } else if ((device = KCTBluetoothManager.getInstance().getConnectLeDevice()) != null) {
            return sendToDevice(device, requestBuilder, this.sentHandler, this.responseHandler, requestCallback);
        } else {
            return null;
        }
    }

    public final PacketRequest sendToDevice(final BluetoothLeDevice device, PacketRequest.Builder requestBuilder,
                                @Nullable ResponseHandler<ResponseType> sentHandler, @Nullable ResponseHandler<ResponseType> responseHandler,
                                @Nullable PacketCallback<ResponseType> requestCallback) {
        PacketRequest request = attachCallbacks(device, requestBuilder, sentHandler, responseHandler, requestCallback);

        // A refused send is reported at once on the calling thread: onSent, then onError with an
        // IOException and a null connection, both without the isAlive() check.
        if (!KCTBluetoothManager.getInstance().sendCommandToDevice(device, request)) {
            // the request was not accepted, so report it to the callback directly
            if (requestCallback != null) {
                requestCallback.onSent(device, null, request, request.getPacket());
                requestCallback.onError(device, null, request, new IOException("a2d failure! see the log to view more information."));
            }
        }

        return request;
    }

    public final PacketRequest attachCallbacks(final BluetoothLeDevice device,
                                         PacketRequest.Builder requestBuilder,
                                         final @Nullable ResponseHandler<ResponseType> sentHandler, final @Nullable ResponseHandler<ResponseType> responseHandler,
                                          final @Nullable PacketCallback<ResponseType> callback)
    {
        // The request is built first so the listener is set on it before it is handed off.
        PacketRequest request = requestBuilder.build();
        request.setListener(new PacketRequest.EventAdapter() {
            @Override
            public void onConnected(GattConnection conn, PacketRequest request) {
                // Connecting is reported as onSent, with the request's own packet.
                if (callback != null && PacketSender.this.requestBuilder.isAlive()) {
                    callback.onSent(device, conn, request, request.getPacket());
                }
            }

            @Override
            public void onPacket(GattConnection conn, PacketRequest request, Packet packet) {
                if (callback != null) {
                    // With a sentHandler, the handler gets every packet collected so far plus the
                    // new one as sentPacket; otherwise the callback gets onReceivedWithResponse
                    // with a null response.
                    if (sentHandler != null)
                        sentHandler.handle(callback, device, conn, request, request.getPackets(), packet);
                    else if (PacketSender.this.requestBuilder.isAlive()) {
                        callback.onReceivedWithResponse(device, conn, request, request.getPackets(), packet, null);
                    }
                }
            }

            @Override
            public void onPackets(GattConnection conn, PacketRequest request, List<Packet> packets) {
                if (callback != null) {
                    // A responseHandler gets the batch with a null sentPacket; without one,
                    // onResponse runs with a null response, which by default reaches onResult.
                    if (responseHandler != null)
                        responseHandler.handle(callback, device, conn, request, packets, null);
                    else if (PacketSender.this.requestBuilder.isAlive()) {
                        callback.onResponse(device, conn, request, packets, null);
                    }
                }
            }

            @Override
            public void onError(@Nullable GattConnection conn, PacketRequest request, Throwable error) {
                // PacketCallback.onError by default forwards to onRequestFailure.
                if (callback != null && PacketSender.this.requestBuilder.isAlive()) {
                    callback.onError(device, conn, request, error);
                }
            }

            @Override
            public void onRetry(GattConnection conn, PacketRequest request, boolean moreRetry) {
                // moreRetry becomes the flag argument of onSentWithFlag.
                if (callback != null && PacketSender.this.requestBuilder.isAlive()) {
                    callback.onSentWithFlag(device, conn, request, request.getPacket(), moreRetry);
                }
            }

        });
        return request;
    }

}
