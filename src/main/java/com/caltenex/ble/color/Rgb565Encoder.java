/*
 * Packs an Android ARGB color into a 16-bit RGB565 value. It keeps the top bits of each channel
 * and places red, green and blue in bits 15-11, 10-5 and 4-0, ignoring alpha.
 */
package com.caltenex.ble.color;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * RGB565 color converter.
 *
 */

public class Rgb565Encoder {

    private static final int CHANNEL_DEPTH_8 = 8;
    private static final int RED_BITS = 5;
    private static final int GREEN_BITS = 6;
    private static final int BLUE_BITS = 5;

    /**
     * An encoded result equal to this value is returned as 0x0822 instead.
     */
    private static final int NEAR_BLACK_RGB565 = 0x0821;

    private Rgb565Encoder() {
    }

    /**
     * Convert the color data to RGB565 format.
     *
     * @param color Android color value.
     * @return RGB565 color value.
     */
    public static int toRgb565(@ColorInt int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // White traces as (31 << 11) + (63 << 5) + 31 = 0xFFFF; the fields do not overlap, so the
        // additions act as bitwise ORs.
        int rgb565 = (scaleChannel(red, RED_BITS) << (GREEN_BITS + BLUE_BITS))
                + (scaleChannel(green, GREEN_BITS) << BLUE_BITS)
                + scaleChannel(blue, BLUE_BITS);

        return rgb565 == NEAR_BLACK_RGB565 ? rgb565 + 1 : rgb565;
    }

    private static int scaleChannel(int channelValue, int bits) {
        // Drops the low bits of an 8-bit channel, e.g. 200 >> 3 = 25 for a 5-bit field; for inputs
        // 0..255 the mask changes nothing.
        return (channelValue >> (CHANNEL_DEPTH_8 - bits)) & 0xFF;
    }
}
