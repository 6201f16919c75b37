/*
 * Text accumulator over a StringBuilder, exposed as a CharSequence and an Appendable. printf-style
 * formatting is written straight into the same buffer.
 */
package app.decoder.stream;

import java.io.IOException;
import java.util.Formatter;

public class TextBuilder implements CharSequence, Appendable {

    public Formatter formatter;
    public StringBuilder buffer;

    public TextBuilder(int size) {
        buffer = new StringBuilder(size);
    }

    public TextBuilder format(String pattern, Object... args) {
        // Created lazily over the same buffer, so formatted text and plain appends land in call
        // order.
        if (formatter == null)
            formatter = new Formatter(buffer);
        formatter.format(pattern, args);
        return this;
    }

    public Appendable append(CharSequence csq) throws IOException {
        buffer.append(csq);
        return TextBuilder.this;
    }

    public Appendable append(CharSequence csq, int start, int end) {
        buffer.append(csq, start, end);
        return TextBuilder.this;
    }

    public Appendable append(char c) throws IOException {
        buffer.append(c);
        return TextBuilder.this;
    }

    public TextBuilder appendNewline() {
        buffer.append("\n");
        return TextBuilder.this;
    }

    public TextBuilder appendHex(int n) {
        // Always eight uppercase hex digits, zero-padded; negative values show their
        // two's-complement bits, e.g. -1 gives FFFFFFFF.
        format("%08X", n);
        return TextBuilder.this;
    }

    @Override
    public char charAt(int index) {
        return buffer.charAt(index);
    }

    @Override
    public int length() {
        return buffer.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return buffer.subSequence(start, end);
    }

    public String toString() {
        // Falls back to the default object string when buffer is null.
        return buffer == null ? super.toString() : buffer.toString();
    }
}
