/*
 * Runs when the server time request completes and sends the key check request. It reads
 * activity.startTime, set earlier by ServiceTimeConsumer, so the same time goes into both the
 * signature and the request's time field. Replies go to KeyTestConsumer, errors to
 * KeyTestErrorConsumer, and completion to KeyTestCompleteAction.
 */
package key.ui;

import firmware.api.FirmwareService;
import app.util.ApiClient;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.bean.TestKeyBean;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import io.reactivex.Observable;

import tools.app.common.util.helper.BitmapUtils;

public final class KeyVerifyAction implements io.reactivex.functions.Action {
  public final KeyCheckActivity activity;
  public final String text;

  public KeyVerifyAction(KeyCheckActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }


  /** 用服务器时间和 key 生成签名后请求校验 key */
  @Override
  public final void run() {
    // The signed string is '1', then startTime, then the key, with no separators: startTime 42 and
    // key "abc" give "142abc", which md5Decode32 then hashes. The leading '1' matches the userId
    // sent below.
    String md5 = new StringBuilder()
      .append('1')
      .append(activity.startTime)
      .append(text)
      .toString();
    String signature = BitmapUtils.md5Decode32(md5);
    String url = app.util.ServerConfig.url("api/v1/user/");
    boolean https = kotlin.text.StringsKt.startsWith(url, "https", false);
    // As in KeyCheckClickListener, only URLs beginning with http or https are requested; otherwise
    // nothing is sent.
    if (https |= kotlin.text.StringsKt.startsWith(url, "http", false)) {
      FirmwareService service = ApiClient.instance.createRetrofit(url).create(FirmwareService.class);
      String timeText = String.valueOf(activity.startTime);
      String packageName = activity.getPackageName();
      String versionCode = String.valueOf(DeviceUtils.getVersionCode(activity));
      String userId = "1";
      Observable<TestKeyBean> observable = service.checkKey(userId,
                                                timeText,
                                                text,
                                                signature,
                                                packageName,
                                                versionCode);

      // Each step is null-checked; if any returns null, the request is silently not made.
      if (observable != null) {
        Observable<TestKeyBean> subscribed = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io());
        if (subscribed != null) {
          Observable<TestKeyBean> observed = subscribed.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
          if (observed != null) {
            observed.subscribe(new KeyTestConsumer(activity, text), KeyTestErrorConsumer.instance, KeyTestCompleteAction.instance);
          }
        }
      }
    }
  }
}
