package app.service.handlers;

import com.tellatra.baoswatch.service.BleService;

import r.t.c.Intrinsics;
import r.t.c.s_2;
import r.t.c.v_2;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Stores the raw response body and sets whether the device supports contacts.
 */
public final class ContactsBodyConsumer implements q.a.n0.g<ResponseBody> {
    public final v_2 deviceList;
    public final s_2 isSupportContacts;
    public final String keyword;

    public ContactsBodyConsumer(v_2 deviceListRef, s_2 supportRef, String str) {
        this.deviceList = deviceListRef;
        this.isSupportContacts = supportRef;
        this.keyword = str;
    }

    @Override
    public final void accept(ResponseBody responseBody) throws IOException {
        v_2 deviceListRef = this.deviceList;
        s_2 supportRef = this.isSupportContacts;
        String str = this.keyword;
        ResponseBody responseBody2 = responseBody;
        BleService.Companion companion = BleService.companion;
        Intrinsics.e(deviceListRef, "$deviceList");
        Intrinsics.e(supportRef, "$isSupportContacts");
        // string() reads the whole body and can be called only once per response.
        String string = responseBody2.string();
        deviceListRef.element = string;
        boolean z = false;
        if (string != null) {
            // Matches the keyword only as a quoted token, so a partial name inside a longer string
            // does not count.
            if (r.z.g.a(string, "\"" + str + "\"", false, 2)) {
                z = true;
            }
        }
        supportRef.element = z;
    }
}
