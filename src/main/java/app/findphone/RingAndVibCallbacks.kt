package app.findphone

import android.media.MediaPlayer
import android.util.Log

/** The looping ringtone ended anyway: ringing and vibration stop. */
class CompletionListener(private val player: RingAndVibPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        player.stopRingAndVib()
    }
}

/** A player error stops ringing and vibration; the error counts as handled. */
class ErrorListener(private val player: RingAndVibPlayer) : MediaPlayer.OnErrorListener {
    /**
     * Returning true means the completion listener is not called for this error.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e("FindPhoneAndCall", "Media Player error $what/$extra")
        player.stopRingAndVib()
        return true
    }
}

/** Ends the ringing 10 s after it started. */
class StopRunnable(private val player: RingAndVibPlayer) : Runnable {
    override fun run() {
        player.stopRingAndVib()
    }
}

/**
 * 5 s after the start, resumes a ringtone that a short audio-focus loss paused, so the phone
 * rings until the stop.
 */
class ReplayRunnable(private val player: RingAndVibPlayer) : Runnable {
    override fun run() {
        // Null once ringing has stopped; the replay then does nothing.
        val mediaPlayer = player.mediaPlayer ?: return
        try {
            if (!mediaPlayer.isPlaying) {
                Log.d("FindPhoneAndCall", "replayRingAndVib")
                // start() throws IllegalStateException when the player is released or in a wrong
                // state. The exception is only logged.
                mediaPlayer.start()
            }
        } catch (e: IllegalStateException) {
            Log.e("FindPhoneAndCall", "Media Player IllegalStateException")
        }
    }
}
