/*
 * RxJava error consumer for MainActivity's permission request, shared through INSTANCE; it casts
 * the received value to Throwable and only logs a fixed message.
 */
package app.ui.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.MainActivity;

import io.reactivex.functions.Consumer;

public final class PermissionErrorHandler implements Consumer {
	public static final PermissionErrorHandler INSTANCE = new PermissionErrorHandler();

	@Override // io.reactivex.functions.Consumer
	public final void accept(Object t) {
		Throwable throwable = (Throwable) t;
		MainActivity.Companion companion = MainActivity.Companion;
		AppLogger.log("\u9996\u9875\u8bf7\u6c42\u6743\u9650\u5931\u8d25");
	}
}
