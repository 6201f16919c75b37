/*
 * Error handler for the dial-list request. It logs the throwable and, if a view is attached, shows
 * the empty-dial state.
 */
package app.clockface.task;

import app.home.presenter.DialView;
import app.util.AppLogger;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * 表盘请求错误 数据接收器
 */
public final class DialsRequestErrorConsumer implements Consumer {
    public final ClockDialPresenter presenter;

    @Override
    public final void accept(Object obj) {
        ClockDialPresenter presenter = this.presenter;
        Throwable error = (Throwable)obj;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        AppLogger.log(Intrinsics.stringPlus("\u8bf7\u6c42\u8868\u76d8\u5931\u8d25 ", error));
        DialView view = presenter.rootView;
        if(view != null) {
            // The empty state is shown for any error, so the view does not distinguish network
            // failures from a rejected status.
            view.showDialEmpty();
        }

    }

    public DialsRequestErrorConsumer(ClockDialPresenter presenter) {
        this.presenter = presenter;
    }

}
