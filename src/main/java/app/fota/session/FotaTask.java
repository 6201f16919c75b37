/*
 * Base FOTA command stage that runs as an operation on the host's operation queue. start has
 * buildRequest fill queue and tasksByName with the stage's packets, records their count and
 * schedules itself; getPayload then hands out packet bytes, one packet per call or, in the host's
 * batch mode, a round of packets tracked in the static inFlight map. Replies pass matchesResponse
 * and handleResponse, which filter on expectedId and expectedType, read the status byte at offset
 * 6 and let onResponse mark the stage packet. cancelAll re-queues packets that have not succeeded.
 * The static fields are shared by every instance, and scheduleSend resets the batch ones.
 */
package app.fota.session;

import android.os.SystemClock;

import app.ble.Priority;
import app.ble.queue.OperationQueue;
import app.common.util.BitmapUtils;
import app.fota.DeviceEventHub;
import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.log.Logger;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class FotaTask implements FotaCallback, OperationQueue.Operation {
    /**
     * Pause in milliseconds taken at the start of every getPayload call, for all tasks alike.
     */
    public static int delayMs = 0;
    /**
     * Batch packets sent and not yet answered, keyed by the packet's sessionKey array; byte arrays
     * compare by identity, so only the same array instance finds an entry.
     */
    public static ConcurrentMap<byte[], Packet> inFlight = new ConcurrentHashMap<>();
    /**
     * Batch round number: getPayload increments it once per call and scheduleSend resets it to
     * zero.
     */
    public static int sequence = 0;
    /**
     * How many times scheduleSend enqueues a low-priority task that holds at least two packets.
     */
    public static int burstCount = 4;
    public static LinkedHashMap<String, Segment> pendingTasks;
    public static LinkedHashMap<String, Segment> sentTasks;
    public static LinkedHashMap<String, Segment> tasksByStep;
    public static final byte[] HEADER = new byte[]{0, 16, 0, 0};

    public String stageName;
    public FotaBase host;
    public Logger logger;
    public DeviceEventHub controller;
    public boolean aborted;
    public Queue<Packet> queue;
    /**
     * Batch packets counted as outstanding; the decrements stop at zero, so it never goes
     * negative.
     */
    public int inFlightCount;
    public byte lastStatus;
    /**
     * Set by handleResponse, or by a subclass onResponse to force success; volatile so other
     * threads see it through isAcked.
     */
    public volatile boolean ackReceived;
    /**
     * A reply is handled only when its id equals expectedId and its size argument equals
     * expectedType.
     */
    public int expectedId;
    public byte expectedType;
    public int totalTasks;
    public volatile int successCount;
    public FotaStage state;
    public HashMap<FotaStage, LinkedList<FotaTask>> waitersByState;
    /**
     * Stage packets keyed by stageName; insertion order sets the order cancelAll re-queues them
     * in.
     */
    public Map<String, Packet> tasksByName;
    public boolean failed;
    public FotaCommand status;
    public FotaResult errorCode;
    public String cachedName;
    public Priority priority;
    public int pollTimeout;
    public byte footer;

    public FotaTask(FotaBase host) {
        this.stageName = "Lorvevel_FotaStage";
        this.logger = Logger.instance;
        this.controller = DeviceEventHub.getInstance();
        this.aborted = false;
        this.inFlightCount = 0;
        this.lastStatus = -1;
        this.expectedId = 0x0;
        this.expectedType = 0x5B;
        this.totalTasks = 0;
        this.successCount = 0;
        this.state = FotaStage.None;
        this.waitersByState = new HashMap<>();
        this.failed = false;
        this.status = FotaCommand.Unknown;
        // Stays RESPONSE_TIMEOUT until a matching reply or a subclass onResponse changes it.
        this.errorCode = FotaResult.RESPONSE_TIMEOUT;
        this.cachedName = null;
        this.priority = Priority.Middle;
        this.pollTimeout = 0xD01;
        this.footer = 0x5D;
        this.host = host;
        this.queue = new ConcurrentLinkedQueue<>();
        this.tasksByName = new LinkedHashMap<>();
        this.expectedType = (byte) 0x5B;
    }

    @Override
    public String getName() {
        return "LorvevelFOTA";
    }

    @Override
    public int getTotal() {
        return this.totalTasks;
    }

    @Override
    public int getInFlightCount() {
        return this.inFlightCount;
    }

    @Override
    public int getSuccessCount() {
        return this.successCount;
    }

    @Override
    public byte getExpectedType() {
        return this.expectedType;
    }

    /**
     * Only status 0 or -47 counts as success; every other value, -48 included, marks the packet
     * NotSend.
     */
    public void onResponse(int id, byte[] response, byte status, int size) {
        SendStatus _status;
        if ((status != -48) && ((status == -47) || (status == 0))) {
            _status = SendStatus.Success;
        } else {
            _status = SendStatus.NotSend;
        }
        // Requires buildRequest to have registered a packet under stageName, otherwise get returns
        // null and this throws.
        tasksByName.get(stageName).status = _status;
    }

    /**
     * Creates the list on the first waiter for a state; getWaiters returns null for a state that
     * never got one.
     */
    public void addWaiter(FotaStage state, FotaTask task) {
        if (this.waitersByState.containsKey(state)) {
            this.waitersByState.get(state).add(task);
        } else {
            LinkedList<FotaTask> _taskList = new LinkedList<>();
            _taskList.add(task);
            this.waitersByState.put(state, _taskList);
        }
    }

    @Override
    public LinkedList<FotaTask> getWaiters(FotaStage key) {
        return this.waitersByState.get(key);
    }

    @Override
    public FotaStage getState() {
        return this.state;
    }

    @Override
    public boolean isFailed() {
        return this.failed;
    }

    @Override
    public FotaCommand getStatus() {
        return this.status;
    }

    @Override
    public FotaResult getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMessage() {
        // Worked out once on the first call; later changes to errorCode leave the cached text
        // unchanged.
        if (this.cachedName == null) {
            this.cachedName = BitmapUtils.toMessage(this.errorCode);
        }
        return this.cachedName;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public boolean isAcked() {
        return this.ackReceived;
    }

    @Override
    public void abort() {
        // Dropping queued packets and setting aborted makes a later start return at once.
        Queue<Packet> _queue = this.queue;
        if (_queue != null) {
            _queue.clear();
        }
        this.aborted = true;
    }

    @Override
    public boolean isAborted() {
        return this.aborted;
    }

    /**
     * Re-queues every packet that has not succeeded yet; returns true once a packet
     * has already been retried three times.
     */
    @Override
    public boolean cancelAll() {
        // Clearing first leaves the queue holding only the packets re-offered below.
        this.queue.clear();
        Iterator<Packet> _iter = this.tasksByName.values().iterator();
        while (_iter.hasNext()) {
            Packet packet = _iter.next();
            int _counter = packet.counter;
            // Returns at the first such packet, so packets after it in the map are not re-queued
            // this call; e.g. a failing packet goes 0, 1, 2, 3 over three calls, and the fourth
            // returns true.
            if (_counter >= 3) {
                return true;
            }
            if (packet.status != SendStatus.Success) {
                packet.counter = _counter + 1;
                this.queue.offer(packet);
            }
        }
        return false;
    }

    /**
     * Builds the stage's request packets; every concrete stage overrides this.
     */
    public void buildRequest() {
        // throw null raises a NullPointerException, so start on a stage without an override fails
        // here.
        throw null;
    }

    @Override
    public void start() {
        if (this.aborted) {
            return;
        }
        buildRequest();
        // Counted before any packet is taken, so it is the full number of packets the stage built.
        this.totalTasks = this.queue.size();
        scheduleSend();
    }

    @Override
    public boolean isQueueEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public void flushQueue() {
        if (this.queue.size() != 0) {
            // Skipped for an empty queue, so a stage with nothing to send is never enqueued.
            this.host.operations.ensureQueue("LorvevelFOTA");
            this.host.operations.enqueue(this);
        }
    }

    @Override
    public boolean allSucceeded() {
        // An empty map yields true.
        for (Packet p : this.tasksByName.values()) {
            if (p.status != SendStatus.Success) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean matchesResponse(int id, int size, byte[] response) {
        return size == expectedType && id == expectedId;
    }

    @Override
    public void handleResponse(int id, byte[] response, int size) {
        if (id != this.expectedId || size != this.expectedType) {
            return;
        }
        // Cleared first so only this reply's onResponse, or a zero status, can set it.
        this.ackReceived = false;
        this.lastStatus = response[6];
        onResponse(id, response, this.lastStatus, size);
        // onResponse may set ackReceived or lastStatus itself; both are read again after it
        // returns, so a subclass can turn any status into success.
        if (this.ackReceived || this.lastStatus == 0) {
            this.ackReceived = true;
            // A stage that marked itself failed is still acked, but its errorCode, e.g.
            // BATTERY_LOW, is kept and successCount is not raised.
            if (!this.failed) {
                this.errorCode = FotaResult.SUCCESS;
                this.successCount++;
                if (this.host.batchMode) {
                    int _count = this.inFlightCount;
                    if (_count > 0) {
                        this.inFlightCount = _count - 1;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Any other status leaves the stage unacked with ERROR_STATUS.
        this.ackReceived = false;
        this.errorCode = FotaResult.ERROR_STATUS;
    }

    @Override
    public byte[] getPayload() {
        byte[] _payload = null;
        // Sleeps on the calling thread before building any payload.
        if (delayMs > 0) {
            SystemClock.sleep(delayMs);
        }
        boolean batchMode = this.host.batchMode;
        if (batchMode) {
            // Free slots this round; e.g. batchLimit 8 with 5 outstanding leaves 3 new packets to
            // poll.
            int _remainingCapacity = this.host.batchLimit - this.inFlightCount;
            ArrayList<Packet> _sendList = new ArrayList<>();
            sequence++;
            int _maxPacketSize = 0;
            boolean _hasStartByte = false;
            // Rebuilds inFlight: NotSend entries are either resent or kept, and entries in any
            // other status drop out of the map.
            if (inFlight.size() != 0) {
                ConcurrentHashMap<byte[], Packet> _tempInFlight = new ConcurrentHashMap<>();
                for (Packet pending : inFlight.values()) {
                    if (pending.status == SendStatus.NotSend) {
                        // not acknowledged for more than one round: send it again
                        if (pending.retryCount + 1 < sequence) {
                            // Example: a packet stamped in round 2 is resent in round 4 since 3 <
                            // 4, but kept waiting in round 3 since 3 < 3 fails.
                            pending.retryCount = sequence;
                            byte[] bytes = pending.toBytes();
                            _maxPacketSize = bytes.length;
                            _hasStartByte = pending.hasStartByte();
                            _sendList.add(pending);
                            // A resent packet is counted again when the send list is added below,
                            // so one is taken off here to avoid counting it twice.
                            int _c = this.inFlightCount;
                            if (_c > 0) {
                                this.inFlightCount = _c - 1;
                            }
                        } else {
                            // Resent packets are not put back, so only waiting ones stay in the
                            // new map.
                            _tempInFlight.put(pending.sessionKey, pending);
                        }
                    }
                }
                inFlight = _tempInFlight;
            }
            // Fewer packets than free slots just leave slots unused; a capacity of zero or less
            // polls nothing.
            for (int i = 0; i < _remainingCapacity; i++) {
                Packet packet = queue.poll();
                if (packet != null) {
                    packet.retryCount = sequence;
                    _sendList.add(packet);
                    byte[] _b = packet.toBytes();
                    _maxPacketSize = _b.length;
                    _hasStartByte = packet.hasStartByte();
                    // Only a packet not already tracked is added and marked Sent.
                    if (!inFlight.containsKey(packet.sessionKey)) {
                        inFlight.put(packet.sessionKey, packet);
                        packet.status = SendStatus.Sent;
                    }
                }
            }
            if (_sendList.size() > 0) {
                this.inFlightCount = this.inFlightCount + _sendList.size();
                // Every slot is as wide as the last packet encoded, so all packets in one round
                // must encode to the same length; e.g. three 20-byte packets give 60 bytes, packet
                // i at offset i*20.
                _payload = new byte[(_sendList.size() * _maxPacketSize)];
                for (int idx = 0; idx < _sendList.size(); idx++) {
                    System.arraycopy(_sendList.get(idx).toBytes(), 0, _payload, idx * _maxPacketSize, _maxPacketSize);
                }
                // Reflects only the last packet added; the running timer thread is stopped and a
                // fresh one started.
                if (_hasStartByte) {
                    FotaBase _host = this.host;
                    _host.stopTimer();
                    (_host.timerThread = _host.new TimerThread()).start();
                }
            }
        } else {
            Packet next = queue.poll();
            // Returns null on an empty queue; batch mode also returns null when nothing was
            // picked.
            if (next == null) {
                return null;
            }
            _payload = next.toBytes();
            // Only packets that report a start byte arm the host timeout.
            if (next.hasStartByte()) {
                FotaBase _host = this.host;
                _host.startTimeout(_host.timeoutMs);
            }
            next.status = SendStatus.Sent;
        }
        return _payload;
    }

    @Override
    public void scheduleSend() {
        int i = 0;
        if (this.queue.size() != 0) {
            if (this.host.batchMode) {
                // Batch sends start from a clean state: no tracked packets, round 0 and nothing
                // outstanding.
                inFlight.clear();
                sequence = 0;
                this.inFlightCount = 0;
            } else if (this.queue.size() >= 2 && this.priority == Priority.Low) {
                while (i < burstCount) {
                    this.host.operations.enqueue(this);
                    i++;
                }
                return;
            }
            this.host.operations.enqueue(this);
        }
    }

    public class Segment {
        public byte[] header;
        public int length;
        public boolean sent;
        public byte[] data;
        public boolean valid;
        public byte[] checksum;

        public Segment(byte[] header, byte[] data, int dataLength) {
            // Data longer than 4096 bytes leaves every field unset, so valid stays false.
            if (dataLength > 4096) {
                return;
            }
            this.header = new byte[4];
            this.data = new byte[dataLength];
            this.length = dataLength;
            this.valid = true;
            this.sent = false;
            // Requires header to hold at least 4 bytes and data at least dataLength bytes; the
            // checksum covers the copy.
            System.arraycopy(header, 0, this.header, 0, 4);
            System.arraycopy(data, 0, this.data, 0, dataLength);
            this.checksum = BitmapUtils.checksum(this.data);
        }
    }
}
