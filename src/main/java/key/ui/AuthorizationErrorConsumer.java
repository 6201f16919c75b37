package key.ui;

import app.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorizationErrorConsumer implements io.reactivex.functions.Consumer {
  public static final AuthorizationErrorConsumer instance;
  
  static {
    instance = new AuthorizationErrorConsumer();
  }
  
  @Override
  public final void accept(Object value) {
    AppLogger.info(Intrinsics.stringPlus("请求授权失败 ", (Throwable) value));
  }
}
