/*
 * Shared completion callback for the key check request; it only writes a log line.
 */
package key.ui;

import app.util.AppLogger;

public final class KeyTestCompleteAction implements io.reactivex.functions.Action {
  public static final KeyTestCompleteAction instance;
  
  static {
    instance = new KeyTestCompleteAction();
  }
  
  @Override
  public final void run() {
    AppLogger.info("key 测试完成");
  }
}
