/*
 * Exposes two lists of dial design entities alongside the inherited scan callbacks.
 */
package app.dial.listeners;

import app.base.callback.ScanCallbacks;
import app.dial.design.DialDesignEntity;

import java.util.List;

public interface DialItemProvider extends ScanCallbacks {
    List<DialDesignEntity> getDialItems();

    List<DialDesignEntity> getItemData();

}
