/*
 * Starts the key check from the key input field. The entered text is kept, then the server time is
 * fetched, and the stream's three callbacks split the work. ServiceTimeConsumer stores the time in
 * activity.startTime, and KeyVerifyAction runs on completion to sign and send the key. On error,
 * AuthorizationErrorConsumer runs instead and no key check is sent.
 */
package key.ui;

import android.view.View;
import android.widget.EditText;

import app.res.ResourceIds;
import firmware.api.FirmwareService;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

public final class KeyCheckClickListener implements View.OnClickListener {
  public final KeyCheckActivity activity;

  public KeyCheckClickListener(KeyCheckActivity activity) {
    this.activity = activity;
  }


  /** 先获取服务器时间，完成后再校验输入的 key */
  @Override
  public final void onClick(View v) {
    CharSequence charSequence = ((EditText) activity.findViewById(ResourceIds.et_key)).getText();
    // Null or empty input only shows the cant_null toast; no request is made.
    if (charSequence == null || charSequence.length() == 0) {
      activity.showToast(R.string.cant_null);
    } else {
      String text = charSequence.toString();
      AppLogger.info(" getServiceTime ");
      String url = app.util.ServerConfig.url("api/v1/user/");
      // 地址以 http 或 https 开头时才发起请求
      boolean https = kotlin.text.StringsKt.startsWith(url, "https", false);
      // A URL starting with https also starts with http, so either scheme passes; any other URL
      // ends the click with no request and no message.
      if (https |= kotlin.text.StringsKt.startsWith(url, "http", false)) {
        FirmwareService service = ApiClient.instance.createRetrofit(url).create(FirmwareService.class);
        String appPackageName = DeviceUtils.getAppPackageName(activity);
        String versionCode = String.valueOf(DeviceUtils.getVersionCode(activity));
        service.getServerTime(appPackageName, versionCode)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new ServiceTimeConsumer(activity),
                     AuthorizationErrorConsumer.instance,
                     new KeyVerifyAction(activity, text));
      }
    }
  }
}
