/*
 * Holds a mutable FrameHeader record that StreamDecoder refills while scanning.
 */
package app.decoder;

public interface FrameHeaders {

    class FrameHeader {
        public int type; public int state; public int length; public int offset; public int end;
    }

}
