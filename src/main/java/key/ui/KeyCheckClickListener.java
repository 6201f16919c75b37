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
    if (charSequence == null || charSequence.length() == 0) {
      activity.showToast(R.string.cant_null);
    } else {
      String text = charSequence.toString();
      AppLogger.Companion.info(" getServiceTime ");
      String url = "http://ota.vendor.example/api/v1/user/";
      // 地址以 http 或 https 开头时才发起请求
      boolean https = q.a.s0.a.e0(url, "https", false, 2);
      if (https |= q.a.s0.a.e0(url, "http", false, 2)) {
        FirmwareService service = ApiClient.builder.createRetrofit(url).create(FirmwareService.class);
        DeviceUtils.Companion deviceUtils = DeviceUtils.Companion;
        String appPackageName = deviceUtils.getAppPackageName(activity);
        String versionCode = String.valueOf(deviceUtils.getVersionCode(activity));
        service.getServerTime(appPackageName, versionCode)
          .subscribeOn(q.a.u0.a.c)
          .observeOn(q.a.j0.b.a.b())
          .subscribe(new ServiceTimeConsumer(activity),
                     AuthorizationErrorConsumer.instance,
                     new KeyVerifyAction(activity, text));
      }
    }
  }
}
