/*
 * Holds one option for the dial design pickers: a mutable selected flag, a serial, background and
 * selected-state icons, two image resources and a tint color. In pointer options iconRes1 is the
 * hour-hand image and iconRes2 the second-hand image; scale options use only iconRes1. The
 * constructor's defaultsMask zeroes chosen fields. equals, hashCode and toString cover all seven
 * fields.
 */
package app.dial.design;

public final class ScaleItemDial {
    /**
     * The click listeners toggle this flag. It takes part in equals and hashCode, so changing it
     * changes how the option compares.
     */
    public boolean selected;
    public final int elementSerial;
    public final int bgIconRes;
    public final int selectIconRes;
    public final int iconRes1;
    public final int iconRes2;
    public final int tintColor;

    public ScaleItemDial(boolean selected, int elementSerial, int bgIconRes, int selectIconRes, int iconRes1, int iconRes2, int tintColor, int defaultsMask) {
        // Bits 1, 2, 4, 8, 16, 32 and 64 select the defaults for the seven parameters in order.
        // Example: mask 96 = 32 + 64 zeroes iconRes2 and tintColor and keeps the other five
        // arguments as passed.
        this.selected = (defaultsMask & 1) != 0 ? false : selected;
        this.elementSerial = (defaultsMask & 2) != 0 ? 0 : elementSerial;
        this.bgIconRes = (defaultsMask & 4) != 0 ? 0 : bgIconRes;
        this.selectIconRes = (defaultsMask & 8) != 0 ? 0 : selectIconRes;
        this.iconRes1 = (defaultsMask & 16) != 0 ? 0 : iconRes1;
        this.iconRes2 = (defaultsMask & 32) != 0 ? 0 : iconRes2;
        this.tintColor = (defaultsMask & 64) != 0 ? 0 : tintColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScaleItemDial)) {
            return false;
        } else {
            ScaleItemDial it = (ScaleItemDial)other;
            if (this.selected != it.selected) {
                return false;
            } else if (this.elementSerial != it.elementSerial) {
                return false;
            } else if (this.bgIconRes != it.bgIconRes) {
                return false;
            } else if (this.selectIconRes != it.selectIconRes) {
                return false;
            } else if (this.iconRes1 != it.iconRes1) {
                return false;
            } else if (this.iconRes2 != it.iconRes2) {
                return false;
            } else {
                return this.tintColor == it.tintColor;
            }
        }
    }

    @Override
    public int hashCode() {
        boolean isSelected = this.selected;
        int ret = isSelected ? 1 : 0;
        // Folds the seven fields in declaration order with a multiplier of 31, as ElementItemDial
        // does. Integer overflow simply wraps.
        return (((((ret * 31 + this.elementSerial) * 31 + this.bgIconRes) * 31 + this.selectIconRes) * 31 + this.iconRes1) * 31 + this.iconRes2) * 31 + this.tintColor;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ScaleItemDial(selected=");
        builder.append(this.selected);
        builder.append(", dialElementSerial=");
        builder.append(this.elementSerial);
        builder.append(", bgIconRes=");
        builder.append(this.bgIconRes);
        builder.append(", selectIconRees=");
        builder.append(this.selectIconRes);
        builder.append(", iconRes1=");
        builder.append(this.iconRes1);
        builder.append(", iconRes2=");
        builder.append(this.iconRes2);
        builder.append(", tintColor=");
        builder.append(this.tintColor);
        builder.append(')');
        return builder.toString();
    }

    public ScaleItemDial() {
        // Mask 127 sets all seven bits, so this yields an unselected option with every int field
        // 0.
        this(false, 0, 0, 0, 0, 0, 0, 127);
    }
}
