/*
 * Wraps Android's AudioManager to read and set two streams: the voice-call stream (stream 0,
 * STREAM_VOICE_CALL) and the music stream (stream 3, STREAM_MUSIC). The wrapper is exposed as one
 * process-wide object. Callers reach it through companion.getInstance(), which reads a
 * synchronized lazy value whose factory builds the single VolumeManager on first access. The
 * audioManager field must be assigned before any getter or setter runs. Each method checks it and
 * throws UninitializedPropertyAccessException naming "audioManager" while it is still null.
 */
package app.audio.volume;

import android.media.AudioManager;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class VolumeManager {
    /**
     * Synchronized lazy holder: its first getValue() runs VolumeManagerFactory under a lock, so
     * concurrent first callers still share one instance.
     */
    public static final Lazy<VolumeManager> instanceLazy;
    public static final VolumeManager.Companion companion;
    /**
     * Assigned from outside before use; every volume method reads it and throws if it is null.
     */
    public AudioManager audioManager;

    public VolumeManager(DefaultConstructorMarker marker) {
    }

    public VolumeManager() {
    }

    /**
     * Highest index the voice-call stream accepts, which is the upper bound for setVoiceVolume.
     */
    public final int getMaxVoiceVolume() {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            return manager.getStreamMaxVolume(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
    }

    public final int getVoiceVolume() {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            return manager.getStreamVolume(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
    }

    public final int getMusicVolume() {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            return manager.getStreamVolume(3);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
    }

    public final int getMaxMusicVolume() {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            return manager.getStreamMaxVolume(3);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
    }

    public final void setVoiceVolume(int volume) {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            // Flag 4 is AudioManager.FLAG_PLAY_SOUND, so the change plays a feedback sound; no
            // range check is made here, so callers should stay within getMaxVoiceVolume().
            manager.setStreamVolume(0, volume, 4);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
    }

    public final void setMusicVolume(int volume) {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            // Same flag as setVoiceVolume; callers should keep volume within getMaxMusicVolume().
            manager.setStreamVolume(3, volume, 4);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
    }

    static {
        // The companion is created before the lazy holder, and both exist once the class loads; no
        // VolumeManager exists until getInstance() is first called.
        VolumeManager.Companion companionInstance = new VolumeManager.Companion((DefaultConstructorMarker) null);
        companion = companionInstance;
        instanceLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, VolumeManagerFactory.INSTANCE);
    }

    public static final class Companion {
        public static final KProperty<Object>[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance",
                    "getInstance()Lcom/tellatra/baoswatch/utils/music/MusicControl;");
            properties[0] = reference;
            $$delegatedProperties = properties;
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the same VolumeManager on every call after the first.
         */
        public final VolumeManager getInstance() {
            return VolumeManager.instanceLazy.getValue();
        }

        public Companion() {
        }
    }
}
