/*
 * Zero-argument function object that the VolumeManager lazy holder invokes once, to build the
 * shared instance through the marker constructor.
 */
package app.audio.volume;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VolumeManagerFactory extends Lambda implements Function0 {
    public static final VolumeManagerFactory INSTANCE = new VolumeManagerFactory();

    public VolumeManagerFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new VolumeManager(null);
    }
}
