/*
 * Presenter for the dial list. It keeps syncTime in seconds, set on construction and by init().
 * selectDial stores the chosen dial id in the first ZdDialInfo record. syncDialNet asks the server
 * for its time and hands the answer to AuthorizationTimeConsumer and DialTimeSyncTask.
 * getDialItems pairs stored ZdDialEntity rows with up to ten bundled images and attaches preview
 * paths from prefab beans or custom entities. It calls requestPreviewImage when local prefab files
 * are missing, and that method sends a signed checkClockDial request whose results go to
 * DialPreviewConsumer. Requests run on the io scheduler, and their callbacks run on the Android
 * main thread.
 */
package app.dial;

import android.annotation.SuppressLint;
import app.util.ServerConfig;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.ble2.NoOpQuery;
import app.net.api.DialApi;
import firmware.api.FirmwareService;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.PrefabDialBean;
import com.tellatra.baoswatch.bean.ZdDialCustomEntity;
import com.tellatra.baoswatch.bean.ZdDialEntity;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class DialListPresenterImpl implements DialListPresenter {

    public final DialListView2 view;

    /**
     * Unix time in whole seconds, not milliseconds. It is public and also readable through
     * getSyncTime().
     */
    public long syncTime;

    public DialListPresenterImpl(DialListView2 mView) {

        this.view = mView;

        // Integer division drops the remainder, so 12,345,678 ms becomes 12,345 s.
        syncTime = System.currentTimeMillis() / 1000;

        // Both fields are assigned before this call, so the view can already use them when it
        // receives the presenter.
        mView.setPresenter(this);
    }

    @Override
    public void selectDial(long id) {

        // 更新表盘信息
        ZdDialInfo zdDialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());

        // Only the first ZdDialInfo is ever updated; if none exists, a new one with an incremented
        // id is created and then persisted by createOrUpdate below.
        if (zdDialInfo == null) {
            zdDialInfo = new ZdDialInfo();
            zdDialInfo.setId(zdDialInfo.incrementaID());
        }

        zdDialInfo.setDialId(id);

        RealmExtensionsKt.createOrUpdate(zdDialInfo);
    }

    @Override
    public void syncDialNet() {
        // Logs the in-memory syncTime next to the stored DIAL_SYNC_TIME preference, which reads as
        // 0 when unset.
        AppLogger.log("表盘本地数据  AccessTimeLimit " +  syncTime + "   PreferencesHelper.getDialSyncTime()  " + PreferenceStore.instance.getLong("DIAL_SYNC_TIME", 0L));

        // The platform code is captured now and passed to DialTimeSyncTask, which runs when the
        // request completes.
        String token1 = ConnectionStateManager.Companion.getInstance().getPlatformCode2();
        String serverUrl = ServerConfig.url("api/v1/user/");
        String str = "requestDialNet " + serverUrl;
        AppLogger.log(str);
        boolean isUnBokeUrl;
        isUnBokeUrl = serverUrl.length() > 0;
        if (isUnBokeUrl) {
            // The third argument turns off case-insensitive matching. Any https URL also starts
            // with http, so the test amounts to a case-sensitive http prefix. An empty or non-http
            // URL ends the method without a request or a log.
            isUnBokeUrl = kotlin.text.StringsKt.startsWith(serverUrl, "https", false) | kotlin.text.StringsKt.startsWith(serverUrl, "http", false);
            if (isUnBokeUrl) {
                FirmwareService firmwareService = ApiClient.instance.createRetrofit(serverUrl).create(FirmwareService.class);
                // Each emitted server time goes to AuthorizationTimeConsumer, errors go to
                // IgnoreErrorConsumer.INSTANCE, and completion runs DialTimeSyncTask.
                firmwareService.getServerTime(DeviceUtils.getAppPackageName(AppApplciation.Companion.getAppContext()), String.valueOf(DeviceUtils.getVersionCode(AppApplciation.Companion.getAppContext())))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new AuthorizationTimeConsumer(this), IgnoreErrorConsumer.INSTANCE,
                                new DialTimeSyncTask(token1, this));
            }
        }
    }

    @Override
    public List<DialSelectItem> getDialItems() {

        // Ten bundled images. Their count caps the number of items returned, because count below
        // is the smaller of this size and the entity count.
        final List<Integer> srcs = CollectionsKt.listOf(
                R.mipmap.dial_design_mark1,
                R.mipmap.dial_design_mark2,
                R.mipmap.dial_design_mark3,
                R.mipmap.dial_design_mark4,
                R.mipmap.dial_design_mark5,
                R.mipmap.dial_design_mark6,
                R.mipmap.dial_design_mark7,
                R.mipmap.dial_design_mark8,
                R.mipmap.dial_design_mark9,
                R.mipmap.dial_design_mark10
        );

        ZdDialInfo zdDialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());

        // Same fallback as selectDial, but this new record is not saved; its dial id and mac
        // address drive the selection flag and the custom-dial query below.
        if (zdDialInfo == null) {
            zdDialInfo = new ZdDialInfo();
            zdDialInfo.setId(zdDialInfo.incrementaID());
        }

        AppLogger.log("\u8868\u76d8\u7c7b\u578b\uff1a" + zdDialInfo.getDialCount());

        AppLogger.log("\u8868\u76d8\u7c7b\u578b\uff1a" + zdDialInfo.getDialCustomizeCount());

        AppLogger.log("\u8868\u76d8\u7c7b\u578b\uff1a" + zdDialInfo.getDialPrefabCount());

        List<ZdDialEntity> dialEntities = RealmExtensionsKt.query(new ZdDialEntity(), NoOpQuery.INSTANCE);

        AppLogger.log("\u81ea\u5b9a\u4e49\u8868\u76d8\u4fe1\u606f\uff1a" + dialEntities);

        // 本地已存在的预支持表盘
        List<PrefabDialBean> localPrefabDials = RealmExtensionsKt.queryAll(new PrefabDialBean());

        // 检测本地数据图片是否有效、无效重新下载
        boolean notLoad = localPrefabDials.isEmpty();

        for (PrefabDialBean info : localPrefabDials) {
            // new File throws NullPointerException if a bean's file path is null.
            File file = new File(info.getFilePath());
            boolean isExists = file.exists();
            if (!isExists) {
                notLoad = true;
                break;
            }
        }

        // 不存在时候才下载
        if (notLoad) {
            // The request is asynchronous, so its results do not change the items built in this
            // call; preview paths here come only from beans already stored.
            requestPreviewImage();
        }
        // one request fetches every preview, so it is made at most once per call
        boolean previewRequested = notLoad;

        // DialInfoQuery limits custom entities to those whose macAddress equals the dial info's.
        List<ZdDialCustomEntity> zdDialCustomEntities = RealmExtensionsKt.query(new ZdDialCustomEntity(), new DialInfoQuery(zdDialInfo));

        AppLogger.log("\u81ea\u5b9a\u8868\u76d8\u5217\u8868\uff1a" + zdDialCustomEntities);


        long dialId = zdDialInfo.getDialId();

        List<DialSelectItem> result = new ArrayList<>();

        // For example, twelve entities give ten items and four entities give four.
        int count = Math.min(dialEntities.size(), srcs.size());

        int i = 0;

        // The guard keeps the do-while from reading dialEntities.get(0) on an empty list.
        if (count > 0) {
            do {
                int index = i++;

                ZdDialEntity zdDialEntity = dialEntities.get(index);

                AppLogger.log("getItemDialList " + zdDialEntity);

                AppLogger.log("表盘预支表盘id：" + dialEntities.get(index).getDialId());

                AppLogger.log("表盘类型：" + zdDialEntity.getDialType());

                // An item is marked selected when its dial id equals the stored dialId. Its image
                // is the bundled resource at the same position.
                DialSelectItem item = new DialSelectItem(zdDialEntity.getDialId() == dialId, zdDialEntity.getDialType(),"", index, srcs.get(index), zdDialEntity.getDialId(), null, 64);

                switch (zdDialEntity.getDialType()) {
                    case 0:

                        // 预设表盘 查询数据并获取预览图
                        if (!localPrefabDials.isEmpty()) {
                            boolean found = false;
                            for (PrefabDialBean bean: localPrefabDials) {
                                // Bean ids are strings, so a dial id of 5 matches "5" but not
                                // "05".
                                if(Intrinsics.areEqual(bean.getId(), String.valueOf(zdDialEntity.getDialId()))) {
                                    String filePrePreviewPath = bean.getDialPreviewPath();

                                    item.dialPreviewPath = filePrePreviewPath;

                                    found = true;
                                    break;
                                }
                            }
                            // 本地没有对应的预设表盘时重新请求预览图
                            if (!found && !previewRequested) {
                                requestPreviewImage();
                                previewRequested = true;
                            }
                        }
                        break;

                    case 1:
                        // 自定义表盘 查询表盘预览图
                        for (ZdDialCustomEntity bean: zdDialCustomEntities) {
                            // Custom dials match on numeric dial id, and the first match supplies
                            // the preview image path.
                            if(bean.getDialId() == zdDialEntity.getDialId()) {
                                String filePrePreviewPath = bean.getDialPreViewImg();

                                item.dialPreviewPath = filePrePreviewPath;

                                break;
                            }
                        }
                        break;
                    // Other dial types keep the empty preview set in the constructor call.
                    default:
                        break;
                }
                // 表盘选择列表
                result.add(item);

            } while (i < count);
        }

        AppLogger.log("表盘数据：" + result);
        return result;
    }

    @SuppressLint("CheckResult")
    public final void requestPreviewImage() {

        String dialTypeName = "0"; //表盘图片分类:
        //0：通用
        //1：FitCloud
        //2：CRP

        String token2 = ConnectionStateManager.Companion.getInstance().getPlatformCode2();

        DeviceInfo deviceInfo = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        // Throws if the device manager returns no device info, before any request is built.
        Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");

        String deviceType = deviceInfo.getDeviceType();
        if (deviceType != null) {
            // The hashCode switch narrows the cases and equals() confirms the match. Only
            // DEVICE_FITCLOUD gives "1" and DEVICE_CRP gives "2"; every other value, or a null
            // deviceType, keeps "0".
            switch (deviceType.hashCode()) {
                case -1658905855:
                    if (deviceType.equals("DEVICE_FUNDO")) {
                        dialTypeName = "0";
                        break;
                    }
                    dialTypeName = "0";
                    break;
                case -1523131641:
                    if (deviceType.equals("DEVICE_OPLAYER")) {
                        dialTypeName = "0";
                        break;
                    }
                    dialTypeName = "0";
                    break;
                case -164920179:
                    if (deviceType.equals("DEVICE_FITCLOUD")) {
                        dialTypeName = "1";
                        break;
                    }
                    dialTypeName = "0";
                    break;
                case 1267543128:
                    if (deviceType.equals("DEVICE_CRP")) {
                        dialTypeName = "2";
                        break;
                    }
                    dialTypeName = "0";
                    break;
                default:
                    dialTypeName = "0";
                    break;
            }
        }

        long timeNow = System.currentTimeMillis() / (long) 1000;
        StringBuilder stringBuilder = new StringBuilder();

        String urlKeys = "1";

        // The signed string is the trimmed category, the trimmed token (empty when null), urlKeys,
        // then seconds. Category "1", token "ab" and time 1000 give "1ab11000".
        stringBuilder.append(StringsKt.trim(dialTypeName));

        stringBuilder.append(token2 == null ? "" : StringsKt.trim(token2).toString());

        stringBuilder.append(urlKeys).append(timeNow);


        final String sign = tools.app.common.util.helper.BitmapUtils.md5Decode32(stringBuilder.toString());

        Intrinsics.checkNotNullExpressionValue(sign, "md5Decode32(stringBuilder.toString())");

        // An empty sign is only logged, and no request is sent.
        if (sign.length() == 0) {
            AppLogger.error("\u8bf7\u6c42\u8868\u76d8\u9884\u89c8\u56fe\u670d\u52d9\u5668\u53c3\u6578\u62fc\u63a5\u9519\u8bef\uff1a " + stringBuilder);

        } else {
            // The category, token, urlKeys and timestamp sent here must stay the same values that
            // went into the sign above.
            ApiClient.instance.createRetrofit(ServerConfig.url("api/v1/user/"))
                    .create(DialApi.class)
                    .checkClockDial(urlKeys, dialTypeName, token2, String.valueOf(timeNow),
                            sign,
                            DeviceUtils.getAppPackageName(AppApplciation.Companion.getAppContext()),
                            String.valueOf(DeviceUtils.getVersionCode(AppApplciation.Companion.getAppContext())))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DialPreviewConsumer(this), DialPreviewErrorConsumer.INSTANCE, DialRequestDoneNoopAction.INSTANCE);
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanStopped() {
    }

    @Override
    public void init() {
        // Uses the same seconds unit as the constructor and overwrites any value syncTime already
        // holds.
        syncTime = System.currentTimeMillis() / 1000;
    }

    public long getSyncTime() {
        return syncTime;
    }

    /**
     * Realm query builder passed to RealmExtensionsKt.query. It adds an equalTo filter on
     * macAddress taken from the captured ZdDialInfo and returns Unit; super(1) declares one
     * parameter.
     */
    public static final class DialInfoQuery extends Lambda implements Function1 {

        public final ZdDialInfo dialInfo;

        @Override
        public Object invoke(Object invoke) {
            RealmQuery query = (RealmQuery) invoke;
            Intrinsics.checkNotNullParameter(query, "$this$query");
            query.equalTo("macAddress", dialInfo.getMacAddress());
            return kotlin.Unit.INSTANCE;
        }

        public DialInfoQuery(ZdDialInfo dialInfo) {

            super(1);

            this.dialInfo = dialInfo;
        }
    }


}
