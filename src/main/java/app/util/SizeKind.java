/*
 * Two-value enum with Small and Big, in that ordinal order.
 */
package app.util;

public enum SizeKind {
    Small,
    Big

}
