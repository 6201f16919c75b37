/*
 * Runnable that sets the shared share flag back to false, so the next share tap is accepted again.
 */
package app.taldara.listener;

import kotlin.jvm.internal.Ref;

public final class MainShareResetTask implements Runnable {
    public final Ref.BooleanRef isShare;

    public MainShareResetTask(Ref.BooleanRef booleanRef) {
        this.isShare = booleanRef;
    }

    @Override
    public final void run() {
        this.isShare.element = false;
    }
}
