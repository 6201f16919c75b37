/*
 * Error handler for dial syncing. It shows the empty-dial state on the attached view, if any, and
 * does not log the throwable.
 */
package app.clockface.task;

import app.home.presenter.DialView;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class DialsSyncErrorConsumer implements Consumer {
    public final ClockDialPresenter presenter;

    @Override
    public final void accept(Object it) {
        ClockDialPresenter presenter = this.presenter;
        Throwable error = (Throwable)it;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DialView view = presenter.rootView;
        if(view != null) {
            view.showDialEmpty();
        }

    }

    public DialsSyncErrorConsumer(ClockDialPresenter presenter) {
        this.presenter = presenter;
    }

}
