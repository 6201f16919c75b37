// Stand-in for play-services-fitness's HistoryClient as GoogleFitHistory calls it (the library is
// not served and no Google Fit service is reachable in this build). The user's history is kept in
// memory for the process: insert adds a data set's points, update replaces the points of the same
// stream inside the request's interval. A request fails, as the real service does, when the account
// has not been granted the data type's write scope.
package gms.fitness;

import android.content.Context;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FitHistoryClient {
    /**
     * Shared by every client and account in the process, unlike Google Fit, which keeps history
     * per user.
     */
    private static final List<DataPoint> HISTORY = new ArrayList<>();

    private final Context context;
    private final SignInAccountOptions options;

    public FitHistoryClient(Context context, SignInAccountOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The points stored so far in this process, oldest first. */
    public static List<DataPoint> storedPoints() {
        synchronized (HISTORY) {
            return new ArrayList<>(HISTORY);
        }
    }

    public Task<Void> insert(DataSet dataSet) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Exception denied = checkWriteScope(dataSet);
        if (denied != null) {
            source.setException(denied);
            return source.getTask();
        }
        synchronized (HISTORY) {
            HISTORY.addAll(dataSet.getDataPoints());
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> update(DataUpdateRequest request) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        DataSet dataSet = request.getDataSet();
        Exception denied = checkWriteScope(dataSet);
        if (denied != null) {
            source.setException(denied);
            return source.getTask();
        }
        long start = request.getStartTime(TimeUnit.NANOSECONDS);
        long end = request.getEndTime(TimeUnit.NANOSECONDS);
        String stream = dataSet.getDataSource().getStreamIdentifier();
        synchronized (HISTORY) {
            for (Iterator<DataPoint> it = HISTORY.iterator(); it.hasNext(); ) {
                DataPoint point = it.next();
                if (point.getDataSource().getStreamIdentifier().equals(stream)
                        && point.getStartTime(TimeUnit.NANOSECONDS) >= start
                        && point.getEndTime(TimeUnit.NANOSECONDS) <= end) {
                    it.remove();
                }
            }
            HISTORY.addAll(dataSet.getDataPoints());
        }
        source.setResult(null);
        return source.getTask();
    }

    private Exception checkWriteScope(DataSet dataSet) {
        Scope needed = new Scope(dataSet.getDataType().getScope(FitnessOptionsBuilder.ACCESS_WRITE));
        if (options == null || options.account == null || !options.account.getGrantedScopes().contains(needed)) {
            return new SecurityException("4: The user must be signed in with " + needed + " to write " + dataSet.getDataType().getName());
        }
        return null;
    }
}
