package app.settings2;

import app.util.AppLogger;
import app.util.PreferenceStore;

import io.realm.internal.Table;

import q.b.Realm;
import q.b.RealmObjectSchema;

import r.Unit;
import r.t.b.Function0;
import r.t.c.Lambda;

/**
 * Wipes all local data: every Realm table, then all stored preferences.
 */
public final class ClearDataAction extends Lambda implements Function0 {
    private final SettingsPresenter presenter;

    @Override
    public Object invoke() {
        AppLogger.logger.info("执行了清除操作");
        Realm realm = Realm.H();
        realm.d();
        // All tables are cleared inside one transaction, so a failure before commit leaves the
        // database unchanged.
        realm.g_2.beginTransaction();
        realm.d();

        // Empties every table of the schema.
        for (RealmObjectSchema objectSchema : realm.m().e()) {
            Table table = realm.m().i(objectSchema.d());
            table.a();
            table.nativeClear(table.d);
        }

        realm.d();
        realm.g_2.commitTransaction();


        // Preferences are cleared only after the Realm commit and close succeed.
        realm.close();

        PreferenceStore.Companion.getPrefs().edit().clear().apply();
        return Unit.INSTANCE;
    }

    public ClearDataAction(SettingsPresenter owner) {
        super(0);
        this.presenter = owner;
    }


}
