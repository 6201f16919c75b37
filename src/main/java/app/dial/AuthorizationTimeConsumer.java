/*
 * Receives a FirmAuthorization as an RxJava Consumer and copies its time into the owning
 * presenter's syncTime field, so later code in that presenter reads the latest value.
 */
package app.dial;

import com.tellatra.baoswatch.bean.FirmAuthorization;

import io.reactivex.functions.Consumer;

public final class AuthorizationTimeConsumer implements Consumer<FirmAuthorization> {
    public final DialListPresenterImpl owner;

    public AuthorizationTimeConsumer(DialListPresenterImpl dialListPresenterImpl) {
        this.owner = dialListPresenterImpl;
    }

    @Override
    public final void accept(FirmAuthorization firmAuthorization) {
        DialListPresenterImpl owner = this.owner;
        owner.syncTime = firmAuthorization.getTime();
    }
}
