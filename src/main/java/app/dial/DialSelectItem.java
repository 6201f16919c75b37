/*
 * Value object for one row of the dial selection list, with equals, hashCode and toString over all
 * seven fields. selected is mutable so click handlers can move the selection in place;
 * dialPreviewPath is also mutable and starts null.
 */
package app.dial;

import app.helpers.CommonHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class DialSelectItem {
    public final long dialId;
    public final int dialIconRes;
    public final String dialName;
    public String dialPreviewPath;
    /**
     * Zero marks a row whose child click only moves the selection; any other value also opens
     * DialCustomActivity.
     */
    public final int dialType;
    public boolean selected;
    public final int serial;

    // Each set bit of defaultMask replaces the matching leading argument with its default;
    // the preview path always starts out empty.
    public DialSelectItem(boolean selected, int dialType, String dialName, int serial, int dialIconRes, long dialId, String dialPreviewPath, int defaultMask) {
        // Example: defaultMask 6 (bits 2 and 4) zeroes dialType and nulls dialName, while
        // selected, serial and dialIconRes keep their arguments; dialId has no bit and is always
        // taken as given.
        this.selected = (defaultMask & 1) != 0 ? false : selected;
        this.dialType = (defaultMask & 2) != 0 ? 0 : dialType;
        this.dialName = (defaultMask & 4) != 0 ? null : dialName;
        this.serial = (defaultMask & 8) != 0 ? 0 : serial;
        this.dialIconRes = (defaultMask & 16) != 0 ? 0 : dialIconRes;
        this.dialId = dialId;
        this.dialPreviewPath = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialSelectItem)) {
            return false;
        }
        DialSelectItem dialSelectItem = (DialSelectItem) obj;
        // Every field takes part, including the mutable selected and dialPreviewPath, so changing
        // either changes equality and the hash.
        if (this.selected != dialSelectItem.selected) {
            return false;
        }
        if (this.dialType != dialSelectItem.dialType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dialName, dialSelectItem.dialName)) {
            return false;
        }
        if (this.serial != dialSelectItem.serial) {
            return false;
        }
        if (this.dialIconRes != dialSelectItem.dialIconRes) {
            return false;
        }
        if (this.dialId != dialSelectItem.dialId) {
            return false;
        }
        return Intrinsics.areEqual(this.dialPreviewPath, dialSelectItem.dialPreviewPath);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold in field order, e.g. selected true with every other
        // number 0 and both strings null gives 31^6 = 887503681.
        int i2 = this.selected ? 1 : 0;
        int i4 = ((i2 * 31) + this.dialType) * 31;
        String str = this.dialName;
        int i5 = (((((i4 + (str == null ? 0 : str.hashCode())) * 31) + this.serial) * 31) + this.dialIconRes) * 31;
        // Long.hashCode XORs the two 32-bit halves, so a dialId below 2^32 hashes to its low 32
        // bits read as an int.
        int hashCode = (Long.hashCode(this.dialId) + i5) * 31;
        String str2 = this.dialPreviewPath;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label reads ItemDialSelect rather than the class name.
        StringBuilder m = CommonHelpers.newBuilderWithString("ItemDialSelect(selected=");
        m.append(this.selected);
        m.append(", dialType=");
        m.append(this.dialType);
        m.append(", dialName=");
        m.append(this.dialName);
        m.append(", serial=");
        m.append(this.serial);
        m.append(", dialIconRes=");
        m.append(this.dialIconRes);
        m.append(", dialId=");
        m.append(this.dialId);
        m.append(", dialPreviewPath=");
        m.append(this.dialPreviewPath);
        m.append(')');
        return m.toString();
    }
}
