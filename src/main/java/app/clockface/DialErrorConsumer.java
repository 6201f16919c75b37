/*
 * A stateless RxJava Consumer of Throwable whose accept does nothing. Its shared INSTANCE can be
 * passed wherever an error handler is required.
 */
package app.clockface;

import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;

import io.reactivex.functions.Consumer;

public final class DialErrorConsumer implements Consumer<Throwable> {

    public static final DialErrorConsumer INSTANCE = new DialErrorConsumer();

    public DialErrorConsumer() {
    }

    // Errors are ignored.
    @Override
    public final void accept(Throwable it) {
        int state = ClockFaceFragment.DEFAULT_STATE;
    }


}
