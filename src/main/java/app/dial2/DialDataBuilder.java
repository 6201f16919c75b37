/*
 * Builds a binary dial description in two growing byte arrays: binData holds a 64-byte header
 * area, the RGB565 preview image, then every later image and the tables that index them, while
 * itemData holds one 48-byte record per dial item. The load and add methods for icons, digits,
 * hands and weather each append pixel data to binData, then call one of the record writers
 * (addImageItem, addPlainItem, addSpinItem), which all share the itemIndex counter. Those writers
 * get the data offsets they store from an image's or table's start in binData, so that data must
 * be appended before its record is written. Layout numbers depend on the width and high of the
 * screen, and pixel encoding depends on whether platformCode equals "100".
 */
package app.dial2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.tellatra.baoswatch.AppApplciation;

import app.bus.event.Orientation;
import app.codec.ByteUtils;
import app.dial.design.DialBuilder;
import app.graphics.BitmapUtils;
import app.helpers.CommonHelpers;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Assembles the image data and the 48-byte item records of a watch dial.
 */
public final class DialDataBuilder {

    /**
     * Starts binData as 64 zero bytes and copies the preview's RGB565 bytes in after them at
     * bitmapDataStart (64), so the first image offset is always 64; itemData starts empty and
     * itemIndex at 0.
     */
    public DialDataBuilder(Bitmap previewBitmap, int screenWidth, int screenHeight, String platformCode) {
        Intrinsics.checkNotNullParameter(previewBitmap, "previewBitmap");
        Intrinsics.checkNotNullParameter(platformCode, "platformCode");
        this.width = screenWidth;
        this.high = screenHeight;
        this.platformCode = platformCode;
        this.mode = 1;
        this.bitmapDataStart = 64;
        this.templatesData = new byte[136];
        this.imageItemData = new byte[136];
        this.itemData = new byte[0];
        this.binData = new byte[64];

        int bitmapWidth = previewBitmap.getWidth();
        this.bitmapWidth = bitmapWidth;
        int bitmapHeight = previewBitmap.getHeight();
        this.bitmapHigh = bitmapHeight;
        // Two bytes per pixel, as RGB565 uses; a 240x240 preview gives 240*240*2 = 115200, so
        // binData ends up 64 + 115200 = 115264 bytes long.
        int bitmapDataLength = bitmapWidth * bitmapHeight * 2;
        this.bitmapDataLength = bitmapDataLength;

        byte[] bitmapData = ByteUtils.bitmapToRgb565(previewBitmap);
        // Growing binData means making a larger array and copying the old bytes over; every append
        // in this class follows the same pattern and then reassigns the field.
        byte[] original = this.binData;
        byte[] newData = new byte[original.length + bitmapData.length];
        System.arraycopy(original, 0, newData, 0, original.length);
        this.binData = newData;
        System.arraycopy(bitmapData, 0, this.binData, this.bitmapDataStart, bitmapData.length);
        int length = this.binData.length;
    }

    /**
     * Appends seven battery-level images, then an 8-byte-per-image table of 56 bytes that indexes
     * them, and finally a bar image item whose data offset points at that table. Each asset is
     * stretched to width x height before encoding. Any asset that cannot be opened ends the call
     * with an IOException. Images already appended stay in binData, but no table or item is
     * written.
     */
    public final void addBatteryIcons(int x, int y, int width, int height, Orientation orientation) throws IOException {
        String pathFormat;

        Intrinsics.checkNotNullParameter(orientation, "direction");

        // Vertical picks the pointer-style battery set; every other orientation uses the
        // number-style set. Both patterns take the index 0 to 6.
        if (orientation == Orientation.Vertical) {
            pathFormat = "RoundDialItem/pointer_battery_%s.png";
        } else {
            pathFormat = "RoundDialItem/number_battery_%s.png";
        }
        // Seven entries of 8 bytes each: width and height as 16-bit little-endian values, then the
        // image's start offset in binData.
        byte[] bitmapData = new byte[56];
        for (int i = 0; i < 7; i++) {
            int offset = i * 8;
            // The image's offset is binData's length before the append, so it counts the 64-byte
            // header and all earlier data.
            int dataStart = this.binData.length;
            String format = CommonHelpers.formatAndCheck(new Object[]{i}, 1, pathFormat, "java.lang.String.format(format, *args)");
            InputStream open = AppApplciation.getAppContext().getAssets().open(format);
            Intrinsics.checkNotNullExpressionValue(open, "UIUtils.getContext().assets.open(format)");
            Bitmap decodeStream = BitmapFactory.decodeStream(open);
            Intrinsics.checkNotNullExpressionValue(decodeStream, "bitmap");
            Intrinsics.checkNotNullParameter(decodeStream, "bitmap");
            int scaleW = decodeStream.getWidth();
            int scaleH = decodeStream.getHeight();
            // Separate horizontal and vertical ratios so the result fills the requested box
            // whatever the asset's aspect. For example, a 40x20 asset scaled to 30x30 uses ratios
            // 0.75 and 1.5.
            float scaleWStandard = (float) width / scaleW;
            float scaleHStandard = (float) height / scaleH;
            Matrix matrix = CommonHelpers.createScaleMatrix(scaleWStandard, scaleHStandard);

            Bitmap scaleW2 = Bitmap.createBitmap(decodeStream, 0, 0, scaleW, scaleH, matrix, false);

            int w = scaleW2.getWidth();
            int h = scaleW2.getHeight();

            byte[] current = this.binData;
            // For platform "100" each image is stored as byte-swapped RGB565 followed directly by
            // its alpha channel. Other platforms get plain RGB565 with no alpha, so the image's
            // byte size differs between the two cases.
            if (platformCode != null && Intrinsics.areEqual(platformCode, "100")) {

                byte[] bitmapToRgb565Swapped = ByteUtils.bitmapToRgb565Swapped(scaleW2);
                byte[] bitmapAlphaChannel = ByteUtils.bitmapAlphaChannel(scaleW2);
                byte[] newData = new byte[current.length + bitmapToRgb565Swapped.length + bitmapAlphaChannel.length];
                System.arraycopy(current, 0, newData, 0, current.length);
                current = newData;
                System.arraycopy(bitmapToRgb565Swapped, 0, current, dataStart, bitmapToRgb565Swapped.length);
                System.arraycopy(bitmapAlphaChannel, 0, current, bitmapToRgb565Swapped.length + dataStart, bitmapAlphaChannel.length);
            } else {

                byte[] bitmapToRgb565 = ByteUtils.bitmapToRgb565(scaleW2);
                byte[] newData2 = new byte[current.length + bitmapToRgb565.length];
                System.arraycopy(current, 0, newData2, 0, current.length);
                current = newData2;
                System.arraycopy(bitmapToRgb565, 0, current, dataStart, bitmapToRgb565.length);
            }
            // The table entry written below records the scaled bitmap's real size, which can
            // differ by rounding from the width and height requested.
            this.binData = current;
            int t1 = offset + 1;
            // Entry layout at offset i*8: bytes 0-1 width, bytes 2-3 height, bytes 4 onward the
            // data offset from ByteUtils.intToLeBytes. For example, a width of 300 is stored as
            // 44, 1.
            bitmapData[offset] = (byte) (w & 255);
            int t2 = t1 + 1;
            bitmapData[t1] = (byte) ((w >> 8) & 255);
            int t3 = t2 + 1;
            bitmapData[t2] = (byte) (h & 255);
            bitmapData[t3] = (byte) ((h >> 8) & 255);
            byte[] intToLeBytes = ByteUtils.intToLeBytes(dataStart);
            System.arraycopy(intToLeBytes, 0, bitmapData, t3 + 1, intToLeBytes.length);
        }

        // append the image table after the image data
        byte[] original = this.binData;
        // The table's own position in binData becomes the item's startPosition, so the item refers
        // to the table, not to any single image.
        int tableStart = original.length;
        byte[] append = new byte[original.length + bitmapData.length];
        System.arraycopy(original, 0, append, 0, original.length);
        this.binData = append;
        System.arraycopy(bitmapData, 0, this.binData, tableStart, bitmapData.length);

        DialBuilder.DialItemType dialItemBarOrNone = DialBuilder.DialItemType.ITEM_TYPE_BAR;
        // Mask 1008 sets bits 16 through 512, so the constructor zeroes width, high, spin centre,
        // text colour and image count whatever values are passed.
        DialItemBean dialItemBean = new DialItemBean(dialItemBarOrNone, tableStart, x, y, 0, 0, 0, 0, 0, 0, 1008);
        // Stored in record byte 27 as the number of images the table holds.
        dialItemBean.variableImageCount = 7;
        addImageItem(dialItemBean, false, false);
    }

    /**
     * Writes a kind-5 record with only a type, a position and a colour; no image data is appended.
     * The colour is converted with packColor and stored little-endian at bytes 36-37.
     */
    public final void addItemCommand(DialBuilder.DialItemType dialItemType, int color, int x, int y) {
        Intrinsics.checkNotNullParameter(dialItemType, "itemType");
        Intrinsics.checkNotNullParameter(dialItemType, "itemType");

        // On a 228x228 screen every record writer except addSpinItem's position shifts the point
        // by +6 in x and +12 in y. For example, (100, 50) is written as (106, 62).
        if (width == 228 && high == 228) {
            x += 6;
            y += 12;
        }
        // Bytes that no branch sets keep the value 0xFF (-1), so unset fields in all record kinds
        // read as all ones.
        byte[] record = new byte[48];
        for (int i = 0; i < 48; i++) {
            record[i] = -1;
        }
        // For example, 0xFF8040 packs to 0xFC08; see packColor.
        int color2 = packColor(color);
        int itemType = dialItemType.ordinal();

        // Byte 0 is the record kind: 0 for plain, 1 for image, 2 for spin, 5 for command.
        record[0] = (byte) 5;
        // The post-increment stores the current counter and then advances it, so records are
        // numbered 0, 1, 2 in the order they are added. The cast keeps only the low 8 bits, so
        // record 256 would be written as 0.
        record[1] = (byte) this.itemIndex++;
        record[2] = (byte) (itemType & 255);
        record[3] = (byte) ((itemType >> 8) & 255);
        record[4] = (byte) (x & 255);
        record[5] = (byte) ((x >> 8) & 255);
        record[6] = (byte) (y & 255);
        record[7] = (byte) ((y >> 8) & 255);
        record[24] = 0;

        // Byte 26 is set only for platform "100" and otherwise stays 0xFF.
        if (Intrinsics.areEqual(platformCode, "100")) {
            record[26] = 1;
        }
        record[28] = (byte) 0;
        record[36] = (byte) (color2 & 255);
        record[37] = (byte) ((color2 >> 8) & 255);

        // The record is appended at the old length, so itemData's length is always a multiple of
        // 48.
        byte[] original = this.itemData;
        byte[] append = new byte[original.length + 48];
        System.arraycopy(original, 0, append, 0, original.length);
        this.itemData = append;
        System.arraycopy(record, 0, this.itemData, original.length, 48);
    }

    /**
     * Writes a kind-0 record for a single image: position at bytes 4-7, pixel size at bytes 28-31
     * and the data offset at byte 32 onward. loadHandImages uses it for the centre cap.
     */
    public final void addPlainItem(DialItemBean item, boolean isTimerStart) {
        int roundAmendX = item.rowX;
        int roundAmendY = item.rowY;
        if (this.width == 228 && this.high == 228) {
            roundAmendX += 6;
            roundAmendY += 12;
        }
        int startRowX = item.startPosition;
        int pointerWidth = item.width;
        int pointerHigh = item.high;
        DialBuilder.DialItemType itemType = item.itemType;

        byte[] record = new byte[48];
        for (int i = 0; i < 48; i++) {
            record[i] = -1;
        }
        int typeCode = itemType.ordinal();
        record[0] = (byte) 0;
        record[1] = (byte) this.itemIndex++;
        record[2] = (byte) (typeCode & 255);
        record[3] = (byte) ((typeCode >> 8) & 255);
        record[4] = (byte) (roundAmendX & 255);
        record[5] = (byte) ((roundAmendX >> 8) & 255);
        record[6] = (byte) (roundAmendY & 255);
        record[7] = (byte) ((roundAmendY >> 8) & 255);
        if (Intrinsics.areEqual(this.platformCode, "100")) {
            // For platform "100", isTimerStart writes 0xFF at byte 26 instead of 1; on other
            // platforms the byte keeps its 0xFF fill either way.
            record[26] = isTimerStart ? (byte) -1 : (byte) 1;
        }
        // The item's stored width and high must match the appended image, because the offsets of
        // later data are computed from binData's length, not from these fields.
        record[28] = (byte) (pointerWidth & 255);
        record[29] = (byte) ((pointerWidth >> 8) & 255);
        record[30] = (byte) (pointerHigh & 255);
        record[31] = (byte) ((pointerHigh >> 8) & 255);
        // startPosition is the offset in binData where this item's pixels begin.
        byte[] intToLeBytes = ByteUtils.intToLeBytes(startRowX);
        System.arraycopy(intToLeBytes, 0, record, 32, intToLeBytes.length);

        byte[] current = this.itemData;
        byte[] newData = new byte[current.length + 48];
        System.arraycopy(current, 0, newData, 0, current.length);
        this.itemData = newData;
        System.arraycopy(record, 0, this.itemData, current.length, 48);
    }

    /**
     * Writes a kind-2 record for a rotating image. Its position is written as given, with no
     * 228x228 shift; only the rotation centre at bytes 36-39 is shifted. Size is at bytes 28-31
     * and the data offset at byte 32 onward.
     */
    public final void addSpinItem(DialItemBean item) {

        int spinWidth;
        int spinHeight;
        int roundAmendX = item.rowX;
        int roundAmendY = item.rowY;
        int startRowX = item.startPosition;
        int pointerWidth = item.width;
        int pointerHigh = item.high;
        int spinCenterX = item.spinCenterX;
        int spinCenterY = item.spinCenterY;
        // The +6/+12 shift for a 228x228 screen applies here to the spin centre. For example, a
        // centre of (114, 114) is written as (120, 126).
        if (this.width == 228 && this.high == 228) {
            spinWidth = spinCenterX + 6;
            spinHeight = spinCenterY + 12;
        } else {
            spinWidth = spinCenterX;
            spinHeight = spinCenterY;
        }
        DialBuilder.DialItemType itemType = item.itemType;
        byte[] record = new byte[48];
        for (int i = 0; i < 48; i++) {
            record[i] = -1;
        }
        int typeCode = itemType.ordinal();
        // Kind 2 marks a record that the rest of the layout treats as rotating.
        record[0] = 2;
        record[1] = (byte) this.itemIndex++;
        record[2] = (byte) (typeCode & 255);
        record[3] = (byte) ((typeCode >> 8) & 255);
        record[4] = (byte) (roundAmendX & 255);
        record[5] = (byte) ((roundAmendX >> 8) & 255);
        record[6] = (byte) (roundAmendY & 255);
        record[7] = (byte) ((roundAmendY >> 8) & 255);
        if (Intrinsics.areEqual(this.platformCode, "100")) {
            record[26] = 1;
        }
        record[28] = (byte) (pointerWidth & 255);
        record[29] = (byte) ((pointerWidth >> 8) & 255);
        record[30] = (byte) (pointerHigh & 255);
        record[31] = (byte) ((pointerHigh >> 8) & 255);
        byte[] intToLeBytes = ByteUtils.intToLeBytes(startRowX);
        System.arraycopy(intToLeBytes, 0, record, 32, intToLeBytes.length);
        // Bytes 36-39 hold the rotation centre, where the other kinds keep colour or 0xFF fill.
        record[36] = (byte) (spinWidth & 255);
        record[37] = (byte) ((spinWidth >> 8) & 255);
        record[38] = (byte) (spinHeight & 255);
        record[39] = (byte) ((spinHeight >> 8) & 255);

        byte[] current = this.itemData;
        byte[] newData = new byte[current.length + 48];
        System.arraycopy(current, 0, newData, 0, current.length);
        this.itemData = newData;
        System.arraycopy(record, 0, this.itemData, current.length, 48);
    }

    /**
     * Writes a kind-1 record that points at an image table rather than one image. Byte 27 holds
     * the image count and byte 28 onward the table offset. Bytes 32-33 hold an optional colour,
     * and byte 34 is set to 1 when useFontStyle is on. The battery, weather, variable-digit and
     * value paths all end here.
     */
    public final void addImageItem(DialItemBean item, boolean useFontStyle, boolean isTimerStart) {
        int roundAmendX = item.rowX;
        int roundAmendY = item.rowY;
        if (this.width == 228 && this.high == 228) {
            roundAmendX += 6;
            roundAmendY += 12;
        }
        int startRowX = item.startPosition;
        int variableImageCount = item.variableImageCount;
        DialBuilder.DialItemType dialItemType = item.itemType;

        byte[] record = new byte[48];
        for (int i = 0; i < 48; i++) {
            record[i] = -1;
        }
        int typeCode = dialItemType.ordinal();
        record[0] = 1;
        record[1] = (byte) this.itemIndex++;
        record[2] = (byte) (typeCode & 255);
        record[3] = (byte) ((typeCode >> 8) & 255);
        record[4] = (byte) (roundAmendX & 255);
        record[5] = (byte) ((roundAmendX >> 8) & 255);
        record[6] = (byte) (roundAmendY & 255);
        record[7] = (byte) ((roundAmendY >> 8) & 255);
        if (Intrinsics.areEqual(this.platformCode, "100")) {
            // For platform "100", byte 26 is 2 when isTimerStart is set and 1 otherwise.
            record[26] = isTimerStart ? (byte) 2 : (byte) 1;
        }
        // The cast keeps the low 8 bits, so counts above 255 would wrap.
        record[27] = (byte) variableImageCount;
        byte[] intToLeBytes = ByteUtils.intToLeBytes(startRowX);
        System.arraycopy(intToLeBytes, 0, record, 28, intToLeBytes.length);

        // A zero textColor leaves bytes 32-33 at 0xFF, so pure black (0) cannot be stored here.
        if (item.textColor != 0) {
            int col = item.textColor;
            record[32] = (byte) (col & 255);
            // Casting to byte keeps only bits 8-15 of the shifted value, so this acts like the &
            // 255 mask the other writes use.
            record[33] = (byte) (col >> 8);
        }
        // When false, byte 34 keeps its 0xFF fill rather than 0.
        if (useFontStyle) {
            record[34] = (byte) 1;
        }

        byte[] original = this.itemData;
        byte[] append = new byte[original.length + 48];
        System.arraycopy(original, 0, append, 0, original.length);
        this.itemData = append;

        System.arraycopy(record, 0, this.itemData, original.length, 48);
    }

    /**
     * A number drawn with the digit table loaded by loadDigitImages (platform "100"): an image
     * record whose data offset is the table, with the ten digit images, the colour in device form
     * at bytes 32-33 and the alignment code at byte 35.
     */
    public final void addValueItem(DialItemBean item, boolean useFontStyle, boolean isTimerStart) {
        // A count of 0 is taken to mean the ten digit images 0-9; this changes the caller's item
        // in place.
        if (item.variableImageCount == 0) {
            item.variableImageCount = 10;
        }
        // The colour passes through textColor so addImageItem writes it at bytes 32-33. A colour
        // of 0 leaves those bytes at 0xFF.
        item.textColor = item.color;
        // itemData's length before the call is where addImageItem puts the new record, so
        // recordStart + 35 falls inside that record.
        int recordStart = this.itemData.length;
        addImageItem(item, useFontStyle, isTimerStart);
        // This overwrites the 0xFF fill at byte 35 after the record has been appended; the cast
        // keeps the low 8 bits of the alignment.
        this.itemData[recordStart + 35] = (byte) item.alignment;
    }

    /**
     * Adds a kind-1 image item that reuses an image table already in binData at offset lastDigit,
     * with 17 images, at (x, y).
     */
    public final void addVariableDigit(DialBuilder.DialItemType dialItemType, int x, int y) {
        Intrinsics.checkNotNullParameter(dialItemType, "itemType");

        int startPosition = this.lastDigit;
        // An offset of 0 cannot be a table position, because binData always starts with the
        // 64-byte header, so 0 is taken to mean the table is not set and the call throws
        // IllegalStateException.
        if (startPosition == 0) {
            throw new IllegalStateException("未设置数字表盘可变图片‘时’或‘分’");
        } else {
            DialItemBean dialItemBean = new DialItemBean(dialItemType, startPosition, x, y, 0, 0, 0, 0, 0, 0, 1008);
            // The 1008 mask zeroed the count, so it is set after construction.
            dialItemBean.variableImageCount = 17;
            addImageItem(dialItemBean, false, false);
            return;
        }
    }

    /**
     * Appends ten digit images (0-9), each tinted when color is non-zero and scaled to targetWidth
     * x targetHeight, then appends their table and records its offset in binDataStart. Only each
     * digit's alpha channel is stored, whatever the platform, so the digits act as masks.
     * addValueItem then points a record at this table.
     */
    public final void loadDigitImages(int color, int targetWidth, int targetHeight) throws IOException {
        // 136 bytes filled with 0xFF; the ten entries use bytes 0-79, and the rest stay 0xFF.
        byte[] imageTable = new byte[136];
        for (int i = 0; i < 136; i++) {
            imageTable[i] = -1;
        }
        for (int digit = 0; digit < 10; digit++) {
            int offset = digit * 8;
            int dataStart = this.binData.length;
            String format = CommonHelpers.formatAndCheck(new Object[]{digit}, 1, "dialItem/number_%s.png", "java.lang.String.format(format, *args)");

            Bitmap bitmapStream = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, format, "UIUtils.getContext().assets.open(format)");

            Bitmap bitmap;
            // A colour of 0 keeps the asset's own colours.
            if (color != 0) {
                bitmap = BitmapUtils.tintBitmap(bitmapStream, color);
            } else {
                bitmap = bitmapStream;
            }

            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");

            int scaleWidth = bitmap.getWidth();
            int scaleHeight = bitmap.getHeight();
            // Despite the names, the first ratio is horizontal (targetWidth / width) and the
            // second vertical; they are passed to the matrix in that order.
            float scaleRatioY = (float) targetWidth / (float) scaleWidth;
            float scaleRatioX = (float) targetHeight / (float) scaleHeight;
            Matrix matrix = CommonHelpers.createScaleMatrix(scaleRatioY, scaleRatioX);

            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, scaleWidth, scaleHeight, matrix, false);
            int newWidth = scaledBitmap.getWidth();
            int newHeight = scaledBitmap.getHeight();

            byte[] bitmapData_2 = this.binData;
            // One alpha byte stream per digit, with no RGB565 part, unlike the other image
            // loaders.
            byte[] bitmapAlphaChannel = ByteUtils.bitmapAlphaChannel(scaledBitmap);
            byte[] newData = new byte[bitmapData_2.length + bitmapAlphaChannel.length];
            System.arraycopy(bitmapData_2, 0, newData, 0, bitmapData_2.length);
            bitmapData_2 = newData;
            System.arraycopy(bitmapAlphaChannel, 0, bitmapData_2, dataStart, bitmapAlphaChannel.length);
            this.binData = bitmapData_2;
            int t1 = offset + 1;
            imageTable[offset] = (byte) (newWidth & 255);
            int t2 = t1 + 1;
            imageTable[t1] = (byte) ((newWidth >> 8) & 255);
            int t3 = t2 + 1;
            imageTable[t2] = (byte) (newHeight & 255);
            imageTable[t3] = (byte) ((newHeight >> 8) & 255);
            byte[] intToLeBytes_2 = ByteUtils.intToLeBytes(dataStart);
            System.arraycopy(intToLeBytes_2, 0, imageTable, t3 + 1, intToLeBytes_2.length);
        }
        byte[] bitmapData_2 = this.binData;
        int tableStart = bitmapData_2.length;
        // binDataStart remembers where this table sits, since the data offsets inside it alone do
        // not locate it.
        this.binDataStart = tableStart;
        byte[] newData2 = new byte[bitmapData_2.length + imageTable.length];
        System.arraycopy(bitmapData_2, 0, newData2, 0, bitmapData_2.length);
        bitmapData_2 = newData2;
        System.arraycopy(imageTable, 0, bitmapData_2, tableStart, imageTable.length);
        this.binData = bitmapData_2;
    }

    /**
     * Appends a second-hand image and a centre-cap image for pointer style index, and writes a
     * spin record and a plain record for them. Positions come from getPointerLayouts().get(index),
     * so index must be within that list (0 to 5) or get throws. The asset pattern depends on the
     * screen size, and assets are numbered index + 1.
     */
    public final void loadHandImages(int index, int color) throws IOException {
        this.mode = 1;
        // getPointerLayouts builds a new list on each call, so repeated lookups do not share
        // state.
        DialPointerBean item = getPointerLayouts().get(index);
        int roundAmendX = item.secondRowX;
        int roundAmendY = item.secondRowY;
        // The hand rotates about the screen centre; for example, a 240x240 screen gives (120,
        // 120), which addSpinItem shifts only on 228x228.
        int w = this.width / 2;
        int h = this.high / 2;
        String format;
        // Each known screen size has its own asset pattern. 240x240, 240x280 and 240x286 share one
        // pattern.
        if (this.width == 360 && this.high == 360) {
            format = "RoundDialItem/pointer_second_hand_%s.png";

        } else if (this.width == 240 && this.high == 240) {
            format = "dialItem/pointer_second_hand_%s.png";

        } else if (this.width == 172 && this.high == 320) {
            format = "dialItem/pointer_second_hand_%s_172_320.png";

        } else if ((this.width == 240 && this.high == 280) || (this.width == 240 && this.high == 286)) {
            format = "dialItem/pointer_second_hand_%s.png";

        } else if (this.width == 410 && this.high == 502) {
            format = "dialItem/pointer_second_hand_410_502_%s.png";

        } else if ((this.width == 320 && this.high == 386) || (this.width == 320 && this.high == 385)) {
            format = "dialItem/pointer_second_hand_%s_320_385.png";

        } else if (this.width == 312 && this.high == 312) {
            format = "RoundDialItem/pointer_second_hand_312_%s.png";

        } else if (this.width == 466 && this.high == 466) {
            format = "RoundDialItem/pointer_second_hand_466_%s.png";

        } else {
            // Any size not matched above, including 228x228, uses the 228 asset set.
            format = "RoundDialItem/pointer_second_hand_228_%s.png";
        }
        // Assets are numbered from 1, so pointer style 0 loads file number 1.
        String format2 = CommonHelpers.formatAndCheck(new Object[]{index + 1}, 1, format, "java.lang.String.format(format, *args)");
        int bitmapDataStart = this.binData.length;
        Bitmap bitmapStream = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, format2, "UIUtils.getContext().assets.open(format)");

        Bitmap bitmap;
        if (color != 0) {
            bitmap = BitmapUtils.tintBitmap(bitmapStream, color);
        } else {
            bitmap = bitmapStream;

        }
        // Hand images are not scaled; their natural size goes into the record.
        int newWidth = bitmap.getWidth();
        int newHeight = bitmap.getHeight();
        byte[] bitmapData_2 = this.binData;
        // Same encoding rule as the other loaders: for "100", swapped RGB565 followed by alpha;
        // otherwise plain RGB565 only.
        if (Intrinsics.areEqual(this.platformCode, "100")) {
            byte[] bitmapToRgb565Swapped = ByteUtils.bitmapToRgb565Swapped(bitmap);
            byte[] bitmapAlphaChannel = ByteUtils.bitmapAlphaChannel(bitmap);
            byte[] newData = new byte[bitmapData_2.length + bitmapToRgb565Swapped.length + bitmapAlphaChannel.length];
            System.arraycopy(bitmapData_2, 0, newData, 0, bitmapData_2.length);
            bitmapData_2 = newData;
            System.arraycopy(bitmapToRgb565Swapped, 0, bitmapData_2, bitmapDataStart, bitmapToRgb565Swapped.length);
            System.arraycopy(bitmapAlphaChannel, 0, bitmapData_2, bitmapToRgb565Swapped.length + bitmapDataStart, bitmapAlphaChannel.length);
        } else {
            byte[] bitmapToRgb565 = ByteUtils.bitmapToRgb565(bitmap);
            byte[] newData2 = new byte[bitmapData_2.length + bitmapToRgb565.length];
            System.arraycopy(bitmapData_2, 0, newData2, 0, bitmapData_2.length);
            bitmapData_2 = newData2;
            System.arraycopy(bitmapToRgb565, 0, bitmapData_2, bitmapDataStart, bitmapToRgb565.length);
        }
        this.binData = bitmapData_2;
        DialBuilder.DialItemType dialItemType = DialBuilder.DialItemType.ITEM_TYPE_ROT_SEC;
        // The mask zeroes the optional fields, so size and spin centre are set right after
        // construction.
        DialItemBean secondHandItem = new DialItemBean(dialItemType, bitmapDataStart, roundAmendX, roundAmendY, 0, 0, 0, 0, 0, 0, 1008);
        secondHandItem.width = newWidth;
        secondHandItem.high = newHeight;
        secondHandItem.spinCenterX = w;
        secondHandItem.spinCenterY = h;
        addSpinItem(secondHandItem);
        this.mode = 1;
        // The layout is looked up again for the centre cap; it yields the same values as the first
        // lookup, because the tables are constant.
        DialPointerBean centerLayout = getPointerLayouts().get(index);
        int centerX = centerLayout.centerRowX;
        int centerY = centerLayout.centerRowY;
        String format_2;
        if (this.width == 360 && this.high == 360) {
            format_2 = "RoundDialItem/pointer_center_%s.png";
        } else {
            if (this.width == 240 && this.high == 240) {
                format_2 = "dialItem/pointer_center_%s.png";
            } else {
                if (this.width == 172 && this.high == 320) {
                    format_2 = "dialItem/pointer_center_%s_172_320.png";
                } else {
                    if ((this.width == 240 && this.high == 280) || (this.width == 240 && this.high == 286)) {
                        format_2 = "dialItem/pointer_center_%s.png";
                    } else {
                        if (this.width == 410 && this.high == 502) {
                            format_2 = "dialItem/pointer_center_410_502_%s.png";
                        } else {
                            if ((this.width == 320 && this.high == 386) || (this.width == 320 && this.high == 385)) {
                                format_2 = "dialItem/pointer_center_%s_320_385.png";
                            } else {
                                if (this.width == 312 && this.high == 312) {
                                    format_2 = "RoundDialItem/pointer_center_312_%s.png";
                                } else {
                                    if (this.width == 466 && this.high == 466) {
                                        format_2 = "RoundDialItem/pointer_center_466_%s.png";
                                    } else {
                                        format_2 = "RoundDialItem/pointer_center_228_%s.png";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The centre-cap pattern follows the same screen-size branches and the same 1-based
        // numbering as the second hand.
        String format3 = CommonHelpers.formatAndCheck(new Object[]{index + 1}, 1, format_2, "java.lang.String.format(format, *args)");
        int dataStart = this.binData.length;
        Bitmap bitmapStream2 = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, format3, "UIUtils.getContext().assets.open(format)");

        // The centre cap is neither tinted nor scaled.
        int width = bitmapStream2.getWidth();
        int height = bitmapStream2.getHeight();
        byte[] bitmapData_3 = this.binData;
        if (Intrinsics.areEqual(platformCode, "100")) {
            byte[] bitmapToRgb565Swapped2 = ByteUtils.bitmapToRgb565Swapped(bitmapStream2);
            byte[] bitmapAlphaChannel2 = ByteUtils.bitmapAlphaChannel(bitmapStream2);
            byte[] newData = new byte[bitmapData_3.length + bitmapToRgb565Swapped2.length + bitmapAlphaChannel2.length];
            System.arraycopy(bitmapData_3, 0, newData, 0, bitmapData_3.length);
            bitmapData_3 = newData;
            System.arraycopy(bitmapToRgb565Swapped2, 0, bitmapData_3, dataStart, bitmapToRgb565Swapped2.length);
            System.arraycopy(bitmapAlphaChannel2, 0, bitmapData_3, dataStart + bitmapToRgb565Swapped2.length, bitmapAlphaChannel2.length);
        } else {
            byte[] bitmapToRgb565_2 = ByteUtils.bitmapToRgb565(bitmapStream2);
            byte[] newData2 = new byte[bitmapData_3.length + bitmapToRgb565_2.length];
            System.arraycopy(bitmapData_3, 0, newData2, 0, bitmapData_3.length);
            bitmapData_3 = newData2;
            System.arraycopy(bitmapToRgb565_2, 0, bitmapData_3, dataStart, bitmapToRgb565_2.length);
        }
        this.binData = bitmapData_3;

        // Type NONE with a plain record; its position comes from centerRowX and centerRowY in the
        // same layout entry.
        DialItemBean centerItem = new DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_NONE, dataStart, centerX, centerY, 0, 0, 0, 0, 0, 0, 1008);
        centerItem.width = width;
        centerItem.high = height;
        addPlainItem(centerItem, false);
    }

    /**
     * Appends four weather icons, each scaled to targetWidth x targetHeight, then a 32-byte table,
     * then a weather image item at (x, y) with an image count of 4. The icon order in the array is
     * the order of entries in the table.
     */
    public final void loadWeatherIcons(int x, int y, int targetWidth, int targetHeight) throws IOException {
        String[] iconPaths = new String[]{"RoundDialItem/weather_sunny.png", "RoundDialItem/weather_cloudy.png", "RoundDialItem/weather_rain.png", "RoundDialItem/weather_snow.png"};
        // 4 entries of 8 bytes, with the same entry layout as the battery and digit tables; unlike
        // the digit table it starts zero-filled, not 0xFF.
        byte[] imageTable = new byte[32];
        for (int icon = 0; icon < 4; icon++) {
            int offset = icon * 8;
            int dataStart = this.binData.length;
            InputStream open = AppApplciation.getAppContext().getAssets().open(iconPaths[icon]);
            Intrinsics.checkNotNullExpressionValue(open, "UIUtils.getContext().assets.open(format)");
            Bitmap decodeStream = BitmapFactory.decodeStream(open);
            Intrinsics.checkNotNullExpressionValue(decodeStream, "bitmap");
            Intrinsics.checkNotNullParameter(decodeStream, "bitmap");
            int width = decodeStream.getWidth();
            int height = decodeStream.getHeight();
            // For example, a 64x64 icon scaled to 32x32 gives ratios of 0.5 in both directions.
            float scaleX = (float) targetWidth / ((float) width);
            float scaleY = (float) targetHeight / ((float) height);
            Matrix matrix = CommonHelpers.createScaleMatrix(scaleX, scaleY);

            Bitmap createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, width, height, matrix, false);

            int width2 = createBitmap.getWidth();
            int height2 = createBitmap.getHeight();
            byte[] current = this.binData;


            if (Intrinsics.areEqual(this.platformCode, "100")) {
                byte[] bitmapToRgb565Swapped = ByteUtils.bitmapToRgb565Swapped(createBitmap);
                byte[] bitmapAlphaChannel = ByteUtils.bitmapAlphaChannel(createBitmap);
                byte[] newData = new byte[current.length + bitmapToRgb565Swapped.length + bitmapAlphaChannel.length];
                System.arraycopy(current, 0, newData, 0, current.length);
                current = newData;
                System.arraycopy(bitmapToRgb565Swapped, 0, current, dataStart, bitmapToRgb565Swapped.length);
                System.arraycopy(bitmapAlphaChannel, 0, current, bitmapToRgb565Swapped.length + dataStart, bitmapAlphaChannel.length);
            } else {
                byte[] bitmapToRgb565 = ByteUtils.bitmapToRgb565(createBitmap);
                byte[] newData2 = new byte[current.length + bitmapToRgb565.length];
                System.arraycopy(current, 0, newData2, 0, current.length);
                current = newData2;
                System.arraycopy(bitmapToRgb565, 0, current, dataStart, bitmapToRgb565.length);
            }

            this.binData = current;
            int t1 = offset + 1;
            imageTable[offset] = (byte) (width2 & 255);
            int t2 = t1 + 1;
            imageTable[t1] = (byte) ((width2 >> 8) & 255);
            int t3 = t2 + 1;
            imageTable[t2] = (byte) (height2 & 255);
            imageTable[t3] = (byte) ((height2 >> 8) & 255);
            byte[] intToLeBytes = ByteUtils.intToLeBytes(dataStart);
            System.arraycopy(intToLeBytes, 0, imageTable, t3 + 1, intToLeBytes.length);
        }
        // The table follows the last icon's data, and its offset becomes the item's startPosition.
        byte[] original = this.binData;
        int tableStart = original.length;
        byte[] newData3 = new byte[original.length + imageTable.length];
        System.arraycopy(original, 0, newData3, 0, original.length);
        original = newData3;
        System.arraycopy(imageTable, 0, original, tableStart, imageTable.length);
        this.binData = original;
        DialBuilder.DialItemType dialItemType = DialBuilder.DialItemType.ITEM_TYPE_WEATHER_ICON;
        DialItemBean dialItemBean = new DialItemBean(dialItemType, tableStart, x, y, 0, 0, 0, 0, 0, 0, 1008);
        dialItemBean.variableImageCount = 4;
        addImageItem(dialItemBean, false, false);
    }

    /**
     * Returns six pointer-layout entries for the current screen size, each giving the hour,
     * minute, second and centre positions. The size checks run in a fixed order, and the last
     * branch covers every size not matched.
     */
    public final List<DialPointerBean> getPointerLayouts() {
        List<DialPointerBean> list;

        // Each constructor takes, in order: hour x,y, minute x,y, second x,y and centre x,y.
        if (this.width == 360 && this.high == 360) {
            list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(168, 77, 168, 39, 177, 14, 171, 171), new DialPointerBean(168, 77, 168, 38, 177, 12, 171, 171), new DialPointerBean(168, 77, 168, 38, 176, 12, 171, 171), new DialPointerBean(171, 47, 171, 16, 176, 16, 169, 169), new DialPointerBean(169, 69, 169, 19, 177, 13, 172, 172), new DialPointerBean(168, 78, 168, 28, 171, 23, 172, 172)});

        } else {
            if (this.width == 240 && this.high == 240) {
                list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(110, 36, 110, 13, 112, 6, 112, 112), new DialPointerBean(114, 36, 114, 8, 113, 3, 112, 112), new DialPointerBean(110, 26, 110, 8, 117, 3, 112, 112), new DialPointerBean(108, 36, 108, 16, 113, 2, 113, 113), new DialPointerBean(110, 32, 110, 3, 113, 1, 111, 111), new DialPointerBean(108, 29, 108, 7, 117, 1, 112, 112)});

            } else {
                if (this.width == 172 && this.high == 320) {
                    list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(79, 109, 79, 85, 83, 80, 81, 155), new DialPointerBean(82, 101, 82, 83, 81, 79, 80, 154), new DialPointerBean(79, 103, 79, 85, 83, 79, 79, 153), new DialPointerBean(78, 102, 78, 83, 82, 78, 81, 155), new DialPointerBean(78, 100, 78, 79, 81, 79, 80, 154), new DialPointerBean(78, 98, 78, 80, 83, 79, 80, 154)});

                } else {
                    if (this.width == 240 && this.high == 280) {
                        list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(110, 56, 110, 33, 112, 26, 112, 132), new DialPointerBean(114, 56, 114, 28, 113, 23, 112, 132), new DialPointerBean(110, 46, 110, 28, 117, 23, 112, 132), new DialPointerBean(110, 57, 108, 36, 113, 22, 113, 133), new DialPointerBean(110, 52, 109, 23, 113, 21, 111, 131), new DialPointerBean(108, 49, 108, 27, 117, 21, 112, 132)});

                    } else {
                        if (this.width == 240 && this.high == 286) {
                            list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(110, 59, 110, 36, 112, 29, 112, 135), new DialPointerBean(114, 59, 114, 31, 113, 26, 112, 135), new DialPointerBean(110, 49, 110, 31, 117, 26, 112, 135), new DialPointerBean(110, 60, 108, 39, 113, 25, 113, 136), new DialPointerBean(110, 55, 109, 26, 113, 24, 111, 134), new DialPointerBean(108, 52, 108, 30, 117, 24, 112, 135)});

                        } else {
                            if (this.width == 312 && this.high == 312) {
                                list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(146, 59, 146, 20, 153, 10, 148, 148), new DialPointerBean(146, 59, 146, 20, 153, 10, 148, 148), new DialPointerBean(146, 59, 146, 20, 153, 10, 148, 148), new DialPointerBean(147, 59, 147, 20, 153, 10, 146, 146), new DialPointerBean(145, 59, 145, 20, 153, 10, 148, 148), new DialPointerBean(144, 59, 144, 20, 147, 10, 148, 148)});

                            } else {
                                if (this.width == 466 && this.high == 466) {
                                    list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(219, 100, 219, 42, 229, 20, 222, 222), new DialPointerBean(219, 100, 219, 42, 229, 20, 222, 222), new DialPointerBean(219, 100, 219, 42, 229, 20, 222, 222), new DialPointerBean(223, 80, 223, 32, 229, 22, 220, 220), new DialPointerBean(219, 90, 219, 25, 229, 22, 223, 223), new DialPointerBean(218, 102, 218, 37, 222, 22, 226, 226)});

                                } else {
                                    if (this.width == 410 && this.high == 502) {
                                        list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(112, 125, 149, 88, 189, 58, 196, 242), new DialPointerBean(121, 122, 165, 78, 180, 61, 196, 242), new DialPointerBean(107, 130, 159, 78, 179, 68, 196, 242), new DialPointerBean(96, 140, 156, 80, 199, 60, 196, 242), new DialPointerBean(111, 122, 162, 70, 182, 59, 193, 239), new DialPointerBean(111, 123, 159, 75, 188, 59, 197, 243)});

                                    } else {
                                        if ((this.width == 320 && this.high == 386) || (this.width == 320 && this.high == 385)) {
                                            list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(88, 93, 117, 64, 147, 41, 153, 185), new DialPointerBean(94, 91, 129, 56, 137, 47, 153, 185), new DialPointerBean(85, 96, 125, 56, 141, 47, 153, 185), new DialPointerBean(65, 105, 122, 58, 141, 44, 153, 185), new DialPointerBean(86, 91, 127, 50, 142, 42, 151, 183), new DialPointerBean(88, 91, 125, 54, 146, 42, 153, 185)});

                                        } else {
                                            // The fallback table is used for 228x228 and any other
                                            // unmatched size.
                                            list = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{new DialPointerBean(112, 56, 112, 27, 117, 15, 108, 108), new DialPointerBean(112, 58, 112, 27, 117, 17, 108, 108), new DialPointerBean(112, 56, 112, 27, 117, 15, 108, 108), new DialPointerBean(113, 56, 113, 27, 117, 15, 106, 106), new DialPointerBean(111, 56, 111, 27, 117, 15, 107, 107), new DialPointerBean(110, 56, 110, 27, 113, 15, 107, 107)});

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The list is mutable and new each call, so callers may change it without affecting later
        // calls.
        return list;
    }

    /**
     * Converts an RGB888 color to RGB565.
     */
    public final int packColor(int color) {
        // Blue bits 3-7 go to bits 0-4, green bits 10-15 to bits 5-10, and red bits 19-23 to bits
        // 11-15. For example, 0xFF8040 gives 31<<11 | 32<<5 | 8 = 0xFC08. Alpha (bits 24-31) is
        // dropped.
        return ((color >> 3) & 31) | ((((color >> 19) & 31) << 11) | (((color >> 10) & 63) << 5));
    }

    /**
     * Generic dial item definition used internally by the builder.
     */
    public static final class DialItemBean {
        public final DialBuilder.DialItemType itemType;
        /**
         * An offset into binData: one image's start for plain and spin records, or an image
         * table's start for image records.
         */
        public final int startPosition;
        public final int rowX;
        public final int rowY;
        public int width;
        public int high;
        public int spinCenterX;
        public int spinCenterY;
        public int textColor;
        public int variableImageCount;
        /** Value items only: text alignment code and colour in device form (see packColor). */
        public int alignment;
        public int color;

        /** An item at (rowX, rowY) whose data starts at startPosition; the other fields start at 0. */
        public DialItemBean(DialBuilder.DialItemType itemType, int startPosition, int rowX, int rowY) {
            this(itemType, startPosition, rowX, rowY, 0, 0, 0, 0, 0, 0, 1008);
        }

        /**
         * defaultsMask is a bit set. Each of bits 16, 32, 64, 128, 256 and 512 replaces width,
         * high, spinCenterX, spinCenterY, textColor and variableImageCount with 0. Every call
         * shown passes 1008, which has all six bits set, so those arguments are ignored.
         */
        public DialItemBean(DialBuilder.DialItemType itemType, int startPosition, int rowX, int rowY, int width, int high, int spinCenterX, int spinCenterY, int textColor, int variableImageCount, int defaultsMask) {
            Intrinsics.checkNotNullParameter(itemType, "itemType");

            // The checks rewrite the parameters before they are stored, so the fields only ever
            // see the masked values.
            width = (defaultsMask & 16) != 0 ? 0 : width;
            high = (defaultsMask & 32) != 0 ? 0 : high;
            spinCenterX = (defaultsMask & 64) != 0 ? 0 : spinCenterX;
            spinCenterY = (defaultsMask & 128) != 0 ? 0 : spinCenterY;
            textColor = (defaultsMask & 256) != 0 ? 0 : textColor;
            variableImageCount = (defaultsMask & 512) != 0 ? 0 : variableImageCount;


            this.itemType = itemType;
            this.startPosition = startPosition;
            this.rowX = rowX;
            this.rowY = rowY;
            this.width = width;
            this.high = high;
            this.spinCenterX = spinCenterX;
            this.spinCenterY = spinCenterY;
            this.textColor = textColor;
            this.variableImageCount = variableImageCount;

        }

        /**
         * Compares the ten constructor fields one by one; alignment and color are not compared.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DialItemBean)) {
                return false;
            } else {
                DialItemBean dialItemBean = (DialItemBean) other;
                if (this.itemType != dialItemBean.itemType) {
                    return false;
                } else if (this.startPosition != dialItemBean.startPosition) {
                    return false;
                } else if (this.rowX != dialItemBean.rowX) {
                    return false;
                } else if (this.rowY != dialItemBean.rowY) {
                    return false;
                } else if (this.width != dialItemBean.width) {
                    return false;
                } else if (this.high != dialItemBean.high) {
                    return false;
                } else if (this.spinCenterX != dialItemBean.spinCenterX) {
                    return false;
                } else if (this.spinCenterY != dialItemBean.spinCenterY) {
                    return false;
                } else if (this.textColor != dialItemBean.textColor) {
                    return false;
                } else {
                    return this.variableImageCount == dialItemBean.variableImageCount;
                }
            }
        }

        /**
         * Combines the same ten fields with factor 31, in the order equals checks them, so equal
         * items hash the same.
         */
        @Override
        public int hashCode() {
            return ((((((((this.itemType.hashCode() * 31 + this.startPosition) * 31 + this.rowX) * 31 + this.rowY) * 31 +
                    this.width) * 31 + this.high) * 31 + this.spinCenterX) * 31 + this.spinCenterY) * 31 + this.textColor) * 31 +
                    this.variableImageCount;
        }

        /**
         * Lists the ten constructor fields; alignment and color are not shown.
         */
        @Override
        public String toString() {
            return CommonHelpers.appendIntCharReturn(
                    CommonHelpers.newBuilderWithString("DialItemBean(itemType=").append((Object) this.itemType).append(", startPosition=").append(this.startPosition).append(", rowX=").append(this.rowX).append(", rowY=").append(this.rowY).append(", width=").append(this.width).append(", high=").append(this.high).append(", spinCenterX=").append(this.spinCenterX).append(", spinCenterY=").append(this.spinCenterY).append(", textColor=").append(this.textColor).append(", variableImageCount="),
                    this.variableImageCount, ')');
        }
    }

    /** Index written into each item record; incremented per record. */
    public int itemIndex;
    public int w4;

    /** Image data; the first 64 bytes are a header area, followed by the preview image. */
    public byte[] binData;
    /** 48-byte item records. */
    public byte[] itemData;
    /**
     * Compared with "100" to choose between swapped RGB565 plus alpha and plain RGB565, and to
     * decide whether record byte 26 is written.
     */
    public final String platformCode;
    /**
     * Offset of an image table in binData that addVariableDigit points at; 0 makes that call
     * throw.
     */
    public int lastDigit;

    /**
     * Screen size in pixels. It picks asset sets and pointer layouts and turns on the 228x228
     * shift; it also sets the hand's rotation centre.
     */
    public final int width;
    public final int high;

    /**
     * Set to 1 at construction and in loadHandImages.
     */
    public int mode;
    public final byte[] templatesData;
    public final byte[] imageItemData;
    /**
     * Where the preview image starts in binData, right after the 64-byte header area.
     */
    public int bitmapDataStart;

    public int bitmapWidth;
    public int bitmapHigh;
    public int bitmapDataLength;
    /**
     * Offset of the digit table written by loadDigitImages.
     */
    public int binDataStart;
    /** Offset of the font block in binData (0 when the dial carries no font). */
    public int fontOffset;

    /**
     * Hand and center positions for one pointer style.
     */

    public static final class DialPointerBean {


        /**
         * Each pair is a position in screen pixels; loadHandImages reads only the second and
         * centre pairs.
         */
        public final int hourRowX;
        public final int hourRowY;
        public final int minuteRowX;
        public final int minuteRowY;
        public final int secondRowX;
        public final int secondRowY;
        public final int centerRowX;
        public final int centerRowY;

        /**
         * The eight positions are stored in the order getPointerLayouts passes them.
         */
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

        /**
         * Two layouts are equal when all eight coordinates match, checked in declaration order.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DialPointerBean)) {
                return false;
            } else {
                DialPointerBean dialPointerBean = (DialPointerBean) other;
                if (this.hourRowX != dialPointerBean.hourRowX) {
                    return false;
                } else if (this.hourRowY != dialPointerBean.hourRowY) {
                    return false;
                } else if (this.minuteRowX != dialPointerBean.minuteRowX) {
                    return false;
                } else if (this.minuteRowY != dialPointerBean.minuteRowY) {
                    return false;
                } else if (this.secondRowX != dialPointerBean.secondRowX) {
                    return false;
                } else if (this.secondRowY != dialPointerBean.secondRowY) {
                    return false;
                } else if (this.centerRowX != dialPointerBean.centerRowX) {
                    return false;
                } else {
                    return this.centerRowY == dialPointerBean.centerRowY;
                }
            }
        }

        @Override
        public int hashCode() {
            // Combines the eight coordinates with factor 31 in declaration order, consistent with
            // equals.
            return ((((((this.hourRowX * 31 + this.hourRowY) * 31 + this.minuteRowX) * 31 + this.minuteRowY) * 31 + this.secondRowX) * 31 + this.secondRowY) * 31 + this.centerRowX) * 31 + this.centerRowY;
        }

        @Override
        public String toString() {
            return CommonHelpers.appendIntCharReturn(
                    CommonHelpers.newBuilderWithString("DialPointerBean(hourRowX=").append(this.hourRowX).append(", hourRowY=").append(this.hourRowY).append(", minuteRowX=").append(this.minuteRowX).append(", minuteRowY=").append(this.minuteRowY).append(", secondRowX=").append(this.secondRowX).append(", secondRowY=").append(this.secondRowY).append(", centerRowX=").append(this.centerRowX).append(", centerRowY="),
                    this.centerRowY, ')');
        }
    }
}
