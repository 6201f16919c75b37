/*
 * Completion action for the dial request: it only writes a fixed log line and changes no state.
 */
package app.clockface.task;

import app.util.AppLogger;

import io.reactivex.functions.Action;

/**
 * 表盘请求完成 动作处理器
 */
public final class DialsRequestDoneAction implements Action {
    public static final DialsRequestDoneAction INSTANCE = new DialsRequestDoneAction();

    @Override
    public final void run() {
        AppLogger.log("\u8868\u76d8\u8bf7\u6c42\u5b8c\u6210");
    }

}
