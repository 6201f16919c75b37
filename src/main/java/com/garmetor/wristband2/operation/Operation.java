/*
 * Contract for a unit of work that yields its results as an Observable.
 */
package com.garmetor.wristband2.operation;

import io.reactivex.Observable;

public interface Operation<T> {

    Observable<T> execute(OperationRequest request);

}
