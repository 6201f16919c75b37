package key.ui;

import app.util.AppLogger;

public final class KeyTestErrorConsumer implements q.a.n0.g {
  public static final KeyTestErrorConsumer instance;
  
  static {
    instance = new KeyTestErrorConsumer();
  }
  
  @Override
  public final void accept(Object value) {
    AppLogger.Companion.info("key 测试失败");
  }
}
