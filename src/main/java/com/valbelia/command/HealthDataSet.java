/*
 * Holds decoded health records as a list of ActivityRecord objects. Each record collects the raw
 * packets of one record and exposes nullable result fields for activity, sleep, body and
 * per-sample data. The first packet added to a record fixes its type, subtype and length; later
 * packets are only appended. The sample classes are non-static inner classes, so each one is
 * created from an ActivityRecord instance, just as each ActivityRecord needs an enclosing
 * HealthDataSet.
 */
package com.valbelia.command;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthDataSet {

    /**
     * One record assembled from device packets; its fields stay null until filled, and its packets
     * are kept in arrival order.
     */
    public class ActivityRecord {
        public int sequence;

        @NonNull
        public Date date;

        @Nullable
        public Date lastSyncDate;

        @Nullable
        public Date startDate;

        @Nullable
        public Date endDate;

        @Nullable
        public Integer gender;

        @Nullable
        public Integer age;

        @Nullable
        public Double weightKg;

        public @Nullable
        Double height;

        @Nullable
        public Integer heightCm;

        @Nullable
        public Long startTime;

        @Nullable
        public Long endTime;

        @Nullable
        public Long duration;

        @Nullable
        public Long pauseDuration;

        @Nullable
        public Long steps;

        @Nullable
        public Long calories;

        @Nullable
        public Double maxSpeed;

        @Nullable
        public Double maxPace;

        @Nullable
        public Double avgSpeed;

        @Nullable
        public Double avgPace;

        @Nullable
        public Long restingHeartRate;

        // taken from byte 8 of the first packet
        private int type;

        // taken from byte 10 of the first packet
        private int subType;

        @Nullable
        public Long totalSteps;

        @Nullable
        public Long totalSleep;

        @Nullable
        public Long deepSleep;

        @Nullable
        public Long lightSleep;

        @Nullable
        public Long awakeTime;

        @Nullable
        public Long restTime;

        @Nullable
        public Double weight;

        @Nullable
        public Double bmi;

        @Nullable
        public Double bodyFat;

        @Nullable
        public Double bodyWater;

        @Nullable
        public Double minAltitude;

        @Nullable
        public Double maxAltitude;

        @Nullable
        public Double totalAscent;

        /**
         * Raw packets in the order addPacket received them; an empty list is what marks the next
         * packet as the first.
         */
        private List<byte[]> packets = new ArrayList<>();

        public int getType() {
            return type;
        }

        public ActivityRecord() {

        }

        /**
         * The first argument is stored as subType, not type, and addPacket replaces it when the
         * first packet arrives, so it only holds until then.
         */
        public ActivityRecord(final int type, final int sequence, @NonNull final Date lastSyncDate) {
            this(sequence, lastSyncDate);
            this.subType = type;
        }

        public ActivityRecord(final int sequence, @NonNull final Date lastSyncDate) {
            this.sequence = sequence;
            this.date = lastSyncDate;
        }

        /**
         * Header fields are read from the first packet only, so that packet must be at least 11
         * bytes long or the indexing throws ArrayIndexOutOfBoundsException before the add, leaving
         * the list empty; later packets are appended without any check. Masking with 0xff turns
         * each signed byte into 0..255, so bytes 6 and 7 of 0x01 and 0x2C give length 0x012C =
         * 300, and a byte of -1 at index 8 gives type 255.
         */
        public void addPacket(final byte[] packet) {
            if (this.packets.isEmpty()) {
                this.type = packet[8] & 0xff;
                this.subType = packet[10] & 0xff;
                this.length = (packet[6] & 0xff) << 8 | packet[7] & 0xff;
            }
            this.packets.add(packet);
        }

        public int getSubType() {
            return subType;
        }

        // big-endian value from bytes 6 and 7 of the first packet
        private int length;

        @Nullable
        public Long recordId;

        @Nullable
        public Long heartRateSamplesTime;

        /**
         * Stays null until some caller assigns a list; this class never creates it, and the same
         * holds for every other sample list below.
         */
        @Nullable
        public List<HeartRateSample> heartRateSamples;
        /**
         * One heart rate reading; as a non-static inner class, it is built with record.new
         * HeartRateSample(date, value).
         */
        public class HeartRateSample {
            @Nullable
            public Date date;

            @Nullable
            public Long value;

            public HeartRateSample(@Nullable Date date, @Nullable Long value) {
                this.date = date;
                this.value = value;
            }
        }

        @Nullable
        public Long bloodOxygenSamplesTime;

        @Nullable
        public List<BloodOxygenSample> bloodOxygenSamples;
        public class BloodOxygenSample {
            @Nullable
            public Date date;

            @Nullable
            public Double value;

            public BloodOxygenSample(@Nullable Date date, @Nullable Double value) {
                this.date = date;
                this.value = value;
            }
        }

        @Nullable
        public Long stressSamplesTime;

        @Nullable
        public List<StressSample> stressSamples;
        public class StressSample {
            @Nullable
            public Date date;

            @Nullable
            public Long value;

            public StressSample(@Nullable Date date, @Nullable Long value) {
                this.date = date;
                this.value = value;
            }
        }

        @Nullable
        public Long sleepSamplesTime;

        @Nullable
        public List<SleepSample> sleepSamples;
        public class SleepSample {
            @Nullable
            public Date date;

            @Nullable
            public Long value;

            public SleepSample(@Nullable Date date, @Nullable Long value) {
                this.date = date;
                this.value = value;
            }
        }

        @Nullable
        public Long sportSummariesTime;

        @Nullable
        public List<SportSummary> sportSummaries;
        /**
         * Totals for one date. Only the date is set by the constructor, so duration, steps,
         * calories, distance, heart rate and sleep stay null until assigned.
         */
        public class SportSummary {
            @Nullable
            public Date date;

            @Nullable
            public Long duration;

            @Nullable
            public Long steps;

            @Nullable
            public Long calories;

            @Nullable
            public Long distance;

            @Nullable
            public Long heartRate;

            @Nullable
            public Long sleep;

            public SportSummary(@Nullable Date date) {
                this.date = date;
            }
        }

        @Nullable
        public Long temperatureSamplesTime;

        @Nullable
        public List<TemperatureSample> temperatureSamples;
        public class TemperatureSample {
            @Nullable
            public Date date;

            @Nullable
            public Integer temperature;

            public TemperatureSample(@Nullable Date date, @Nullable Integer temperature) {
                this.date = date;
                this.temperature = temperature;
            }
        }

        @Nullable
        public Long locationSamplesTime;

        @Nullable
        public List<LocationSample> locationSamples;
        public class LocationSample {
            @Nullable
            public Date date;

            @Nullable
            public Long time;

            @Nullable
            public Double value;

            public LocationSample(@Nullable Date date, @Nullable Long time, @Nullable Double value) {
                this.date = date;
                this.time = time;
                this.value = value;
            }
        }

        @Nullable
        public Long gpsPointsTime;

        @Nullable
        public List<GpsPoint> gpsPoints;
        /**
         * Pairs an android.location.Location with its own date and time; the constructor takes
         * location before time, unlike LocationSample.
         */
        public class GpsPoint {
            @Nullable
            public Date date;

            @Nullable
            public Long time;

            @Nullable
            public Location location;

            public GpsPoint(@Nullable Date date, @Nullable Location location, @Nullable Long time) {
                this.date = date;
                this.location = location;
                this.time = time;
            }
        }

        @Nullable
        public Long elevationSamplesTime;

        @Nullable
        public List<ElevationSample> elevationSamples;
        public class ElevationSample {
            @Nullable
            public Date date;

            @Nullable
            public Double elevation;

            public ElevationSample(@Nullable Date date, @Nullable Double elevation) {
                this.date = date;
                this.elevation = elevation;
            }
        }

        @Nullable
        public Long locationsTime;

        @Nullable
        public List<Location> locations;

        /**
         * Returns the live list, not a copy, so packets added through it bypass addPacket and
         * never set type, subType or length.
         */
        public List<byte[]> getPackets() {
            return this.packets;
        }

        /**
         * Zero until the first packet has been added, because the int field starts at its default.
         */
        public int getLength() {
            return length;
        }
    }

    /**
     * Public, mutable list that starts empty; this class adds nothing to it.
     */
    public List<ActivityRecord> records = new ArrayList<>();
}
