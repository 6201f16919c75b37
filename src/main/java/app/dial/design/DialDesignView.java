/*
 * View contract for dial design; it receives the presenter as a value.
 */
package app.dial.design;

import app.base.callback.ValueConsumer;

public interface DialDesignView extends ValueConsumer<DialDesignPresenter> {

}
