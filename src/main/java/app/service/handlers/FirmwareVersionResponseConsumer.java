/*
 * Success callback for the firmware version request. It turns the reply's needUpdate text into an
 * EventBus event and a stored boolean, then records when the check happened.
 */
package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class FirmwareVersionResponseConsumer implements io.reactivex.functions.Consumer<FirmVersionBean> {
    public static final FirmwareVersionResponseConsumer instance = new FirmwareVersionResponseConsumer();

    @Override
    public final void accept(FirmVersionBean firmVersionBean) {
        FirmVersionBean firmVersionBean2 = firmVersionBean;
        AppLogger.info(Intrinsics.stringPlus("版本请求返回  ", firmVersionBean2));
        FirmVersionBean.DataBean data = firmVersionBean2.getData();
        // Only the exact, case-sensitive string true counts as an update. A null data block, a
        // null needUpdate or other text such as TRUE or 1 takes the no-update path.
        if (kotlin.text.StringsKt.equals(data == null ? null : data.getNeedUpdate(), "true", false)) {
            EventBus.getDefault().post(new MessageEvent("FIRMWARE_NEW_VERSION_AVAILABLE", firmVersionBean2));
            PreferenceStore.instance.write("firm_check_new_version", Boolean.TRUE);
        } else {
            EventBus.getDefault().post(new MessageEvent("FIRMWARE_NO_NEW_VERSION"));
            PreferenceStore.instance.write("firm_check_new_version", Boolean.FALSE);
        }
        // FIRM_CHECK_TIME is written in epoch milliseconds on both paths, after the flag.
        PreferenceStore.instance.write("FIRM_CHECK_TIME", System.currentTimeMillis());
    }
}
