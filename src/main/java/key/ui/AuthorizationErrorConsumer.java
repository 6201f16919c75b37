/*
 * Shared error handler for the server time request: logs the throwable and posts a
 * FIRMWARE_UPDATE_END message carrying false on the default EventBus.
 */
package key.ui;

import app.bus.event.MessageEvent;
import app.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class AuthorizationErrorConsumer implements io.reactivex.functions.Consumer {
  public static final AuthorizationErrorConsumer instance;
  
  static {
    instance = new AuthorizationErrorConsumer();
  }
  
  @Override
  public final void accept(Object value) {
    AppLogger.info(Intrinsics.stringPlus("请求授权失败 ", (Throwable) value));
    EventBus.getDefault().post(new MessageEvent("FIRMWARE_UPDATE_END", false));
  }
}
