/*
 * View callbacks for dial results: a single cloud dial, a list of local dials, or an empty state
 * when there is nothing to show.
 */
package app.home.presenter;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.DialFitCloudBean;
import com.tellatra.baoswatch.bean.LocalDialBean;

import java.util.List;

public interface DialView extends ResultPayload {

    void showCloudDial(DialFitCloudBean fitCloud);

    void showLocalDials(List<? extends LocalDialBean> localDialList);

    void showDialEmpty();

}
