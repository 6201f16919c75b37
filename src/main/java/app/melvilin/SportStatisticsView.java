package app.melvilin;

import com.tellatra.baoswatch.bean.SportBean;

import java.util.List;

/** View side of the sport-statistics screen: shows the sport models that have records. */
public interface SportStatisticsView {
    /** One record per sport model found for the connected device, ordered by model. */
    void showSportModels(List<? extends SportBean> list);
}
