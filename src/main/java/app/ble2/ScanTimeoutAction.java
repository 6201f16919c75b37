/*
 * Action that reports the searched flag through CommonHelpers.callbackWithBool when run. When no
 * device was found, it hands the "scan_overstep_time" tag and the default EventBus to
 * CommonHelpers.setListenerWithTag. It only reads the shared Ref.
 */
package app.ble2;

import app.helpers.CommonHelpers;
import app.util.AppLogger;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import org.greenrobot.eventbus.EventBus;

public final class ScanTimeoutAction implements Action {
    public final Ref.BooleanRef searched;

    public ScanTimeoutAction(Ref.BooleanRef searched) {
        this.searched=searched;
    }

    @Override
    public final void run() {
        Ref.BooleanRef searched = this.searched;
        Intrinsics.checkNotNullParameter(searched, "$searched");
        CommonHelpers.callbackWithBool(searched.element, "connectPairedDevice: 搜索完毕searched = ");
        if (!searched.element) {
            CommonHelpers.setListenerWithTag("scan_overstep_time", EventBus.getDefault());
        }
    }
}
