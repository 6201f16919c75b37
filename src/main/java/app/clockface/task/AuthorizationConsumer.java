/*
 * Consumes a FirmAuthorization from an Rx stream and copies its time into the presenter's
 * accessTime field. Each emission overwrites the previous value, and nothing else is changed.
 */
package app.clockface.task;

import com.tellatra.baoswatch.bean.FirmAuthorization;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class AuthorizationConsumer implements Consumer {
    public final ClockDialPresenter presenter;

    @Override
    public final void accept(Object authoriz) {
        ClockDialPresenter presenter = this.presenter;
        FirmAuthorization auth = (FirmAuthorization)authoriz;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.accessTime = auth.getTime();
    }

    public AuthorizationConsumer(ClockDialPresenter presenter) {
        this.presenter = presenter;
    }

}
