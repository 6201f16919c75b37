/*
 * Two-value enum with Hour and Minute, in that ordinal order. It is separate from
 * java.util.concurrent.TimeUnit.
 */
package app.util;

public enum TimeUnit2 {
    Hour,
    Minute

}
