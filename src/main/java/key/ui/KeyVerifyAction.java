package key.ui;

import firmware.api.FirmwareService;
import app.util.ApiClient;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.bean.TestKeyBean;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import q.a.s_2;

import tools.app.common.util.helper.BitmapUtils;

public final class KeyVerifyAction implements q.a.n0.a {
  public final KeyCheckActivity activity;
  public final String text;

  public KeyVerifyAction(KeyCheckActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }


  /** 用服务器时间和 key 生成签名后请求校验 key */
  @Override
  public final void run() {
    String md5 = new StringBuilder()
      .append('1')
      .append(activity.startTime)
      .append(text)
      .toString();
    String signature = BitmapUtils.md5Decode32(md5);
    String url = "http://ota.vendor.example/api/v1/user/";
    boolean https = q.a.s0.a.e0(url, "https", false, 2);
    if (https |= q.a.s0.a.e0(url, "http", false, 2)) {
      FirmwareService service = ApiClient.builder.createRetrofit(url).create(FirmwareService.class);
      String timeText = String.valueOf(activity.startTime);
      String packageName = activity.getPackageName();
      String versionCode = String.valueOf(DeviceUtils.Companion.getVersionCode(activity));
      String userId = "1";
      s_2<TestKeyBean> observable = service.checkKey(userId,
                                                timeText,
                                                text,
                                                signature,
                                                packageName,
                                                versionCode);

      if (observable != null) {
        s_2<TestKeyBean> subscribed = observable.subscribeOn(q.a.u0.a.c);
        if (subscribed != null) {
          s_2<TestKeyBean> observed = subscribed.observeOn(q.a.j0.b.a.b());
          if (observed != null) {
            observed.subscribe(new KeyTestConsumer(activity, text), KeyTestErrorConsumer.instance, KeyTestCompleteAction.instance);
          }
        }
      }
    }
  }
}
