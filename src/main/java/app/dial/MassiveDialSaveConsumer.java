/*
 * Handles the server's dial list response. A nonzero status throws IllegalStateException, which
 * turns into an error for the stream. On success the current time in seconds is written as
 * DIAL_SYNC_TIME, each entry becomes a LocalDialBean, stored LocalDialBean rows are replaced in
 * one Realm transaction, and the list goes to the presenter's view.
 */
package app.dial;

import com.tellatra.baoswatch.bean.DialBean;
import com.tellatra.baoswatch.bean.LocalDialBean;
import com.vicpin.krealmextensions.RealmConfigStore;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.PreferenceStore;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class MassiveDialSaveConsumer implements Consumer<DialBean> {
    public final DialListPresenterImpl owner;

    public MassiveDialSaveConsumer(DialListPresenterImpl owner2) {
        this.owner = owner2;
    }

    @Override
    public final void accept(DialBean dialBean) {
        DialListPresenterImpl owner = this.owner;
        AppLogger.debug(Intrinsics.stringPlus("\u670d\u52d9\u5668\u8fd4\u56de\u6b63\u5e38  ", dialBean));
        if (dialBean.getStatus() != 0) {
            String message = "\u8868\u76d8\u8bf7\u6c42\u5931\u8d25 " + dialBean + " ";
            throw new IllegalStateException(message.toString());
        }
        Iterable data = dialBean.getData();
        // Whole seconds, e.g. 90500 ms becomes 90; it is written before the entries are converted,
        // so it is recorded even if conversion later throws.
        long syncTime = System.currentTimeMillis() / 1000;
        PreferenceStore.instance.write("DIAL_SYNC_TIME", syncTime);
        AppLogger.debug(Intrinsics.stringPlus("saveMassiveDial ", data));
        ArrayList list = null;
        if (data != null) {
            list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(data, 10));
            for (DialBean.DataBean dataBean : (Iterable<DialBean.DataBean>) data) {
                String id = dataBean.getId();
                String dialId;
                // Ids with the "ID_" marker carry the dial id as hex digits.
                if (id != null && StringsKt.contains(id, "ID_", false)) {
                    String prefixedId = dataBean.getId();
                    List parts;
                    if (prefixedId == null) {
                        parts = null;
                    } else {
                        parts = StringsKt.split(prefixedId, new String[]{"ID_"}, false, 0);
                    }
                    String part;
                    String hex;
                    if (parts != null && (part = (String) parts.get(1)) != null) {
                        // Same slicing as the preview path: two characters after the marker are
                        // skipped and the next eight hex digits kept, e.g. "xx0000001F" gives 31.
                        hex = part.substring(2, 10);
                    } else {
                        hex = null;
                    }
                    dialId = String.valueOf(Long.parseLong(hex, 16));
                } else {
                    // Ids without the marker are kept as their text unchanged; a null id becomes
                    // the string "null".
                    dialId = String.valueOf(dataBean.getId());
                }
                // Unlike PrefabDialBean, this bean keeps the remote file path rather than a local
                // preview location.
                list.add(new LocalDialBean(dialId, dataBean.getAdapterID(), dataBean.getDialName(),
                        dataBean.getDialSize(), dataBean.getDialPreviewPath(), dataBean.getFilePath(),
                        dataBean.getAppDescribe()));
            }
        }
        AppLogger.debug(Intrinsics.stringPlus("\u8f6c\u6362\u672c\u5730\u6570\u636e  ", list));
        // Every stored LocalDialBean row is cleared first, so a response with no data leaves the
        // table empty and passes null to showLocalDials.
        RealmExtensionsKt.deleteAll(new LocalDialBean(null, null, null, null, null, null, null, 127, null));
        if (list != null && list.size() > 0) {
            // Uses the type's registered Realm configuration when present, else the default Realm.
            RealmConfiguration configuration = RealmConfigStore.Companion.fetchConfiguration(LocalDialBean.class);
            Realm realm;
            if (configuration != null) {
                realm = Realm.getInstance(configuration);
            } else {
                realm = Realm.getDefaultInstance();
            }
            RealmExtensionsKt.transaction(realm, new SaveAllRealmAction(list));
        }
        owner.view.showLocalDials(list);
    }
}
