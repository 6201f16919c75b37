/*
 * Handles a preview-image response. Each DialBean entry's id is parsed into a numeric dial id, its
 * preview image is preloaded through Glide toward a file in a DialDesign folder under the app base
 * directory, and a PrefabDialBean is built pointing at that local file. Stored PrefabDialBean rows
 * are then deleted and replaced in one Realm transaction, and the new list goes to the presenter's
 * view. A null data list still clears the store and passes null to showPrefabDials.
 */
package app.dial;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.PreloadTarget;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.DialBean;
import com.tellatra.baoswatch.bean.PrefabDialBean;
import com.vicpin.krealmextensions.RealmConfigStore;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.ble.AppPaths;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.FileUtils;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DialPreviewConsumer implements Consumer<DialBean> {
    public final DialListPresenterImpl owner;

    public DialPreviewConsumer(DialListPresenterImpl owner2) {
        this.owner = owner2;
    }

    @Override
    public final void accept(DialBean dialBean) throws IOException {
        DialListPresenterImpl owner = this.owner;
        AppLogger.debug(Intrinsics.stringPlus("\u8bf7\u6c42\u8868\u76d8\u9884\u89c8\u56fe\u8fd4\u56de\u7684\u6570\u636e\uff1a",
                dialBean));
        Iterable data = dialBean.getData();
        // Created on demand; every previewPath built below lies directly inside it.
        String dir = AppPaths.baseDir.getAbsolutePath() + File.separator + "DialDesign";
        if (!FileUtils.exists(dir)) {
            FileUtils.createDir(dir);
        }
        ArrayList list = null;
        if (data != null) {
            list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(data, 10));
            for (DialBean.DataBean dataBean : (Iterable<DialBean.DataBean>) data) {
                String id = dataBean.getId();
                List parts;
                if (id == null) {
                    parts = null;
                } else {
                    parts = StringsKt.split(id, new String[]{"ID_"}, false, 0);
                }
                // The dial id is stored as hex digits after the "ID_" marker.
                String part;
                String hex;
                if (parts != null && (part = (String) parts.get(1)) != null) {
                    // Skips the first two characters after the marker and keeps the next eight,
                    // e.g. part "xx1A2B3C4D" gives "1A2B3C4D", which parses to 439041101; eight
                    // hex digits always fit in a long.
                    hex = part.substring(2, 10);
                } else {
                    hex = null;
                }
                Long dialId;
                if (hex == null) {
                    dialId = null;
                } else {
                    kotlin.text.CharsKt.checkRadix(16);
                    dialId = Long.parseLong(hex, 16);
                }
                // The file name is the decimal dial id plus ".PNG", e.g.
                // ".../DialDesign/439041101.PNG"; a null id appends the text "null".
                String previewPath = CommonHelpers.newBuilderWithString(dir).append((Object) File.separator).append(dialId)
                        .append(".PNG").toString();
                // Preload the preview image; the listener receives the downloaded file.
                RequestManager requestManager = Glide.with(AppApplciation.getAppContext());
                RequestBuilder<File> builder = requestManager.downloadOnly();
                builder = builder.load(dataBean.getDialPreviewPath());
                DialImageSaveListener listener = new DialImageSaveListener(previewPath);
                builder = builder.listener(listener);
                // preload() starts the request without waiting, so the bean below is built and
                // stored before the download finishes.
                builder.preload();
                // The bean keeps the remote preview URL alongside the local previewPath, and
                // stores the id as decimal text.
                list.add(new PrefabDialBean(String.valueOf(dialId), dataBean.getAdapterID(), dataBean.getDialName(),
                        dataBean.getDialSize(), dataBean.getDialPreviewPath(), previewPath, dataBean.getAppDescribe()));
            }
        }
        AppLogger.debug(Intrinsics.stringPlus("\u8f6c\u6362\u672c\u5730\u6570\u636e  ", list));
        // The blank instance only names the PrefabDialBean type for deleteAll; old rows are
        // cleared even when the new list is null or empty.
        RealmExtensionsKt.deleteAll(new PrefabDialBean(null, null, null, null, null, null, null, 127, null));
        if (list != null && list.size() > 0) {
            // Uses the Realm configuration registered for PrefabDialBean when there is one,
            // otherwise the default Realm, and saves the whole list in a single transaction.
            RealmConfiguration configuration = RealmConfigStore.Companion.fetchConfiguration(PrefabDialBean.class);
            Realm realm;
            if (configuration != null) {
                realm = Realm.getInstance(configuration);
            } else {
                realm = Realm.getDefaultInstance();
            }
            RealmExtensionsKt.transaction(realm, new SaveAllRealmAction(list));
        }
        owner.view.showPrefabDials(list);
    }
}
