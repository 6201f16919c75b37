/*
 * Factory lambda for AppManager's lazy singleton. Each invoke builds a new AppManager, but
 * lazyInstance calls it only once.
 */
package app.ble;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppManagerInitializer extends Lambda implements Function0 {
    public static final AppManagerInitializer INSTANCE = new AppManagerInitializer();

    public AppManagerInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new AppManager(null);
    }
}
