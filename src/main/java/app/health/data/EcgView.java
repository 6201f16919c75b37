/*
 * View side of the ECG screen: it receives one day's records, newest first.
 */
package app.health.data;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.ECGBean;

import java.util.List;

public interface EcgView extends ResultPayload {

    public void showEcgData(List<? extends ECGBean> list  );

}
