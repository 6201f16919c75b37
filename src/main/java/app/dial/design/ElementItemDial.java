/*
 * Holds one selectable dial element: its type, name, serial, icon and a mutable selected flag that
 * the element picker toggles. The constructor's defaultsMask replaces chosen arguments with fixed
 * defaults. equals, hashCode and toString cover all five fields, including selected.
 */
package app.dial.design;

import com.tellatra.baoswatch.view.DialCustomView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 表盘元素
 * @param selected 是否选中
 * @param dialElementType 所属元素类型
 * @param dialElementName 元素名称
 * @param dialElementSerial 表盘序列号
 * @param dialIconRes 图标
 * @param defaultsMask 使用默认值的参数位掩码
 */
public final class ElementItemDial {
    /**
     * This is the only mutable field. Because equals and hashCode include it, flipping it changes
     * how the element compares in lists and hash-based collections.
     */
    public boolean selected;
    public final DialCustomView.Element elementType;
    public final String dialElementName;
    public final int dialElementSerial;
    public final int dialIconRes;

    public ElementItemDial(boolean selected, DialCustomView.Element elementType, String dialElementName, int dialElementSerial, int dialIconRes, int defaultsMask) {
        // Each mask bit picks the default for one parameter: 1 sets selected false, 2 sets type
        // STEP, 4 sets an empty name, 8 sets serial 0 and 16 sets icon 0. Example: mask 6 keeps
        // selected, serial and icon as passed but forces STEP and an empty name.
        this.selected = (defaultsMask & 1) != 0 ? false : selected;
        this.elementType = (defaultsMask & 2) != 0 ? DialCustomView.Element.STEP : elementType;
        this.dialElementName = (defaultsMask & 4) != 0 ? "" : dialElementName;
        this.dialElementSerial = (defaultsMask & 8) != 0 ? 0 : dialElementSerial;
        this.dialIconRes = (defaultsMask & 16) != 0 ? 0 : dialIconRes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ElementItemDial)) {
            return false;
        } else {
            ElementItemDial dial = (ElementItemDial)other;
            if (this.selected != dial.selected) {
                return false;
            } else if (this.elementType != dial.elementType) {
                return false;
            } else if (!Intrinsics.areEqual(this.dialElementName, dial.dialElementName)) {
                return false;
            } else if (this.dialElementSerial != dial.dialElementSerial) {
                return false;
            } else {
                return this.dialIconRes == dial.dialIconRes;
            }
        }
    }

    @Override
    public int hashCode() {
        boolean isSelected = this.selected;
        int ret = isSelected ? 1 : 0;
        // Combines the fields with a multiplier of 31. elementType and dialElementName must be
        // non-null here or hashCode throws; the no-arg constructor guarantees this through its
        // mask defaults.
        return (((ret * 31 + this.elementType.hashCode()) * 31 + this.dialElementName.hashCode()) * 31 + this.dialElementSerial) * 31 + this.dialIconRes;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ElementItemDial(selected=");
        builder.append(this.selected);
        builder.append(", dialElementType=");
        builder.append(this.elementType);
        builder.append(", dialElementName=");
        builder.append(this.dialElementName);
        builder.append(", dialElementSerial=");
        builder.append(this.dialElementSerial);
        builder.append(", dialIconRes=");
        builder.append(this.dialIconRes);
        builder.append(')');
        return builder.toString();
    }

    public ElementItemDial() {
        // Mask 31 sets all five bits, so the null arguments are never stored. The result is
        // unselected, STEP, an empty name, serial 0 and icon 0.
        this(false, null, null, 0, 0, 31);
    }
}
