/*
 * Empty marker type for the object the state machine drives.
 */
package app.lorvevel.state;

public interface Host {

}
