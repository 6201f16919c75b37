/*
 * Error handler for the "more watch faces" request. It logs the throwable and, if a view is
 * attached, shows the empty-dial state.
 */
package app.clockface.task;

import app.home.presenter.DialView;
import app.util.AppLogger;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * 更多表盘 请求错误处理器
 */
public final class MoreDialsErrorConsumer implements Consumer {
    public final ClockDialPresenter presenter;

    @Override
    public final void accept(Object obj) {
        ClockDialPresenter presenter = this.presenter;
        Throwable it = (Throwable)obj;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // The log line is prefixed with requestMoreWatchFaces so these failures can be told apart
        // from other dial errors.
        AppLogger.log(Intrinsics.stringPlus("requestMoreWatchFaces: \u8bf7\u6c42\u8868\u76d8\u5931\u8d25 ", it));
        DialView view = presenter.rootView;
        if(view != null) {
            view.showDialEmpty();
        }

    }

    public MoreDialsErrorConsumer(ClockDialPresenter presenter) {
        this.presenter = presenter;
    }

}
