package app.ble2

import android.os.ParcelUuid

object BleUtils {
    /** True when [savedUuid] (a stored UUID string) is among the advertised [serviceUuids]. */
    @JvmStatic
    fun compareUUID(savedUuid: String?, serviceUuids: List<ParcelUuid>?): Boolean {
        if (savedUuid.isNullOrEmpty() || serviceUuids == null) return false
        // Case is ignored because UUID.toString gives lower case and a stored string may not.
        return serviceUuids.any { it.uuid.toString().equals(savedUuid, ignoreCase = true) }
    }
}
