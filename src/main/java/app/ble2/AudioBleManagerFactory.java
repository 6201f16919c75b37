/*
 * Zero-argument function behind AudioBleManager's synchronized Lazy; each invoke builds a new
 * AudioBleManager, and the Lazy calls it only once.
 */
package app.ble2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AudioBleManagerFactory extends Lambda<AudioBleManager> implements Function0<AudioBleManager> {
    public static final AudioBleManagerFactory INSTANCE = new AudioBleManagerFactory();

    public AudioBleManagerFactory() {
        super(0);
    }

    @Override
    public final AudioBleManager invoke() {
        return new AudioBleManager();
    }
}
