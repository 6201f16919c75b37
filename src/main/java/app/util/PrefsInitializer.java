/*
 * Supplies the SharedPreferences instance for PreferenceStore's lazy field. On API 23 and above,
 * and only when the app package name matches the expected one, it first builds an AES-256-GCM
 * master key, opens an encrypted preferences file of the same name and reads one flag. Any
 * exception there falls back to opening the plain file. In every case the value returned is the
 * plain private file OSport_config.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.tellatra.baoswatch.AppApplciation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PrefsInitializer extends Lambda implements Function0 {
    public static final PrefsInitializer instance = new PrefsInitializer();

    @Override
    public Object invoke() {
        // MasterKey and EncryptedSharedPreferences need API 23, so older devices go straight to
        // the plain file.
        if (Build.VERSION.SDK_INT >= 23) {
            AppApplciation.Companion app = AppApplciation.Companion;
            if (Intrinsics.areEqual(DeviceUtils.getAppPackageName(app.getAppContext()), "com.tellatra.baoswatch")) {
                try {
                    MasterKey masterKey = new MasterKey.Builder(app.getAppContext()).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
                    Intrinsics.checkNotNullExpressionValue(masterKey, "Builder(UIUtils.getContext())\n                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()");
                    SharedPreferences create = EncryptedSharedPreferences.create(app.getAppContext(), "OSport_config", masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    Intrinsics.checkNotNullExpressionValue(create, "create(\n                    UIUtils.getContext(),\n                    fileName,\n                    masterKey,\n                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,\n                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM\n                )");
                    // Exceptions from key creation, from opening the encrypted file or from this
                    // read are all caught below.
                    create.getBoolean("IS_FIRST", true);
                } catch (Exception e) {
                    AppApplciation.getAppContext().getSharedPreferences("OSport_config", 0);
                }
            }
        }
        // MODE_PRIVATE is 0, so this call and the one in the catch open the same file in the same
        // mode.
        return AppApplciation.getAppContext().getSharedPreferences("OSport_config", Context.MODE_PRIVATE);
    }

    public PrefsInitializer() {
        super(0);
    }
}
