/*
 * Two layout directions, horizontal and vertical, as enum constants.
 */
package app.bus.event;

public enum Orientation {
    /**
     * 水平。
     */
    Horizontal,
    /**
     * 垂直。
     */
    Vertical
}
