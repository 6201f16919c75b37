/*
 * Stores one reminder setting tagged with a bleMac string as a Realm model that can also be passed
 * between Android components inside a Parcel. It carries two on/off flags, a type, start and end
 * times split into hour and minute, a repeat string, an interval and a threshold. All but the two
 * flags are nullable boxed values. Getters and setters forward to realmGet$/realmSet$ accessors so
 * a Realm-managed proxy can intercept them. writeToParcel and the Parcel constructor must handle
 * the same eleven values in the same order, and Android uses the CREATOR field to rebuild
 * instances.
 */
package com.tellatra.baoswatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class RemindBean extends RealmObject implements Parcelable {

    private String bleMac;
    private boolean remind;
    /**
     * This and the other boxed Integer fields can be null; the Parcel code writes them with
     * writeValue, so a null survives a round trip.
     */
    private Integer type;

    private boolean open;
    private Integer startHour;
    private Integer startMinute;
    private Integer endHour;
    private Integer endMinute;

    private String repeat;
    private Integer Interval;//间隔提醒
    private Integer threshold;// 阈值

    /**
     * Fills every field through its realmSet$ accessor; the two boolean flags cannot be null, but
     * every other argument may be.
     */
    public RemindBean(String bleMac, boolean remind, Integer type, boolean open, Integer startHour, Integer
            startMinute, Integer endHour, Integer endMinute, String repeat, Integer Interval, Integer threshold) {
        realmSet$bleMac(bleMac);
        realmSet$remind(remind);
        realmSet$type(type);
        realmSet$open(open);
        realmSet$startHour(startHour);
        realmSet$startMinute(startMinute);
        realmSet$endHour(endHour);
        realmSet$endMinute(endMinute);
        realmSet$repeat(repeat);
        realmSet$Interval(Interval);
        realmSet$threshold(threshold);
    }

    // Default-argument constructor: every bit set in mask replaces the matching argument with its default
    public RemindBean(String bleMac, boolean remind, Integer type, boolean open, Integer startHour, Integer
            startMinute, Integer endHour, Integer endMinute, String repeat, Integer Interval, Integer threshold,
            int mask, DefaultConstructorMarker marker) {
        // Defaults are false for the two booleans and null for everything else. Example: mask
        // 0x401 sets bits 1 and 0x400, so bleMac and threshold become null while the remaining
        // nine arguments pass through; marker is not read.
        this((mask & 1) != 0 ? null : bleMac, (mask & 2) != 0 ? false : remind, (mask & 4) != 0 ? null : type,
                (mask & 8) != 0 ? false : open, (mask & 0x10) != 0 ? null : startHour,
                (mask & 0x20) != 0 ? null : startMinute, (mask & 0x40) != 0 ? null : endHour,
                (mask & 0x80) != 0 ? null : endMinute, (mask & 0x100) != 0 ? null : repeat,
                (mask & 0x200) != 0 ? null : Interval, (mask & 0x400) != 0 ? null : threshold);
    }

    // 取出 integer value
    private static Integer readIntegerValue(Parcel parcel) {
        // int.class.getClassLoader() is null, as for any primitive class, which is enough here
        // because reading a boxed Integer needs no class loader.
        Object o = parcel.readValue(int.class.getClassLoader());
        // A null written by writeValue comes back as null, and any non-Integer value is also
        // turned into null instead of failing on a cast.
        return o instanceof Integer ? (Integer) o : null;
    }

    public RemindBean(Parcel parcel) {
        // Argument order must match writeToParcel exactly: string, byte, value, byte, four values,
        // string, two values. Reading out of order would shift every later field onto the wrong
        // slot.
        this(parcel.readString(),
                parcel.readByte() != 0,
                readIntegerValue(parcel),
                parcel.readByte() != 0,
                readIntegerValue(parcel),
                readIntegerValue(parcel),
                readIntegerValue(parcel),
                readIntegerValue(parcel),
                parcel.readString(),
                readIntegerValue(parcel),
                readIntegerValue(parcel));
    }

    /**
     * Realm needs a public no-argument constructor; this one sets both flags false and every other
     * field null.
     */
    public RemindBean() {
        this(null, false, null, false, null, null, null, null, null, null, null);
    }

    public final String getBleMac() {
        return realmGet$bleMac();
    }

    public final void setBleMac(String bleMac) {
        realmSet$bleMac(bleMac);
    }

    public final boolean getRemind() {
        return realmGet$remind();
    }

    public final void setRemind(boolean remind) {
        realmSet$remind(remind);
    }

    public final Integer getType() {
        return realmGet$type();
    }

    public final void setType(Integer type) {
        realmSet$type(type);
    }

    public final boolean getOpen() {
        return realmGet$open();
    }

    public final void setOpen(boolean open) {
        realmSet$open(open);
    }

    public final Integer getStartHour() {
        return realmGet$startHour();
    }

    public final void setStartHour(Integer startHour) {
        realmSet$startHour(startHour);
    }

    public final Integer getStartMinute() {
        return realmGet$startMinute();
    }

    public final void setStartMinute(Integer startMinute) {
        realmSet$startMinute(startMinute);
    }

    public final Integer getEndHour() {
        return realmGet$endHour();
    }

    public final void setEndHour(Integer endHour) {
        realmSet$endHour(endHour);
    }

    public final Integer getEndMinute() {
        return realmGet$endMinute();
    }

    public final void setEndMinute(Integer endMinute) {
        realmSet$endMinute(endMinute);
    }

    public final String getRepeat() {
        return realmGet$repeat();
    }

    public final void setRepeat(String repeat) {
        realmSet$repeat(repeat);
    }

    public final Integer getInterval() {
        return realmGet$Interval();
    }

    public final void setInterval(Integer Interval) {
        realmSet$Interval(Interval);
    }

    public final Integer getThreshold() {
        return realmGet$threshold();
    }

    public final void setThreshold(Integer threshold) {
        realmSet$threshold(threshold);
    }

    public String toString() {
        // Reads the realmGet$ accessors directly instead of the final getters; the output is the
        // same because each getter only forwards.
        return "RemindBean(bleMac=" + realmGet$bleMac() + ", remind=" + realmGet$remind() + ", type=" + realmGet$type() + ", open=" + realmGet$open() + ", startHour=" + realmGet$startHour() + ", startMinute=" + realmGet$startMinute() + ", endHour=" + realmGet$endHour() + ", endMinute=" + realmGet$endMinute() + ", repeat=" + realmGet$repeat() + ", Interval=" + realmGet$Interval() + ", threshold=" + realmGet$threshold() + ")";
    }

    /**
     * Returns 0 because only strings, bytes and boxed Integers are written, so there are no file
     * descriptors or other special objects in the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. Booleans go out as single bytes and boxed Integers through writeValue,
     * which records a type tag so that a null can be told apart from a number on read.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(realmGet$bleMac());
        parcel.writeByte(realmGet$remind() ? (byte) 1 : (byte) 0);
        parcel.writeValue(realmGet$type());
        parcel.writeByte(realmGet$open() ? (byte) 1 : (byte) 0);
        parcel.writeValue(realmGet$startHour());
        parcel.writeValue(realmGet$startMinute());
        parcel.writeValue(realmGet$endHour());
        parcel.writeValue(realmGet$endMinute());
        parcel.writeString(realmGet$repeat());
        parcel.writeValue(realmGet$Interval());
        parcel.writeValue(realmGet$threshold());
    }

    public String realmGet$bleMac() {
        return this.bleMac;
    }

    public boolean realmGet$remind() {
        return this.remind;
    }

    public Integer realmGet$type() {
        return this.type;
    }

    public boolean realmGet$open() {
        return this.open;
    }

    public Integer realmGet$startHour() {
        return this.startHour;
    }

    public Integer realmGet$startMinute() {
        return this.startMinute;
    }

    public Integer realmGet$endHour() {
        return this.endHour;
    }

    public Integer realmGet$endMinute() {
        return this.endMinute;
    }

    public String realmGet$repeat() {
        return this.repeat;
    }

    public Integer realmGet$Interval() {
        return this.Interval;
    }

    public Integer realmGet$threshold() {
        return this.threshold;
    }

    public void realmSet$bleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void realmSet$remind(boolean remind) {
        this.remind = remind;
    }

    public void realmSet$type(Integer type) {
        this.type = type;
    }

    public void realmSet$open(boolean open) {
        this.open = open;
    }

    public void realmSet$startHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void realmSet$startMinute(Integer startMinute) {
        this.startMinute = startMinute;
    }

    public void realmSet$endHour(Integer endHour) {
        this.endHour = endHour;
    }

    public void realmSet$endMinute(Integer endMinute) {
        this.endMinute = endMinute;
    }

    public void realmSet$repeat(String repeat) {
        this.repeat = repeat;
    }

    public void realmSet$Interval(Integer Interval) {
        this.Interval = Interval;
    }

    public void realmSet$threshold(Integer threshold) {
        this.threshold = threshold;
    }

    /**
     * Android finds this through the public static field CREATOR below; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array whose slots are all null.
     */
    public static final class CREATOR implements android.os.Parcelable.Creator<RemindBean> {
        private CREATOR() {
        }

        public RemindBean createFromParcel(Parcel source) {
            return new RemindBean(source);
        }

        public RemindBean[] newArray(int size) {
            return new RemindBean[size];
        }

        /**
         * This is the path used to build the single instance held in the CREATOR field; the marker
         * argument is ignored.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Must be a public static field named CREATOR for Android to rebuild a RemindBean from a
     * Parcel; the nested class can share the name because fields and types live in separate
     * namespaces.
     */
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker) null);
}
