/*
 * Collects a feedback message, a firmware version and a brand or contact value from the feedback
 * screen, and checks that none of them is blank. If all are filled, it offers an email-style share
 * of the composed text plus the selected media. The click handler writes its results into the
 * activity's canSubmit, feedbackContent and contactInfo fields, so those fields carry state
 * between taps. The chooser is built even when a check fails, but it is started only if canSubmit
 * is still true after every check.
 */
package app.feedback

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.res.ResourceIds
import app.ble2.DeviceDataManager
import app.helpers.CommonHelpers
import app.util.DeviceUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity
import java.util.Locale

/**
 * Holds the activity only to read its views, fields and media list and to start the chooser; one
 * instance serves repeated taps.
 */
class FeedbackSendClickListener(private val activity: FeedBackActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val selectList = activity.mSelectedMedia
        // canSubmit is reset to true at the start of each tap and each failed check below clears
        // it, so a tap is judged only on the current values; several toasts can appear on one tap
        // when several fields are blank.
        activity.canSubmit = true
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)

        val stringBuilder = StringBuilder()


        // The device name comes from the BLE device info, with an empty string when it is null; it
        // later fills the device-type line together with the version.
        activity.feedbackContent = DeviceDataManager.instance.deviceInfo.getBleName() ?: ""
        // The fields are validated and the body is built on every tap.
        run {



            val message: String = run {
                val value = activity.findViewById<EditText>(ResourceIds.et_message)
                value.text.toString()
            }
            // strips control characters and spaces from both ends
            val trimmed = message.trim { it <= ' ' }
            // A blank message shows the describe tip but does not return, so the later checks
            // still run and may add their own toasts.
            if (trimmed.isEmpty()) {
                activity.showToast(R.string.tip_describe)
                activity.canSubmit = false
            }

            val version: String = run {
                val value = activity.findViewById<EditText>(ResourceIds.et_model)
                value.text.toString().trim()
            }
            if (version.isEmpty()) {
                activity.showToast(R.string.tip_firmware)
                activity.canSubmit = false
            }

            // contactInfo is read from the brand field only while it is empty, so a value kept
            // from an earlier tap is not replaced by later edits to that field.
            if(activity.contactInfo==""){
                val brandText = run {
                    val brand = activity.findViewById<EditText>(ResourceIds.et_brand)
                    brand.text.toString()
                }
                activity.contactInfo = brandText.trim()
            }

            if(activity.contactInfo.isEmpty()){
                // The hint depends on the running package name: that one package gets a different
                // string resource than every other build.
                val tipRes = if ("com.tellatra.pigLollipop" ==
                    DeviceUtils.getAppPackageName(AppApplciation.getAppContext())){
                    R.string.automatic_temperature_describe
                }else{
                    R.string.tip_device_brand
                }

                activity.showToast(tipRes)
                activity.canSubmit = false
            }




            // Each line is a localized label, a colon and a tab, then the value; for example, a
            // device name "W1" and version "1.2" give "<device label>:\tW1 V1.2", and the issue
            // text starts on its own line.
            val issueDetails = StringBuilder()
                .append("${AppApplciation.getAppContext().resources.getString(R.string.brand)}"+":\t")
                .append(activity.contactInfo)
                .append("\n")
                .append("${AppApplciation.getAppContext().resources.getString(R.string.feedback_devicetype)}"+":\t")
                .append("${activity.feedbackContent} V$version")
                .append("\n")
                .append("${AppApplciation.getAppContext().resources.getString(R.string.feedbackissure)}"+":\t")
                .append("\n")
                .append(trimmed)
                .append("\n")
            // The first line reads like "APP:\tName,1.0,Build:5", followed by phone brand and
            // model, the Android release and the default locale's language code.
            val appDetails = StringBuilder()
                .append(CommonHelpers.newBuilderWithString("APP:\t")
                    .append(DeviceUtils.getAppName(activity))
                    .append(',')
                    .append(DeviceUtils.getAppVersion(activity))
                    .append(",Build:")
                    .append(DeviceUtils.getVersionCode(activity))
                )
                .append("\n")
                .append("${AppApplciation.getAppContext().resources.getString(R.string.feedback_devicename)}"+":\t")
                .append(Build.BRAND + ' '.toString() + Build.MODEL)
                .append("\n")
                .append("${AppApplciation.getAppContext().resources.getString(R.string.feedback_system_os)}"+":\t")
                .append("Android "+"${Build.VERSION.RELEASE}")
                .append("\n")
                .append("Language\uff1a\t")
                .append(Locale.getDefault().language)
            // The body puts the app and phone details (appDetails) first, then a blank-line separator,
            // then the brand, device and issue (issueDetails).
            val body = StringBuilder()
                .append(appDetails)
                .append('\n')
                .append(issueDetails)
            // stringBuilder receives the body only here, so EXTRA_TEXT holds exactly the text
            // built during this tap.
            stringBuilder.append(body)

        }


        // The subject is " Android " followed by the app name, leading space included.
        val emailTitle = StringBuilder().append(" Android ")
            .append(DeviceUtils.getAppName(activity)).toString()

        intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString())
        intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle)
        val attachments = ArrayList<Uri>()
        for (local in selectList) {

            // Each selected item's path is parsed as a Uri. An empty selection gives an empty
            // stream list.
            attachments.add(Uri.parse(local.path))
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
        intent.setType("image/*")
        // The send intent is wrapped in a chooser, and the chooser is the one started.
        val chooser = Intent.createChooser(intent, activity.getString(R.string.choose_email))
        // When any check failed, nothing is started and the prepared intents are simply dropped.
        if (activity.canSubmit) {
            activity.startActivity(chooser)
        }
    }
}
