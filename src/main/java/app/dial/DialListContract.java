/*
 * Marker interface: a ValueConsumer specialised to DialListView, adding no members.
 */
package app.dial;

import app.base.callback.ValueConsumer;

public interface DialListContract extends ValueConsumer<DialListView> {
}
