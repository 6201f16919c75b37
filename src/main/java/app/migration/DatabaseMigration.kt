/*
 * Brings an older Realm schema up to the current one step by step. Each block checks the running
 * version, changes the schema and increments the version, so a database at version 2 passes
 * through every later block in order. The steps add the ECG table, stride fields on UserInfo, the
 * contact table, four sport tables, the dial element table with its text field and the text
 * reminder table. The later steps first check that a table or field is missing, and failures
 * inside try blocks are logged while the migration continues.
 */
package app.migration

import app.util.AppLogger
import java.util.Date
import io.realm.RealmObjectSchema
import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * 功能：
 * 按旧版本号逐级升级数据库，添加心电、来电联系人、运动模块（运动心率数据，运动时里程数据，运动步数数据，游泳）、表盘元素及提醒文本的表和字段
 */
class DatabaseMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Starts at oldVersion and is raised by each block that runs; every block after the first
        // tests this value, not oldVersion.
        var version = oldVersion
        val schema = realm.schema
        // The ECG table is created when starting at 1 with any target of 2 or above, and the
        // version then advances so the later blocks run in turn.
        if (oldVersion == 1L) {
            if (newVersion >= 2L) {
                // Created without a contains check, unlike the tables of the later steps.
                schema.create("ECGBean")
                    .addField("macAddress", String::class.java)
                    .addField("date", Date::class.java)
                    .addField("dateStr", String::class.java)
                    .addField("ecgDataArr", String::class.java)
                    .addField("ppgDataArr", String::class.java)
                    .addField("ecgHR", Int::class.javaPrimitiveType)
                    .addField("ecgSBP", Int::class.javaPrimitiveType)
                    .addField("ecgDBP", Int::class.javaPrimitiveType)
                    .addField("healthHrvIndex", Int::class.javaPrimitiveType)
                    .addField("healthFatigueIndex", Int::class.javaPrimitiveType)
                    .addField("healthLoadIndex", Int::class.javaPrimitiveType)
                    .addField("healthBodyIndex", Int::class.javaPrimitiveType)
                    .addField("healtHeartIndex", Int::class.javaPrimitiveType)
                version++
            }
        }

        if (version == 2L) {
            // A failure, such as the field already existing, is logged and the version still moves
            // on.
            try {
                val userInfoSchema = schema.get("UserInfo")
                if (userInfoSchema != null) {
                    userInfoSchema
                        .addField("stride", Float::class.javaPrimitiveType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.log("UserInfo 添加属性失败  $oldVersion $newVersion")
            }

            version++
        }

        if (version == 3L) {
            try {
                // Adds runningStride, runs DefaultConsumer over every object, then renames stride
                // to walkingStride; when the UserInfo table is missing, the whole chain is
                // skipped.
                schema.get("UserInfo")?.addField("runningStride", Float::class.javaPrimitiveType)?.transform(DefaultConsumer.instance)
                        ?.renameField("stride", "walkingStride")
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.log("UserInfo 添加属性失败  $oldVersion $newVersion")
            }

            version++
        }

        //添加来电联系人表
        if (version == 4L) {
            val tabName = "ContactBean"
            // The contains check lets this step run on a database that already has the table.
            if (!schema.contains(tabName)) {
                schema.create(tabName)
                    .addField("contactName", String::class.java)
                    .addField("contactPhone", String::class.java)
                    .addField("contactPhoto", String::class.java)
                    .addField("lastName", String::class.java)
                    .addField("firstName", String::class.java)
                    .addField("reserve", String::class.java)

            }
            version++
        }
        if (version == 5L) {
            //运动心率数据表
            if (!schema.contains("SportHrBean")) {
                schema.create("SportHrBean")
                    .addField("index", Int::class.javaPrimitiveType)
                    .addField("startTime", Long::class.javaPrimitiveType)
                    .addField("consumeTime", Int::class.javaPrimitiveType)
                    .addField("value", Int::class.javaPrimitiveType)
            }
            //运动里程数据表
            if (!schema.contains("SportKilometerBean")) {
                schema.create("SportKilometerBean")
                    .addField("index", Int::class.javaPrimitiveType)
                    .addField("time", Long::class.javaPrimitiveType)
                    .addField("lon", Long::class.javaPrimitiveType)
                    .addField("lat", Long::class.javaPrimitiveType)
                    .addField("kmOfSteps", Int::class.javaPrimitiveType)
            }
            //运动步数数据
            if (!schema.contains("SportStepBean")) {
                schema.create("SportStepBean")
                    .addField("index", Int::class.javaPrimitiveType)
                    .addField("startTime", Long::class.javaPrimitiveType)
                    .addField("consumeTime", Int::class.javaPrimitiveType)
                    .addField("step", Int::class.javaPrimitiveType)
                    .addField("distance", Int::class.javaPrimitiveType)
            }
            //运动游泳数据
            if (!schema.contains("SportSwimBean")) {
                schema.create("SportSwimBean")
                    .addField("index", Int::class.javaPrimitiveType)
                    .addField("time", Long::class.javaPrimitiveType)
                    .addField("backstrokeCount", Int::class.javaPrimitiveType)
                    .addField("breaststrokeCount", Int::class.javaPrimitiveType)
                    .addField("butterflyCount", Int::class.javaPrimitiveType)
                    .addField("freestyleCount", Int::class.javaPrimitiveType)
                    .addField("medleyCount", Int::class.javaPrimitiveType)
            }
            version++
        }
        if (version == 6L) {
            if (!schema.contains("ZdDialElementModel")) {
                try {
                    schema.create("ZdDialElementModel")
                        .addField("dialId", Long::class.javaPrimitiveType)
                        .addField("macAddress", String::class.java)
                        .addField("type", Int::class.javaPrimitiveType)
                        .addField("direction", Int::class.javaPrimitiveType)
                        .addField("inParentX", Int::class.javaPrimitiveType)
                        .addField("inParentY", Int::class.javaPrimitiveType)
                        .addField("textColor", Int::class.javaPrimitiveType)
                        .addField("textSize", Int::class.javaPrimitiveType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.log("ZdDialElementModel 添加属性失败  $oldVersion $newVersion")
                }

            }
            version++
        }
        // Runs for a start at 7, 8 or 9, for version 7 reached through the step above, and for any
        // start below 1, which no earlier block moves. It does not raise the version, so it is the
        // last step.
        if (version<=9L) {
            try {
                if (schema.contains("ZdDialElementModel")) {
                    val elementSchema = schema.get("ZdDialElementModel") as RealmObjectSchema
                    // hasField keeps the field from being added twice when this step runs on a
                    // schema that already has it.
                    if (!elementSchema.hasField("textContent")) {
                        elementSchema.addField("textContent", String::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.log("ZdDialElementModel 添加属性失败  $oldVersion $newVersion")
            }
            // Created only when missing; a creation failure is logged and the migration goes on.
            if (!schema.contains("RemindTextBean")) {
                try {
                    schema.create("RemindTextBean")
                            .addField("bleMac", String::class.java)
                            .addField("remind", Boolean::class.javaPrimitiveType)
                            .addField("type", Int::class.javaPrimitiveType)
                            .addField("open", Boolean::class.javaPrimitiveType)
                            .addField("startHour", Int::class.javaPrimitiveType)
                            .addField("startMinute", Int::class.javaPrimitiveType)
                            .addField("endHour", Int::class.javaPrimitiveType)
                            .addField("endMinute", Int::class.javaPrimitiveType)
                            .addField("repeat", String::class.java)
                            .addField("Interval", Int::class.javaPrimitiveType)
                            .addField("threshold",Int::class.javaPrimitiveType)
                            .addField("customText", String::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.log("RemindTextBean 添加属性失败  $oldVersion $newVersion")
                }

            }
        }

    }

}
