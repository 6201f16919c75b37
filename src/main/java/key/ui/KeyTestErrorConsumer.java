/*
 * Shared error callback for the key check request; it logs the failure and shows nothing to the
 * user.
 */
package key.ui;

import app.util.AppLogger;

public final class KeyTestErrorConsumer implements io.reactivex.functions.Consumer {
  public static final KeyTestErrorConsumer instance;
  
  static {
    instance = new KeyTestErrorConsumer();
  }
  
  @Override
  public final void accept(Object value) {
    AppLogger.info("key 测试失败");
  }
}
