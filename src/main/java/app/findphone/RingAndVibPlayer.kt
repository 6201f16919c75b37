/*
 * Plays a looping ringtone from ringtoneFd on the alarm stream together with repeating vibration,
 * and stops both on request. startRingAndVib first calls stopRingAndVib, then builds and prepares
 * a MediaPlayer, requests transient focus with focusListener, starts playback and vibration, and
 * schedules two runnables on the main looper. focusListener is an AudioFocusListener that changes
 * mediaPlayer and vibrator directly, so those fields are shared with it.
 */
package app.findphone

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.util.Log
import java.io.IOException

/**
 * 默认铃声准备
 *
 */
class RingAndVibPlayer(val context: Context) {
    var focusListener: AudioManager.OnAudioFocusChangeListener = AudioFocusListener(this)

    var mediaPlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null
    /**
     * Must be set before startRingAndVib; if it is null the !! there throws a
     * NullPointerException, which that method's catch clauses do not handle.
     */
    var ringtoneFd: AssetFileDescriptor? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        val telephonyManager = context.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager
        val mAudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * 播放铃声和振动
     */
    fun startRingAndVib() {
        stopRingAndVib()
        Log.d(
            "FindPhoneAndCall", "applyRingAndVib" +
                    ": ringToneEnabler:" + true +
                    ", vibEnabler:" + true
        )
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.setDataSource(
                ringtoneFd!!.fileDescriptor, ringtoneFd!!.startOffset,
                ringtoneFd!!.length
            )
            mediaPlayer!!.isLooping = true
            mediaPlayer!!.setOnCompletionListener(CompletionListener(this))
            val mAudioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Forces the alarm stream to volume index 10 with flags 0, so no volume UI is shown.
            mAudioManager.setStreamVolume(
                AudioManager.STREAM_ALARM,
                10,
                0
            )
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_ALARM)
            mediaPlayer!!.setOnErrorListener(ErrorListener(this))
            mediaPlayer!!.prepare()
            //申请音频焦点
            mAudioManager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_ALARM,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            mediaPlayer!!.start()
        } catch (e: IllegalStateException) {
            Log.e("FindPhoneAndCall", "Media Player IllegalStateException")
            e.printStackTrace()
        } catch (e: IOException) {
            Log.e("FindPhoneAndCall", "Media Player IOException")
            e.printStackTrace()
        }
        //振动提示
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibration starts after the try block, so it runs even when player setup threw; repeat
        // index 0 loops vibratePattern until cancel.
        vibrator!!.vibrate(vibratePattern, 0)

        // Drops runnables left from an earlier call, so each start schedules fresh ones:
        // ReplayRunnable 5 s and StopRunnable 10 s after this call.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(StopRunnable(this), 10000)
        handler.postDelayed(ReplayRunnable(this), 5000)
    }

    /**
     * 停止铃声或震动
     */
    fun stopRingAndVib() {
        Log.d("FindPhoneAndCall", "stopRingAndVib")
        // Focus is abandoned only while a player exists; both fields end null, so a second call
        // does nothing.
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            //释放音频焦点
            val mAudioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mAudioManager.abandonAudioFocus(focusListener)
            mediaPlayer?.release()
            mediaPlayer = null
        }
        if (vibrator != null) {
            vibrator?.cancel()
            vibrator = null
        }
    }

    companion object {
        //震动模式
        val vibratePattern = longArrayOf(500, 500)
        var instance: RingAndVibPlayer? = null
    }

}
