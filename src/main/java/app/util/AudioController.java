package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Music control from the watch: the phone's audio manager and package manager, and sending a
 * media key (press and release) to the active player. MusicCheckTask uses them to start a player
 * when none is playing.
 */
public final class AudioController {
    public static final Companion Companion = new Companion();

    public final Context context;
    public final AudioManager audioManager;
    public final PackageManager packageManager;

    public AudioController(Context context) {
        // Keeps the application context, so holding this object does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.packageManager = this.context.getPackageManager();
    }

    public static final class Companion {
        private Companion() {
        }

        /** Sends keyCode (a KeyEvent.KEYCODE_MEDIA_* code) as a down and an up event. */
        public void sendMediaKey(Companion companion, AudioManager audioManager, int keyCode) {
            // uptimeMillis is the time base KeyEvent uses for its down and event times.
            long now = SystemClock.uptimeMillis();
            // Down then up, with one timestamp, like a press and release of the key.
            audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        }
    }
}
