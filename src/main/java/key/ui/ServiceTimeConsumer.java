package key.ui;

import app.util.AppLogger;
import app.util.DateUtils;

import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

public final class ServiceTimeConsumer implements q.a.n0.g {
  public final KeyCheckActivity activity;

  public ServiceTimeConsumer(KeyCheckActivity activity) {
    this.activity = activity;
  }


  @Override
  public final void accept(Object response) {
    FirmAuthorization firmAuthorization = (FirmAuthorization) response;
    AppLogger.Companion.info(" getServiceTime 返回 " + firmAuthorization + " ");
    long time = firmAuthorization.getTime();
    // 服务器返回的时间为 0 时改用当前时间
    if (time == 0) {
      AppLogger.Companion.warn(" 服务器返回时间为0  " + firmAuthorization + " ");
      time = DateUtils.Companion.currentTimeSeconds();
    }
    activity.startTime = time;
  }
}
