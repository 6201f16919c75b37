/*
 * Runnable that clears the shared share-in-progress flag, so the next share tap is accepted again.
 */
package app.pigment.listener;

import kotlin.jvm.internal.Ref;

public final class PigmentShareResetTask implements Runnable {
    public final Ref.BooleanRef isShare;

    public PigmentShareResetTask(Ref.BooleanRef booleanRef) {
        this.isShare = booleanRef;
    }

    @Override
    public final void run() {
        this.isShare.element = false;
    }
}
