/*
 * Class with no members; its instances carry no state or behaviour.
 */
package app.base.placeholder;

public class EmptyHolder {
}
