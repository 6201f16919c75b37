package app.melvilin;

/** Presenter of the sport-statistics screen; holds the view between attachView and detachView. */
public abstract class SportStatisticsPresenterBase {
    public SportStatisticsView view;

    public void attachView(SportStatisticsView view) {
        this.view = view;
    }

    public void detachView() {
        // After detachView the view is null, so callers must check it before using it.
        this.view = null;
    }

    /** Looks up which sport models have records and hands them to the view. */
    public abstract void loadSportModels();
}
