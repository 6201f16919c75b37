/*
 * Reads a response body as text, stores it in a shared object reference and sets a shared boolean
 * when the text contains the keyword in double quotes. Both references come from the caller, so
 * the caller sees both results once accept returns.
 */
package app.service.handlers;

import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class ContactsBodyConsumer implements io.reactivex.functions.Consumer<ResponseBody> {
    public final Ref.ObjectRef deviceList;
    public final Ref.BooleanRef isSupportContacts;
    public final String keyword;

    public ContactsBodyConsumer(Ref.ObjectRef deviceListRef, Ref.BooleanRef supportRef, String str) {
        this.deviceList = deviceListRef;
        this.isSupportContacts = supportRef;
        this.keyword = str;
    }

    @Override
    public final void accept(ResponseBody responseBody) throws IOException {
        Ref.ObjectRef deviceListRef = this.deviceList;
        Ref.BooleanRef supportRef = this.isSupportContacts;
        String str = this.keyword;
        ResponseBody responseBody2 = responseBody;
        Intrinsics.checkNotNullParameter(deviceListRef, "$deviceList");
        Intrinsics.checkNotNullParameter(supportRef, "$isSupportContacts");
        // string() consumes the body, so it can be read only once; an IOException from it
        // propagates into the RxJava chain.
        String string = responseBody2.string();
        deviceListRef.element = string;
        boolean z = false;
        if (string != null) {
            // Only the quoted form matches, e.g. keyword abc matches "abc" but not "abcd"; a null
            // string leaves the flag false.
            if (kotlin.text.StringsKt.contains(string, "\"" + str + "\"", false)) {
                z = true;
            }
        }
        supportRef.element = z;
    }
}
