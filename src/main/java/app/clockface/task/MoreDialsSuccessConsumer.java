/*
 * Success handler for the "more watch faces" request. It logs the response and, when the error
 * code is 0 and a view is attached, passes the whole bean to showCloudDial.
 */
package app.clockface.task;

import app.home.presenter.DialView;
import app.util.AppLogger;

import com.tellatra.baoswatch.bean.DialFitCloudBean;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * 更多表盘 请求成功 返回结果处理器
 */
public final class MoreDialsSuccessConsumer implements Consumer {
    public final ClockDialPresenter presenter;

    @Override
    public final void accept(Object obj) {
        ClockDialPresenter presenter = this.presenter;
        DialFitCloudBean bean = (DialFitCloudBean)obj;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        AppLogger.log(Intrinsics.stringPlus("requestMoreWatchFaces: it = ", bean));
        // A non-zero error code is logged above but otherwise ignored: the view gets neither cloud
        // dials nor the empty state.
        if(bean.getErrorCode() == 0) {
            DialView view = presenter.rootView;
            if(view != null) {
                Intrinsics.checkNotNullExpressionValue(bean, "it");
                view.showCloudDial(bean);
            }
        }

    }

    public MoreDialsSuccessConsumer(ClockDialPresenter presenter) {
        this.presenter = presenter;
    }

}
