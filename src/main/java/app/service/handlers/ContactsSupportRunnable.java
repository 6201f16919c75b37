package app.service.handlers;

import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.service.BleService;

import r.t.c.Intrinsics;
import r.t.c.s_2;

import v.a.a.EventBus;

/**
 * Runs after the contacts request completes; saves and broadcasts the support flag.
 */
public final class ContactsSupportRunnable implements q.a.n0.a {
    public final s_2 isSupportContacts;

    public ContactsSupportRunnable(s_2 supportRef) {
        this.isSupportContacts = supportRef;
    }

    @Override
    public final void run() {
        s_2 supportRef = this.isSupportContacts;
        BleService.Companion companion = BleService.companion;
        Intrinsics.e(supportRef, "$isSupportContacts");
        PreferenceStore preferenceStore = PreferenceStore.instance;
        // The flag is saved even when false, which replaces any earlier true value.
        preferenceStore.write("device_support_contact", supportRef.element);
        AppLogger.instance.error(Intrinsics.k("getFunDoSupportContacts: isSupportContacts 网络 = ", Boolean.valueOf(supportRef.element)));
        if (supportRef.element) {
            c.d.a.a.a.O0("contacts_device_support", EventBus.b());
        }
    }
}
