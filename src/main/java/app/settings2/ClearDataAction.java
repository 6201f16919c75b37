/*
 * Wipes local data when invoked. It deletes every object in the default Realm within one
 * transaction, closes that Realm instance, and then clears all entries of the PreferenceStore
 * preferences.
 */
package app.settings2;

import app.util.AppLogger;
import app.util.PreferenceStore;

import io.realm.Realm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearDataAction extends Lambda implements Function0 {
    private final SettingsPresenter presenter;

    @Override
    public Object invoke() {
        AppLogger.info("执行了清除操作");
        Realm realm = Realm.getDefaultInstance();
        // Realm only allows deleteAll inside a write transaction, so the transaction must begin
        // first.
        realm.beginTransaction();

        // Empties every table of the schema.
        realm.deleteAll();

        realm.commitTransaction();


        // Releases the instance that getDefaultInstance opened above.
        realm.close();

        // apply writes the cleared preferences asynchronously and does not report failure.
        PreferenceStore.instance.getPrefs().edit().clear().apply();
        return Unit.INSTANCE;
    }

    public ClearDataAction(SettingsPresenter owner) {
        super(0);
        this.presenter = owner;
    }


}
