/*
 * Carries command packets over the connection supplied by BaseConnector, with acknowledgement in
 * both directions. Outgoing data is built by KeyPacket and CmdPacket, framed with a sequence id by
 * PacketAssembler, written, and rewritten until a matching ack arrives or the tries run out.
 * Incoming bytes are queued by onDataReceived and drained by one background thread, which either
 * matches acks to the pending send or feeds fragments to the assembler and publishes each decoded
 * key entry. The fair lock guards the sending flags, the assembler and ack delivery, and its
 * condition is how the receiver and disconnect handling wake a waiting sender.
 */
package com.garmetor.wristband2.transport;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garmetor.wristband2.core.connection.BaseConnector;
import com.garmetor.wristband2.operation.OperationRequest;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.exceptions.AckException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.utils.WristbandLog;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import io.reactivex.Scheduler;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public abstract class TransportLayer extends BaseConnector {

    private static final String TAG = "TransportLayer";
    private static final boolean DEBUG = false;

    private static final int MAX_RETRIES = 3;
    private static final int ACK_TIMEOUT_MS = 5000;
    private static final int POLL_TIMEOUT_MS = 10000;

    private final PacketAssembler reassembler;
    private final ReentrantLock lock;
    private final Condition ackCondition;
    /**
     * Id of the current or next outgoing frame; set to 1 on connect and advanced once by each
     * sendPacket that reaches its write loop, whether it succeeds or not.
     */
    private final AtomicInteger sequenceId;
    /**
     * Holds at most 64 chunks; when full, onDataReceived blocks its caller until the receive loop
     * takes one.
     */
    private final ArrayBlockingQueue<byte[]> rxQueue;
    private final Scheduler scheduler;

    // sending state (guarded by lock)
    private boolean sending;
    private boolean ackReceived;

    private ConnectionState connectionState;
    private volatile boolean rawMode;
    private final io.reactivex.subjects.PublishSubject<PacketData> packetSubject;
    private final io.reactivex.subjects.PublishSubject<byte[]> rawSubject;
    private final io.reactivex.subjects.PublishSubject<BleDisconnectedException> disconnectSubject;
    private String connectedAddress;
    private final io.reactivex.functions.Function<BleDisconnectedException, ObservableSource<?>> errorMapper;

    public TransportLayer() {
        reassembler = new PacketAssembler();
        lock = new ReentrantLock(true);
        ackCondition = lock.newCondition();
        sequenceId = new AtomicInteger();
        rxQueue = new ArrayBlockingQueue<>(64);
        scheduler = io.reactivex.schedulers.Schedulers.newThread();

        connectionState = ConnectionState.DISCONNECTED;
        packetSubject = io.reactivex.subjects.PublishSubject.create();
        rawSubject = io.reactivex.subjects.PublishSubject.create();
        disconnectSubject = io.reactivex.subjects.PublishSubject.create();
        errorMapper = Observable::error;

        // The receive loop never returns, so it occupies this executor's thread for the object's
        // lifetime.
        Executors.newSingleThreadExecutor().submit(this::receiveLoop);
    }

    @CallSuper
    @Override
    public void onConnectionStateChanged(ConnectionState state) {
        if (state == ConnectionState.CONNECTED) {
            sequenceId.set(1);
            rawMode = false;
            connectedAddress = getConnectedAddress();
        } else if (state == ConnectionState.DISCONNECTED) {
            // connectionState still holds the previous state here, so a waiting sender is woken
            // early only on a connected-to-disconnected change.
            if (connectionState == ConnectionState.CONNECTED) {
                new Thread(this::notifyAckWaiters).start();
            }
            disconnectSubject.onNext(new BleDisconnectedException(connectedAddress));
        }
        connectionState = state;
    }

    public void publishDelayed(PacketData packetData, long delayMs) {
        // Sleeps on a new thread before emitting; an interrupt only cuts the delay short.
        new Thread(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            packetSubject.onNext(packetData);
        }).start();
    }

    public void sendPacket(PacketData packetData, OperationRequest request) throws Exception {
        byte[] keyPacketBytes = KeyPacket.toBytes(packetData.getKeyId(), packetData.getKeyData());
        byte[] cmdPacketBytes = CmdPacket.toBytes(packetData.getCmdId(), keyPacketBytes);

        lock.lock();
        try {
            // Ending a send or finishing reassembly sends no signal, so this re-checks every 500
            // ms (10000 / 20) until neither is in progress or the request is cancelled.
            while ((sending || reassembler.isAssembling()) && !request.isCancelled()) {
                ackCondition.await(POLL_TIMEOUT_MS / 20, TimeUnit.MILLISECONDS);
            }
            if (request.isCancelled()) {
                return;
            }

            // The id is read, not advanced, so the receive loop can compare incoming acks with
            // sequenceId.get() while this send waits.
            int seq = sequenceId.get();

            sending = true;
            byte[] finalData = PacketAssembler.pack(cmdPacketBytes, seq);

            ackReceived = false;
            Exception error = null;
            int tries = 0;
            // await releases the lock so the receive loop can deliver the ack. A timeout or failed
            // ack leaves ackReceived false and rewrites the same frame, up to three writes. An
            // exception from write or await sets tries to MAX_RETRIES, so the loop ends after that
            // pass.
            do {
                try {
                    write(finalData);
                    ackCondition.await(ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    error = e;
                    tries = MAX_RETRIES;
                }
                tries++;
            } while (!ackReceived && tries < MAX_RETRIES && !request.isCancelled());
            sending = false;
            // Advanced even after a failure, so a late ack for this frame no longer matches.
            sequenceId.incrementAndGet();

            // A caught exception takes priority; a request cancelled before any ack also ends in
            // AckException.
            if (error != null) {
                throw error;
            }
            if (!ackReceived) {
                throw new AckException(finalData);
            }
        } finally {
            lock.unlock();
        }
    }

    public void setRawMode(boolean isRawMode) {
        rawMode = isRawMode;
    }

    @Override
    public final void onDataReceived(@NonNull byte[] data) {
        // Raw chunks skip the queue, reassembly and acks.
        if (rawMode) {
            rawSubject.onNext(data);
        } else {
            try {
                rxQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Observable<PacketData> packetStream() {
        // Unlike packets(), this stream fails with the disconnect exception when the link drops;
        // observers run on the scheduler's threads.
        return Observable.merge((Observable) disconnectSubject.flatMap(errorMapper), packetSubject).observeOn(scheduler);
    }

    public Observable<PacketData> packets() {
        return packetSubject.observeOn(scheduler);
    }

    public Observable<byte[]> rawStream() {
        return Observable.merge((Observable) disconnectSubject.flatMap(errorMapper), rawSubject).observeOn(scheduler);
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    private void receiveLoop() {
        byte[] data;
        // Waits without limit between packets but at most 10 s for the next fragment once
        // reassembly has begun.
        for (; ; ) {

            boolean assembling;
            lock.lock();
            try {
                assembling = reassembler.isAssembling();
            } finally {
                lock.unlock();
            }

            data = null;
            try {
                if (assembling) {
                    data = rxQueue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                    if (data == null) {
                        // no fragment arrived in time: drop the partial packet and report failure
                        lock.lock();
                        try {
                            reassembler.reset();
                        } finally {
                            lock.unlock();
                        }
                        sendAck(true, reassembler.getSequenceId());
                        continue;
                    }
                } else {
                    data = rxQueue.take();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // An interrupted wait leaves data null, so the loop just starts over.
            if (data == null || data.length == 0) {
                continue;
            }

            lock.lock();
            try {
                int res;
                // Each chunk is tried as an ack first; only chunks that are not acks reach the
                // assembler.
                PacketAssembler.Ack ack = PacketAssembler.parseAck(data);
                if (ack != null) {
                    if (sending) {
                        if (sequenceId.get() == ack.getSequenceId()) {
                            // A failed ack still wakes the sender but leaves ackReceived false,
                            // which makes it rewrite at once.
                            ackReceived = !ack.isFailed();
                            ackCondition.signalAll();
                        } else {
                            WristbandLog.w("receive ack error:sequenceId except " + sequenceId.get() + " but " + ack.getSequenceId());
                        }
                    } else {
                        WristbandLog.w("receive ack error:not isSending");
                    }
                } else if ((res = reassembler.append(data)) == 1) {
                    byte[] packet = reassembler.getPacket();
                    int sequenceId = reassembler.getSequenceId();
                    // The success ack goes out before decoding, so a frame that decodes to no
                    // entries is still acknowledged.
                    sendAck(false, sequenceId);

                    if (packet != null && packet.length > 0) {
                        CmdPacket cmdPacket = CmdPacket.parse(packet);
                        if (cmdPacket != null) {
                            // One PacketData per key entry, each carrying the frame's command id.
                            for (KeyPacket keyPacket : cmdPacket.getKeyPackets()) {
                                PacketData packetData = new PacketData();
                                packetData.setCmdId(cmdPacket.getCmdId());
                                packetData.setKeyId(keyPacket.getKeyId());
                                packetData.setKeyData(keyPacket.getPayload());

                                packetSubject.onNext(packetData);
                            }
                        }
                    }
                } else if (res == 2) {
                    sendAck(true, reassembler.getSequenceId());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    // wakes every thread waiting for an ack
    private void notifyAckWaiters() {
        lock.lock();
        try {
            ackCondition.signalAll();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    private void sendAck(boolean assembleFailed, int sequenceId) {
        byte[] ackData = PacketAssembler.createAck(assembleFailed, sequenceId);
        try {
            write(ackData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
