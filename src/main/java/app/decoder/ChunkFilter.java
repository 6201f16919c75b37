/*
 * Accepts or rejects one byte chunk; Accumulator implements it and also wraps one.
 */
package app.decoder;

public interface ChunkFilter {
    boolean accept(byte[] chunk);
}
