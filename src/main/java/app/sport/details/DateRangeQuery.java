package app.sport.details;

import app.ble2.DeviceDataManager;

import io.realm.RealmQuery;

import java.util.Date;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Query filter that limits records to the connected device and to a date range.
 */
public final class DateRangeQuery extends Lambda implements Function1 {

  public final Date $startDate;

  public final Date $endDate;

  public DateRangeQuery(Date startDate, Date endDate) {
    super(1);
    this.$startDate = startDate;
    this.$endDate = endDate;
  }

  @Override
  public Object invoke(Object o) {
    RealmQuery $this$querySorted = (RealmQuery) o;
    Intrinsics.e($this$querySorted, "$this$querySorted");
    // Only records whose macAddress equals the current device's BLE address are kept.
    $this$querySorted.g("macAddress", DeviceDataManager.Companion.getDeviceInfo().getDevice().getBleAddress());
    // Keeps records whose date lies between the two bounds, both ends included.
    $this$querySorted.a("date", $startDate, $endDate);
    return Unit.a;
  }
}
