/*
 * An RxJava Action that, when the watch data allows it, sends a firmware update check; its first
 * log entry records that the server time fetch succeeded. It reads the version and platform code
 * from BleService's device info and maps the device type to a code. It then signs those values,
 * together with BleService.serverTime and a stored test key, with an MD5 and calls
 * FirmwareService.checkUpdate. FirmwareVersionResponseConsumer receives the reply,
 * FirmwareCheckErrorConsumer receives errors and VersionCheckDoneRunnable runs on completion. A
 * missing version or platform code ends the flow with FIRMWARE_UPDATE_END set to false instead.
 */
package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.service.BleService;

import firmware.api.FirmwareService;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public final class AppVersionRequestRunnable implements io.reactivex.functions.Action {
    public final BleService service;

    public AppVersionRequestRunnable(BleService bleService) {
        this.service = bleService;
    }

    @Override
    public final void run() {
        String str;
        boolean versionMissing;
        boolean platformCodeMissing;
        BleService bleService = this.service;
        Intrinsics.checkNotNullParameter(bleService, "this$0");
        AppLogger.info("getServiceTime: 服务器返回时间成功  ");
        DeviceInfo deviceInfo = bleService.getDeviceInfo();
        String version = deviceInfo.getVersion();
        String platformCode = deviceInfo.getPlatformCode();
        // A null or zero-length version counts as missing; a version made only of spaces still
        // counts as present.
        if (version == null || version.length() == 0) {
            versionMissing = true;
        } else {
            versionMissing = false;
        }
        // True only when the version is present and the platform code is null or empty.
        if (versionMissing || (platformCode != null && platformCode.length() != 0)) {
            platformCodeMissing = false;
        } else {
            platformCodeMissing = true;
        }
        // Either missing value posts FIRMWARE_UPDATE_END with false and returns without any
        // network call.
        if (versionMissing) {
            AppLogger.error(Intrinsics.stringPlus(" 适配号 或 版本为空  ", deviceInfo));
            EventBus.getDefault().post(new MessageEvent("FIRMWARE_UPDATE_END", Boolean.FALSE));
        } else if (platformCodeMissing) {
            AppLogger.error(Intrinsics.stringPlus(" 适配号 或 版本为空  ", deviceInfo));
            EventBus.getDefault().post(new MessageEvent("FIRMWARE_UPDATE_END", Boolean.FALSE));
        } else {
            String str2 = "0";
            Intrinsics.checkNotNullParameter(version, "version");
            Intrinsics.checkNotNullParameter(platformCode, "platformCode");
            // The device info is fetched again here instead of reusing deviceInfo; only its device
            // type is read.
            DeviceInfo deviceInfo2 = bleService.getDeviceInfo();
            Intrinsics.checkNotNullParameter(deviceInfo2, "deviceInfo");
            String deviceType = deviceInfo2.getDeviceType();
            // Maps the device type to the code sent as deviceType: DEVICE_CRP gives "2",
            // DEVICE_FITCLOUD gives "1", and null or any other type gives "0". The hash tests only
            // preselect a branch; equals confirms the CRP and FitCloud matches, and the two other
            // hash branches yield "0" directly.
            if (deviceType != null) {
                int hashCode = deviceType.hashCode();
                if (hashCode != -1658905855) {
                    if (hashCode != -1523131641) {
                        if (hashCode != -164920179) {
                            if (hashCode != 1267543128 || !deviceType.equals("DEVICE_CRP")) {
                                str = str2;
                            } else {
                                str = "2";
                            }
                        } else {
                            if (!deviceType.equals("DEVICE_FITCLOUD")) {
                                str = str2;
                            } else {
                                str = "1";
                            }
                        }
                    } else {
                        // DEVICE_OPLAYER
                        str = str2;
                    }
                } else {
                    // DEVICE_FUNDO
                    str = str2;
                }
            } else {
                str = str2;
            }
            PreferenceStore preferenceStore = PreferenceStore.instance;
            // A missing test key reads as an empty string and then adds nothing to the signed
            // string.
            String testKey = preferenceStore.getString("TEST_KEY_VALUE", "");
            // The signed string joins, with no separators, the version, the type code, the
            // platform code, the literal "1", the server time and the test key. For example,
            // version 1.2, code 1, platform P7, time 123456 and no key give 1.21P71123456. The
            // same "1" is sent as the fourth query argument.
            StringBuilder sb = new StringBuilder();
            sb.append(version);
            sb.append(str);
            sb.append(platformCode);
            sb.append("1");
            sb.append(String.valueOf(bleService.serverTime));
            sb.append(testKey);
            String md5Decode32 = tools.app.common.util.helper.BitmapUtils.md5Decode32(sb.toString());
            Intrinsics.checkNotNullExpressionValue(md5Decode32, "md5Decode32(stringBuilder.toString())");
            // The request is sent only when every part is non-empty and serverTime is not 0.
            // Version and platform code were already checked, so this mainly catches a serverTime
            // still at 0 or an empty digest; in that case the assembled string is logged and
            // nothing is sent.
            if (!(version.length() == 0)
                    && !(str.length() == 0)
                    && !(platformCode.length() == 0)
                    && bleService.serverTime != 0
                    && !(md5Decode32.length() == 0)) {
                AppLogger.info(Intrinsics.stringPlus("请求参数   ver              ", version));
                AppLogger.info(Intrinsics.stringPlus("请求参数   deviceType       ", str));
                AppLogger.info(Intrinsics.stringPlus("请求参数   platformCode     ", platformCode));
                AppLogger.info(Intrinsics.stringPlus("请求参数   AccessTimeLimit  ", bleService.serverTime));
                AppLogger.info(Intrinsics.stringPlus("请求参数   testKey          ",
                        testKey == null || testKey.length() == 0 ? testKey : "***"));
                AppLogger.info(Intrinsics.stringPlus("请求参数   md5               ", md5Decode32));
                // The device name sent with the request is the BLE name upper-cased with
                // Locale.ROOT and stripped of all whitespace, so "Watch 7 Pro" becomes
                // "WATCH7PRO"; a null name becomes empty.
                String bleName = bleService.getDeviceInfo().getBleName();
                if (bleName == null) {
                    bleName = "";
                }
                Locale locale = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String upperCase = bleName.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase(locale)");
                String deviceName = new kotlin.text.Regex("\\s").replace(upperCase, "");
                // The request goes out only when the configured base URL starts with http, which
                // any https URL also does; otherwise the method returns without logging.
                String url = app.util.ServerConfig.url("api/v1/user/");
                Intrinsics.checkNotNullParameter(url, "str");
                if (kotlin.text.StringsKt.startsWith(url, "https", false) || kotlin.text.StringsKt.startsWith(url, "http", false)) {
                    // The network call runs on io.reactivex.schedulers.Schedulers.io(), and results come back on
                    // io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
                    ApiClient.instance.createRetrofit(url).create(FirmwareService.class).checkUpdate(version, str, platformCode, "1", String.valueOf(bleService.serverTime), testKey, md5Decode32, DeviceUtils.getAppPackageName(bleService), String.valueOf(DeviceUtils.getVersionCode(bleService)), deviceName).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(FirmwareVersionResponseConsumer.instance, FirmwareCheckErrorConsumer.instance, VersionCheckDoneRunnable.instance);
                    return;
                }
                return;
            }
            AppLogger.info(Intrinsics.stringPlus("服务器参数拼接错误  ", sb));
        }
    }
}
