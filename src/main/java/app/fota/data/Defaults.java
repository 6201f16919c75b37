/*
 * Plain holder of two mutable ints: a limit of 70 and a count of zero.
 */
package app.fota.data;

public class Defaults {
    public int limit = 70;
    public int count = 0;
}
