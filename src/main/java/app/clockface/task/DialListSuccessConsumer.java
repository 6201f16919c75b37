/*
 * Handles a successful dial-list response. A non-zero status is rejected. Otherwise it records the
 * sync time, converts each returned item into a LocalDialBean and replaces every stored
 * LocalDialBean in Realm with the new list. Finally it passes the list to the attached view.
 */
package app.clockface.task;

import app.home.presenter.DialView;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.bean.DialBean;
import com.tellatra.baoswatch.bean.LocalDialBean;
import com.vicpin.krealmextensions.RealmConfigStore;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import app.helpers.CommonHelpers;
import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import kotlin.jvm.internal.Intrinsics;

/**
 * 表盘请求成功 返回结果处理器
 */

public final class DialListSuccessConsumer implements Consumer {
    public final ClockDialPresenter presenter;

    @Override
    public final void accept(Object obj) {
        ClockDialPresenter presenter = this.presenter;
        DialBean result = (DialBean) obj;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        AppLogger.log(Intrinsics.stringPlus("\u670d\u52d9\u5668\u8fd4\u56de\u6b63\u5e38  ", result));
        // Throwing here stops before the sync time is written or the stored dials are touched, so
        // a failed status leaves local data as it was.
        if (result.getStatus() != 0) {
            String message = "\u8868\u76d8\u8bf7\u6c42\u5931\u8d25 " + result + " ";
            throw new IllegalStateException(message);
        }
        Iterable data = result.getData();
        // The sync time is stored in seconds, not milliseconds.
        long time = System.currentTimeMillis() / 1000;
        PreferenceStore.instance.write("DIAL_SYNC_TIME", time);

        ArrayList<LocalDialBean> dialList = null;
        if (data != null) {
            // The capacity hint is the size of data when it is a Collection, otherwise 10.
            dialList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(data, 10));
            for (DialBean.DataBean item : (Iterable<DialBean.DataBean>) data) {
                String id = item.getId();
                String dialId;
                // "ID_" 开头的 id 取其中 8 位十六进制转为十进制
                if (id != null && kotlin.text.StringsKt.contains(id, "ID_", false)) {
                    String rawId = item.getId();
                    List parts;
                    if (rawId == null) {
                        parts = null;
                    } else {
                        parts = kotlin.text.StringsKt.split(rawId, new String[]{"ID_"}, false, 0);
                    }
                    String part;
                    String hexId;
                    if (parts != null && (part = (String) parts.get(1)) != null) {
                        hexId = part.substring(2, 10);
                    } else {
                        hexId = null;
                    }
                    dialId = String.valueOf(Long.parseLong(hexId, 16));
                } else {
                    // Ids without "ID_" are kept as given; a null id becomes the string "null".
                    dialId = String.valueOf(item.getId());
                }

                LocalDialBean dial = new LocalDialBean(dialId, item.getAdapterID(), item.getDialName(),
                        item.getDialSize(), item.getDialPreviewPath(), item.getFilePath(), item.getAppDescribe());


                dialList.add(dial);
            }
        }
        AppLogger.log(Intrinsics.stringPlus("\u8f6c\u6362\u672c\u5730\u6570\u636e  ", dialList));
        // Every stored LocalDialBean is deleted before the save. A response with null or empty
        // data therefore leaves the table empty.
        RealmExtensionsKt.deleteAll(new LocalDialBean(null, null, null, null, null,
                null, null, 127, null));

//          是否大于0
        if (dialList != null && dialList.size() > 0) {
            RealmConfiguration realmConfig = RealmConfigStore.Companion.fetchConfiguration(LocalDialBean.class);

            Realm realm;
            // A configuration registered for LocalDialBean takes priority; otherwise the default
            // Realm is used.
            if (realmConfig != null) {
                realm = Realm.getInstance(realmConfig);
            } else {
                realm = Realm.getDefaultInstance();
                Intrinsics.checkExpressionValueIsNotNull(realm, "Realm.getDefaultInstance()");
            }

            RealmExtensionsKt.transaction(realm, new SaveAllTransaction(dialList));
        }

        DialView dialView = presenter.rootView;
        if (dialView != null) {
            // The view receives null when the response had no data, and an empty list when data
            // was empty.
            dialView.showLocalDials(dialList);
        }
    }

    public DialListSuccessConsumer(ClockDialPresenter presenter) {
        this.presenter = presenter;
    }

}
