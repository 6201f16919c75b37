/*
 * Reports a firmware update state to the server. It collects the device's platform code and
 * version, the target version from the activity's firmVersion, the app package name, a fixed
 * client type "1", the time in the shared LongRef and the state string. It joins them in that
 * order and takes an MD5 digest of the result as a signature. It logs each part, then, when the
 * user API URL contains "http", sends the parts, the digest and the app version code through
 * FirmwareService.reportUpdateState.
 */
package app.firmware;

import app.ble2.DeviceDataManager;
import app.util.ServerConfig;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.FirmwareUpdateCallback;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import firmware.api.FirmwareService;

import io.reactivex.functions.Action;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import tools.app.common.util.helper.BitmapUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public final class RequestFirmwareUpdateTask implements Action {
    public final FirmwareUpdateActivity activity;
    public final String state;
    public final Ref.LongRef timeLimit;

    public RequestFirmwareUpdateTask(FirmwareUpdateActivity firmwareUpdateActivity, String str, Ref.LongRef longRef) {
        this.activity = firmwareUpdateActivity;
        this.state = str;
        this.timeLimit = longRef;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
        String str = this.state;
        Ref.LongRef longRef = this.timeLimit;
        int i = FirmwareUpdateActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(firmwareUpdateActivity, "this$0");
        Intrinsics.checkNotNullParameter(str, "$state");
        Intrinsics.checkNotNullParameter(longRef, "$AccessTimeLimit");
        DeviceInfo deviceInfo = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        String valueOf = String.valueOf(deviceInfo.getPlatformCode());
        String valueOf2 = String.valueOf(deviceInfo.getVersion());
        FirmVersionBean firmVersionBean = firmwareUpdateActivity.firmVersion;
        FirmVersionBean.DataBean data = firmVersionBean == null ? null : firmVersionBean.getData();
        // String.valueOf of a null reference gives "null". So with no firmVersion or no data, the
        // target version is both signed and sent as the text "null".
        String valueOf3 = String.valueOf(data == null ? null : data.getVersion());
        String appPackageName = DeviceUtils.getAppPackageName(firmwareUpdateActivity);
        // This is read when the task runs, so it uses whatever value was last written into the
        // shared LongRef.
        long j = longRef.element;
        // Signature source: firmwareId + curVersion + targetVersion + packName + clientType + time + state
        StringBuilder sb = new StringBuilder();
        sb.append(valueOf);
        sb.append(valueOf2);
        sb.append(valueOf3);
        sb.append(appPackageName);
        // The client type is a literal here and again in the request below, so both must change
        // together or the signature will no longer match the sent fields.
        sb.append("1");
        sb.append(j);
        sb.append(str);
        String md5Decode32 = BitmapUtils.md5Decode32(sb.toString());
        Intrinsics.checkNotNullExpressionValue(md5Decode32, "md5Decode32(stringBuilder.toString())");
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - 参数值  firmwareId ", valueOf));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - 参数值  curVersion ", valueOf2));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - 参数值  targetVersion ", valueOf3));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - 参数值  packName ", appPackageName));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - 参数值  clientType ", "1"));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - 参数值  AccessTimeLimit ", Long.valueOf(j)));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - 参数值  updateState ", str));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - md5 raw   ", sb));
        AppLogger.debug(Intrinsics.stringPlus("升级状态反馈 - md5   ", md5Decode32));
        // The two checks are joined with a non-short-circuit |. Since "https" contains "http", the
        // second check alone decides the result.
        if (StringsKt.contains(ServerConfig.url("api/v1/user/"), "https", false) | StringsKt.contains(ServerConfig.url("api/v1/user/"), "http", false)) {
            ApiClient apiClient = ApiClient.instance;
            // Arguments follow the signing order, and the digest and app version code are added
            // after the state. The version code is not part of the signed string.
            Call<ResponseBody> reportUpdateState = ApiClient.instance.createRetrofit(ServerConfig.url("api/v1/user/")).create(FirmwareService.class).reportUpdateState(valueOf, valueOf2, valueOf3, appPackageName, "1", String.valueOf(j), str, md5Decode32, String.valueOf(DeviceUtils.getVersionCode(AppApplciation.getAppContext())));
            if (reportUpdateState != null) {
                // The call is enqueued, so the response reaches FirmwareUpdateCallback
                // asynchronously and this method returns at once.
                reportUpdateState.enqueue(new FirmwareUpdateCallback());
            }
        }
    }
}
