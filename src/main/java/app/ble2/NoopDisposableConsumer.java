/*
 * A stateless Consumer that ignores the Disposable it is given; the single INSTANCE can be shared
 * by any number of streams.
 */
package app.ble2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class NoopDisposableConsumer implements Consumer<Disposable> {
    public static final NoopDisposableConsumer INSTANCE = new NoopDisposableConsumer();

    @Override
    public final void accept(Disposable disposable) {
    }
}
