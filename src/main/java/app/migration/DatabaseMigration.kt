package app.migration

import app.util.AppLogger
import io.realm.internal.Table
import java.util.Date
import q.b.c1
import q.b.n_2
import q.b.x0

/**
 * 功能：
 * 按旧版本号逐级升级数据库，添加心电、来电联系人、运动模块（运动心率数据，运动时里程数据，运动步数数据，游泳）、表盘元素及提醒文本的表和字段
 */
class DatabaseMigration : x0 {

    /**
     * Each block checks the running version and then increments it, so the upgrade steps chain.
     * For example, starting at 3 runs the blocks for 3, 4, 5 and 6 in sequence.
     */
    override fun a(realm: n_2, oldVersion: Long, newVersion: Long) {
        var version = oldVersion
        val schema = realm.j
        // The ECG table is created only when going from exactly 1 to exactly 2. Starting at 1 with
        // a target above 2 leaves version at 1, and none of the later blocks match.
        if (oldVersion == 1L) {
            if (newVersion == 2L) {
                schema.c("ECGBean")
                    .a("macAddress", String::class.java)
                    .a("date", Date::class.java)
                    .a("dateStr", String::class.java)
                    .a("ecgDataArr", String::class.java)
                    .a("ppgDataArr", String::class.java)
                    .a("ecgHR", Int::class.javaPrimitiveType)
                    .a("ecgSBP", Int::class.javaPrimitiveType)
                    .a("ecgDBP", Int::class.javaPrimitiveType)
                    .a("healthHrvIndex", Int::class.javaPrimitiveType)
                    .a("healthFatigueIndex", Int::class.javaPrimitiveType)
                    .a("healthLoadIndex", Int::class.javaPrimitiveType)
                    .a("healthBodyIndex", Int::class.javaPrimitiveType)
                    .a("healtHeartIndex", Int::class.javaPrimitiveType)
                version++
            }
        }

        if (version == 2L) {
            // A failure here is logged, and the version still advances, so the migration continues
            // without the stride field.
            try {
                val userInfoSchema = schema.d("UserInfo")
                if (userInfoSchema != null) {
                    userInfoSchema
                        .a("stride", Float::class.javaPrimitiveType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.log("UserInfo 添加属性失败  $oldVersion $newVersion")
            }

            version++
        }

        if (version == 3L) {
            try {
                // This adds runningStride, applies DefaultConsumer to the rows, then renames
                // stride to walkingStride. The rename needs stride to exist from step 2.
                schema.d("UserInfo")?.a("runningStride", Float::class.javaPrimitiveType)?.i(DefaultConsumer)
                        ?.h("stride", "walkingStride")
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.log("UserInfo 添加属性失败  $oldVersion $newVersion")
            }

            version++
        }

        //添加来电联系人表
        if (version == 4L) {
            val tabName = "ContactBean"
            // Checking for the table first lets this step run again on a database that already has
            // the table, without failing on a duplicate create.
            if (!schema.f.g_2.hasTable(Table.j(tabName))) {
                schema.c(tabName)
                    .a("contactName", String::class.java)
                    .a("contactPhone", String::class.java)
                    .a("contactPhoto", String::class.java)
                    .a("lastName", String::class.java)
                    .a("firstName", String::class.java)
                    .a("reserve", String::class.java)

            }
            version++
        }
        // Each sport table is checked on its own, so one that already exists does not block
        // creating the others.
        if (version == 5L) {
            //运动心率数据表
            if (!schema.f.g_2.hasTable(Table.j("SportHrBean"))) {
                schema.c("SportHrBean")
                    .a("index", Int::class.javaPrimitiveType)
                    .a("startTime", Long::class.javaPrimitiveType)
                    .a("consumeTime", Int::class.javaPrimitiveType)
                    .a("value", Int::class.javaPrimitiveType)
            }
            //运动里程数据表
            if (!schema.f.g_2.hasTable(Table.j("SportKilometerBean"))) {
                schema.c("SportKilometerBean")
                    .a("index", Int::class.javaPrimitiveType)
                    .a("time", Long::class.javaPrimitiveType)
                    .a("lon", Long::class.javaPrimitiveType)
                    .a("lat", Long::class.javaPrimitiveType)
                    .a("kmOfSteps", Int::class.javaPrimitiveType)
            }
            //运动步数数据
            if (!schema.f.g_2.hasTable(Table.j("SportStepBean"))) {
                schema.c("SportStepBean")
                    .a("index", Int::class.javaPrimitiveType)
                    .a("startTime", Long::class.javaPrimitiveType)
                    .a("consumeTime", Int::class.javaPrimitiveType)
                    .a("step", Int::class.javaPrimitiveType)
                    .a("distance", Int::class.javaPrimitiveType)
            }
            //运动游泳数据
            if (!schema.f.g_2.hasTable(Table.j("SportSwimBean"))) {
                schema.c("SportSwimBean")
                    .a("index", Int::class.javaPrimitiveType)
                    .a("time", Long::class.javaPrimitiveType)
                    .a("backstrokeCount", Int::class.javaPrimitiveType)
                    .a("breaststrokeCount", Int::class.javaPrimitiveType)
                    .a("butterflyCount", Int::class.javaPrimitiveType)
                    .a("freestyleCount", Int::class.javaPrimitiveType)
                    .a("medleyCount", Int::class.javaPrimitiveType)
            }
            version++
        }
        if (version == 6L) {
            if (!schema.f.g_2.hasTable(Table.j("ZdDialElementModel"))) {
                try {
                    schema.c("ZdDialElementModel")
                        .a("dialId", Long::class.javaPrimitiveType)
                        .a("macAddress", String::class.java)
                        .a("type", Int::class.javaPrimitiveType)
                        .a("direction", Int::class.javaPrimitiveType)
                        .a("inParentX", Int::class.javaPrimitiveType)
                        .a("inParentY", Int::class.javaPrimitiveType)
                        .a( "textColor", Int::class.javaPrimitiveType)
                        .a( "textSize", Int::class.javaPrimitiveType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.log("ZdDialElementModel 添加属性失败  $oldVersion $newVersion")
                }

            }
            version++
        }
        // This last block uses <= rather than ==, so any version up to 9 reaches it, and it runs
        // without incrementing. Each part checks for the table or field first, so repeating it
        // changes nothing.
        if (version<=9L) {
            try {
                if (schema.f.g_2.hasTable(Table.j("ZdDialElementModel"))) {
                    val elementSchema = schema.d("ZdDialElementModel") as c1
                    // A field index of -1 means textContent is not yet present.
                    if (elementSchema.d.f("textContent") == -1L) {
                        elementSchema.a("textContent", String::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.log("ZdDialElementModel 添加属性失败  $oldVersion $newVersion")
            }
            // RemindTextBean is created here with the same bleMac and remind fields that
            // RemindBean is queried on.
            if (!schema.f.g_2.hasTable(Table.j("RemindTextBean"))) {
                try {
                    schema.c("RemindTextBean")
                            .a( "bleMac", String::class.java)
                            .a( "remind", Boolean::class.javaPrimitiveType)
                            .a( "type", Int::class.javaPrimitiveType)
                            .a( "open", Boolean::class.javaPrimitiveType)
                            .a( "startHour", Int::class.javaPrimitiveType)
                            .a( "startMinute", Int::class.javaPrimitiveType)
                            .a( "endHour", Int::class.javaPrimitiveType)
                            .a( "endMinute", Int::class.javaPrimitiveType)
                            .a( "repeat", String::class.java)
                            .a( "Interval", Int::class.javaPrimitiveType)
                            .a( "threshold",Int::class.javaPrimitiveType)
                            .a( "customText", String::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.log("RemindTextBean 添加属性失败  $oldVersion $newVersion")
                }

            }
        }

    }

}
