/*
 * Describes one packet to send over a GATT connection, together with the responses it collects and
 * the settings the connection reads for it. Settings arrive either through the Builder, whose
 * nullable fields let unset values fall to defaults, or through a chain of constructors that all
 * end in the eight-argument one. start queues the request on the connection set by setConnection.
 * Partial and complete responses come in through setPendingPacket/addPartial and
 * addPacket/receivePacket, and the notify methods pass progress to the listener. EventAdapter
 * turns the listener's generic callbacks into typed hooks, and the connection and status fields
 * are accessed under the request's own monitor.
 */
package com.valbelia.bluetooth.conn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketRequest.RequestListener;
import app.bluetooth.transfer.PacketRequest.RequestState;
import app.bluetooth.transfer.Command;
import app.bluetooth.transfer.RequestTarget;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * It is also a Command, so getRequestListener hands out the same listener as a Command.Listener.
 */
public class PacketRequest extends app.bluetooth.transfer.PacketRequest implements Command {

    /**
     * Every setting is a nullable wrapper so build can tell unset from false or zero: eight of
     * them go to the full constructor, which applies its defaults, and the last three replace
     * field defaults only when set.
     */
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

        /**
         * The bytes are parsed into a Packet when the Builder is created, not when build runs.
         */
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
         * The constructor fields are passed as they stand, nulls included; for example, with no
         * withMaxRetries maxRetries becomes 1, and with no withFlag ackFlag becomes true.
         */
        public PacketRequest build() {
            PacketRequest request = new PacketRequest(packet, autoConnect, interval, maxRetries, flag, status, listener, persistent);
            // These three are not constructor arguments, so they are copied only when set; unset
            // ones keep mainThreadCallback true, largePayload false and expectResponse true.
            if (mainThreadCallback != null) {
                request.mainThreadCallback = mainThreadCallback;
            }
            if (largePayload != null) {
                request.largePayload = largePayload;
            }
            if (expectResponse != null) {
                request.expectResponse = expectResponse;
            }
            return request;
        }

        private Boolean mainThreadCallback;
        private Boolean largePayload;
        private Boolean expectResponse;

        // Names the connection and helper use for the same settings.

        /** False for a request that is done once sent (no response awaited). */
        public Builder expectResponse(Boolean expect) {
            this.expectResponse = expect;
            return this;
        }

        public Builder waitResponse(boolean wait) {
            return expectResponse(wait);
        }

        /**
         * Sets the same field as withFlag, which the constructor turns into ackFlag, with null
         * counting as true.
         */
        public Builder ackRequired(Boolean ackRequired) {
            return withFlag(ackRequired);
        }

        /** Retries after the first attempt. */
        public Builder retryCount(int retries) {
            return withMaxRetries(retries);
        }

        /** Total attempts: 1 means no retry. */
        public Builder maxAttempts(int attempts) {
            // Converts attempts to retries: maxAttempts(3) stores 2, and maxAttempts(0) stores -1,
            // which isRetryDisabled treats like 0.
            return withMaxRetries(attempts - 1);
        }

        /** Larger values leave the queue first. */
        public Builder priority(int priority) {
            // Stored as the status value, the same field that setProgress compares and updates.
            return withStatus(priority);
        }

        public Builder callback(EventAdapter listener) {
            return withListener(listener);
        }

        /** False keeps the callbacks on the connection's thread. */
        public Builder mainThreadCallback(Boolean onMainThread) {
            this.mainThreadCallback = onMainThread;
            return this;
        }

        public Builder withBackground(Boolean background) {
            // Inverts the flag but keeps null as null, so an unset background leaves
            // mainThreadCallback at true; withBackground(true) stores false.
            return mainThreadCallback(background == null ? null : !background);
        }

        /** The watch takes a payload longer than one packet, so it may be split into parts. */
        public Builder withLargePayload(Boolean largePayload) {
            this.largePayload = largePayload;
            return this;
        }
    }

    /**
     * This shortest form passes autoConnect true and leaves interval, retries, flag, status and
     * persistence unset for the full constructor to default.
     */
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
        // Leaves ackFlag and status null, so ackFlag becomes true and status stays 0.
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
        // A null persistent leaves the field false.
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
        // timeout is not a parameter: every request gets DEFAULT_TIMEOUT, and sendTimeout starts
        // from it below.
        this.timeout = DEFAULT_TIMEOUT;
        // Falls back to the packet's own value, then to the default
        if (interval == null) {
            interval = packet.getTimestamp();
        }
        // With neither an interval argument nor a packet timestamp, the interval is
        // DEFAULT_INTERVAL, 3000.
        this.interval = interval == null ? DEFAULT_INTERVAL : interval;
        // sent starts equal to autoConnect. For an auto-connect request whose packet has the ack
        // flag, isReadyToSend is therefore false until addPacket stores a response without that
        // flag.
        this.sent = this.autoConnect;

        this.listener = listener;
        // When unset, one retry is allowed after the first attempt; a value of 0 or less disables
        // retries through isRetryDisabled.
        this.maxRetries = maxRetries == null ? DEFAULT_MAX_RETRIES : maxRetries;
        this.ackFlag = ackFlag == null ? true : ackFlag;
        // Only an explicit status overwrites the field, so an unset one stays 0.
        if (status != null) {
            this.status = status;
        }
        if (persistent != null) {
            this.persistent = persistent;
        }
        // Both start as copies of the final timeout and interval but are public and mutable, so
        // they can be changed later while timeout and interval keep their built values.
        this.sendTimeout = this.timeout;
        this.responseTimeout = this.interval;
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
        // Each byte-array constructor parses first and then continues as the Packet form; the
        // shortest passes autoConnect null, which still becomes true.
        this(Packet.PacketFactory.parse(bytes), autoConnect, interval, maxRetries, listener);
    }

    /**
     * These factories, and the ones further down, each return a new Builder for the given source
     * and differ only in name.
     */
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
            if (status != this.status) {
                this.status = status;
                connection = this.connection;
            }
        }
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
        // The field is read once into a local, so a setListener between the check and the call
        // cannot lead to a call through null; each notify method does the same.
        final RequestListener listener = this.listener;
        if (listener != null) {
            // Hands over the live list, not a copy, so the listener sees later additions and the
            // clear done by reset.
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

    /**
     * Storing a complete response drops any partial head, and sent takes that response's ack flag,
     * which isReadyToSend reads for auto-connect ack requests.
     */
    public void addPacket(@NonNull Packet packet) {
        pendingPacket = null;
        sent = packet.isAckFlag();
        packets.add(packet);
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void start() {
        // getConnection reads under the monitor, so a connection set from another thread is seen
        // here.
        GattConnection connection = getConnection();
        if (connection == null) {
            return;
        }
        // start queues this request on its connection to be sent; with no connection set it does
        // nothing.
        connection.enqueueRequestAsync(this);
    }

    public void notifyConnected(GattConnection connection) {
        final RequestListener listener = this.listener;
        if (listener != null) {
            listener.onComplete(connection, this);
        }
    }

    /**
     * Delegates to the sent packet's matches with the incoming packet as argument; matchesResponse
     * uses the same test.
     */
    public boolean accepts(@NonNull Packet newPacket) {
        return packet.matches(newPacket);
    }

    public void notifyRetry(GattConnection connection) {
        final RequestListener listener = this.listener;
        if (listener != null) {
            // isRetry is true once incrementRetry has run since the last resetRetry; notifyStart
            // increments before calling this, so it always reports true.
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
        // True with only a partial head, or with any complete response, including one left from an
        // earlier attempt if reset has not run.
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
        return packets;
    }

    public long getLastTime() {
        return lastTime;
    }

    public Runnable getTask() {
        return task;
    }

    /**
     * Pre-increment returns the new count, so the first call from 0 returns 1.
     */
    public int incrementRetry() {
        return ++retryCount;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isReadyToSend() {
        // && binds tighter than ?:, so the test is autoConnect together with the packet's ack
        // flag. When both hold, readiness is !sent; otherwise any state except the first declared
        // RequestState constant counts as ready.
        return autoConnect && packet.isAckFlag()
                ? !sent
                : state.ordinal() >= 1;
    }

    /**
     * Counts a new attempt, puts state back to INIT and drops partial and complete responses.
     * retryCount is left alone, so retries keep counting across attempts.
     */
    public void reset() {
        attempts++;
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

    /**
     * Each bridge runs only when both casts hold, so callbacks for other targets or request types
     * are dropped. The typed hooks are empty by default, so a subclass overrides only the ones it
     * needs.
     */
    public static abstract class EventAdapter implements RequestListener {
        @Override
        public void onCommandFailure(@Nullable RequestTarget target, Command command, Throwable error) {
            // target is typed RequestTarget, so this calls the RequestTarget overload of
            // onFailure, which checks for a GattConnection or null before going on to onError and
            // then the typed onFailure.
            if (command instanceof PacketRequest) {
                onFailure(target, (PacketRequest) command, error);
            }
        }

        /**
         * Reached from onComplete, which notifyConnected and notifySent trigger.
         */
        public void onConnected(GattConnection connection, PacketRequest request) {
        }

        public void onPacketReceived(GattConnection connection, PacketRequest request, Packet event) {
            // The arguments are statically GattConnection and PacketRequest, so this resolves to
            // the typed onPacket below, not the RequestTarget override, and the chain ends there.
            onPacket(connection, request, event);
        }

        public void onError(@Nullable GattConnection connection,
                            PacketRequest request,
                            Throwable throwable
        ) {
            onFailure(connection, request, throwable);
        }

        public void onPacketsReceived(GattConnection connection,
                                      PacketRequest originRequest,
                                      List<Packet> responses
        ) {
            onPackets(connection, originRequest, responses);
        }

        public void onRetry(GattConnection connection, PacketRequest request, boolean isRetry) {
            onTimeout(connection, request, isRetry);
        }

        // The SDK's callers override the hooks under these names as well; each is reached through
        // the matching hook above.

        /** One response packet of the request. */
        public void onPacket(GattConnection connection, PacketRequest request, Packet packet) {
        }

        /** The request failed (timeout, disconnect, cancel or send error). */
        public void onFailure(@Nullable GattConnection connection, PacketRequest request, Throwable error) {
        }

        /** The request is done; packets are all responses it collected. */
        public void onPackets(GattConnection connection, PacketRequest request, List<Packet> packets) {
            // A subclass may override either name, but overriding this one without calling super
            // skips onDone.
            onDone(connection, request, packets);
        }

        public void onDone(GattConnection connection, PacketRequest request, List<Packet> packets) {
        }

        /** An attempt after the first one was started (isRetry is then true). */
        public void onTimeout(GattConnection connection, PacketRequest request, boolean isRetry) {
        }

        @Override
        public void onComplete(RequestTarget origin, app.bluetooth.transfer.PacketRequest request) {
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onConnected((GattConnection) origin, (PacketRequest) request);
            }
        }

        @Override
        public void onPacket(RequestTarget origin, app.bluetooth.transfer.PacketRequest request, Packet pkt) {
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onPacketReceived((GattConnection) origin, (PacketRequest) request, pkt);
            }
        }

        @Override
        public void onFailure(@Nullable RequestTarget origin, app.bluetooth.transfer.PacketRequest request, Throwable throwable) {
            // Unlike the other bridges, a null origin passes here, matching notifyError's nullable
            // connection; casting null is allowed, so the typed hooks receive null.
            if ((origin instanceof GattConnection || origin == null) && request instanceof PacketRequest) {
                onError((GattConnection) origin, (PacketRequest) request, throwable);
            }
        }

        @Override
        public void onPackets(RequestTarget origin,
                              app.bluetooth.transfer.PacketRequest request,
                              List<Packet> responses
        ) {
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onPacketsReceived((GattConnection) origin, (PacketRequest) request, responses);
            }
        }

        @Override
        public void onResult(RequestTarget origin, app.bluetooth.transfer.PacketRequest request, boolean isRetry) {
            if (origin instanceof GattConnection && request instanceof PacketRequest) {
                onRetry((GattConnection) origin, (PacketRequest) request, isRetry);
            }
        }
    }

    /**
     * timeout always takes this value; the interval default below applies only when neither the
     * argument nor the packet timestamp supplies one.
     */
    private static final long DEFAULT_TIMEOUT = 3000L;

    private static final long DEFAULT_INTERVAL = 3000L;

    private static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * Accessed under this request's monitor in setConnection, getConnection and setProgress.
     */
    private GattConnection connection;

    public final long timeout;

    public final long interval;

    private final Packet packet;

    /**
     * Complete responses in arrival order since the last reset, shared as-is through getPackets,
     * getResponses and notifyPending.
     */
    private final List<Packet> packets = new ArrayList<>();

    private final boolean autoConnect;

    private int retryCount;

    private final int maxRetries;

    /**
     * Head of a response still arriving; addPacket and reset both clear it.
     */
    private Packet pendingPacket;

    private long lastTime;

    private boolean persistent;

    private boolean sent;

    /**
     * Read and written under the monitor in setProgress and getStatus; the constructor also sets
     * it.
     */
    private int status;

    private Runnable task;

    private boolean ackFlag;

    public long sendTimeout;

    public long responseTimeout;

    private boolean mainThreadCallback = true;

    private boolean largePayload;

    /**
     * reset counts it up and markQueued sets it to 0; notifyStart reports a retry only once it
     * exceeds 1.
     */
    private int attempts;

    public static Builder builder(@NonNull Packet packet) {
        return new Builder(packet);
    }

    public static Builder builder(@NonNull BasePacket.PacketBuilder packet) {
        return new Builder(packet);
    }

    public static Builder of(@NonNull BasePacket.PacketBuilder packet) {
        return new Builder(packet);
    }

    public static Builder ofPacket(@NonNull Packet packet) {
        return new Builder(packet);
    }

    /** Queued anew on a connection: state, attempts and collected packets start over. */
    public void markQueued() {
        // retryCount is cleared too, so notifyRetry reports false until the next incrementRetry.
        state = RequestState.INIT;
        attempts = 0;
        resetRetry();
    }

    /** Whether a response is awaited; false means the request is done once written. */
    public boolean expectsResponse() {
        return expectResponse;
    }

    private boolean expectResponse = true;

    public static Builder newBuilder(@NonNull Packet packet) {
        return new Builder(packet);
    }

    /**
     * A multi-part answer sets the 0x40 flag on all parts but the last, so the request ends with
     * the first response that does not announce more.
     */
    public boolean completesOnResponse() {
        // With no responses, or a last one that is not a BasePacket, this returns true. For a
        // BasePacket it returns true when isComplete is false, so a single BasePacket whose
        // isComplete is false ends the request.
        Packet last = packets.isEmpty() ? null : packets.get(packets.size() - 1);
        return !(last instanceof BasePacket) || !((BasePacket) last).isComplete();
    }

    public boolean allowSplit() {
        return largePayload;
    }

    public boolean isMainThreadCallback() {
        return mainThreadCallback;
    }

    public boolean isBackground() {
        return !mainThreadCallback;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Nullable
    public Command.Listener getRequestListener() {
        return getListener();
    }

    public boolean isRetryDisabled() {
        return maxRetries <= 0;
    }

    /** Attempts started so far, the current one included. */
    public int getAttempts() {
        return attempts;
    }

    /** The number of retries allowed after the first attempt. */
    public int getMaxAttempts() {
        // Same value as getMaxRetries: maxAttempts(3) on the Builder gives 2 here.
        return maxRetries;
    }

    @NonNull
    public Packet getSendPacket() {
        return packet;
    }

    @NonNull
    public List<Packet> getResponses() {
        return packets;
    }

    /** The response being received (still partial) or else the last complete one. */
    @Nullable
    public Packet getLastResponse() {
        if (pendingPacket != null) {
            return pendingPacket;
        }
        return packets.isEmpty() ? null : packets.get(packets.size() - 1);
    }

    public boolean matchesResponse(@NonNull BasePacket response) {
        return accepts(response);
    }

    /** The head of a response whose rest has not arrived yet. */
    public void addPartial(@NonNull BasePacket partial) {
        // The comparison is by reference, so passing the held packet again changes nothing, while
        // an equal but distinct packet replaces it.
        if (pendingPacket != partial) {
            setPendingPacket(partial);
        }
    }

    public void receivePacket(@NonNull Packet response) {
        addPacket(response);
    }

    /** An attempt is starting; attempts after the first are reported as retries. */
    public void notifyStart(GattConnection connection) {
        // attempts starts at 0 and reset adds 1. If reset runs before each start, the first start
        // sees 1 and reports nothing, and the second sees 2, raises retryCount to 1 and reports
        // isRetry true.
        if (attempts > 1) {
            incrementRetry();
            notifyRetry(connection);
        }
    }

    public void notifySent(GattConnection connection) {
        // Reported through onComplete, which EventAdapter turns into onConnected.
        notifyConnected(connection);
    }

    public void notifyResponse(GattConnection connection, Packet response) {
        notifyPacket(connection, response);
    }

    public void notifyFailure(@Nullable GattConnection connection, Throwable error) {
        notifyError(connection, error);
    }

    public void notifyDone(GattConnection connection) {
        // Reported with the collected responses, which in EventAdapter reach onPackets and then
        // onDone.
        notifyPending(connection);
    }
}
