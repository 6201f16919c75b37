/*
 * Empty marker type that RequestListener callbacks receive as the request's target.
 */
package app.bluetooth.transfer;

public interface RequestTarget {
}
