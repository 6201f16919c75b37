/*
 * Gives a sort order for Camera.Size lists.
 */
package app.camera.listeners;

import android.hardware.Camera;

import java.util.Comparator;

// Orders sizes by area, largest first
public class AreaComparator implements Comparator<Camera.Size> {
    @Override // java.util.Comparator
    public int compare(Camera.Size size, Camera.Size otherSize) {
        // An int pixel count: a 1920x1080 size gives 2073600.
        int area = size.height * size.width;
        int otherArea = otherSize.height * otherSize.width;
        // Returns -1 when the first size has the larger area, so it sorts ahead: 1920x1080 comes
        // before 1280x720.
        return otherArea < area ? -1 : otherArea > area ? 1 : 0;
    }
}
