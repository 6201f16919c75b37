package com.garmetor.wristband2.operation;

/**
 * An operation's hold on the wristband queue: the queue runs its next operation once this is
 * released; isCancelled tells a running send that its caller went away.
 */
public interface OperationRequest {
    boolean isCancelled();

    /**
     * Call this once the operation ends, on failure too, or the queue stalls.
     */
    void release();
}
