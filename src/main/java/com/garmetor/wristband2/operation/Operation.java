package com.garmetor.wristband2.operation;

import q.a.s_2;

/**
 * A unit of device work whose stream only starts when the queue invokes execute.
 */
public interface Operation<T> {

    s_2<T> execute(OperationRequest request);

}
