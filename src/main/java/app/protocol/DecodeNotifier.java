package app.protocol;

/**
 * Told of decoding by StreamDecoder, which only keeps it.
 */
public interface DecodeNotifier {
}
