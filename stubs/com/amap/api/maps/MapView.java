// Stand-in for the AMap SDK's MapView (AMap is a native SDK and not served): a FrameLayout that owns
// one AMap and draws its polylines and markers, fitted to the camera bounds (or to all points when
// no camera was set), over a plain background. Lifecycle calls are accepted as the SDK requires;
// the map-loaded listener runs once the view is attached and laid out.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF5F3EE;

    private final AMap map;
    private AMap.OnMapLoadedListener loadedListener;
    private boolean created;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    /**
     * onResume and onPause are empty in this stub, while the SDK's MapView resumes and pauses its
     * map rendering there.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Here this only drops the loaded listener and stops its pending callback; the SDK's MapView
     * also frees its map, but drawing and screenshots still work on this stub afterwards.
     */
    public void onDestroy() {
        destroyed = true;
        loadedListener = null;
    }

    void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        this.loadedListener = listener;
        post(() -> {
            AMap.OnMapLoadedListener l = loadedListener;
            if (l != null && !destroyed) {
                l.onMapLoaded();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMap(canvas, getWidth(), getHeight());
    }

    /**
     * Unlike the SDK, which renders map tiles in Web Mercator, this draws only the overlays with
     * the flat projection below; when nothing has a point, south stays above north and only the
     * background is drawn.
     */
    void drawMap(Canvas canvas, int width, int height) {
        canvas.drawColor(BACKGROUND);
        double south = Double.POSITIVE_INFINITY;
        double north = Double.NEGATIVE_INFINITY;
        double west = Double.POSITIVE_INFINITY;
        double east = Double.NEGATIVE_INFINITY;
        int padding = 0;
        if (map.camera != null) {
            south = map.camera.bounds.southwest.latitude;
            west = map.camera.bounds.southwest.longitude;
            north = map.camera.bounds.northeast.latitude;
            east = map.camera.bounds.northeast.longitude;
            padding = map.camera.padding;
        } else {
            for (Polyline polyline : map.polylines) {
                for (LatLng p : polyline.getPoints()) {
                    south = Math.min(south, p.latitude);
                    north = Math.max(north, p.latitude);
                    west = Math.min(west, p.longitude);
                    east = Math.max(east, p.longitude);
                }
            }
            for (Marker marker : map.markers) {
                LatLng p = marker.getPosition();
                if (p != null) {
                    south = Math.min(south, p.latitude);
                    north = Math.max(north, p.latitude);
                    west = Math.min(west, p.longitude);
                    east = Math.max(east, p.longitude);
                }
            }
        }
        if (south > north || width <= 0 || height <= 0) {
            return;
        }
        Projection projection = new Projection(south, north, west, east, width, height, padding);
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeJoin(Paint.Join.ROUND);
        line.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : map.polylines) {
            if (!polyline.isVisible() || polyline.getPoints().isEmpty()) {
                continue;
            }
            line.setColor(polyline.getOptions().getColor());
            line.setStrokeWidth(polyline.getOptions().getWidth());
            Path path = new Path();
            boolean first = true;
            for (LatLng p : polyline.getPoints()) {
                float x = projection.x(p.longitude);
                float y = projection.y(p.latitude);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, line);
        }
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setColor(Color.RED);
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            float x = projection.x(p.longitude);
            float y = projection.y(p.latitude);
            Bitmap icon = iconOf(marker.getOptions().getIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(x, y, 8f, dot);
            }
        }
    }

    private Bitmap iconOf(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (descriptor.getBitmap() != null) {
            return descriptor.getBitmap();
        }
        if (descriptor.getResourceId() != 0) {
            return BitmapFactory.decodeResource(getResources(), descriptor.getResourceId());
        }
        return null;
    }

    /** Linear projection of the bounds into the view, longitude scaled by the cosine of latitude. */
    private static final class Projection {
        final double west;
        final double north;
        final double scale;
        final double cos;
        final float offsetX;
        final float offsetY;

        Projection(double south, double north, double west, double east, int width, int height, int padding) {
            this.west = west;
            this.north = north;
            this.cos = Math.cos(Math.toRadians((south + north) / 2));
            double spanX = Math.max((east - west) * cos, 1e-9);
            double spanY = Math.max(north - south, 1e-9);
            double availW = Math.max(1, width - 2 * padding);
            double availH = Math.max(1, height - 2 * padding);
            this.scale = Math.min(availW / spanX, availH / spanY);
            this.offsetX = (float) ((width - spanX * scale) / 2);
            this.offsetY = (float) ((height - spanY * scale) / 2);
        }

        float x(double longitude) {
            return offsetX + (float) ((longitude - west) * cos * scale);
        }

        float y(double latitude) {
            return offsetY + (float) ((north - latitude) * scale);
        }
    }
}
