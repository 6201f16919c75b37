/*
 * Shows a brand-specific guide for keeping the app running in the background, and shows whether
 * the system ignores battery optimization for it. initView reads Build.BRAND and either sets a
 * vendor ComponentName or points settingIntent at the app-details settings screen. It also builds
 * the guide text in ttv_settingMethod from that brand's string resources. component is copied into
 * settingIntent only after the brand switch, and both click listeners are given this activity.
 * onResume checks PowerManager each time the screen comes to the front and restyles
 * ttv_set_whitelist to match.
 */
package com.tellatra.baoswatch.function.garnoZo

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import app.garnozo.listener.BatteryWhitelistClickListener
import app.garnozo.listener.OpenSettingsClickListener
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.view.them.ThemeTextView

import kotlinx.android.synthetic.main.activity_running_setting.*

//后台白名单
class GarnoZoActivity : BaseActivity() {
    //手机品牌
    val huaweiBrand = "Huawei"
    // Brand literals are matched against Build.BRAND with ignoreCase = true, so their casing does
    // not matter; "nova" and "HONOR" share the Huawei branch.
    val novaBrand = "nova"
    val xiaomiBrand = "xiaomi"
    val samsungBrand = "samsung"
    val onePlusBrand = "OnePlus"
    val lenovoBrand = "lenovo"
    val asusBrand = "asus"
    val oppoBrand = "oppo"
    val vivoBrand = "vivo"
    val nokiaBrand = "nokia"
    val honorBrand = "HONOR"
    val meizuBrand = "Meizu"
    // Unlike the brand names, this is compared with == (case-sensitive) against the string
    // returned by BuildEx.getOsBrand.
    val harmonyOsBrand = "harmony"

    companion object {
        const val NONE = 0
    }


    // Starts null, becomes a blank Intent at the top of initView, and on HarmonyOS may be replaced
    // by a launch intent that can be null.
    var settingIntent: Intent? = null//系统设置intent
    // Stays null for brands that use the app-details action; when non-null it is copied into
    // settingIntent at the end of initView.
    var component: ComponentName? = null//手机管家执行权限名称

    // Suppresses the lint check named BatteryLife for this method only.
    @SuppressLint("BatteryLife")
    override fun initView() {
        val open_minding =
            getString(R.string.settings_stability)
        // textView, sb and tip6 are declared without values, so every when branch, including else,
        // must assign all three; a new branch that skips one will not compile.
        val textView: TextView
        var tip6: String
        var sb: StringBuilder
        setTitleBar(open_minding, true)

        // Build.BRAND is compared case-insensitively below, and the first matching branch wins, so
        // branch order matters only if brand strings overlap.
        val deviceBrand = Build.BRAND

        // Created before the switch so the settingIntent?. calls in the branches always find a
        // non-null intent.
        settingIntent = Intent()


        // 自启动
// 保持运行[自启动]
        when {
            // Meizu, OPPO, vivo and Xiaomi set only component, so settingIntent gets no action and
            // becomes an explicit intent to that vendor activity at the end.
            meizuBrand.equals(deviceBrand, true) -> {
                component =
                    ComponentName.unflattenFromString("com.meizu.safe" + "/.permission.PermissionMainActivity")
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                // Here tip1 to tip5 are appended with no separators, so they run together on one
                // line, unlike the vivo branch below.
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append(getString(R.string.stability_oneplus_tip2))
                sb.append(getString(R.string.stability_oneplus_tip3))
                sb.append(getString(R.string.stability_oneplus_tip4))
                sb.append(getString(R.string.stability_oneplus_tip5))
                tip6 = getString(R.string.stability_oneplus_tip6)
            }
            oppoBrand.equals(deviceBrand, true) -> {
                // OPPO targets a different security-centre package depending on SDK: 26 or higher
                // uses com.coloros, lower uses com.color.
                component = if (Build.VERSION.SDK_INT >= 26) {
                    ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"
                    )
                } else {
                    ComponentName(
                        "com.color.safecenter",
                        "com.color.safecenter.permission.startup.StartupAppListActivity"
                    )
                }
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append(getString(R.string.stability_oneplus_tip2))
                sb.append(getString(R.string.stability_oneplus_tip3))
                sb.append(getString(R.string.stability_oneplus_tip4))
                sb.append(getString(R.string.stability_oneplus_tip5))
                tip6 = getString(R.string.stability_oneplus_tip6)
            }
            vivoBrand.equals(deviceBrand, true) -> {
                component = if (Build.VERSION.SDK_INT >= 26) {
                    ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity"
                    )
                } else {
                    ComponentName(
                        "com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity"
                    )
                }
                // Result layout: existing text, a newline, then tip1 through tip5 each followed by
                // a newline, then tip6 appended after the switch, giving six lines of tips.
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip2)).append('\n')
                sb.append(getString(R.string.stability_oneplus_tip3)).append('\n').append(getString(R.string.stability_oneplus_tip4))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip5)).append('\n')
                tip6 = getString(R.string.stability_oneplus_tip6)
            }
            asusBrand.equals(deviceBrand, true) -> {
                // Action plus a "package:<packageName>" URI opens the system app-details page for
                // this app; the ASUS, Lenovo, Nokia, OnePlus and Samsung branches all use this.
                settingIntent?.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                settingIntent?.data = Uri.parse("package:" + packageName)
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip2)).append('\n')
                sb.append(getString(R.string.stability_oneplus_tip3)).append('\n').append(getString(R.string.stability_oneplus_tip4))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip5)).append('\n')
                tip6 = getString(R.string.stability_oneplus_tip6)
            }
            lenovoBrand.equals(deviceBrand, true) -> {
                settingIntent?.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                settingIntent?.data = Uri.parse("package:" + packageName)
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip2)).append('\n')
                sb.append(getString(R.string.stability_oneplus_tip3)).append('\n').append(getString(R.string.stability_oneplus_tip4))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip5)).append('\n')
                tip6 = getString(R.string.stability_oneplus_tip6)
            }
            nokiaBrand.equals(deviceBrand, true) -> {
                settingIntent?.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                settingIntent?.data = Uri.parse("package:" + packageName)
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip2)).append('\n')
                sb.append(getString(R.string.stability_oneplus_tip3)).append('\n').append(getString(R.string.stability_oneplus_tip4))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip5)).append('\n')
                tip6 = getString(R.string.stability_oneplus_tip6)
            }
            xiaomiBrand.equals(deviceBrand, true) -> {
                component = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                // Xiaomi uses its own tip1 to tip14 separated by newlines, with tip15 held back as
                // the last line.
                sb.append(getString(R.string.stability_xiaomi_tip1))
                sb.append('\n').append(getString(R.string.stability_xiaomi_tip2)).append('\n')
                sb.append(getString(R.string.stability_xiaomi_tip3)).append('\n').append(getString(R.string.stability_xiaomi_tip4))
                sb.append('\n').append(getString(R.string.stability_xiaomi_tip5)).append('\n')
                sb.append(getString(R.string.stability_xiaomi_tip6)).append('\n').append(getString(R.string.stability_xiaomi_tip7))
                sb.append('\n').append(getString(R.string.stability_xiaomi_tip8)).append('\n')
                sb.append(getString(R.string.stability_xiaomi_tip9)).append('\n').append(getString(R.string.stability_xiaomi_tip10))
                sb.append('\n').append(getString(R.string.stability_xiaomi_tip11)).append('\n')
                sb.append(getString(R.string.stability_xiaomi_tip12)).append('\n').append(getString(R.string.stability_xiaomi_tip13))
                sb.append('\n').append(getString(R.string.stability_xiaomi_tip14)).append('\n')
                tip6 = getString(R.string.stability_xiaomi_tip15)
            }
            onePlusBrand.equals(deviceBrand, true) -> {
                settingIntent?.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                settingIntent?.data = Uri.parse("package:" + packageName)
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip2)).append('\n')
                sb.append(getString(R.string.stability_oneplus_tip3)).append('\n').append(getString(R.string.stability_oneplus_tip4))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip5)).append('\n')
                tip6 = getString(R.string.stability_oneplus_tip6)
            }

            huaweiBrand.equals(deviceBrand, true) || novaBrand.equals(
                deviceBrand,
                true
            ) || honorBrand.equals(deviceBrand, true) -> {

                // 通过 BuildEx.getOsBrand 判断是否为鸿蒙系统
                var isHarmonyOs = false
                // Any failure, such as the BuildEx class or its getOsBrand method being absent, is
                // swallowed by the catch, and isHarmonyOs stays false.
                try {
                    val buildExClass = Class.forName("com.huawei.system.BuildEx")
                    val osBrand = buildExClass.getMethod("getOsBrand")
                    val classLoader = buildExClass.classLoader
                    System.out.println("classLoader: $classLoader")
                    // The OS brand is read only when BuildEx's class loader exists and has no
                    // parent loader; otherwise isHarmonyOs keeps its false default.
                    if (classLoader != null && classLoader.parent == null) {
                        // getOsBrand is called through reflection with the Class object as
                        // receiver; the result must equal "harmony" exactly.
                        isHarmonyOs =
                            harmonyOsBrand == osBrand.invoke(buildExClass)
                    }
                } catch (e: Exception) {

                }


                if (isHarmonyOs) {
                    // Replaces the blank intent with the system-manager package's launch intent;
                    // if that package has no launch intent, settingIntent becomes null.
                    settingIntent = packageManager.getLaunchIntentForPackage("com.huawei.systemmanager")
                    // With a null settingIntent the safe call skips this flag assignment.
                    settingIntent?.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    val hmTextView: TextView = findViewById(R.id.ttv_settingMethod)
                    val hmSb = StringBuilder()
                    hmSb.append(hmTextView.getText())
                    hmSb.append('\n')
                    hmSb.append(getString(R.string.stability_huawei_hm_tip1))
                    hmSb.append('\n').append(getString(R.string.stability_huawei_hm_tip2)).append('\n')
                    hmSb.append(getString(R.string.stability_huawei_hm_tip3)).append('\n').append(getString(R.string.stability_huawei_hm_tip4))
                    hmSb.append('\n').append(getString(R.string.stability_huawei_hm_tip5)).append('\n')
                    // This sets the view text to the original text plus hm tips 1 to 7, and the
                    // code below then reads it back through textView.
                    hmTextView.text = hmSb.append(getString(R.string.stability_huawei_hm_tip6))
                        .append('\n').append(getString(R.string.stability_huawei_hm_tip7))
                        .toString()
                } else {
                    // Example of picking the SDK band: SDK 27 fails the first test (28 or higher)
                    // and passes the second, so it gets StartupAppControlActivity. SDK 28 or
                    // higher and SDK 23 to 25 share StartupNormalAppListActivity, and lower SDKs
                    // get the permission manager.
                    if (Build.VERSION.SDK_INT >= 28) {
                        component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                        )
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                        )
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                        )
                    } else {
                        component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.permissionmanager.ui.MainActivity"
                        )
                    }
                }
                // Runs for HarmonyOS too, so there the final text is the original text, then the
                // hm tips, then these Android tips, because sb starts from the text set just
                // above.
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_huawei_android_tip1))
                sb.append('\n').append(getString(R.string.stability_huawei_android_tip2)).append('\n')
                sb.append(getString(R.string.stability_huawei_android_tip3)).append('\n').append(getString(R.string.stability_huawei_android_tip4))
                sb.append('\n').append(getString(R.string.stability_huawei_android_tip5)).append('\n')
                sb.append(getString(R.string.stability_huawei_android_tip6)).append('\n').append(getString(R.string.stability_huawei_android_tip7))
                // The trailing newline puts tip8, appended after the switch, on its own last line.
                sb.append('\n')
                tip6 = getString(R.string.stability_huawei_android_tip8)
            }

            samsungBrand.equals(deviceBrand, true) -> {
                // Samsung also uses the app-details action, but with its own eight tips; tip8
                // becomes the last line.
                settingIntent?.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                settingIntent?.data = Uri.parse("package:" + packageName)
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_samsung_tip1))
                sb.append('\n').append(getString(R.string.stability_samsung_tip2)).append('\n')
                sb.append(getString(R.string.stability_samsung_tip3)).append('\n').append(getString(R.string.stability_samsung_tip4))
                sb.append('\n').append(getString(R.string.stability_samsung_tip5)).append('\n')
                sb.append(getString(R.string.stability_samsung_tip6)).append('\n').append(getString(R.string.stability_samsung_tip7))
                sb.append('\n')
                tip6 = getString(R.string.stability_samsung_tip8)
            }

            else -> {
                settingIntent?.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                // Uri.fromParts builds the same "package:<packageName>" form as the Uri.parse
                // calls in the other branches.
                settingIntent?.data = Uri.fromParts("package", packageName, null)
                textView = findViewById(R.id.ttv_settingMethod)
                sb = StringBuilder()
                sb.append(textView.getText())
                sb.append('\n')
                sb.append(getString(R.string.stability_oneplus_tip1))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip2)).append('\n')
                sb.append(getString(R.string.stability_oneplus_tip3)).append('\n').append(getString(R.string.stability_oneplus_tip4))
                sb.append('\n').append(getString(R.string.stability_oneplus_tip5)).append('\n')
                tip6 = getString(R.string.stability_oneplus_tip6)
            }
        }
        // tip6 holds each branch's final tip, added without a trailing newline.
        sb.append(tip6)
        textView.text = sb.toString()

        // Runs last so that a vendor component overrides the blank intent's target; when component
        // is null, settingIntent keeps whatever action or launch intent the branch set.
        component?.let { settingIntent?.setComponent(it) }

        // Both listeners receive this activity, and through it the public settingIntent field.
        findViewById<ThemeTextView>(R.id.ttv_set_whitelist).setOnClickListener(BatteryWhitelistClickListener(this))
        findViewById<ThemeTextView>(R.id.ttv_set_back).setOnClickListener(OpenSettingsClickListener(this))
    }





    // Marked for Marshmallow and up, yet the check below still handles lower SDKs on its own
    // terms.
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager

        // Below Marshmallow the || short-circuits to true without calling
        // isIgnoringBatteryOptimizations, so older devices always show the done state.
        val hasIgnored = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                pm.isIgnoringBatteryOptimizations(packageName)


        // Re-evaluated on every resume, so returning from a settings screen refreshes the label to
        // the current state.
        if (hasIgnored) {
            // The done state has black text, no background and the "have open" string.
            ttv_set_whitelist.setTextColor(
                ContextCompat.getColor(
                    AppApplciation.getAppContext(), R.color.black
                )
            )
            ttv_set_whitelist.background = null
            ttv_set_whitelist.text =
                getString(R.string.stability_have_open)
        } else {
            // The not-ignored state has white text on the oval_red drawable with the "fast
            // setting" string.
            ttv_set_whitelist.setTextColor(
                ContextCompat.getColor(
                    AppApplciation.getAppContext(), R.color.white
                )
            )
            // The !! throws if the drawable lookup returns null.
            ttv_set_whitelist.background = ContextCompat.getDrawable(
                AppApplciation.getAppContext(),
                R.drawable.oval_red
            )!!
            ttv_set_whitelist.text = getString(R.string.stability_fast_setting)
        }
        // super.onResume is called only after the label has been restyled.
        super.onResume()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    // The layout supplies ttv_settingMethod, ttv_set_whitelist and ttv_set_back, which are looked
    // up in initView and onResume.
    override fun getLayoutId(): Int {
        return R.layout.activity_running_setting
    }

    override fun onClick(v: View) {
    }



}
