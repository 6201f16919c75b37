package app.strava.findphone

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.RingtoneManager
import android.net.Uri
import app.findphone.RingAndVibPlayer
import app.util.AppLogger

/**
 * "Find my phone" from the watch: rings the phone's alarm ringtone on the alarm stream, with
 * vibration, through the shared RingAndVibPlayer (which stops by itself after 10 s).
 */
class FindPhoneController private constructor(private val player: RingAndVibPlayer) {

    /** Rings and vibrates; a ringtone that cannot be opened is logged and nothing rings. */
    fun start() {
        val fd = openRingtone(player.context)
        if (fd == null) {
            AppLogger.log("find phone: no ringtone to play")
            return
        }
        // Close the descriptor of an earlier ring before replacing it, so repeated starts do not
        // leave files open.
        player.ringtoneFd?.close()
        player.ringtoneFd = fd
        player.startRingAndVib()
    }

    companion object {
        @Volatile
        private var controller: FindPhoneController? = null

        /** The shared controller, or null when the phone has no ringtone at all. */
        @JvmStatic
        fun getInstance(context: Context): FindPhoneController? {
            // Fast path without locking once the controller exists.
            controller?.let { return it }
            // With no ringtone of any type, nothing is created, so a later call can try again.
            if (ringtoneUri(context) == null) return null
            return synchronized(this) {
                // Checked again inside the lock, so two racing callers share one controller.
                controller ?: FindPhoneController(
                    RingAndVibPlayer.instance ?: RingAndVibPlayer(context.applicationContext).also {
                        RingAndVibPlayer.instance = it
                    }
                ).also { controller = it }
            }
        }

        /** The alarm ringtone, else the call ringtone, else the notification sound. */
        private fun ringtoneUri(context: Context): Uri? =
            RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM)
                ?: RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
                ?: RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION)

        private fun openRingtone(context: Context): AssetFileDescriptor? {
            val uri = ringtoneUri(context) ?: return null
            return try {
                context.contentResolver.openAssetFileDescriptor(uri, "r")
            } catch (e: Exception) {
                AppLogger.log("find phone: cannot open ringtone $uri  $e")
                null
            }
        }
    }
}
