package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.service.BleService;

import r.t.c.Intrinsics;

import v.a.a.EventBus;

/**
 * Handles the firmware version reply, then saves the result and the time it was checked.
 */
public final class FirmwareVersionResponseConsumer implements q.a.n0.g<FirmVersionBean> {
    public static final FirmwareVersionResponseConsumer instance = new FirmwareVersionResponseConsumer();

    @Override
    public final void accept(FirmVersionBean firmVersionBean) {
        FirmVersionBean firmVersionBean2 = firmVersionBean;
        BleService.Companion companion = BleService.companion;
        AppLogger.instance.info(Intrinsics.k("版本请求返回  ", firmVersionBean2));
        FirmVersionBean.DataBean data = firmVersionBean2.getData();
        // The comparison is to the text "true"; a null data block or a null flag counts as no
        // update.
        if (q.a.s0.a.u(data == null ? null : data.getNeedUpdate(), "true", false)) {
            EventBus.b().g(new MessageEvent("FIRMWARE_NEW_VERSION_AVAILABLE", firmVersionBean2));
            PreferenceStore.instance.write("firm_check_new_version", Boolean.TRUE);
        } else {
            c.d.a.a.a.O0("FIRMWARE_NO_NEW_VERSION", EventBus.b());
            PreferenceStore.instance.write("firm_check_new_version", Boolean.FALSE);
        }
        // The check time is written on both outcomes.
        PreferenceStore.instance.write("FIRM_CHECK_TIME", System.currentTimeMillis());
    }
}
