/*
 * ScanCallbacks plus a query for all stored dials and the dial type.
 */
package app.dial;

import com.tellatra.baoswatch.bean.ZdDialModel;

import app.base.callback.ScanCallbacks;

import java.util.List;

public interface DialListView extends ScanCallbacks {
    List<ZdDialModel> queryAll();

    int getDialType();
}
