/*
 * Lists bitmap output modes, each pairing an upper-case name with a numeric code, and resolves
 * either a name or a code back to its constant.
 */
package app.image;

import java.util.Objects;

/**
 * List of all bitmap output modes.
 */
public enum ColorMode {

    BW("BW", 0x00),
    GRAY2("GRAY2", 0x01),
    GRAY4("GRAY4", 0x02),
    RGB111("RGB111", 0x03),
    RGB222("RGB222", 0x04),
    RGB233("RGB233", 0x05),
    BGR233("BGR233", 0x06),
    RGB323("RGB323", 0x07),
    BGR323("BGR323", 0x08),
    RGB332("RGB332", 0x09),
    BGR332("BGR332", 0x0a),
    RGB444("RGB444", 0x0b),
    RGB555("RGB555", 0x0c),
    BGR555("BGR555", 0x0d),
    RGB565("RGB565", 0x0e),
    BGR565("BGR565", 0x0f),
    RGB_GRAY8666("GRAY8666", 0x10),

    RGBA("RGBA", 0x11),
    ARGB("ARGB", 0x12),
    BGR222("BGR222", 0x13),
    BGRX2222("BGRX2222", 0x14),
    RGBX2222("RGBX2222", 0x15),
    RGBX4444("RGBX4444", 0x16),
    PNG("PNG", 0x17);

    private final int value;
    /**
     * Matched by parse, and differs from the constant name for RGB_GRAY8666, whose name is
     * "GRAY8666".
     */
    private final String name;

    ColorMode(String name, int value) {
        this.value = value;
        this.name = name;
    }

    /**
     * Convert short (int) or long (String) ColorMode description to ColorMode enum.
     */
    public static ColorMode parse(Object cm) {
        if (cm instanceof String) {
            for (ColorMode c : Objects.requireNonNull(ColorMode.class.getEnumConstants())) {
                // The input is upper-cased and compared with the name field rather than the
                // constant name, so "rgb565" gives RGB565 but "RGB_GRAY8666" matches nothing.
                if (c.name.equals(cm.toString().toUpperCase())) {
                    return c;
                }

            }
            throw new IllegalArgumentException("Unknown ColorMode name: " + cm);
        }

        if (cm instanceof Integer) {
            for (ColorMode c : Objects.requireNonNull(ColorMode.class.getEnumConstants())) {
                // Unboxes and compares with the code, so 0x0e (14) gives RGB565.
                if (c.value == (Integer) cm) {
                    return c;
                }

            }
            throw new IllegalArgumentException("Unknown ColorMode value: " + cm);
        }


        // Any other type ends here, and so does null, because instanceof is false for null.
        throw new IllegalArgumentException("Unknown ColorMode object: " + cm);
    }

    public String getName() {
        return name;
    }

}
