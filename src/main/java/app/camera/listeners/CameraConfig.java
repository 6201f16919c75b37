/*
 * Holds preview and screen measurements in static fields shared by all code, plus a comparator for
 * sorting camera sizes by width.
 */
package app.camera.listeners;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraConfig {
    public static float previewRatio;
    public static float screenRatio;
    public static int previewWidth;
    public static int previewHeight;
    public static CameraConfig sharedInstance;
    /**
     * WidthComparator is an inner, non-static class, so it needs an enclosing CameraConfig; this
     * field gives each instance its own comparator.
     */
    public WidthComparator sizeComparator = new WidthComparator();

    // Orders sizes by width, smallest first
    public class WidthComparator implements Comparator<Camera.Size> {

        @Override // java.util.Comparator
        public int compare(Camera.Size size, Camera.Size otherSize) {
            int width = size.width;
            int otherWidth = otherSize.width;
            // Ascending order: a 640-wide size sorts before a 1280-wide one.
            return width == otherWidth ? 0 : width > otherWidth ? 1 : -1;
        }
    }
}
