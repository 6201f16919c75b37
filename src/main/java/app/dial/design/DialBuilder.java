/*
 * Assembles a watch-face binary in two growing byte arrays. itemData holds 48-byte item records.
 * imageData starts with a zeroed 64-byte area and the RGB565 preview, then grows as image sets are
 * appended. The image methods append asset bitmaps plus a header of per-image width, height and
 * offset, and record where that header begins. The append methods emit records whose startPosition
 * points at such an offset. appendVariableItem needs writeNumberImages to have run first with the
 * same isBar value, or it throws, and all three record kinds share the seq counter.
 */
package app.dial.design;

import android.graphics.Bitmap;

import com.tellatra.baoswatch.AppApplciation;

import app.codec.ByteUtils;
import app.graphics.BitmapUtils;
import app.helpers.CommonHelpers;

import java.io.IOException;
import java.util.List;

/**
 * Every mutating method replaces imageData or itemData with a larger copy instead of growing it in
 * place, so an array reference taken earlier keeps its old contents.
 */
public final class DialBuilder {
    /**
     * Record kind bytes written at offset 0: appendItem writes 0, appendShortItem writes 1 and
     * appendExtendedItem writes 2.
     */
    private static final byte DIAL_ITEM_TYPE_LONG = 0;
    private static final byte DIAL_ITEM_TYPE_MID = 2;
    private static final byte DIAL_ITEM_TYPE_SHORT = 1;
    /**
     * Ten digit entries of 8 bytes use the first 80 bytes; the remaining 56 keep their 0xFF fill.
     */
    private static final int NUMBER_IMAGE_HEADER_SIZE = 136;
    public final int dialWidth;
    public final int dialHeight;
    /**
     * Grows by exactly 48 bytes per appended record, so record n starts at byte 48 * n.
     */
    public byte[] itemData;
    public byte[] imageData;
    /**
     * Stored in each record through a byte cast, so only the low 8 bits are kept and a value of
     * 256 is written as 0.
     */
    public int seq;
    public int imageIndex;
    public int previewWidth;
    public int previewHeight;
    public int previewByteSize;
    public int previewOffset;
    /**
     * Zero until writeNumberImages(true, ...) stores the header position; appendVariableItem
     * treats zero as not set.
     */
    public int numberBatteryOffset;
    public int pointerBatteryOffset;
    /**
     * A copy of the last 136-byte digit header written for the bar case; the same bytes also sit
     * in imageData at numberBatteryOffset.
     */
    public final byte[] numberBatteryData;
    public final byte[] pointerBatteryData;
    public int cursor;
    /**
     * Six fixed pointer coordinate presets; the list is mutable, so callers may add or replace
     * entries.
     */
    public List<DialPointerBean> pointerLayouts;

    public DialBuilder(Bitmap previewBitmap, int dialWidth, int dialHeight) {
        this.dialWidth = dialWidth;
        this.dialHeight = dialHeight;
        this.pointerLayouts = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{
                new DialPointerBean(110, 56, 110, 33, 112, 26, 112, 132),
                new DialPointerBean(114, 56, 114, 28, 113, 23, 112, 132),
                new DialPointerBean(110, 46, 110, 28, 117, 23, 112, 132),
                new DialPointerBean(110, 57, 108, 36, 113, 22, 113, 133),
                new DialPointerBean(110, 52, 109, 23, 113, 21, 111, 131),
                new DialPointerBean(108, 49, 108, 27, 117, 21, 112, 132)});
        this.imageIndex = 1;
        this.previewOffset = 64;
        this.pointerBatteryData = new byte[NUMBER_IMAGE_HEADER_SIZE];
        this.numberBatteryData = new byte[NUMBER_IMAGE_HEADER_SIZE];
        this.itemData = new byte[0];
        this.imageData = new byte[this.previewOffset];
        this.previewWidth = previewBitmap.getWidth();
        this.previewHeight = previewBitmap.getHeight();
        // Derived from the dimensions at two bytes per RGB565 pixel, for example 240 x 240 gives
        // 115200, not from the length bitmapToRgb565 returns.
        this.previewByteSize = this.previewWidth * this.previewHeight * 2;
        byte[] previewData = ByteUtils.bitmapToRgb565(previewBitmap);
        // The new array is zero-filled by Java, so the 64 leading bytes stay zero after the copy
        // and imageData ends up 64 bytes plus the preview length.
        byte[] source = this.imageData;
        byte[] merged = new byte[source.length + previewData.length];
        System.arraycopy(source, 0, merged, 0, source.length);
        this.imageData = merged;
        byte[] sourceData = previewData;
        byte[] targetData = this.imageData;
        // the preview image follows the 64-byte header area
        System.arraycopy(sourceData, 0, targetData, this.previewOffset, previewData.length);
    }

    /**
     * The ordinal is the type code written into records, so inserting or reordering constants
     * changes the bytes produced for every later type.
     */
    public enum DialItemType {
        ITEM_TYPE_NONE,
        ITEM_TYPE_BAR,
        ITEM_TYPE_BT,
        ITEM_TYPE_WEEK,
        ITEM_TYPE_DATE,
        ITEM_TYPE_DATE_DAY,
        ITEM_TYPE_TEMP,
        ITEM_TYPE_KCAL_VALUE,
        ITEM_TYPE_KCAL_ICON,
        ITEM_TYPE_KM_VALUE,
        ITEM_TYPE_KM_ICON,
        ITEM_TYPE_TEMP_UNIT,
        ITEM_TYPE_HRS_ICON,
        ITEM_TYPE_HRS_VALUE,
        ITEM_TYPE_SPO2_ICON,
        ITEM_TYPE_SPO2_VALUE,
        ITEM_TYPE_STEP_ICON,
        ITEM_TYPE_STEP_VALUE,
        ITEM_TYPE_TIME,
        ITEM_TYPE_HOUR_H,
        ITEM_TYPE_HOUR_L,
        ITEM_TYPE_MIN_H,
        ITEM_TYPE_MIN_L,
        ITEM_TYPE_HOUR,
        ITEM_TYPE_MIN,
        ITEM_TYPE_ROT_HOUR,
        ITEM_TYPE_ROT_MIN,
        ITEM_TYPE_ROT_SEC,
        ITEM_TYPE_AAAAAA,
        ITEM_TYPE_BBBBBB,
        ITEM_TYPE_CCCCC,
        ITEM_TYPE_TTS,
        ITEM_TYPE_PMORAM_ICON,
        ITEM_TYPE_WEATHER_ICON,
        ITEM_TYPE_SPORT_TIME_VALUE,
        ITEM_TYPE_MAX
    }

    /**
     * Input for the append methods; the optional fields stay mutable so a caller can overwrite one
     * after construction, as writeBatteryDial does with variableImageCount.
     */
    public static final class DialItemBean {
        public final DialItemType itemType;
        public final int startPosition;
        public final int rowX;
        public final int rowY;
        public int width;
        public int high;
        public int spinCenterX;
        public int spinCenterY;
        public int textColor;
        public int variableImageCount;

        // each bit of defaultMask from 0x10 to 0x200 replaces the matching optional value with 0
        public DialItemBean(DialItemType itemType, int startPosition, int rowX, int rowY, int width, int high, int spinCenterX, int spinCenterY, int textColor, int variableImageCount, int defaultMask) {
            this.itemType = itemType;
            this.startPosition = startPosition;
            this.rowX = rowX;
            this.rowY = rowY;
            // A mask of 1008 (0x3F0) sets all six bits, zeroing every optional value; 0x30 would
            // zero only width and high.
            this.width = (defaultMask & 0x10) != 0 ? 0 : width;
            this.high = (defaultMask & 0x20) != 0 ? 0 : high;
            this.spinCenterX = (defaultMask & 0x40) != 0 ? 0 : spinCenterX;
            this.spinCenterY = (defaultMask & 0x80) != 0 ? 0 : spinCenterY;
            this.textColor = (defaultMask & 0x100) != 0 ? 0 : textColor;
            this.variableImageCount = (defaultMask & 0x200) != 0 ? 0 : variableImageCount;
        }

        /**
         * defaultMask is not stored, so beans built with different masks but the same resulting
         * values compare equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DialItemBean)) {
                return false;
            }
            DialItemBean dialItemBean = (DialItemBean) other;
            return itemType == dialItemBean.itemType
                    && startPosition == dialItemBean.startPosition
                    && rowX == dialItemBean.rowX
                    && rowY == dialItemBean.rowY
                    && width == dialItemBean.width
                    && high == dialItemBean.high
                    && spinCenterX == dialItemBean.spinCenterX
                    && spinCenterY == dialItemBean.spinCenterY
                    && textColor == dialItemBean.textColor
                    && variableImageCount == dialItemBean.variableImageCount;
        }

        @Override
        public int hashCode() {
            // Uses the same ten fields as equals with int overflow wrapping. Because the optional
            // fields are mutable, reassigning one changes the hash.
            return ((((((((itemType.hashCode() * 31 + startPosition) * 31 + rowX) * 31 + rowY) * 31
                    + width) * 31 + high) * 31 + spinCenterX) * 31 + spinCenterY) * 31
                    + textColor) * 31 + variableImageCount;
        }

        @Override
        public String toString() {
            return "DialItemBean(itemType=" + itemType
                    + ", startPosition=" + startPosition
                    + ", rowX=" + rowX
                    + ", rowY=" + rowY
                    + ", width=" + width
                    + ", high=" + high
                    + ", spinCenterX=" + spinCenterX
                    + ", spinCenterY=" + spinCenterY
                    + ", textColor=" + textColor
                    + ", variableImageCount=" + variableImageCount + ')';
        }
    }

    /**
     * Immutable set of hour, minute, second and center coordinates; in this class it only fills
     * the pointerLayouts presets.
     */
    public static final class DialPointerBean {
        public final int hourRowX;
        public final int hourRowY;
        public final int minuteRowX;
        public final int minuteRowY;
        public final int secondRowX;
        public final int secondRowY;
        public final int centerRowX;
        public final int centerRowY;

        public DialPointerBean(int hourRowX, int hourRowY, int minuteRowX, int minuteRowY, int secondRowX, int secondRowY, int centerRowX, int centerRowY) {
            this.hourRowX = hourRowX;
            this.hourRowY = hourRowY;
            this.minuteRowX = minuteRowX;
            this.minuteRowY = minuteRowY;
            this.secondRowX = secondRowX;
            this.secondRowY = secondRowY;
            this.centerRowX = centerRowX;
            this.centerRowY = centerRowY;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DialPointerBean)) {
                return false;
            }
            DialPointerBean dialPointerBean = (DialPointerBean) other;
            return hourRowX == dialPointerBean.hourRowX
                    && hourRowY == dialPointerBean.hourRowY
                    && minuteRowX == dialPointerBean.minuteRowX
                    && minuteRowY == dialPointerBean.minuteRowY
                    && secondRowX == dialPointerBean.secondRowX
                    && secondRowY == dialPointerBean.secondRowY
                    && centerRowX == dialPointerBean.centerRowX
                    && centerRowY == dialPointerBean.centerRowY;
        }

        @Override
        public int hashCode() {
            // Combines the same eight fields equals compares, in declaration order.
            return ((((((hourRowX * 31 + hourRowY) * 31 + minuteRowX) * 31 + minuteRowY) * 31
                    + secondRowX) * 31 + secondRowY) * 31 + centerRowX) * 31
                    + centerRowY;
        }

        @Override
        public String toString() {
            return "DialPointerBean(hourRowX=" + hourRowX
                    + ", hourRowY=" + hourRowY
                    + ", minuteRowX=" + minuteRowX
                    + ", minuteRowY=" + minuteRowY
                    + ", secondRowX=" + secondRowX
                    + ", secondRowY=" + secondRowY
                    + ", centerRowX=" + centerRowX
                    + ", centerRowY=" + centerRowY + ')';
        }
    }

    // appends a 48-byte item record; unused bytes stay 0xFF
    public final void appendItem(DialItemBean itemBean) {
        int rowX = itemBean.rowX;
        int rowY = itemBean.rowY;
        int startPosition = itemBean.startPosition;
        int width = itemBean.width;
        int height = itemBean.high;
        DialItemType itemType = itemBean.itemType;
        byte[] data = new byte[48];
        for (int i = 0; i < 48; i++) {
            data[i] = -1;
        }
        // The ordinal goes out as 16-bit little-endian, for example ITEM_TYPE_TIME has ordinal 18
        // and becomes 0x12, 0x00.
        int ordinal = itemType.ordinal();
        data[0] = DIAL_ITEM_TYPE_LONG;
        // Post-increment, so the first record of a builder carries sequence 0.
        data[1] = (byte) this.seq++;
        data[2] = (byte) (ordinal & 0xFF);
        data[3] = (byte) (ordinal >> 8 & 0xFF);
        // Coordinates keep only their low 16 bits, little-endian; rowX 300 becomes 0x2C, 0x01.
        data[4] = (byte) (rowX & 0xFF);
        data[5] = (byte) (rowX >> 8 & 0xFF);
        data[6] = (byte) (rowY & 0xFF);
        data[7] = (byte) (rowY >> 8 & 0xFF);
        data[28] = (byte) (width & 0xFF);
        data[29] = (byte) (width >> 8 & 0xFF);
        data[30] = (byte) (height & 0xFF);
        data[31] = (byte) (height >> 8 & 0xFF);
        // Bytes 8 to 27 keep the 0xFF fill, and startPosition fills as many bytes from 32 as
        // intToLeBytes returns.
        byte[] startBytes = ByteUtils.intToLeBytes(startPosition);
        System.arraycopy(startBytes, 0, data, 32, startBytes.length);
        byte[] oldItemData = this.itemData;
        // The old records are copied first and the new one lands at the old length, keeping record
        // order equal to call order.
        this.itemData = new byte[oldItemData.length + 48];
        System.arraycopy(oldItemData, 0, this.itemData, 0, oldItemData.length);
        System.arraycopy(data, 0, this.itemData, oldItemData.length, 48);
    }

    // like appendItem, additionally carrying the spin center
    public final void appendExtendedItem(DialItemBean itemBean) {
        int rowX = itemBean.rowX;
        int rowY = itemBean.rowY;
        int startPosition = itemBean.startPosition;
        int width = itemBean.width;
        int height = itemBean.high;
        int spinCenterX = itemBean.spinCenterX;
        int spinCenterY = itemBean.spinCenterY;
        DialItemType itemType = itemBean.itemType;
        byte[] data = new byte[48];
        for (int i = 0; i < 48; i++) {
            data[i] = -1;
        }
        int ordinal = itemType.ordinal();
        // Kind 2 records share the whole appendItem layout and add the spin center at bytes 36 to
        // 39.
        data[0] = DIAL_ITEM_TYPE_MID;
        data[1] = (byte) this.seq++;
        data[2] = (byte) (ordinal & 0xFF);
        data[3] = (byte) (ordinal >> 8 & 0xFF);
        data[4] = (byte) (rowX & 0xFF);
        data[5] = (byte) (rowX >> 8 & 0xFF);
        data[6] = (byte) (rowY & 0xFF);
        data[7] = (byte) (rowY >> 8 & 0xFF);
        data[28] = (byte) (width & 0xFF);
        data[29] = (byte) (width >> 8 & 0xFF);
        data[30] = (byte) (height & 0xFF);
        data[31] = (byte) (height >> 8 & 0xFF);
        byte[] startBytes = ByteUtils.intToLeBytes(startPosition);
        System.arraycopy(startBytes, 0, data, 32, startBytes.length);
        // Spin center values are also truncated to 16 bits, little-endian.
        data[36] = (byte) (spinCenterX & 0xFF);
        data[37] = (byte) (spinCenterX >> 8 & 0xFF);
        data[38] = (byte) (spinCenterY & 0xFF);
        data[39] = (byte) (spinCenterY >> 8 & 0xFF);
        byte[] oldItemData = this.itemData;
        this.itemData = new byte[oldItemData.length + 48];
        System.arraycopy(oldItemData, 0, this.itemData, 0, oldItemData.length);
        System.arraycopy(data, 0, this.itemData, oldItemData.length, 48);
    }

    // item record pointing at a set of variable images
    public final void appendShortItem(DialItemBean itemBean) {
        int rowX = itemBean.rowX;
        int rowY = itemBean.rowY;
        int startPosition = itemBean.startPosition;
        int itemCount = itemBean.variableImageCount;
        DialItemType itemType = itemBean.itemType;
        byte[] data = new byte[48];
        for (int i = 0; i < 48; i++) {
            data[i] = -1;
        }
        int ordinal = itemType.ordinal();
        data[0] = DIAL_ITEM_TYPE_SHORT;
        data[1] = (byte) this.seq++;
        data[2] = (byte) (ordinal & 0xFF);
        data[3] = (byte) (ordinal >> 8 & 0xFF);
        data[4] = (byte) (rowX & 0xFF);
        data[5] = (byte) (rowX >> 8 & 0xFF);
        data[6] = (byte) (rowY & 0xFF);
        data[7] = (byte) (rowY >> 8 & 0xFF);
        // The count is a single byte, so only its low 8 bits survive. Short records carry no width
        // or height, and startPosition moves to byte 28 instead of 32.
        data[27] = (byte) itemCount;
        byte[] startBytes = ByteUtils.intToLeBytes(startPosition);
        System.arraycopy(startBytes, 0, data, 28, startBytes.length);
        byte[] oldItemData = this.itemData;
        this.itemData = new byte[oldItemData.length + 48];
        System.arraycopy(oldItemData, 0, this.itemData, 0, oldItemData.length);
        System.arraycopy(data, 0, this.itemData, oldItemData.length, 48);
    }

    // loads battery images 0..6, each described by 8 header bytes: width, height, image offset
    public final void writeBatteryDial(int width, int height, int size, int position, boolean isNumbers) throws IOException {
        // Resets imageIndex before loading, as writeNumberImages also does.
        imageIndex = 0;
        // Only the pointer set is scaled below; the number set is used at its asset size.
        String path = isNumbers ? "dialItem/number_battery_%s.png" : "dialItem/pointer_battery_%s.png";
        // 56 bytes hold seven 8-byte entries, one for each of images 0 to 6.
        byte[] headerData = new byte[56];
        int index = 0;
        while (true) {
            int next = index + 1;
            int headerIndex = index * 8;
            // Taken before the append, so it is the byte offset of this image inside imageData and
            // is written into its header entry.
            int originLength = imageData.length;
            String fileName = CommonHelpers.formatAndCheck(new Object[]{index}, 1, path, "java.lang.String.format(format, *args)");
            Bitmap batteryBitmap = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, fileName, "UIUtils.getContext().assets.open(format)");
            if (!isNumbers) {
                int sourceWidth = batteryBitmap.getWidth();
                int sourceHeight = batteryBitmap.getHeight();
                // Scale factors are size / sourceWidth and position / sourceHeight, so a
                // 40-pixel-wide source with size 20 is halved. The stored width and height are
                // read from the scaled bitmap.
                batteryBitmap = Bitmap.createBitmap(batteryBitmap, 0, 0, sourceWidth, sourceHeight,
                        CommonHelpers.createScaleMatrix((float) size / sourceWidth, (float) position / sourceHeight), false);
            }
            int bitmapWidth = batteryBitmap.getWidth();
            int bitmapHeight = batteryBitmap.getHeight();
            byte[] batteryBytes = ByteUtils.bitmapToRgb565(batteryBitmap);
            byte[] originalImageData = imageData;
            imageData = new byte[originalImageData.length + batteryBytes.length];
            System.arraycopy(originalImageData, 0, imageData, 0, originalImageData.length);
            System.arraycopy(batteryBytes, 0, imageData, originLength, batteryBytes.length);
            headerData[headerIndex] = (byte) (bitmapWidth & 0xFF);
            headerData[headerIndex + 1] = (byte) (bitmapWidth >> 8 & 0xFF);
            headerData[headerIndex + 2] = (byte) (bitmapHeight & 0xFF);
            headerData[headerIndex + 3] = (byte) (bitmapHeight >> 8 & 0xFF);
            byte[] batteryDataBytes = ByteUtils.intToLeBytes(originLength);
            System.arraycopy(batteryDataBytes, 0, headerData, headerIndex + 4, batteryDataBytes.length);
            // next exceeds 6 only after index 6 is stored, so exactly seven images are loaded
            // before the header is appended.
            if (next > 6) {
                byte[] imagesBeforeHeader = imageData;
                // The header's start offset is the array length before the header is added, and
                // the short record points there.
                int headerOffset = imagesBeforeHeader.length;
                imageData = new byte[imagesBeforeHeader.length + 56];
                System.arraycopy(imagesBeforeHeader, 0, imageData, 0, imagesBeforeHeader.length);
                System.arraycopy(headerData, 0, imageData, headerOffset, 56);
                // width and height become the record's rowX and rowY. Mask 1008 zeroes every
                // optional value, so the count of 17 has to be set after construction.
                DialItemBean dialItem = new DialItemBean(DialItemType.ITEM_TYPE_BAR, headerOffset, width, height, 0, 0, 0, 0, 0, 0, 1008);
                dialItem.variableImageCount = 17;
                appendShortItem(dialItem);
                return;
            }
            index = next;
        }
    }

    /**
     * Emits a short record that points at a digit header stored earlier by writeNumberImages.
     * isBar picks numberBatteryOffset or pointerBatteryOffset, width and height go out as rowX and
     * rowY, and the record count is 17. If the chosen offset is still zero it throws before
     * touching seq or itemData.
     */
    public final void appendVariableItem(DialItemType itemType, boolean isBar, int width, int height) throws Exception {
        int offsetByte = isBar ? numberBatteryOffset : pointerBatteryOffset;
        if (offsetByte == 0) {
            throw new Exception("\u672a\u8bbe\u7f6e\u6570\u5b57\u8868\u76d8\u53ef\u53d8\u56fe\u7247\u2018\u65f6\u2019\u6216\u2018\u5206\u2019");
        }
        DialItemBean dialItem = new DialItemBean(itemType, offsetByte, width, height, 0, 0, 0, 0, 0, 0, 1008);
        dialItem.variableImageCount = 17;
        appendShortItem(dialItem);
    }

    // loads digit images 0..9 and stores their 136-byte header for later variable items
    public final void writeNumberImages(boolean isBar, int colorFilter) throws IOException {
        imageIndex = 0;
        // Filled with 0xFF first, so the 56 bytes after the ten used entries keep that value.
        byte[] headerData = new byte[NUMBER_IMAGE_HEADER_SIZE];
        for (int i = 0; i < NUMBER_IMAGE_HEADER_SIZE; i++) {
            headerData[i] = -1;
        }
        int index = 0;
        while (true) {
            int next = index + 1;
            int headerIndex = index * 8;
            // The offset of this digit inside imageData; with a 100 x 100 preview and no earlier
            // images, digit 0 starts at 64 + 20000 = 20064.
            int originLength = imageData.length;
            String fileName = CommonHelpers.formatAndCheck(new Object[]{index}, 1, "dialItem/number_%s.png",
                    "java.lang.String.format(format, *args)");
            Bitmap numberBitmap = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, fileName, "UIUtils.getContext().assets.open(format)");
            // A colorFilter of 0 keeps the asset colors; any other value tints each digit before
            // conversion.
            if (colorFilter != 0) {
                numberBitmap = BitmapUtils.tintBitmap(numberBitmap, colorFilter);
            }
            int bitmapWidth = numberBitmap.getWidth();
            int bitmapHeight = numberBitmap.getHeight();
            byte[] numberBytes = ByteUtils.bitmapToRgb565(numberBitmap);
            byte[] originalImageData = imageData;
            imageData = new byte[originalImageData.length + numberBytes.length];
            System.arraycopy(originalImageData, 0, imageData, 0, originalImageData.length);
            System.arraycopy(numberBytes, 0, imageData, originLength, numberBytes.length);
            headerData[headerIndex] = (byte) (bitmapWidth & 0xFF);
            headerData[headerIndex + 1] = (byte) (bitmapWidth >> 8 & 0xFF);
            headerData[headerIndex + 2] = (byte) (bitmapHeight & 0xFF);
            headerData[headerIndex + 3] = (byte) (bitmapHeight >> 8 & 0xFF);
            byte[] originLength2 = ByteUtils.intToLeBytes(originLength);
            System.arraycopy(originLength2, 0, headerData, headerIndex + 4, originLength2.length);
            // Stops after digit 9 is stored, so exactly ten images are appended.
            if (next > 9) {
                // The header's position is the length before it is appended. A second call for the
                // same flag appends another digit set and moves the stored offset to the newer
                // header.
                int headerOffset = imageData.length;
                if (isBar) {
                    // isBar decides which field pair receives the copy and offset; the header
                    // bytes also go into imageData below.
                    System.arraycopy(headerData, 0, numberBatteryData, 0, NUMBER_IMAGE_HEADER_SIZE);
                    numberBatteryOffset = headerOffset;
                } else {
                    System.arraycopy(headerData, 0, pointerBatteryData, 0, NUMBER_IMAGE_HEADER_SIZE);
                    pointerBatteryOffset = headerOffset;
                }
                byte[] imagesBeforeHeader = imageData;
                imageData = new byte[imagesBeforeHeader.length + NUMBER_IMAGE_HEADER_SIZE];
                System.arraycopy(imagesBeforeHeader, 0, imageData, 0, imagesBeforeHeader.length);
                System.arraycopy(headerData, 0, imageData, headerOffset, NUMBER_IMAGE_HEADER_SIZE);
                return;
            }
            index = next;
        }
    }
}
