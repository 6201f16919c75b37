/*
 * Deletes every stored dial entity, then saves one Realm row per dial id in the given info: prefab
 * ids with type 0, then customized ids with type 1. Each row gets a new id and the info's MAC
 * address.
 */
package app.dial

import app.util.AppLogger
import com.tellatra.baoswatch.bean.ZdDialEntity
import com.tellatra.baoswatch.bean.ZdDialInfo
import com.tellatra.baoswatch.function.details.DialServiceHelp
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.save

/** Saves a dial entity to Realm for each prefab (type 0) and customized (type 1) dial of [zdDialInfo]. */
fun DialServiceHelp.saveZdDialEntity1(zdDialInfo: ZdDialInfo) {
    // The table is cleared first so the saved rows reflect only this info; a null list adds no
    // rows for that type.
    ZdDialEntity().deleteAll()
    val macAddress = zdDialInfo.macAddress
    val dialCustomizeList = zdDialInfo.dialCustomizeList
    val dialPrefabList = zdDialInfo.dialPrefabList

    fun saveEntity(dialId: Long, dialType: Int) {
        val entity = ZdDialEntity()
        entity.id = entity.incrementaID()
        entity.macAddress = macAddress
        entity.dialId = dialId
        entity.dialType = dialType
        AppLogger.log("表盘实体保存 zdDialEntity $entity")
        entity.save()
    }

    dialPrefabList?.forEach {
        saveEntity(it, 0)
    }
    dialCustomizeList?.forEach {
        saveEntity(it, 1)
    }
}
