/*
 * Immutable set of three dial capability flags, the current dial id and an optional legacy
 * protocol version. toString lists each field as name=value on one line and prints null when no
 * legacy version was given.
 */
package app.dial3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.CommonHelpers;

public class DialSupport {
    public final boolean supportCustom;
    public final boolean supportSwitchDial;
    public final boolean supportChangeBackground;
    public final int currentDialId;

    /**
     * Null means no value was supplied; unlike DialFileHeader, no legacy flag is derived from it
     * here.
     */
    @Nullable
    public final Integer legacyProtocolVersion;

    public DialSupport(boolean supportCustom, boolean supportSwitchDial, boolean supportChangeBackground, int currentDialId, @Nullable Integer legacyProtocolVersion) {
        this.supportCustom = supportCustom;
        this.supportSwitchDial = supportSwitchDial;
        this.supportChangeBackground = supportChangeBackground;
        this.currentDialId = currentDialId;
        this.legacyProtocolVersion = legacyProtocolVersion;
    }

    @Override
    @NonNull
    public String toString() {
        return CommonHelpers.newBuilderWithString("supportCustom=")
                .append(supportCustom)
                .append(" supportSwitchDial=")
                .append(supportSwitchDial)
                .append(" supportChangeBackground=")
                .append(supportChangeBackground)
                .append(" currentDialId=")
                .append(currentDialId)
                .append(" legacyProtocolVersion=")
                .append(legacyProtocolVersion)
                .toString();
    }
}
