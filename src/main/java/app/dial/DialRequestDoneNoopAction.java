/*
 * Stateless completion callback that logs the same fixed debug message as DialRequestDoneAction
 * and does nothing else.
 */
package app.dial;

import app.util.AppLogger;

import io.reactivex.functions.Action;

public final class DialRequestDoneNoopAction implements Action {
    public static final DialRequestDoneNoopAction INSTANCE = new DialRequestDoneNoopAction();

    @Override
    public final void run() {
        AppLogger.debug("\u8868\u76d8\u8bf7\u6c42\u5b8c\u6210");
    }
}
