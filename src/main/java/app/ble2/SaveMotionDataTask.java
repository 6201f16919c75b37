/*
 * Saves a batch of sport records through WatchManager when run. The payload must be a List of
 * HashMap records. It is walked twice: first to log every record, then to save each one.
 */
package app.ble2;

import app.util.AppLogger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SaveMotionDataTask implements Runnable {
    public final Object anys;
    public final WatchManager manager;

    public SaveMotionDataTask(Object obj, WatchManager watchManager) {
        this.anys = obj;
        this.manager = watchManager;
    }

    @Override
    public final void run() {
        Object obj = this.anys;
        WatchManager watchManager = this.manager;
        Intrinsics.checkNotNullParameter(obj, "$anys");
        Intrinsics.checkNotNullParameter(watchManager, "this$0");
        // A payload of any other type fails here with ClassCastException, before anything is
        // logged or saved.
        List list = (List) obj;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            HashMap record = (HashMap) it.next();
            AppLogger.log(Intrinsics.stringPlus("保存运动数据： ", record));
        }
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            HashMap record = (HashMap) it2.next();
            AppLogger.log(Intrinsics.stringPlus("保存运动数据 =====>： ", record));
            // Each save has its own try block. A failing record is logged as an error and the
            // remaining records are still saved.
            try {
                watchManager.saveSportRecord(record);
            } catch (Exception e) {
                AppLogger.error(Intrinsics.stringPlus("保存运动数据异常：", e));
            }
        }
    }
}
