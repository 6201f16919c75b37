/*
 * Declares three controls, abort, pause and resume, that an implementer must provide.
 */
package app.dfu.lorvevel;

public interface TaskControl {
    void abort();
    void pause();
    void resume();
}
