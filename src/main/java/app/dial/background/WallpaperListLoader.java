/*
 * Consumes a raw wallpaper-list response and fills the dial background screen with it. The untyped
 * object is serialised to JSON and parsed twice: first as a base response to check status, message
 * and format, then as the full watchface response. Preview URLs are appended to the activity's
 * urlList, and the adapter is refreshed once the list holds entries. It also stores whether the
 * server offers any network wallpapers.
 */
package app.dial.background;

import app.util.AppLogger;
import app.util.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.bean.DialBean;
import com.tellatra.baoswatch.bean.WatchfaceBaseResponse;
import com.tellatra.baoswatch.bean.WatchfaceItem;
import com.tellatra.baoswatch.bean.WatchfaceResponse;
import com.tellatra.baoswatch.function.dialBg.DialBgActivity;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperListLoader<T> implements Consumer {
    public final DialBgActivity activity;

    @Override
    public void accept(Object object) {
        Gson gson = new Gson();
        // Round-tripping through JSON turns whatever object RxJava delivered into the typed beans
        // below. Both parses read the same string.
        String responseBody = gson.toJson(object);
        WatchfaceBaseResponse watchfaceBaseResponse = gson.fromJson(responseBody, WatchfaceBaseResponse.class);
        AppLogger.log(Intrinsics.stringPlus("Gson解析：", watchfaceBaseResponse));
        // Only status 0 together with msg "success" counts as success. Any other pair is logged
        // and nothing else happens.
        if (watchfaceBaseResponse.getStatus() == 0 && Intrinsics.areEqual(watchfaceBaseResponse.getMsg(), "success")) {
            // Only format "1" is handled. Other formats fall through without logging or updating
            // the screen.
            if (Intrinsics.areEqual(watchfaceBaseResponse.getFormat(), "1")) {
                WatchfaceResponse dialListResult = gson.fromJson(responseBody, WatchfaceResponse.class);
                DialBgActivity dialBgActivity = this.activity;
                Intrinsics.checkNotNullExpressionValue(dialListResult, "watchfaceResponse");
                Objects.requireNonNull(dialBgActivity);
                if (dialListResult.getStatus() == 0 && Intrinsics.areEqual(dialListResult.getMsg(), "success")) {
                    AppLogger.log(Intrinsics.stringPlus("壁纸Url==：", dialListResult.getWallpaper()));
                    Collection wallpapers = dialListResult.getWallpaper();
                    // The flag is true only for a non-null, non-empty wallpaper list. For example,
                    // an empty list stores false under "is_support_net_dial_wallpaper".
                    boolean supported = !(wallpapers == null || wallpapers.isEmpty());
                    PreferenceStore preferenceStore = PreferenceStore.instance;
                    preferenceStore.write("is_support_net_dial_wallpaper", supported);
                    Iterator<WatchfaceItem> it = dialListResult.getWallpaper().iterator();
                    while (it.hasNext()) {
                        String wallpaperUrl = it.next().getDialPreviewPath();
                        AppLogger.log(Intrinsics.stringPlus("壁纸Url：", wallpaperUrl));
                        List<String> urlList = dialBgActivity.urlList;
                        if (urlList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("urlList");
                            throw null;
                        }
                        // URLs are appended to what urlList already holds, so each delivered
                        // response adds to the list rather than replacing it.
                        urlList.add(wallpaperUrl);
                    }
                    Collection urls = dialBgActivity.urlList;
                    if (urls == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("urlList");
                        throw null;
                    }
                    // The adapter gets new data only when urlList has entries. When it is empty,
                    // the adapter keeps whatever it showed before.
                    if (!urls.isEmpty()) {
                        BaseQuickAdapter dialBgAdapter = dialBgActivity.dialBgAdapter;
                        if (dialBgAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dialBgAdapter");
                            throw null;
                        }
                        List<String> urlList = dialBgActivity.urlList;
                        if (urlList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("urlList");
                            throw null;
                        }
                        dialBgAdapter.setNewData(urlList);
                    }
                } else {
                    AppLogger.log(Intrinsics.stringPlus("请求海量表盘失败: ", dialListResult.getMsg()));
                }
                // Each wallpaper item is logged whether or not the status check above passed.
                for (WatchfaceItem item : dialListResult.getWallpaper()) {
                    AppLogger.log(Intrinsics.stringPlus("dial wallpaper : ", item));
                }
            }
        } else {
            AppLogger.log("请求壁纸失败");
        }
    }

    public WallpaperListLoader(DialBgActivity activity) {
        super();
        this.activity = activity;
    }
}
