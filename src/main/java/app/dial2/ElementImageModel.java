/*
 * Holds one dial-element icon choice: an element type, a display name, two icon resource ids and a
 * selected flag, which is the only field that can change. equals, hashCode and toString cover all
 * five fields. Flipping selected therefore changes equality and the hash of an instance already
 * stored in a hash-based collection.
 */
package app.dial2;

import app.helpers.CommonHelpers;
import app.bus.event.DialElement;

import kotlin.jvm.internal.Intrinsics;

public final class ElementImageModel {
    public final DialElement elementType;
    public final String dialElementName;
    public boolean selected;
    public final int selectIconRes;
    public final int iconRes;

    public ElementImageModel() {
        // Mask 31 sets all five bits, so this builds an unselected DATE entry with both icons 0
        // and an empty name; the nulls passed here are replaced before the null checks run.
        this(false, null, 0, 0, null, 31);
    }

    public ElementImageModel(boolean selected, DialElement elementType, int selectIconRes, int iconRes, String dialElementName) {
        // Both checks throw NullPointerException, so a caller that wants the default for either
        // value must use the masked constructor with the matching bit set.
        Intrinsics.checkNotNullParameter(elementType, "elementType");
        Intrinsics.checkNotNullParameter(dialElementName, "dialElementName");
        this.selected = selected;
        this.elementType = elementType;
        this.selectIconRes = selectIconRes;
        this.iconRes = iconRes;
        this.dialElementName = dialElementName;
    }

    // Each set bit of defaultMask replaces the matching argument with its default value.
    public ElementImageModel(boolean selected, DialElement elementType, int selectIconRes, int iconRes, String dialElementName, int defaultMask) {
        // Example: mask 6 (bits 2 and 4) keeps selected, iconRes and the name from the arguments,
        // but substitutes DATE for elementType and 0 for selectIconRes.
        this((defaultMask & 1) != 0 ? false : selected, (defaultMask & 2) != 0 ? DialElement.DATE : elementType, (defaultMask & 4) != 0 ? 0 : selectIconRes, (defaultMask & 8) != 0 ? 0 : iconRes, (defaultMask & 16) != 0 ? "" : dialElementName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ElementImageModel)) {
            return false;
        }
        ElementImageModel elementImageModel = (ElementImageModel) obj;
        if (this.selected != elementImageModel.selected) {
            return false;
        }
        if (this.elementType != elementImageModel.elementType) {
            return false;
        }
        if (this.selectIconRes != elementImageModel.selectIconRes) {
            return false;
        }
        if (this.iconRes != elementImageModel.iconRes) {
            return false;
        }
        return Intrinsics.areEqual(this.dialElementName, elementImageModel.dialElementName);
    }

    @Override
    public int hashCode() {
        boolean isSelected = this.selected;
        int selectedHash = isSelected ? 1 : 0;
        if (isSelected) {
            selectedHash = 1;
        }
        // Computes (((elementType hash + 31·s)·31 + selectIconRes)·31 + iconRes)·31 + name hash,
        // where s is 1 when selected and 0 otherwise; equal objects by equals therefore always get
        // equal hashes.
        return this.dialElementName.hashCode() + ((((((this.elementType.hashCode() + (selectedHash * 31)) * 31) + this.selectIconRes) * 31) + this.iconRes) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = CommonHelpers.newBuilderWithString("ElementImageModel(selected=");
        builder.append(this.selected);
        builder.append(", elementType=");
        builder.append(this.elementType);
        builder.append(", selectIconRees=");
        builder.append(this.selectIconRes);
        builder.append(", iconRes1=");
        builder.append(this.iconRes);
        builder.append(", dialElementName=");
        builder.append(this.dialElementName);
        builder.append(')');
        return builder.toString();
    }
}
