/*
 * Two-value enum with Clockwise and Counterclockwise, in that ordinal order.
 */
package app.util;

public enum RotationDirection {
    Clockwise,
    Counterclockwise

}
