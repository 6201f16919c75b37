/*
 * Shared completion action that only writes a fixed log message when a search stream ends.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.functions.Action;

public final class SearchDoneAction implements Action {
    public static final SearchDoneAction INSTANCE = new SearchDoneAction();

    @Override
    public final void run() {
        AppLogger.log("搜索完毕");
    }
}
