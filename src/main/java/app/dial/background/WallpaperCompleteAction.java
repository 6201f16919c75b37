/*
 * RxJava completion action for a wallpaper request. It logs that the request finished and resumes
 * the waiting coroutine with true.
 */
package app.dial.background;

import app.util.AppLogger;

import io.reactivex.functions.Action;

import kotlinx.coroutines.CancellableContinuation;

public final class WallpaperCompleteAction implements Action {
    public final CancellableContinuation<Boolean> continuation;

    @Override
    public final void run() {
        AppLogger.log("壁纸请求完成");
        this.continuation.resumeWith(Boolean.TRUE);
    }

    public WallpaperCompleteAction(CancellableContinuation<? super Boolean> continuation) {
        super();
        this.continuation = (CancellableContinuation<Boolean>) continuation;
    }
}
