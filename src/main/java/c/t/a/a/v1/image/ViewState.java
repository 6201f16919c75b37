/*
 * Snapshot of a view's scale, center point and orientation that can be serialized.
 */
package c.t.a.a.v1.image;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Serializable holder of scale, center and orientation.
 */
public class ViewState implements Serializable {

    private float scale;

    private float centerX;

    private float centerY;

    private int orientation;

    /**
     * The center is copied into two floats because PointF is not Serializable; a null center
     * throws here.
     */
    public ViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    /**
     * Builds a fresh PointF on each call, so changing the result leaves this state untouched.
     */
    public PointF getCenter() {
        return new PointF(this.centerX, this.centerY);
    }

    public int getOrientation() {
        return orientation;
    }

    public float getScale() {
        return scale;
    }
}
