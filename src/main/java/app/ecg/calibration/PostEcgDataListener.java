/*
 * On click, posts the ECG record it was built with on the default EventBus as a MessageEvent
 * tagged "ECG_DETAIL_DATA". The record goes to whichever subscribers are registered for
 * MessageEvent.
 */
package app.ecg.calibration;

import android.view.View;

import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.function.ecg.EcgDetailsActivity;

import app.bus.event.MessageEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class PostEcgDataListener implements View.OnClickListener {
    public final ECGBean ecgBean;

    public PostEcgDataListener(ECGBean eCGBean) {
        this.ecgBean = eCGBean;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ECGBean eCGBean = this.ecgBean;
        int i = EcgDetailsActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(eCGBean, "$it");
        // The same bean instance is posted on every click, so repeated taps deliver it again each
        // time.
        EventBus.getDefault().post(new MessageEvent("ECG_DETAIL_DATA", eCGBean));
    }
}
