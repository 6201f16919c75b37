/*
 * Reacts to audio focus changes for a RingAndVibPlayer by editing its mediaPlayer and vibrator
 * fields directly. Regaining focus resumes the player and restarts the looping vibration. A
 * transient or permanent loss pauses the player and cancels and clears the vibrator. NONE or
 * GAIN_TRANSIENT stops everything through stopRingAndVib.
 */
package app.findphone

import android.content.Context
import android.media.AudioManager
import android.os.Vibrator
import android.util.Log

/**
 * AudioFocus回调
 *
 * onAudioFocusChange(focusChange)
 *
 * focusChange参考 AudioManager.class
 */
class AudioFocusListener(private val player: RingAndVibPlayer) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        Log.d("FindPhoneAndCall", "onAudioFocusChange:$focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {// AUDIOFOCUS_GAIN:1 焦点又回来了,重新播放铃声和振动
                Log.d("FindPhoneAndCall", "replayRingAndVib")
                //重新开始
                player.mediaPlayer?.start()
                // A new Vibrator is fetched because the loss branches set the field to null;
                // repeat index 0 loops the pattern until it is cancelled.
                player.vibrator = player.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                player.vibrator!!.vibrate(RingAndVibPlayer.vibratePattern, 0)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {//AUDIOFOCUS_LOSS_TRANSIENT:-2 暂时失去焦点,暂停铃声和振动
                Log.d("FindPhoneAndCall", "pauseRingAndVib")
                //暂停
                player.mediaPlayer?.pause()
                player.vibrator?.cancel()
                // A null vibrator makes a later stopRingAndVib skip cancelling it.
                player.vibrator = null
            }
            AudioManager.AUDIOFOCUS_LOSS -> {// AUDIOFOCUS_LOSS:-1 失去焦点,暂停铃声和振动
                Log.d("FindPhoneAndCall", "pauseRingAndVib")
                //暂停
                player.mediaPlayer?.pause()
                player.vibrator?.cancel()
                player.vibrator = null
            }
            AudioManager.AUDIOFOCUS_NONE,//AUDIOFOCUS_NONE:0 AUDIOFOCUS_GAIN_TRANSIENT:2, 停止播放
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> player.stopRingAndVib()
        }
    }
}
