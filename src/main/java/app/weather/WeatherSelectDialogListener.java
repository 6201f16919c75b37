package app.weather;

import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity;
import com.tellatra.baoswatch.view.CommonDialog;

public final class WeatherSelectDialogListener implements CommonDialog.OnClickBottomListener {
    public final WeatherSelectActivity activity;
    public final CommonDialog dialog;
    public final LocalWeatherBean weather;

    /**
     * Dialog button handler for confirming a weather selection. It holds the dialog, the owning
     * activity and the chosen weather record.
     */
    public WeatherSelectDialogListener(CommonDialog dialog, WeatherSelectActivity activity, LocalWeatherBean weather) {
        super();
        this.dialog = dialog;
        this.activity = activity;
        this.weather = weather;
    }

    @Override
    public void onCancelClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onOkClick() {
        // On confirm, the record is saved through the activity's presenter before the activity
        // finishes.
        this.dialog.dismiss();
        this.activity.getMPresenter().saveWeather(this.weather);
        this.activity.finish();
    }
}
