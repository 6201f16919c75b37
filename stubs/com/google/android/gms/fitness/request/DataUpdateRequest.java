// Stand-in for play-services-fitness's DataUpdateRequest (not served): a data set and the time
// interval it replaces in the user's history, built with DataUpdateRequest.Builder.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import java.util.concurrent.TimeUnit;

public class DataUpdateRequest {
    private final long startTimeMillis;
    private final long endTimeMillis;
    private final DataSet dataSet;

    private DataUpdateRequest(Builder builder) {
        this.startTimeMillis = builder.startTimeMillis;
        this.endTimeMillis = builder.endTimeMillis;
        this.dataSet = builder.dataSet;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startTimeMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endTimeMillis, TimeUnit.MILLISECONDS);
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public static class Builder {
        private long startTimeMillis;
        private long endTimeMillis;
        private DataSet dataSet;

        public Builder setDataSet(DataSet dataSet) {
            if (dataSet == null) {
                throw new NullPointerException("Must set the data set");
            }
            this.dataSet = dataSet;
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            if (startTime <= 0) {
                throw new IllegalArgumentException("Invalid start time :" + startTime);
            }
            if (endTime < startTime) {
                throw new IllegalArgumentException("Invalid end time :" + endTime);
            }
            this.startTimeMillis = unit.toMillis(startTime);
            this.endTimeMillis = unit.toMillis(endTime);
            return this;
        }

        public DataUpdateRequest build() {
            if (startTimeMillis == 0) {
                throw new IllegalStateException("Must set a non-zero value for startTimeMillis/startTime");
            }
            if (endTimeMillis == 0) {
                throw new IllegalStateException("Must set a non-zero value for endTimeMillis/endTime");
            }
            if (dataSet == null) {
                throw new IllegalStateException("Must set the data set");
            }
            for (DataPoint point : dataSet.getDataPoints()) {
                long start = point.getStartTime(TimeUnit.MILLISECONDS);
                long end = point.getEndTime(TimeUnit.MILLISECONDS);
                if (start < startTimeMillis || end > endTimeMillis) {
                    throw new IllegalStateException("Data Point's startTimeMillis " + start + ", endTimeMillis " + end
                            + " should lie between timeRange provided in the request. StartTimeMillis " + startTimeMillis
                            + ", EndTimeMillis: " + endTimeMillis);
                }
            }
            return new DataUpdateRequest(this);
        }
    }
}
