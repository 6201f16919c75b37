/*
 * Holds one watch-dial design as a mutable value object: ids, pointer or number style, background
 * bitmap, element counts, serials, tint colors and the selected elements. A mask-driven
 * constructor takes each field from its argument or, where that field's mask bit is set, from a
 * fixed default. The no-arg constructor sets every bit, so it gives all defaults. equals, hashCode
 * and toString all cover the same fifteen fields in declaration order.
 */
package app.dial.design;

import android.graphics.Bitmap;

import app.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialDesignEntity {
    public long dataId;

    public long dialId;

    public boolean isPointer;

    public Bitmap bgBitmap;

    /**
     * Boxed, so it can hold null when a caller passes null with mask bit 16 clear. equals uses
     * Intrinsics.areEqual and hashCode maps null to 0, so both handle a null value.
     */
    public Boolean dialScaleShow;

    public String dialPreviewBitmap;

    public int dialPointerElementCount;

    public int dialNumberElementCount;

    public int dialScaleSerial;

    public int dialPointerSerial;

    public int dialNumberSerial;

    public int dialPinterTintColor;

    public int dialNumberTintColor;

    public int dialElementTintColor;

    /**
     * The constructor and setDialElementList both check this for null, and hashCode relies on that
     * because it calls hashCode here with no null test. The field is public, though, so assigning
     * it directly skips both checks.
     */
    public List<ElementItemDial> dialElementList;

    // Each set bit in mask picks the field's default value in place of the argument.
    public DialDesignEntity(long dataId, long dialId, boolean isPointer,
                            Bitmap bgBitmap,
                            Boolean dialScaleShow, String dialPreviewBitmap,
                            int dialPointerElementCount,
                            int dialNumberElementCount,
                            int dialScaleSerial,
                            int dialPointerSerial,
                            int dialNumberSerial,
                            int dialPinterTintColor,
                            int dialNumberTintColor,
                            int dialElementTintColor,
                            List<ElementItemDial> dialElementList, int mask) {
        // Bit 32 (set by both the no-arg constructor and mask 32764) gives an empty preview
        // string, otherwise the argument, which the following null check requires to be non-null.
        String previewBitmap = (mask & 32) != 0 ? "" : dialPreviewBitmap;
        // Bit 16384 substitutes a fresh empty ArrayList, so a null list is accepted only when that
        // bit is set; otherwise the check below throws.
        List<ElementItemDial> elementList = (mask & 16384) != 0 ? new ArrayList<>() : dialElementList;
        Intrinsics.checkNotNullParameter(previewBitmap, "dialPreviewBitmap");
        Intrinsics.checkNotNullParameter(elementList, "dialElementList");
        // The remaining fields each read one bit. With mask 32764 (bits 4 through 16384 set, bits
        // 1 and 2 clear), only dataId and dialId come from the arguments, and the rest take the
        // defaults written on each line.
        this.dataId = (mask & 1) != 0 ? 0L : dataId;
        this.dialId = (mask & 2) != 0 ? 0L : dialId;
        this.isPointer = (mask & 4) != 0 ? true : isPointer;
        this.bgBitmap = (mask & 8) != 0 ? null : bgBitmap;
        // With bit 16 clear this is the passed value.
        this.dialScaleShow = (mask & 16) != 0 ? Boolean.TRUE : dialScaleShow;
        this.dialPreviewBitmap = previewBitmap;
        this.dialPointerElementCount = (mask & 64) != 0 ? 0 : dialPointerElementCount;
        this.dialNumberElementCount = (mask & 128) != 0 ? 0 : dialNumberElementCount;
        this.dialScaleSerial = (mask & 256) != 0 ? -1 : dialScaleSerial;
        this.dialPointerSerial = (mask & 512) != 0 ? 1 : dialPointerSerial;
        this.dialNumberSerial = (mask & 1024) != 0 ? 0 : dialNumberSerial;
        this.dialPinterTintColor = (mask & 2048) != 0 ? 0 : dialPinterTintColor;
        this.dialNumberTintColor = (mask & 4096) != 0 ? 0 : dialNumberTintColor;
        this.dialElementTintColor = (mask & 8192) != 0 ? 0 : dialElementTintColor;
        this.dialElementList = elementList;
    }

    /**
     * Passes 32767, which sets all fifteen mask bits, so every argument is ignored and the nulls
     * given for the preview string and element list are replaced before the null checks run.
     */
    public DialDesignEntity() {
        this(0L, 0L, false, null, null,
                null, 0, 0,
                0, 0, 0, 0, 0,
                0, null, 32767);
    }

    /**
     * Rejects null through Intrinsics.checkNotNullParameter, then stores the caller's list
     * reference itself, so later changes to that list show through this entity.
     */
    public final void setDialElementList(List<ElementItemDial> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.dialElementList = list;
    }

    /**
     * Compares all fifteen fields, using == for primitives and Intrinsics.areEqual for objects, so
     * two entities with null bitmaps or null dialScaleShow still match. Element lists compare by
     * List.equals, element by element.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DialDesignEntity)) return false;
        DialDesignEntity dialDesignEntity = (DialDesignEntity) other;
        if (this.dataId != dialDesignEntity.dataId) return false;
        if (this.dialId != dialDesignEntity.dialId) return false;
        if (this.isPointer != dialDesignEntity.isPointer) return false;
        if (!Intrinsics.areEqual(this.bgBitmap, dialDesignEntity.bgBitmap)) return false;
        if (!Intrinsics.areEqual(this.dialScaleShow, dialDesignEntity.dialScaleShow)) return false;
        if (!Intrinsics.areEqual(this.dialPreviewBitmap, dialDesignEntity.dialPreviewBitmap)) return false;
        if (this.dialPointerElementCount != dialDesignEntity.dialPointerElementCount) return false;
        if (this.dialNumberElementCount != dialDesignEntity.dialNumberElementCount) return false;
        if (this.dialScaleSerial != dialDesignEntity.dialScaleSerial) return false;
        if (this.dialPointerSerial != dialDesignEntity.dialPointerSerial) return false;
        if (this.dialNumberSerial != dialDesignEntity.dialNumberSerial) return false;
        if (this.dialPinterTintColor != dialDesignEntity.dialPinterTintColor) return false;
        if (this.dialNumberTintColor != dialDesignEntity.dialNumberTintColor) return false;
        if (this.dialElementTintColor != dialDesignEntity.dialElementTintColor) return false;
        return Intrinsics.areEqual(this.dialElementList, dialDesignEntity.dialElementList);
    }

    /**
     * Multiply-add by 31 over the same fields equals compares, so equal entities hash alike. Every
     * field is public and mutable, so changing one after the entity goes into a hash-based
     * collection changes its hash.
     */
    @Override
    public int hashCode() {
        int result = Long.hashCode(this.dataId);
        result = result * 31 + Long.hashCode(this.dialId);
        result = result * 31;
        boolean z = this.isPointer;
        result = (result + (z ? 1 : 0)) * 31;
        Bitmap bitMap = this.bgBitmap;
        result = (result + (bitMap == null ? 0 : bitMap.hashCode())) * 31;
        Boolean bool = this.dialScaleShow;
        result = (result + (bool == null ? 0 : bool.hashCode())) * 31;
        // The preview string is folded in through CommonHelpers.hashCodeScaled, whose return value
        // replaces result before the counts are added.
        result = CommonHelpers.hashCodeScaled(this.dialPreviewBitmap, result, 31);
        result = (result + this.dialPointerElementCount) * 31;
        result = (result + this.dialNumberElementCount) * 31;
        result = (result + this.dialScaleSerial) * 31;
        result = (result + this.dialPointerSerial) * 31;
        result = (result + this.dialNumberSerial) * 31;
        result = (result + this.dialPinterTintColor) * 31;
        result = (result + this.dialNumberTintColor) * 31;
        result = (result + this.dialElementTintColor) * 31;
        // This last term gets no further multiply and no null test, so a null dialElementList
        // makes this throw.
        result = (result + this.dialElementList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Renders each field as name=value in declaration order, and only the preview string is
        // wrapped in single quotes.
        return CommonHelpers.newBuilderWithString("DialDesignEntity(dataId=")
                .append(this.dataId)
                .append(", dialId=")
                .append(this.dialId)
                .append(", isPointer=")
                .append(this.isPointer)
                .append(", bgBitmap=")
                .append(this.bgBitmap)
                .append(", dialScaleShow=")
                .append(this.dialScaleShow)
                .append(", dialPreviewBitmap='")
                .append(this.dialPreviewBitmap).append("', dialPointerElementCount=")
                .append(this.dialPointerElementCount)
                .append(", dialNumberElementCount=")
                .append(this.dialNumberElementCount)
                .append(", dialScaleSerial=")
                .append(this.dialScaleSerial)
                .append(", dialPointerSerial=")
                .append(this.dialPointerSerial)
                .append(", dialNumberSerial=")
                .append(this.dialNumberSerial)
                .append(", dialPinterTintColor=")
                .append(this.dialPinterTintColor)
                .append(", dialNumberTintColor=")
                .append(this.dialNumberTintColor)
                .append(", dialElementTintColor=")
                .append(this.dialElementTintColor)
                .append(", dialElementList=")
                .append(this.dialElementList)
                .append(')')
                .toString();
    }
}
