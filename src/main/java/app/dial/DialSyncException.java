/*
 * Checked exception with no fields or messages of its own, only the default constructor.
 */
package app.dial;

public final class DialSyncException extends Exception {
}
