/*
 * Builds the query for a sorted Realm lookup. It keeps only records of the currently connected
 * device whose date lies between the two dates captured at construction.
 */
package app.sport.details;

import app.ble2.DeviceDataManager;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DateRangeQuery extends Lambda implements Function1 {

  public final Date $startDate;

  public final Date $endDate;

  public DateRangeQuery(Date startDate, Date endDate) {
    // Passes arity 1 to the Kotlin Lambda base, matching the single RealmQuery argument that
    // invoke receives.
    super(1);
    this.$startDate = startDate;
    this.$endDate = endDate;
  }

  @Override
  public Object invoke(Object o) {
    RealmQuery $this$querySorted = (RealmQuery) o;
    Intrinsics.checkNotNullParameter($this$querySorted, "$this$querySorted");
    // The device address is read on every call, so the same instance follows whichever device is
    // connected at query time.
    $this$querySorted.equalTo("macAddress", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
    $this$querySorted.between("date", $startDate, $endDate);
    return Unit.INSTANCE;
  }
}
