/*
 * Handles RxJava errors for a wallpaper request by logging the Throwable. The waiting coroutine is
 * then resumed with false rather than failed, so the caller sees no exception.
 */
package app.dial.background;

import app.util.AppLogger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

public final class WallpaperErrorConsumer<T> implements Consumer {
    public final CancellableContinuation<Boolean> continuation;

    @Override
    public void accept(Object object) {
        Throwable error = (Throwable) object;
        AppLogger.log(Intrinsics.stringPlus("请求壁纸失败 ", error));
        this.continuation.resumeWith(Boolean.FALSE);
    }

    public WallpaperErrorConsumer(CancellableContinuation<? super Boolean> continuation) {
        super();
        this.continuation = (CancellableContinuation<Boolean>) continuation;
    }
}
