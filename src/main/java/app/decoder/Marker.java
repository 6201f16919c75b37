/*
 * Empty tagging interface that StreamDecoder implements; it declares no methods.
 */
package app.decoder;

public interface Marker {
}
