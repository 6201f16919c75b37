/*
 * Line-chart fill formatter whose fill line sits at the current axis minimum of the given left Y
 * axis, read on each call rather than stored.
 */
package app.sport.details;

public final class LeftAxisMinimumProviderB implements com.github.mikephil.charting.formatter.IFillFormatter {
    public final com.github.mikephil.charting.components.YAxis leftAxis;

    public LeftAxisMinimumProviderB(com.github.mikephil.charting.components.YAxis leftAxis) {
        this.leftAxis = leftAxis;
    }

    @Override
    public final float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider dataProvider) {
        com.github.mikephil.charting.components.AxisBase axis = leftAxis;
        return axis.getAxisMinimum();
    }
}
