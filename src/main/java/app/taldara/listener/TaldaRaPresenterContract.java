/*
 * Scan callbacks taken from ScanCallbacks, plus release for tearing the presenter down.
 */
package app.taldara.listener;

import app.base.callback.ScanCallbacks;

public interface TaldaRaPresenterContract extends ScanCallbacks {
    void release();
}
