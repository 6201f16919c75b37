/*
 * Presenter contract typed to TemperatureView that adds loadDay for one date.
 */
package app.sport.temperature;

import app.callback3.ResultListener;

import java.util.Date;

public interface TemperaturePresenter extends ResultListener<TemperatureView> {

  void loadDay(Date date);
}
