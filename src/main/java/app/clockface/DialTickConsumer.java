/*
 * A stateless RxJava Consumer of Long that discards each value. Its shared INSTANCE gives a stream
 * a subscriber when the emitted numbers themselves need no handling.
 */
package app.clockface;

import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;

import io.reactivex.functions.Consumer;

public final class DialTickConsumer implements Consumer<Long> {

    public static final DialTickConsumer INSTANCE = new DialTickConsumer();

    public DialTickConsumer() {
    }

    // Ticks are ignored.
    @Override
    public final void accept(Long it) {
        int state = ClockFaceFragment.DEFAULT_STATE;
    }


}
