package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.utils.WristbandLog;

import q.a.s_2;
import q.a.u_2;
import q.a.v_2;

/**
 * Queue operation.
 */
public abstract class QueueOperation<T> implements Operation<T> {

    public TransportLayer wristband;

    public QueueOperation(TransportLayer wristband) {
        this.wristband = wristband;
    }

    @Override
    public final s_2<T> execute(final OperationRequest request) {
        // Deferred through create, so run is only called when the queue subscribes, not when
        // execute is called.
        return s_2.create(new v_2<T>() {
            @Override
            public void subscribe(u_2<T> emitter) {
                try {
                    run(emitter, request);
                } catch (Throwable e) {
                    // Any throwable from run, checked or not, becomes an error on the stream
                    // instead of escaping the subscribe call, so the queue sees a terminated
                    // operation.
                    emitter.c(e);
                    WristbandLog.w(e, "QueueOperation terminated with an unexpected exception");
                }
            }
        });
    }

    /**
     * Implementations signal their own result and completion on the emitter; throwing is treated
     * as an error termination.
     */
    public abstract void run(u_2<T> emitter, OperationRequest request) throws Throwable;

}
