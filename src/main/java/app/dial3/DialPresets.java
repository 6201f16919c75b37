/*
 * Immutable pair of int lists, preset and custom, with an optional legacy protocol version.
 * toString prints both lists in brackets with commas between the items.
 */
package app.dial3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialPresets {
    @NonNull
    public final int[] preset;
    @NonNull
    public final int[] custom;

    @Nullable
    public final Integer legacyProtocolVersion;

    public DialPresets(@NonNull int[] preset, @NonNull int[] custom, @Nullable Integer legacyProtocolVersion) {
        this.preset = preset;
        this.custom = custom;
        this.legacyProtocolVersion = legacyProtocolVersion;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The separator starts empty and becomes a comma after the first element, so no comma
        // precedes the first item. Preset {1,2} with an empty custom list gives preset=[1,2]
        // custom=[] legacyProtocolVersion=null.
        String separator = "";
        builder.append("preset=[");
        for (int index : this.preset) {
            builder.append(separator).append(index);
            separator = ",";
        }
        builder.append("] custom=[");
        // Reset so the custom list also starts without a leading comma.
        separator = "";
        for (int index : this.custom) {
            builder.append(separator).append(index);
            separator = ",";
        }
        builder.append("] legacyProtocolVersion=");

        return builder.append(legacyProtocolVersion).toString();
    }
}
