/*
 * Stateless completion callback that only writes a fixed debug message, so one shared instance
 * serves every request.
 */
package app.dial;

import app.util.AppLogger;

import io.reactivex.functions.Action;

public final class DialRequestDoneAction implements Action {
    public static final DialRequestDoneAction INSTANCE = new DialRequestDoneAction();

    @Override
    public final void run() {
        AppLogger.debug("\u8868\u76d8\u8bf7\u6c42\u5b8c\u6210");
    }
}
