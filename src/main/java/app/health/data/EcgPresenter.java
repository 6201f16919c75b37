/*
 * Presenter contract for loading one day's ECG records into an attached EcgView.
 */
package app.health.data;

import app.callback3.ResultListener;

import java.util.Date;

public interface EcgPresenter extends ResultListener<EcgView> {

    public void loadEcgData(Date  date);    //获取某个日期健康数据
}
