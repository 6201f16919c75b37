package app.sport.details;

/**
 * Returns the held left axis's D field, whatever data set is asked for.
 */
public final class LeftAxisMinimumProviderB implements c.k.a.a.e.d {
    public final c.k.a.a.c.i_2 leftAxis;

    public LeftAxisMinimumProviderB(c.k.a.a.c.i_2 leftAxis) {
        this.leftAxis = leftAxis;
    }

    @Override
    public final float a(c.k.a.a.g.b.f dataSet, c.k.a.a.g.a.g dataProvider) {
        c.k.a.a.c.a axis = leftAxis;
        return axis.D;
    }
}
