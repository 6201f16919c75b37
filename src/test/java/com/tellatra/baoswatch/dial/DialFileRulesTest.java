package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.dial.design.DialBuilder;
import app.dial2.DialDataBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * How DialDataBuilder lays out dial.bin: the preview in RGB565 right after the 64-byte header,
 * colours packed to RGB565, and 48-byte item records whose unset bytes stay 0xFF, with the
 * 228 x 228 screen's (+6, +12) shift and platform "100"'s flag byte.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialFileRulesTest {

    private static Bitmap preview(int w, int h, int color) {
        // A single-colour ARGB_8888 bitmap, so every preview pixel packs to the same two bytes.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void previewFollowsTheHeaderAsBigEndianRgb565() {
        DialDataBuilder builder = new DialDataBuilder(preview(4, 3, Color.rgb(0xFF, 0x80, 0x40)), 240, 240, "");
        assertEquals(64, builder.bitmapDataStart);
        // 4 * 3 pixels at 2 bytes each gives 24 bytes, so the file is 88 bytes before any item is
        // added.
        assertEquals(4 * 3 * 2, builder.bitmapDataLength);
        assertEquals(64 + 24, builder.binData.length);
        // red 31, green 32, blue 8
        assertEquals(0xFC08, builder.packColor(0xFF8040));
        for (int i = 0; i < 12; i++) {
            // The preview is big-endian, high byte first, unlike the little-endian header and
            // records.
            assertEquals((byte) 0xFC, builder.binData[64 + 2 * i]);
            assertEquals((byte) 0x08, builder.binData[64 + 2 * i + 1]);
        }
        for (int i = 0; i < 64; i++) {
            // The header stays all zero until the file is finished.
            assertEquals(0, builder.binData[i]);
        }
    }

    @Test
    public void itemRecordsAre48BytesWithTheirFieldsLittleEndian() {
        // A 228 x 228 screen with platform "100" brings both the position shift and the flag byte.
        DialDataBuilder builder = new DialDataBuilder(preview(2, 2, Color.BLACK), 228, 228, "100");
        builder.addItemCommand(DialBuilder.DialItemType.ITEM_TYPE_WEEK, 0xFF8040, 100, 300);
        DialDataBuilder.DialItemBean hand = new DialDataBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_HOUR, 0x012345, 110, 56);
        hand.width = 20;
        hand.high = 90;
        // 114 is the centre of the 228 x 228 screen.
        hand.spinCenterX = 114;
        hand.spinCenterY = 114;
        builder.addSpinItem(hand);
        byte[] items = builder.itemData;
        // itemIndex counts the records added and gives the next record its index.
        assertEquals(2 * 48, items.length);
        assertEquals(2, builder.itemIndex);

        // text command: kind 5, index 0, type, position shifted by (+6, +12) on 228 x 228
        int week = DialBuilder.DialItemType.ITEM_TYPE_WEEK.ordinal();
        assertEquals(5, items[0]);
        assertEquals(0, items[1]);
        assertEquals(week, u16(items, 2));
        // 100 + 6 = 106 and 300 + 12 = 312.
        assertEquals(106, u16(items, 4));
        assertEquals(312, u16(items, 6));
        assertEquals(1, items[26]);                  // platform "100"
        assertEquals(0xFC08, u16(items, 36));        // the colour in RGB565
        assertEquals((byte) 0xFF, items[10]);        // unset bytes stay 0xFF

        // spin item: kind 2, index 1, size, data offset and rotation centre (only the centre shifts)
        int r = 48;
        assertEquals(2, items[r]);
        assertEquals(1, items[r + 1]);
        // The spin item's own position is not shifted: 110 and 56 stay as given.
        assertEquals(110, u16(items, r + 4));
        assertEquals(56, u16(items, r + 6));
        assertEquals(20, u16(items, r + 28));
        assertEquals(90, u16(items, r + 30));
        // The bean's second constructor argument lands at +32 as a 32-bit little-endian value.
        assertEquals(0x012345, u16(items, r + 32) | (u16(items, r + 34) << 16));
        // The centre shifts: 114 + 6 = 120 and 114 + 12 = 126.
        assertEquals(120, u16(items, r + 36));
        assertEquals(126, u16(items, r + 38));
    }

    @Test
    public void timeDigitsNeedTheirDigitTableFirst() {
        DialDataBuilder builder = new DialDataBuilder(preview(2, 2, Color.BLACK), 240, 240, "");
        // An hour digit without a digit table throws and adds no record.
        assertThrows(Exception.class, () -> builder.addVariableDigit(DialBuilder.DialItemType.ITEM_TYPE_HOUR_H, 10, 10));
        assertEquals(0, builder.itemData.length);
    }

    private static int u16(byte[] b, int at) {
        // Reads two bytes as an unsigned little-endian short.
        return (b[at] & 0xFF) | ((b[at + 1] & 0xFF) << 8);
    }
}
