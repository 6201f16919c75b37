package app.settings2;

import app.callback3.ResultPayload;

import r.Unit;
import r.t.b.Function0;

/**
 * View side of settings; receives the clear-data action to run when it chooses.
 */
public interface SettingsView extends ResultPayload {

    public void setClearDataAction(Function0<Unit> action);

}
