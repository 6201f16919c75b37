package key.ui;

import app.bus.event.MessageEvent;
import app.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorizationErrorConsumer implements q.a.n0.g {
  public static final AuthorizationErrorConsumer instance;
  
  static {
    instance = new AuthorizationErrorConsumer();
  }
  
  @Override
  public final void accept(Object value) {
    AppLogger.Companion.info(Intrinsics.stringPlus("请求授权失败 ", (Throwable) value));
    v.a.a.c_2.b().g(new MessageEvent("FIRMWARE_UPDATE_END", false));
  }
}
