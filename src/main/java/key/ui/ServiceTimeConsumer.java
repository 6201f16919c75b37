/*
 * Receives the server time reply and stores it in activity.startTime, where KeyVerifyAction later
 * reads it to build the signature.
 */
package key.ui;

import app.util.AppLogger;
import app.util.DateUtils;

import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

public final class ServiceTimeConsumer implements io.reactivex.functions.Consumer {
  public final KeyCheckActivity activity;

  public ServiceTimeConsumer(KeyCheckActivity activity) {
    this.activity = activity;
  }


  @Override
  public final void accept(Object response) {
    FirmAuthorization firmAuthorization = (FirmAuthorization) response;
    AppLogger.info(" getServiceTime 返回 " + firmAuthorization + " ");
    long time = firmAuthorization.getTime();
    // 服务器返回的时间为 0 时改用当前时间
    if (time == 0) {
      // The zero reply is logged as a warning so the fallback to local time shows up in the logs.
      AppLogger.warn(" 服务器返回时间为0  " + firmAuthorization + " ");
      time = DateUtils.currentTimeSeconds();
    }
    // Setting startTime here, before the stream completes, is what lets KeyVerifyAction sign with
    // this value.
    activity.startTime = time;
  }
}
