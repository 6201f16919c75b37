/*
 * Stores a reminder record in Realm and also makes it Parcelable. The Parcel constructor reads
 * fields in the same order that writeToParcel writes them. The CREATOR companion rebuilds objects
 * through that constructor.
 */
package com.tellatra.baoswatch.bean

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject

/**
 * Every parameter has a default, so Realm can use a no-argument constructor. The class is open
 * because Realm subclasses its model classes.
 */
open class RemindTextBean(
    var bleMac: String? = null,
    var remind: Boolean = false,
    var type: Int = 0,
    var open: Boolean = false,
    var startHour: Int = 0,
    var startMinute: Int = 0,
    var endHour: Int = 0,
    var endMinute: Int = 0,
    var repeat: String? = null,
    var Interval: Int = 0,
    var threshold: Int = 0,
    var customText: String? = null
) : RealmObject(), Parcelable {
    /**
     * The reads must match the writeToParcel sequence field for field. A boolean comes back true
     * for any non-zero byte, such as the 1 written for true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readValue(Int::class.java.classLoader) as Int,
        parcel.readString()
    ) {
    }

    /**
     * Changing this field order requires the same change in the Parcel constructor, or the values
     * shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bleMac)
        parcel.writeByte(if (remind) 1 else 0)
        parcel.writeValue(type)
        parcel.writeByte(if (open) 1 else 0)
        parcel.writeValue(startHour)
        parcel.writeValue(startMinute)
        parcel.writeValue(endHour)
        parcel.writeValue(endMinute)
        parcel.writeString(repeat)
        parcel.writeValue(Interval)
        parcel.writeValue(threshold)
        parcel.writeString(customText)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is the field the Parcelable framework looks up to unparcel instances.
     */
    companion object CREATOR : Parcelable.Creator<RemindTextBean> {
        override fun createFromParcel(parcel: Parcel): RemindTextBean {
            return RemindTextBean(parcel)
        }

        /**
         * Array entries start as null.
         */
        override fun newArray(size: Int): Array<RemindTextBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A plain class gets no generated toString, so all twelve fields are listed here by hand.
     */
    override fun toString(): String {
        return "RemindTextBean(bleMac=$bleMac, remind=$remind, type=$type, open=$open, startHour=$startHour, startMinute=$startMinute, endHour=$endHour, endMinute=$endMinute, repeat=$repeat, Interval=$Interval, threshold=$threshold, customText=$customText)"
    }


}
