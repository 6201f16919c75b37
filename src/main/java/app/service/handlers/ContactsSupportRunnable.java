/*
 * Persists and announces a contacts-support flag held in a shared boolean reference. The flag's
 * value is read when run is called, not at construction, so it reflects whatever was written into
 * the reference before then.
 */
package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;

/**
 * Saves whether the watch takes contacts and broadcasts it when it does; WatchManager runs it when
 * the watch reports its contacts.
 */
public final class ContactsSupportRunnable implements io.reactivex.functions.Action {
    public final Ref.BooleanRef isSupportContacts;

    public ContactsSupportRunnable(Ref.BooleanRef supportRef) {
        this.isSupportContacts = supportRef;
    }

    @Override
    public final void run() {
        Ref.BooleanRef supportRef = this.isSupportContacts;
        Intrinsics.checkNotNullParameter(supportRef, "$isSupportContacts");
        PreferenceStore preferenceStore = PreferenceStore.instance;
        // The flag is written under device_support_contact whether it is true or false, so a false
        // result overwrites an earlier true.
        preferenceStore.write("device_support_contact", supportRef.element);
        AppLogger.error(Intrinsics.stringPlus("getFunDoSupportContacts: isSupportContacts 网络 = ", Boolean.valueOf(supportRef.element)));
        // DIAL_KCT_SUPPORT is posted in both cases; contacts_device_support follows only when the
        // flag is true.
        EventBus.getDefault().post(new MessageEvent("DIAL_KCT_SUPPORT"));
        if (supportRef.element) {
            EventBus.getDefault().post(new MessageEvent("contacts_device_support"));
        }
    }
}
