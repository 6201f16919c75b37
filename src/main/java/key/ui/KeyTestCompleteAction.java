package key.ui;

import app.util.AppLogger;

public final class KeyTestCompleteAction implements q.a.n0.a {
  public static final KeyTestCompleteAction instance;
  
  static {
    instance = new KeyTestCompleteAction();
  }
  
  @Override
  public final void run() {
    AppLogger.Companion.info("key 测试完成");
  }
}
