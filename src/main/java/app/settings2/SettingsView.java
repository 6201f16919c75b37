/*
 * View side of the settings screen, which receives the action that clears local data.
 */
package app.settings2;

import app.callback3.ResultPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SettingsView extends ResultPayload {

    public void setClearDataAction(Function0<Unit> action);

}
