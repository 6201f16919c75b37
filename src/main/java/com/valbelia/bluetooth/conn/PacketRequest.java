package com.valbelia.bluetooth.conn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.BasePacket;
import app.bluetooth.transfer.RequestTarget;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks one outgoing packet with its retry count, interval, status and the packets received for
 * it; connection and status are guarded by this object's lock, other fields are not.
 */
public class PacketRequest extends BasePacket {

    public static class Builder {
        private Packet packet;
        private Integer maxRetries;
        private Long interval;
        private Boolean autoConnect;
        private Boolean persistent;
        private Boolean flag;
        private Integer status;
        private RequestListener listener;

        public Builder(BasePacket.PacketBuilder builder) {
            // The BasePacket builder is built at once, so later changes to it do not reach this
            // request.
            this(builder.build());
        }

        public Builder(BasePacket packet) {
            this.packet = packet;
        }

        public Builder(Packet packet) {
            this.packet = packet;
        }

        public Builder(byte[] bytes) {
            this(Packet.PacketFactory.parse(bytes));
        }

        public Builder withAutoConnect(Boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Builder withFlag(Boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder withStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder withInterval(Long interval) {
            this.interval = interval;
            return this;
        }

        public Builder withMaxRetries(Integer maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder withListener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withListener(EventAdapter listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersistent(Boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        /**
         * Fields left unset go in as null, so build gets the same fallbacks as the full
         * constructor.
         */
        public PacketRequest build() {
            return new PacketRequest(packet, autoConnect, interval, maxRetries, flag, status, listener, persistent);
        }
    }

    public PacketRequest(@NonNull BasePacket.PacketBuilder builder, @Nullable RequestListener listener) {
        this(builder, true, listener);
    }

    public PacketRequest(@NonNull BasePacket.PacketBuilder builder,
                         @Nullable Boolean autoConnect,
                         @Nullable RequestListener listener
    ) {
        this(builder, autoConnect, null, listener);
    }

    public PacketRequest(@NonNull BasePacket.PacketBuilder builder,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable RequestListener listener
    ) {
        this(builder.build(), autoConnect, interval, listener);
    }

    public PacketRequest(@NonNull BasePacket.PacketBuilder builder,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable Integer maxRetries,
                         @Nullable RequestListener listener
    ) {
        this(builder.build(), autoConnect, interval, maxRetries, listener);
    }

    public PacketRequest(@NonNull BasePacket packet, @Nullable RequestListener listener) {
        this(packet, true, listener);
    }

    public PacketRequest(@NonNull Packet packet,
                         @Nullable Boolean autoConnect,
                         @Nullable RequestListener listener
    ) {
        this(packet, autoConnect, null, listener);
    }

    public PacketRequest(@NonNull Packet packet,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable RequestListener listener
    ) {
        this(packet, autoConnect, interval, null, listener);
    }

    public PacketRequest(@NonNull Packet packet,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable Integer maxRetries,
                         @Nullable RequestListener listener
    ) {
        this(packet, autoConnect, interval, maxRetries, null, null, listener);
    }

    public PacketRequest(@NonNull Packet packet,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable Integer maxRetries,
                         @Nullable Boolean ackFlag,
                         @Nullable Integer status,
                         @Nullable RequestListener listener
    ) {
        this(packet, autoConnect, interval, maxRetries, ackFlag, status, listener, null);
    }

    public PacketRequest(@NonNull Packet packet,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable Integer maxRetries,
                         @Nullable Boolean ackFlag,
                         @Nullable Integer status,
                         @Nullable RequestListener listener,
                         @Nullable Boolean persistent
    ) {
        this.packet = packet;
        // A null autoConnect counts as true, so only an explicit false turns it off; the
        // one-packet BasePacket constructors pass true outright.
        this.autoConnect = autoConnect == null || autoConnect;
        // Timeout is always the default; no constructor argument changes it.
        this.timeout = DEFAULT_TIMEOUT;
        // Falls back to the packet's own value, then to the default
        if (interval == null) {
            interval = packet.getTimestamp();
        }
        // Example: with no interval passed and a packet timestamp of null, interval becomes 3000;
        // a packet timestamp of 500 gives 500.
        this.interval = interval == null ? DEFAULT_INTERVAL : interval;
        // sent starts equal to autoConnect, so an auto-connect request whose packet requires an
        // ack is not ready to send until addPacket sees a packet with its ack flag cleared.
        this.sent = this.autoConnect;

        this.listener = listener;
        // A null maxRetries becomes 1, and a null ackFlag becomes true; a null status or
        // persistent leaves the field at its Java default of 0 or false.
        this.maxRetries = maxRetries == null ? DEFAULT_MAX_RETRIES : maxRetries;
        this.ackFlag = ackFlag == null ? true : ackFlag;
        if (status != null) {
            this.status = status;
        }
        if (persistent != null) {
            this.persistent = persistent;
        }
    }

    public PacketRequest(@NonNull byte[] bytes, @Nullable RequestListener listener) {
        this(bytes, null, null, null, listener);
    }

    public PacketRequest(@NonNull byte[] bytes,
                         @Nullable Boolean autoConnect,
                         @Nullable RequestListener listener
    ) {
        this(bytes, autoConnect, null, listener);
    }

    public PacketRequest(@NonNull byte[] bytes,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable RequestListener listener
    ) {
        this(bytes, autoConnect, interval, null, listener);
    }

    public PacketRequest(@NonNull byte[] bytes,
                         @Nullable Boolean autoConnect,
                         @Nullable Long interval,
                         @Nullable Integer maxRetries,
                         @Nullable RequestListener listener
    ) {
        this(Packet.PacketFactory.parse(bytes), autoConnect, interval, maxRetries, listener);
    }

    public static Builder builderFromSource(BasePacket.PacketBuilder packet) {
        return new Builder(packet);
    }

    public static Builder builderFromType(BasePacket packet) {
        return new Builder(packet);
    }

    public static Builder builderFromBytes(byte[] bytes) {
        return new Builder(bytes);
    }

    public static Builder builderFromPacket(Packet packet) {
        return new Builder(packet);
    }

    @Override
    public void setProgress(int status) {
        GattConnection connection = null;
        synchronized (this) {
            // Only a real change of status stores it and picks up the connection; the same status
            // twice does nothing.
            if (status != this.status) {
                this.status = status;
                connection = this.connection;
            }
        }
        // bumpRequest runs outside the lock, so the connection is never called while this
        // request's monitor is held.
        if (connection != null) {
            connection.bumpRequest(this);
        }
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setListener(EventAdapter listener) {
        this.listener = listener;
    }

    public void notifyPending(GattConnection connection) {
        // The listener is read once into a local so a concurrent setListener cannot swap it
        // between the null check and the call.
        final RequestListener listener = this.listener;
        if (listener != null) {
            listener.onPackets(connection, this, packets);
        }
    }

    public void notifyPacket(GattConnection connection, Packet packet) {
        final RequestListener listener = this.listener;
        if (listener != null) {
            listener.onPacket(connection, this, packet);
        }
    }

    public void notifyError(@Nullable GattConnection connection, Throwable throwable) {
        final RequestListener listener = this.listener;
        if (listener != null) {
            listener.onFailure(connection, this, throwable);
        }
    }

    public void addPacket(@NonNull Packet packet) {
        // Taking a packet clears any pending one and sets sent from that packet's ack flag, so
        // each received packet can change isReadyToSend.
        pendingPacket = null;
        sent = packet.isAckFlag();
        packets.add(packet);
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void start() {
        GattConnection connection = getConnection();
        if (connection == null) {
            return;
        }
        // start asks the connection to cancel this request asynchronously; with no connection set
        // it does nothing.
        connection.cancelRequestAsync(this);
    }

    public void notifyConnected(GattConnection connection) {
        final RequestListener listener = this.listener;
        if (listener != null) {
            listener.onComplete(connection, this);
        }
    }

    /**
     * A response belongs to this request when the request's own packet matches it.
     */
    public boolean accepts(@NonNull Packet newPacket) {
        return packet.matches(newPacket);
    }

    public void notifyRetry(GattConnection connection) {
        final RequestListener listener = this.listener;
        if (listener != null) {
            // The listener learns whether this is a retry from retryCount being non-zero, so call
            // resetRetry before the first attempt to report false.
            listener.onResult(connection, this, retryCount != 0);
        }
    }

    public void setConnection(GattConnection connection) {
        synchronized (this) {
            this.connection = connection;
        }
    }

    public void setPendingPacket(@NonNull Packet pendingPacket) {
        this.pendingPacket = pendingPacket;
    }

    public boolean hasPendingPackets() {
        // True while a packet is pending or any packet has been collected; reset clears both.
        return pendingPacket != null || !packets.isEmpty();
    }

    public RequestListener getListener() {
        return listener;
    }

    public GattConnection getConnection() {
        synchronized (this) {
            return this.connection;
        }
    }

    public Packet getPendingPacket() {
        return pendingPacket;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getStatus() {
        synchronized (this) {
            return status;
        }
    }

    @NonNull
    public byte[] getBytes() {
        return packet.getData();
    }

    @NonNull
    public Packet getPacket() {
        return packet;
    }

    @NonNull
    public List<Packet> getPackets() {
        // This is the live list, not a copy; reset clears what callers hold.
        return packets;
    }

    public long getLastTime() {
        return lastTime;
    }

    public Runnable getTask() {
        return task;
    }

    public int incrementRetry() {
        // Pre-increment returns the new count, so the first call gives 1.
        return ++retryCount;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isReadyToSend() {
        // With autoConnect on and a packet that needs an ack, readiness hangs only on sent;
        // otherwise the request is ready once its state is past the first ordinal.
        return autoConnect && packet.requiresAck()
                ? !sent
                : state.ordinal() >= 1;
    }

    public void reset() {
        state = RequestState.INIT;
        pendingPacket = null;
        packets.clear();
    }

    public void resetRetry() {
        retryCount = 0;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public static abstract class EventAdapter implements RequestListener {
        public void onConnected(GattConnection connection, PacketRequest request) {
        }

        public void onPacketReceived(GattConnection connection, PacketRequest request, Packet event) {
        }

        public void onError(@Nullable GattConnection connection,
                            PacketRequest request,
                            Throwable throwable
        ) {
        }

        public void onPacketsReceived(GattConnection connection,
                                      PacketRequest originRequest,
                                      List<Packet> responses
        ) {
        }

        public void onRetry(GattConnection connection, PacketRequest request, boolean isRetry) {
        }

        @Override
        public void onComplete(RequestTarget origin, BasePacket request) {
            // Callbacks from a target that is not a GattConnection, or for a request that is not a
            // PacketRequest, are dropped without notice.
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onConnected((GattConnection) origin, (PacketRequest) request);
            }
        }

        @Override
        public void onPacket(RequestTarget origin, BasePacket request, Packet pkt) {
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onPacketReceived((GattConnection) origin, (PacketRequest) request, pkt);
            }
        }

        @Override
        public void onFailure(@Nullable RequestTarget origin, BasePacket request, Throwable throwable) {
            // Unlike the other callbacks, a failure with no connection is still passed on, with a
            // null connection.
            if ((origin instanceof GattConnection || origin == null) && request instanceof PacketRequest) {
                onError((GattConnection) origin, (PacketRequest) request, throwable);
            }
        }

        @Override
        public void onPackets(RequestTarget origin,
                              BasePacket request,
                              List<Packet> responses
        ) {
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onPacketsReceived((GattConnection) origin, (PacketRequest) request, responses);
            }
        }

        @Override
        public void onResult(RequestTarget origin, BasePacket request, boolean isRetry) {
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onRetry((GattConnection) origin, (PacketRequest) request, isRetry);
            }
        }
    }

    private static final long DEFAULT_TIMEOUT = 3000L;

    private static final long DEFAULT_INTERVAL = 3000L;

    private static final int DEFAULT_MAX_RETRIES = 1;

    private GattConnection connection;

    public final long timeout;

    public final long interval;

    private final Packet packet;

    private final List<Packet> packets = new ArrayList<>();

    private final boolean autoConnect;

    private int retryCount;

    private final int maxRetries;

    private Packet pendingPacket;

    private long lastTime;

    private boolean persistent;

    private boolean sent;

    private int status;

    private Runnable task;
}
