/*
 * Opens the system prompt that exempts this app from battery optimizations when the whitelist
 * option is tapped.
 */
package app.garnozo.listener

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import app.res.ResourceIds
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.garnoZo.GarnoZoActivity
import com.tellatra.baoswatch.view.them.ThemeTextView

/**
 * Asks the system to exempt the app from battery optimizations when the whitelist option is tapped.
 */
class BatteryWhitelistClickListener(val activity: GarnoZoActivity):View.OnClickListener {

    override fun onClick(v: View) {
        // The tap does nothing unless the option's text equals the stability_fast_setting string.
        if(activity.findViewById<ThemeTextView>(ResourceIds.ttv_set_whitelist).text!=activity.getString(R.string.stability_fast_setting)) {
            return
        }
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Battery optimizations and this request intent exist only from API 23 on; older versions
        // do nothing here.
        if (Build.VERSION.SDK_INT >= 23) {
            // An app that is already exempt is not asked again.
            if (!powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
                val intent = Intent()
                val packageName = activity.packageName
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The package URI names this app as the one to exempt.
                intent.data = Uri.parse("package:$packageName")
                activity.startActivity(intent)
            }

        }}

}
